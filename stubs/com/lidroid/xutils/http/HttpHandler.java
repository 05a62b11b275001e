package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for xUtils' HttpHandler (no registry serves xUtils): one request run on a worker
 * thread over HttpURLConnection. It reads the answer as text, or into a file when a target is
 * given (resuming a partial file with a Range request when asked), and tells the callback on the
 * main thread. cancel() stops it; the callback then hears onCancelled.
 */
public class HttpHandler<T> implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final String target;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, String target,
            boolean autoResume, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    public void cancel() {
        if (!cancelled) {
            cancelled = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onCancelled();
                    }
                }
            });
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && callBack != null) {
                    callBack.onStart();
                }
            }
        });
        HttpURLConnection conn = null;
        try {
            String fullUrl = url;
            if (params != null && !params.queryParams.isEmpty()) {
                fullUrl += (url.indexOf('?') < 0 ? "?" : "&") + RequestParams.encode(params.queryParams);
            }
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            if (params != null) {
                for (Map.Entry<String, String> h : params.headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            File file = target == null ? null : new File(target);
            long existing = 0;
            if (file != null && autoResume && file.exists()) {
                existing = file.length();
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            if (params != null && !params.bodyParams.isEmpty() && method != HttpRequest.HttpMethod.GET) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(RequestParams.encode(params.bodyParams).getBytes("UTF-8"));
                out.close();
            }
            final int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, conn.getResponseMessage());
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            final long total = conn.getContentLength() < 0 ? -1 : conn.getContentLength() + (append ? existing : 0);
            InputStream in = conn.getInputStream();
            Object result;
            try {
                if (file != null) {
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        copy(in, out, append ? existing : 0, total);
                    } finally {
                        out.close();
                    }
                    result = file;
                } else {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(in, out, 0, total);
                    result = new String(out.toByteArray(), charset(conn.getContentType()));
                }
            } finally {
                in.close();
            }
            if (cancelled) {
                return;
            }
            @SuppressWarnings("unchecked")
            final ResponseInfo<T> info = new ResponseInfo<T>((T) result, code, conn.getContentType(), total);
            post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled && callBack != null) {
                        callBack.onSuccess(info);
                    }
                }
            });
        } catch (final Exception e) {
            if (cancelled) {
                return;
            }
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
            post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled && callBack != null) {
                        callBack.onFailure(error, String.valueOf(error.getMessage()));
                    }
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void copy(InputStream in, OutputStream out, long done, final long total) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        long current = done;
        while (!cancelled && (n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            current += n;
            final long now = current;
            // Progress is posted after every read of up to 8192 bytes, with isUploading always
            // false; xUtils instead limits onLoading to once per the callback's rate and also
            // reports upload progress with isUploading true.
            post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled && callBack != null) {
                        callBack.onLoading(total, now, false);
                    }
                }
            });
        }
        if (cancelled) {
            throw new IOException("cancelled");
        }
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).trim();
                }
            }
        }
        return "UTF-8";
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
