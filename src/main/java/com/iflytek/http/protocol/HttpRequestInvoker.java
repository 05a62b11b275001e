/*
 * Inherits RequestSender's static factories; the protected constructor only allows subclassing.
 */
package com.iflytek.http.protocol;

/**
 * 发协议请求（invoke，形式同 RequestSender）。
 */
public class HttpRequestInvoker extends RequestSender {

    protected HttpRequestInvoker() {
    }
}
