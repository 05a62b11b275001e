/*
 * Base class for the typed result of one request. Subclasses decide whether the server reported
 * success. The package-private attach records which request produced the result and whether it
 * came from local cache.
 */
package com.iflytek.framework.http;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 一个接口请求的结果：子类由 ResponseParser 从返回内容解析出来
 */
public abstract class HttpResponse {

    private transient boolean cache;
    private transient HttpRequest httpRequest;

    /** 服务器是否返回成功 */
    public abstract boolean requestSuc();

    /** 这个结果是否取自本地缓存 */
    @JSONField(serialize = false)
    public boolean isCache() {
        return cache;
    }

    /** 得到这个结果的请求 */
    @JSONField(serialize = false)
    public HttpRequest getHttpRequest() {
        return httpRequest;
    }

    /**
     * Only code in this package can link a result to its request. Both fields are transient, and
     * their getters are excluded from JSON serialization.
     */
    void attach(HttpRequest request, boolean fromCache) {
        this.httpRequest = request;
        this.cache = fromCache;
    }
}
