package com.iflytek.framework.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个接口请求（经 Volley 发出），结果由 getResultParser 解析后在主线程交给 listener。
 *
 * 缓存方式（setUseCacheMethod）：0 不用缓存；1 请求失败时用缓存；2 先交出缓存的结果，再交出网络结果。
 * 成功的网络结果由 doSaveCache 存下。
 */
public abstract class HttpRequest {

    public static final int ERROR_NONE = 0;
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_TIMEOUT = 2;
    public static final int ERROR_PARSE = 3;

    public static final int CACHE_NONE = 0;
    public static final int CACHE_ON_FAILURE = 1;
    public static final int CACHE_FIRST = 2;

    static final int DEFAULT_TIMEOUT = 15000;

    private static RequestQueue queue;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final String requestName;
    private final Map<String, String> headers = new HashMap<String, String>();
    private HttpRequestListener listener;
    private int useCacheMethod = CACHE_NONE;
    private Request<HttpResponse> volleyRequest;
    private volatile boolean canceled;

    protected HttpRequest(String url, HttpRequestListener listener, String requestName) {
        this.url = url;
        this.listener = listener;
        this.requestName = requestName;
    }

    /** Volley 的请求方法 */
    protected abstract int getMethod();

    public abstract ResponseParser<? extends HttpResponse> getResultParser();

    /** 请求失败时交给 listener 的结果（可为 null） */
    public abstract HttpResponse newErrorResult();

    /** POST 的内容，GET 为 null */
    public byte[] getPostContent() {
        return null;
    }

    protected HttpResponse doLoadCache() {
        return null;
    }

    protected void doSaveCache(HttpResponse data) {
    }

    public String getUrl() {
        return url;
    }

    public String getRequestName() {
        return requestName;
    }

    public void addHttpHeader(String key, String value) {
        headers.put(key, value);
    }

    /** 换一个结果监听，返回原来的 */
    public HttpRequestListener setHttpRequestListener(HttpRequestListener l) {
        HttpRequestListener old = listener;
        listener = l;
        return old;
    }

    public void setUseCacheMethod(int method) {
        useCacheMethod = method;
    }

    public int getUseCacheMethod() {
        return useCacheMethod;
    }

    private static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /**
     * 发出请求；timeout 为毫秒，不大于 0 时用默认的 15 秒
     */
    public HttpRequest startRequest(Context context, int timeout) {
        canceled = false;
        if (useCacheMethod == CACHE_FIRST) {
            final HttpResponse cached = doLoadCache();
            if (cached != null) {
                cached.attach(this, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(cached, ERROR_NONE);
                    }
                });
            }
        }
        volleyRequest = new VolleyRequest(this);
        volleyRequest.setShouldCache(false);
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(timeout > 0 ? timeout : DEFAULT_TIMEOUT, 0, 1f));
        queue(context).add(volleyRequest);
        return this;
    }

    public HttpRequest startRequest(Context context) {
        return startRequest(context, -1);
    }

    public void cancelReq() {
        canceled = true;
        if (volleyRequest != null) {
            volleyRequest.cancel();
        }
    }

    void deliver(HttpResponse result, int errCode) {
        HttpRequestListener l = listener;
        if (!canceled && l != null) {
            l.onRequestResponse(result, errCode);
        }
    }

    void onError(VolleyError error) {
        int code;
        if (error instanceof TimeoutError) {
            code = ERROR_TIMEOUT;
        } else if (error instanceof ParseError) {
            code = ERROR_PARSE;
        } else {
            code = ERROR_NETWORK;
        }
        if (useCacheMethod == CACHE_ON_FAILURE) {
            HttpResponse cached = doLoadCache();
            if (cached != null) {
                cached.attach(this, true);
                deliver(cached, ERROR_NONE);
                return;
            }
        }
        HttpResponse result = newErrorResult();
        if (result != null) {
            result.attach(this, false);
        }
        deliver(result, code);
    }

    private static final class VolleyRequest extends Request<HttpResponse> {

        private final HttpRequest owner;

        VolleyRequest(final HttpRequest owner) {
            super(owner.getMethod(), owner.url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    owner.onError(error);
                }
            });
            this.owner = owner;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            return owner.headers;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return owner.getPostContent();
        }

        @Override
        protected Response<HttpResponse> parseNetworkResponse(NetworkResponse response) {
            HttpResponse result = owner.getResultParser().parseResult(this, ERROR_NONE, response.data.length,
                    response.data, response.headers);
            if (result == null) {
                return Response.error(new ParseError(response));
            }
            result.attach(owner, false);
            if (result.requestSuc()) {
                owner.doSaveCache(result);
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(HttpResponse response) {
            owner.deliver(response, ERROR_NONE);
        }
    }
}
