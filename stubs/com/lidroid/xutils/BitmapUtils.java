package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils' BitmapUtils (no registry serves xUtils): shows a picture from a file
 * path, a file:// or an http(s) address in a view (an ImageView's image, else the background).
 * Downloads are kept in the disk cache folder, decoded no larger than the config's size on a
 * worker thread, and kept in a memory cache. pauseTasks() holds the workers until resumeTasks().
 */
public class BitmapUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String diskCachePath;
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Object pauseLock = new Object();
    private boolean paused;
    /** The address last asked for each view: a late answer for an earlier one is dropped. */
    private final Map<View, String> latestUri = new WeakHashMap<View, String>();

    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // When no folder is given, this stub always places the cache under the app's internal
        // cache directory, whereas xUtils uses the external cache directory when external storage
        // is mounted and falls back to the internal one only otherwise.
        this.diskCachePath = diskCachePath != null ? diskCachePath
                : new File(this.context.getCacheDir(), "xBitmapCache").getAbsolutePath();
        int max = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        memoryCache = new LruCache<String, Bitmap>(max) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null, null);
    }

    public <T extends View> void display(T container, String uri, BitmapDisplayConfig config) {
        display(container, uri, config, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
            final BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapDisplayConfig config = displayConfig != null ? displayConfig : new BitmapDisplayConfig();
        synchronized (latestUri) {
            latestUri.put(container, uri);
        }
        if (callBack != null) {
            callBack.onLoadStarted(container, uri, config);
        }
        if (uri == null || uri.length() == 0) {
            failed(container, uri, config, callBack);
            return;
        }
        final String key = uri + sizeKey(config.getBitmapMaxSize());
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            completed(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        if (config.getLoadingDrawable() != null) {
            show(container, config.getLoadingDrawable());
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                waitIfPaused();
                BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
                Bitmap bitmap = null;
                try {
                    File file = localFile(uri);
                    if (file == null) {
                        file = cacheFile(uri);
                        if (!file.exists()) {
                            download(uri, file);
                            from = BitmapLoadFrom.URI;
                        }
                    }
                    bitmap = decode(file, config.getBitmapMaxSize());
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom source = from;
                if (result != null) {
                    memoryCache.put(key, result);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (latestUri) {
                            if (!uri.equals(latestUri.get(container))) {
                                return;
                            }
                        }
                        if (result != null) {
                            completed(container, uri, result, config, source, callBack);
                        } else {
                            failed(container, uri, config, callBack);
                        }
                    }
                });
            }
        });
    }

    public void pauseTasks() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resumeTasks() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    public void clearMemoryCache() {
        memoryCache.evictAll();
    }

    public void clearCache() {
        clearMemoryCache();
        File[] files = new File(diskCachePath).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void waitIfPaused() {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private static String sizeKey(BitmapSize size) {
        return size == null ? "" : "#" + size.getWidth() + "x" + size.getHeight();
    }

    private static File localFile(String uri) {
        if (uri.startsWith("file://")) {
            return new File(uri.substring("file://".length()));
        }
        if (uri.startsWith("/")) {
            return new File(uri);
        }
        return null;
    }

    private File cacheFile(String uri) {
        // Cache files here are named from the address's String hash code in hex plus its length,
        // unlike xUtils, whose disk cache names each file by an MD5 digest of the address.
        return new File(diskCachePath, Integer.toHexString(uri.hashCode()) + "_" + uri.length());
    }

    private static void download(String uri, File file) throws Exception {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        File tmp = new File(file.getPath() + ".tmp");
        try {
            if (conn.getResponseCode() >= 300) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(file)) {
                throw new java.io.IOException("cannot write " + file);
            }
        } finally {
            conn.disconnect();
            tmp.delete();
        }
    }

    private static Bitmap decode(File file, BitmapSize max) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (max != null && max.getWidth() > 0 && max.getHeight() > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= max.getWidth()
                    && options.outHeight / (sample * 2) >= max.getHeight()) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private <T extends View> void completed(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
            BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, config, from);
        } else {
            show(container, new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private <T extends View> void failed(T container, String uri, BitmapDisplayConfig config,
            BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
        } else if (config.getLoadFailedDrawable() != null) {
            show(container, config.getLoadFailedDrawable());
        }
    }

    private static void show(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
