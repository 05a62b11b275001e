/*
 * Uploads one file over a caller-prepared HttpURLConnection on a new thread named httppost. The
 * caller must set connection and filePath before start(). The worker copies the file in 8 KB
 * chunks into the request body and reports progress after each chunk. It then checks the status
 * code and hands the response stream to the listener. cancel() may come from any thread: it sets a
 * volatile flag checked between chunks and disconnects the connection.
 */
package com.iflytek.http;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 把一个文件 POST 出去：调用方设好 connection（地址、方法、请求头）和 filePath 后 start()，
 * 在后台线程里写出文件，把返回的流交给监听器（出错时交 onHttpPostError）。
 */
public class HttpPostTask {

    public final Context context;

    public HttpURLConnection connection;

    public String filePath;

    public Listener listener;

    /**
     * Volatile so a cancel made on another thread is seen by the upload loop.
     */
    private volatile boolean mCancelled;

    public HttpPostTask(Context context) {
        this.context = context;
    }

    public void start() {
        // Reset so a task cancelled earlier can be started again.
        mCancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                post();
            }
        }, "httppost").start();
    }

    private void post() {
        HttpURLConnection conn = connection;
        // Missing setup is reported as -1, the same code as a non-2xx response.
        if (conn == null || filePath == null) {
            fail(-1);
            return;
        }
        InputStream file = null;
        try {
            file = new FileInputStream(filePath);
            // available() gives the total used for progress, and written counts the bytes actually
            // sent.
            long total = file.available();
            long written = 0;
            OutputStream out = conn.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Ends on cancel or at end of file; read returning 0 or -1 both leave the loop.
            while (!mCancelled && (n = file.read(buf)) > 0) {
                out.write(buf, 0, n);
                written += n;
                if (listener != null) {
                    listener.onHttpPostProgress(total, written);
                }
            }
            out.close();
            // A cancelled upload ends with no callback at all, neither result nor error.
            if (mCancelled) {
                return;
            }
            // Integer division groups status codes: 204/100 is 2 and passes, while 404/100 is 4
            // and fails.
            if (conn.getResponseCode() / 100 != 2) {
                fail(-1);
                return;
            }
            InputStream in = conn.getInputStream();
            if (listener != null && !mCancelled) {
                listener.onHttpPostResult(in);
            }
            in.close();
        } catch (IOException e) {
            // Any I/O failure while opening the file, writing the body or reading the response
            // becomes -2.
            fail(-2);
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    // 已读完
                }
            }
            // Runs whatever the outcome, so the connection is always released when post ends.
            disconnect();
        }
    }

    private void fail(int code) {
        // Errors are not reported once the task is cancelled.
        if (!mCancelled && listener != null) {
            listener.onHttpPostError(code);
        }
    }

    public void cancel() {
        mCancelled = true;
        disconnect();
    }

    public void close() {
        cancel();
    }

    public void disconnect() {
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * 上传的结果与进度；回调在上传线程里。
     */
    public interface Listener {

        /**
         * 服务器的返回（in 为 null 表示没有返回）。
         */
        void onHttpPostResult(InputStream in);

        void onHttpPostProgress(long total, long written);

        /**
         * 上传失败：-1 服务器出错，-2 网络出错。
         */
        void onHttpPostError(int error);
    }
}
