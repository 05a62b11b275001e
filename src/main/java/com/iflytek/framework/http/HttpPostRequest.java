package com.iflytek.framework.http;

import com.android.volley.Request;

/**
 * POST 请求，内容由 getPostContent 给出
 */
public abstract class HttpPostRequest extends HttpRequest {

    protected HttpPostRequest(String url, HttpRequestListener listener, String requestName) {
        super(url, listener, requestName);
    }

    @Override
    protected int getMethod() {
        return Request.Method.POST;
    }
}
