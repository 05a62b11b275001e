/*
 * Wraps Fresco's image pipeline behind many entry points that lead into show, fetch or direct
 * pipeline calls. request turns a string into an ImageRequest through toUri, resized when both
 * sizes are given. show either hands that request to a DraweeView controller or, for a plain
 * ImageView, fetches a decoded bitmap. It sets the bitmap only if the view still expects that URL,
 * which EXPECTED tracks. The other methods load bitmaps for listeners, block a background thread
 * for a sized bitmap, prefetch into the caches, and look up or clear the disk cache.
 */
package com.iflytek.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片加载，经 Fresco 的图片管线：网络地址、本地路径（"/..."）、file:// 与 content:// 地址都可以。
 * DraweeView 直接交给它的 controller；普通 ImageView 取到位图后在主线程设上。
 */
public final class ImageLoader {

    /** 普通 ImageView 等的地址（不放在 tag 里：调用方在 tag 里放自己的数据） */
    private static final Map<ImageView, String> EXPECTED = new WeakHashMap<ImageView, String>();

    /** 显示选项：加载时的占位图（0 为没有） */
    public static final class Options {
        public final int placeholderResId;

        public Options(int placeholderResId) {
            this.placeholderResId = placeholderResId;
        }
    }

    /** 按给定尺寸解码的请求 */
    public static final class Request {
        /**
         * Sizes of 0 or less mean no resizing; see request.
         */
        final String uri;
        final int width;
        final int height;

        Request(String uri, int width, int height) {
            this.uri = uri;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Two names for the same options, which have no placeholder.
     */
    public static final Options DEFAULT_OPTIONS = new Options(0);
    public static final Options DEFAULT_IMAGE_OPTION = DEFAULT_OPTIONS;

    private ImageLoader() {
    }

    static Uri toUri(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (url.startsWith("/")) {
            return Uri.fromFile(new File(url));
        }
        return Uri.parse(url);
    }

    private static ImageRequest request(String url, int width, int height) {
        Uri uri = toUri(url);
        if (uri == null) {
            return null;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Resizing applies only when both sides are positive, so the callers that pass 0 load at
        // full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        return builder.build();
    }

    private static void show(final ImageView view, String url, int width, int height, ImageRequest lowRes,
            ControllerListener listener) {
        if (view == null) {
            return;
        }
        ImageRequest request = request(url, width, height);
        // Only on this path are the listener and the low-res request used, and a null request
        // clears the image. setOldController lets Fresco reuse the view's current controller.
        if (view instanceof DraweeView) {
            ((DraweeView) view).setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(((DraweeView) view).getController())
                    .setImageRequest(request)
                    .setLowResImageRequest(lowRes)
                    .setControllerListener(listener)
                    .build());
            return;
        }
        // The latest URL is recorded first, even for a null request, so an earlier load still in
        // flight finds a different value and doesn't overwrite. Example: load A, then B; when A
        // arrives late, B is expected, so A is dropped.
        EXPECTED.put(view, url);
        if (request == null) {
            // Nothing to load clears the view.
            view.setImageDrawable(null);
            return;
        }
        final String expected = url;
        fetch(request, view.getContext(), new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                // expected can't be null here, because a non-null request needs a non-empty url. A
                // failed load, seen as a null bitmap, leaves the current image in place.
                if (bitmap != null && expected.equals(EXPECTED.get(view))) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }

    private interface BitmapCallback {
        /** 失败时为 null */
        void onBitmap(Bitmap bitmap);
    }

    /** 取到解码后的位图（复制一份，管线释放原图后仍可用），在主线程回调 */
    private static void fetch(ImageRequest request, Object callerContext, final BitmapCallback callback) {
        DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline()
                .fetchDecodedImage(request, callerContext);
        // UiThreadImmediateExecutorService delivers results on the main thread, right away when
        // already there.
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                callback.onBitmap(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                callback.onBitmap(null);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    public static void display(ImageView view, String url) {
        show(view, url, 0, 0, null, null);
    }

    public static void display(ImageView view, String url, int width, int height) {
        show(view, url, width, height, null, null);
    }

    public static void display(ImageView view, String url, Options options) {
        // The placeholder is set on the hierarchy and stays for later loads into the same view;
        // other view types ignore it.
        if (options != null && options.placeholderResId != 0 && view instanceof GenericDraweeView) {
            GenericDraweeHierarchy hierarchy = ((GenericDraweeView) view).getHierarchy();
            hierarchy.setPlaceholderImage(options.placeholderResId);
        }
        show(view, url, 0, 0, null, null);
    }

    public static void display(ImageView view, Request request) {
        // request must not be null.
        show(view, request.uri, request.width, request.height, null, null);
    }

    public static Request buildRequest(String url, int width, int height) {
        return new Request(url, width, height);
    }

    public static void displayUrl(ImageView view, String url, Options options) {
        display(view, url, options);
    }

    public static void displayImage(ImageView view, String url) {
        display(view, url);
    }

    public static void displayUri(ImageView view, String uri) {
        display(view, uri);
    }

    public static void displayResource(ImageView view, int resId) {
        display(view, "res:///" + resId);
    }

    public static void showImage(ImageView view, String url) {
        display(view, url);
    }

    public static void load(ImageView view, String url) {
        display(view, url);
    }

    public static void load(ImageView view, String url, ControllerListener listener) {
        show(view, url, 0, 0, null, listener);
    }

    public static void loadImage(ImageView view, String url) {
        display(view, url);
    }

    public static void loadInto(ImageView view, String url) {
        display(view, url);
    }

    public static void loadImageWithListener(ImageView view, String url, ControllerListener listener) {
        show(view, url, 0, 0, null, listener);
    }

    /** 先显示 placeholderUrl 的图（通常是已缓存的小图），url 的图到了再换上 */
    public static void loadWithPlaceholder(ImageView view, String url, String placeholderUrl) {
        // The placeholder request is used only by a DraweeView; a plain ImageView just loads url.
        show(view, url, 0, 0, request(placeholderUrl, 0, 0), null);
    }

    /** 加载本地图片，结果以 id 回调给 listener */
    public static void loadImage(Context context, final int id, final ImageLoadListener listener, final String path) {
        // Any scheme that toUri accepts works here. A null or empty path fails at once on the
        // caller's thread, and other results arrive on the main thread.
        ImageRequest request = request(path, 0, 0);
        if (request == null) {
            listener.onLoadImageFailed(id, path, -1);
            return;
        }
        fetch(request, context, new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (bitmap != null) {
                    listener.onLoadImageComplete(id, bitmap);
                } else {
                    listener.onLoadImageFailed(id, path, -1);
                }
            }
        });
    }

    public static void loadBitmap(String url, Object callerContext, BaseBitmapDataSubscriber subscriber) {
        ImageRequest request = request(url, 0, 0);
        if (request == null) {
            // With nothing to load, the subscriber is never called.
            return;
        }
        Fresco.getImagePipeline().fetchDecodedImage(request, callerContext)
                .subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * 在当前（后台）线程下载并按宽度解码，失败得 null
     */
    public static Bitmap loadImageSyncByWidth(String url, int width) {
        if (url == null) {
            return null;
        }
        // The first choice is a file already in the disk cache.
        File file = getCachedFile(url);
        if (file == null || !file.exists()) {
            Uri uri = toUri(url);
            // Local files, including leading-slash paths that toUri turned into file URIs, are
            // decoded in place without caching.
            if (uri != null && "file".equals(uri.getScheme())) {
                file = new File(uri.getPath());
            } else {
                try {
                    // Otherwise the image is downloaded into the disk cache while this thread
                    // polls every 50 ms until done, so this must not run on the main thread.
                    DataSource<Void> source = Fresco.getImagePipeline().prefetchToDiskCache(request(url, 0, 0), null);
                    while (!source.isFinished()) {
                        Thread.sleep(50);
                    }
                    source.close();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so callers can still see it.
                    Thread.currentThread().interrupt();
                    return null;
                }
                // Looks again after the download; a failed download leaves no cached file, which
                // ends with null below.
                file = getCachedFile(url);
            }
        }
        if (file == null || !file.exists()) {
            return null;
        }
        android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
        // The first pass reads only the image size.
        opts.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(file.getPath(), opts);
        int sample = 1;
        // Doubles the sample while half the width still covers the target. Example: outWidth 1000
        // with width 300 gives 500 ≥ 300, so the sample is 2; then 250 < 300 stops, and the bitmap
        // is 500 wide. A width of 0 or less keeps full size.
        while (width > 0 && opts.outWidth / (sample * 2) >= width) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return android.graphics.BitmapFactory.decodeFile(file.getPath(), opts);
    }

    /** 放进磁盘缓存 */
    public static void prefetch(String url) {
        ImageRequest request = request(url, 0, 0);
        if (request != null) {
            // The returned data source isn't kept.
            Fresco.getImagePipeline().prefetchToDiskCache(request, null);
        }
    }

    /** 解码放进内存缓存 */
    public static void preload(String url) {
        ImageRequest request = request(url, 0, 0);
        if (request != null) {
            Fresco.getImagePipeline().prefetchToBitmapCache(request, null);
        }
    }

    /** url 的图在磁盘缓存里的文件，没有缓存时为 null */
    public static File getCachedFile(String url) {
        ImageRequest request = request(url, 0, 0);
        if (request == null) {
            return null;
        }
        // The key is built the way the pipeline keys its encoded images, so this finds what
        // display or prefetch stored. Only the main disk cache is searched.
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(key);
        // No entry, or a resource that isn't file-backed, gives null.
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }

    public static File getCacheFile(String url) {
        return getCachedFile(url);
    }

    /** 已缓存时为缓存文件的路径（分享用的小图），否则原地址 */
    public static String getThumbnailUrl(String url) {
        File file = getCachedFile(url);
        // Falls back to the original URL when the image isn't cached.
        return file != null && file.exists() ? file.getAbsolutePath() : url;
    }

    public static void clearCache() {
        // Clears both the memory and disk caches.
        Fresco.getImagePipeline().clearCaches();
    }

    /** 磁盘缓存的字节数 */
    public static long getCacheSize() {
        // Counts only the main disk cache.
        return Fresco.getImagePipelineFactory().getMainFileCache().getSize();
    }
}
