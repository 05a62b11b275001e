package com.iflytek.framework.http;

import com.android.volley.Request;

/**
 * GET 请求
 */
public abstract class HttpGetRequest extends HttpRequest {

    protected HttpGetRequest(String url, HttpRequestListener listener, String requestName) {
        super(url, listener, requestName);
    }

    @Override
    protected int getMethod() {
        return Request.Method.GET;
    }
}
