package com.iflytek.voiceads.update.download.worker;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.voiceads.update.download.api.Downloader;
import com.iflytek.voiceads.update.download.listener.DownloadListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads with HttpURLConnection on its own thread. With range set and a partly written file,
 * it asks for the rest (Range header) and appends.
 */
public class DownloadWorker implements Downloader, Runnable {

    public static final int ERROR_NETWORK = 801702;
    public static final int ERROR_FILE = 801703;
    public static final int ERROR_HTTP = 801705;

    private final long taskId;
    private final int type;
    private final Context context;
    private volatile int state = STATE_IDLE;
    private DownloadListener2 listener;

    private String url;
    private String fileName;
    private String filePath;
    private boolean range;
    private byte[] postData;
    private Thread thread;

    public DownloadWorker(long taskId, int type, Context context) {
        this.taskId = taskId;
        this.type = type;
        this.context = context;
    }

    @Override
    public long getTaskId() {
        return taskId;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void start(String url, String fileName, String filePath, boolean range, String transferEncoding) {
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
        this.range = range;
        this.postData = null;
        launch();
    }

    @Override
    public void startPost(String url, byte[] postData, String filePath, boolean range) {
        this.url = url;
        this.postData = postData;
        this.filePath = filePath;
        this.range = false;
        launch();
    }

    private void launch() {
        state = STATE_RUNNING;
        thread = new Thread(this, "ad-download-" + taskId);
        thread.start();
    }

    @Override
    public void cancel() {
        state = STATE_CANCELED;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private File targetFile() {
        if (!TextUtils.isEmpty(fileName)) {
            return new File(fileName);
        }
        File base = TextUtils.isEmpty(filePath) ? context.getFilesDir() : new File(filePath);
        if (base.isDirectory() || filePath == null || filePath.endsWith(File.separator)) {
            String name = Uri_lastSegment(url);
            return new File(base, TextUtils.isEmpty(name) ? ("download_" + taskId) : name);
        }
        return base;
    }

    private static String Uri_lastSegment(String url) {
        if (url == null) {
            return null;
        }
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        File file = targetFile();
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long existing = range && file.exists() ? file.length() : 0L;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            if (postData != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                OutputStream out = conn.getOutputStream();
                out.write(postData);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(ERROR_HTTP, "http " + code);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL && existing > 0;
            if (!append) {
                existing = 0;
            }
            long length = conn.getContentLength();
            long total = length < 0 ? -1 : length + existing;
            if (listener != null) {
                listener.onStart2(total, conn.getContentType(), file.getAbsolutePath(),
                        conn.getHeaderField("Transfer-Encoding"), this);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long done = existing;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (state == STATE_CANCELED) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent && listener != null) {
                        lastPercent = percent;
                        listener.onProgress(done, percent, this);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            state = STATE_COMPLETE;
            if (listener != null) {
                listener.onComplete(file.getAbsolutePath(), this);
            }
        } catch (IOException e) {
            fail(file.getParentFile() != null && !file.getParentFile().canWrite() ? ERROR_FILE : ERROR_NETWORK,
                    String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(int code, String message) {
        if (state == STATE_CANCELED) {
            return;
        }
        state = STATE_ERROR;
        if (listener != null) {
            listener.onError(code, message, this);
        }
    }
}
