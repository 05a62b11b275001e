/*
 * Base of sent requests: keeps the params it was built with, and subclasses supply the lookup of
 * response headers by name.
 */
package com.iflytek.xdownloader.http.request;

import com.iflytek.xdownloader.http.RequestParams;

/**
 * 一个已发出的请求：它的参数和服务器返回的头。
 */
public abstract class UriRequest {

    protected final RequestParams params;

    protected UriRequest(RequestParams params) {
        this.params = params;
    }

    public RequestParams getParams() {
        return params;
    }

    public abstract String getResponseHeader(String name);
}
