/*
 * Fetches one URL on a new background thread and copies the response body into a caller-supplied
 * OutputStream, reporting through DownloadListener2. download reuses the body given to the
 * constructor, while downloadWithContent takes one per call; any non-null body makes the request a
 * POST. cancel may be called from another thread: it sets a volatile flag that stops the copy loop
 * and suppresses later callbacks, and it disconnects the live connection. The output stream
 * belongs to the caller and is never closed here.
 */
package com.iflytek.http;

import android.content.Context;

import com.iflytek.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程里取一个网址的内容写进 OutputStream（有请求体时 POST），报告给 DownloadListener2。
 * 地址经 AppConfig.serverAddress 设置。
 */
public class HttpDownloader {

    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_HTTP = 2;

    private static final int TIMEOUT_MS = 30 * 1000;

    protected final Context context;

    private final byte[] mContent;

    /** 用移动网络时为 true */
    public boolean mobileNetwork;

    /** 线程优先级（负数为默认） */
    public long priority = -1;

    /** 请求的标识 */
    public String requestId;

    /**
     * Written by cancel on any thread and read by the worker thread, so it is volatile; reset by
     * each downloadWithContent.
     */
    private volatile boolean mCancelled;

    /**
     * Holds the connection while fetch runs, so cancel can disconnect it and unblock a pending
     * read. The resulting IOException then goes unreported because mCancelled is set.
     */
    private volatile HttpURLConnection mConnection;

    private long mElapsed;

    public HttpDownloader(Context context) {
        this(null, context);
    }

    public HttpDownloader(byte[] content, Context context) {
        mContent = content;
        this.context = context;
    }

    public void download(String url, OutputStream os, DownloadListener2 listener) {
        downloadWithContent(url, os, listener, mContent);
    }

    public void downloadWithContent(final String url, final OutputStream os, final DownloadListener2 listener,
                                    final byte[] content) {
        // Clears any earlier cancel so this download starts live. Only a cancel made after this
        // line stops it.
        mCancelled = false;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url, os, listener, content);
            }
        }, "httpdownloader");
        // A value outside Thread.MIN_PRIORITY..MAX_PRIORITY (1..10), such as the default -1,
        // leaves the thread at the priority it inherits; 5, for example, sets normal priority.
        if (priority >= Thread.MIN_PRIORITY && priority <= Thread.MAX_PRIORITY) {
            t.setPriority((int) priority);
        }
        t.start();
    }

    private void fetch(String url, OutputStream os, DownloadListener2 listener, byte[] content) {
        long start = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(AppConfig.serverAddress(url)).openConnection();
            mConnection = conn;
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // A non-null body, even an empty array, makes the request a POST. The body is written
            // and its stream closed before the response code is read.
            if (content != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                OutputStream out = conn.getOutputStream();
                out.write(content);
                out.close();
            }
            int code = conn.getResponseCode();
            // A status outside 200..299 reports ERROR_HTTP with the server's message and returns
            // without onStart. For example, 404 / 100 = 4, which is not 2.
            if (code / 100 != 2) {
                if (!mCancelled && listener != null) {
                    listener.onError(ERROR_HTTP, conn.getResponseMessage(), code);
                }
                return;
            }
            // The length passed to onStart is -1 when the server sends no Content-Length.
            if (listener != null) {
                listener.onStart(url, conn.getContentLength(), conn.getContentType());
            }
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            // The flag is checked before each read of up to 8192 bytes, so a cancel takes effect
            // at the next chunk; read returning -1 at end of stream also ends the loop.
            while (!mCancelled && (n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            in.close();
            // Measured from before connecting. It is recorded even after a cancelled copy, while
            // HTTP errors and exceptions leave the earlier value.
            mElapsed = System.currentTimeMillis() - start;
            if (!mCancelled && listener != null) {
                listener.onComplete();
            }
        } catch (IOException e) {
            // Network failures, including those caused by cancel's disconnect, are reported as
            // ERROR_NETWORK with status 0 only when not cancelled.
            if (!mCancelled && listener != null) {
                listener.onError(ERROR_NETWORK, e.getMessage(), 0);
            }
        } finally {
            // Cleared before disconnecting, so a later cancel does not act on this finished
            // connection.
            mConnection = null;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Callable from any thread. It reads mConnection once into a local, so a concurrent clear in
     * fetch cannot null it between the check and the disconnect.
     */
    public void cancel() {
        mCancelled = true;
        HttpURLConnection conn = mConnection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * 统计信息：上次下载的耗时（毫秒）。
     */
    public long getStatInfo() {
        return mElapsed;
    }
}
