/*
 * Inherits RequestSender's static factories; the protected constructor only allows subclassing.
 */
package com.iflytek.http.protocol;

/**
 * 发协议请求（request(request, listener, tag) 立即发出）。
 */
public class HttpRequestHelper extends RequestSender {

    protected HttpRequestHelper() {
    }
}
