/*
 * Two-method callback; unlike RequestListener, its error callback also receives a message string.
 */
package com.iflytek.http.protocol;

/**
 * 协议请求结果监听器（结果与请求号）。
 */
public interface HttpResultListener {

    void onHttpRequestCompleted(BaseResult result, int requestTypeId);

    void onHttpRequestError(int errorCode, int requestTypeId, String errorMessage);
}
