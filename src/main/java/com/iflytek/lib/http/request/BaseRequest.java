/*
 * Carries out one request on KuYinRequestAPI's pool. For CACHE_FIRST it first posts any cached
 * result, then sends the protobuf body, reads the reply, parses it through the params and posts
 * either the result or a failure. All callbacks go through the main Handler and check canceled
 * again there. The cache post is queued before the network post on the same handler, so
 * onCacheResult always runs first. Nothing happens until enqueue is called.
 */
package com.iflytek.lib.http.request;

import android.os.Handler;
import android.util.Base64;
import android.os.Looper;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.lib.http.listener.OnCacheListener;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.params.AbsPBRequestParams;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.MD5Helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;

/**
 * 一次 kuyin 接口请求：在后台线程发出，结果在主线程交给监听；cancel 后不再回调
 */
public class BaseRequest implements Runnable {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final AbsPBRequestParams params;
    private final String url;
    private final ExecutorService executor;
    private OnRequestListener<BaseResult> listener;
    private OnCacheListener<BaseResult> cacheListener;
    private volatile boolean canceled;

    BaseRequest(AbsPBRequestParams params, String url, ExecutorService executor) {
        this.params = params;
        this.url = url;
        this.executor = executor;
    }

    /** 发出请求 */
    public BaseRequest enqueue(OnRequestListener<BaseResult> listener, OnCacheListener<BaseResult> cacheListener) {
        // The listeners are stored before execute, so the pool thread sees them when run starts.
        this.listener = listener;
        this.cacheListener = cacheListener;
        executor.execute(this);
        return this;
    }

    public void cancel() {
        canceled = true;
    }

    private String cacheKey() {
        // The same request name and body bytes give the same key, so cached replies are kept per
        // parameter set. The body is turned into a String before hashing.
        return "kuyin_" + params.getRequestName() + "_" + MD5Helper.md5Encode(new String(params.getRequestBody()));
    }

    @Override
    public void run() {
        // The cache is read on the pool thread. A missing entry, or one that is not a BaseResult,
        // simply goes on to the network.
        if (params.getCacheMode() == AbsPBRequestParams.CACHE_FIRST && cacheListener != null) {
            Object cached = CacheForEverHelper.get(cacheKey());
            if (cached instanceof BaseResult) {
                deliverCache((BaseResult) cached);
            }
        }
        HttpURLConnection conn = null;
        try {
            byte[] body = params.getRequestBody();
            boolean post = "POST".equalsIgnoreCase(params.getRequestMethod());
            // a GET carries its message as a Base64 query value
            String target = post ? url : url + (url.contains("?") ? "&" : "?") + "msg="
                    + URLEncoder.encode(Base64.encodeToString(body, Base64.NO_WRAP), "UTF-8");
            // For a GET the url gains ?msg=, or &msg= if it already has a query, followed by the
            // URL-encoded Base64 body. A POST keeps the url as is and writes the body instead.
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(KuYinRequestAPI.TIMEOUT);
            conn.setReadTimeout(KuYinRequestAPI.TIMEOUT);
            conn.setRequestProperty("Content-Type", "application/x-protobuf");
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // A non-200 status is passed on as the error code itself, for example 404.
            if (code != HttpURLConnection.HTTP_OK) {
                deliverFailure(code, "HTTP " + code);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            in.close();
            BaseResult result = params.parseResult(bytes.toByteArray());
            // parseResult returns null when it cannot read the bytes; this is reported as
            // ERROR_PARSE.
            if (result == null) {
                deliverFailure(KuYinRequestAPI.ERROR_PARSE, "返回的数据无法解析");
                return;
            }
            // Only successful replies are cached, in both CACHE_SAVE and CACHE_FIRST. A failed
            // retcode is still delivered but leaves the cache as it was.
            if (result.requestSuccess() && params.getCacheMode() != AbsPBRequestParams.CACHE_NONE) {
                CacheForEverHelper.put(cacheKey(), result, -1, false);
            }
            deliverResult(result);
        } catch (SocketTimeoutException e) {
            deliverFailure(KuYinRequestAPI.ERROR_TIMEOUT, "请求超时");
        } catch (UnknownHostException e) {
            deliverFailure(KuYinRequestAPI.ERROR_NO_NETWORK, "网络不可用");
        } catch (IOException e) {
            deliverFailure(KuYinRequestAPI.ERROR_IO, String.valueOf(e.getMessage()));
        } finally {
            // Runs on every path, including the early returns after a failure.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void deliverCache(final BaseResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread, so a cancel made there before this runs suppresses
                // the callback.
                if (!canceled && cacheListener != null) {
                    cacheListener.onCacheResult(result);
                }
            }
        });
    }

    private void deliverResult(final BaseResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!canceled && listener != null) {
                    listener.onResponse(result);
                }
            }
        });
    }

    private void deliverFailure(final int code, final String desc) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!canceled && listener != null) {
                    listener.onRequestFailed(code, desc);
                }
            }
        });
    }
}
