package com.iflytek.http.protocol;

/**
 * ProtocolDispatcher 发出的请求的结果监听器。
 */
public interface ProtocolResultListener extends HttpResultListener {
}
