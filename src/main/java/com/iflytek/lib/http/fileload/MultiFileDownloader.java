/*
 * Runs on a pool thread and fetches each item in turn over HttpURLConnection, marking each item's
 * state as it goes. Progress, error and completion are posted to the main thread. Each posted
 * callback checks the cancel flag again when it runs, so a cancel made on the main thread stops
 * callbacks that are already queued. A running byte total is passed through each download call, so
 * the reported speed covers the whole group.
 */
package com.iflytek.lib.http.fileload;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.iflytek.config.AppConfig;
import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 依次下载一组文件（已存在的跳过）；先写到 ".temp" 文件，完成后改名。取消后不再回调
 */
public class MultiFileDownloader implements Runnable {

    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String taskId;
    private final OnDownloadListener listener;
    private final IDownloadItem[] items;
    /**
     * volatile because cancel is called from another thread while run and the posted callbacks
     * read it.
     */
    private volatile boolean canceled;

    MultiFileDownloader(String taskId, OnDownloadListener listener, IDownloadItem[] items) {
        this.taskId = taskId;
        this.listener = listener;
        this.items = items;
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public void run() {
        long start = SystemClock.elapsedRealtime();
        long done = 0;
        // A failed item ends the loop, so the items after it are never touched and no completion
        // is sent.
        for (IDownloadItem item : items) {
            if (canceled) {
                return;
            }
            File dest = new File(item.getDestFileSavePath(), item.getDestFileSaveName());
            // A non-empty file already at the target counts as downloaded; an empty one is fetched
            // again.
            if (dest.exists() && dest.length() > 0) {
                item.setFileLoadState(IDownloadItem.STATE_DONE);
                continue;
            }
            item.setFileLoadState(IDownloadItem.STATE_LOADING);
            try {
                // download returns the new group byte total, which the next item carries on.
                done = download(item, dest, done, start);
                item.setFileLoadState(IDownloadItem.STATE_DONE);
            } catch (DownloadException e) {
                item.setFileLoadState(IDownloadItem.STATE_ERROR);
                final int code = e.code;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadError(taskId, code, items);
                    }
                });
                return;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadComplete(taskId, items);
            }
        });
    }

    private static final class DownloadException extends Exception {
        final int code;

        DownloadException(int code) {
            this.code = code;
        }
    }

    /**
     * Fetches one file into dest. Bytes are written to dest plus .temp and reach the final name
     * only through the rename after the read loop. On any IOException the temp file is deleted.
     */
    private long download(IDownloadItem item, File dest, long done, long start) throws DownloadException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(dest.getPath() + ".temp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(AppConfig.serverAddress(item.getDownloadUrl())).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // DownloadException is not an IOException, so this skips the catch below and leaves
            // through the finally that disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new DownloadException(ERROR_HTTP);
            }
            // -1 when the server gives no length; it is passed on unchanged as totalLen.
            final long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            byte[] buf = new byte[8192];
            int n;
            long fileDone = 0;
            try {
                while ((n = in.read(buf)) > 0) {
                    if (canceled) {
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    fileDone += n;
                    final long current = fileDone;
                    // Average bytes per second since run began, counted over all files so far. For
                    // example, 300000 bytes after 1500 ms gives 200000. The max keeps the divisor
                    // at least 1 in the first millisecond. current counts only this file.
                    final long speed = done * 1000 / Math.max(1, SystemClock.elapsedRealtime() - start);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadProgress(taskId, current, total, speed, items);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            // A cancel or a failed rename discards the temp file; only the failed rename is
            // reported, as ERROR_IO.
            if (canceled || !temp.renameTo(dest)) {
                temp.delete();
                if (!canceled) {
                    throw new DownloadException(ERROR_IO);
                }
            }
            return done;
        } catch (IOException e) {
            temp.delete();
            throw new DownloadException(ERROR_IO);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Both checks run on the main thread when the callback is delivered, not when it is posted.
     */
    private void post(final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!canceled && listener != null) {
                    r.run();
                }
            }
        });
    }
}
