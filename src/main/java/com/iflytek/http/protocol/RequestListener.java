/*
 * Callback pair keyed by request id; errors carry no message.
 */
package com.iflytek.http.protocol;

/**
 * 协议请求结果监听器（结果与请求号，出错时只有错误码）。
 */
public interface RequestListener {

    void onRequestCompleted(BaseResult result, int requestId);

    void onRequestError(int errorCode, int requestId);
}
