/*
 * Callbacks with layered defaults. The ServerInfo overloads forward to the two-argument ones,
 * dropping the message and server info, and the two-argument ones do nothing. An implementer
 * overrides only the level it needs; overriding nothing gives a silent listener.
 */
package com.iflytek.http.protocol;

import com.iflytek.stat.ServerInfo;

/**
 * 协议请求结果监听器，带服务器信息（耗时、接口名、返回包）。
 * 只关心结果与请求号的监听器实现两个参数的方法即可。
 */
public interface HttpRequestListener {

    default void onHttpRequestCompleted(BaseResult result, int requestTypeId, ServerInfo serverInfo) {
        onHttpRequestCompleted(result, requestTypeId);
    }

    default void onHttpRequestError(int errorCode, int requestTypeId, String errorMessage, ServerInfo serverInfo) {
        onHttpRequestError(errorCode, requestTypeId);
    }

    default void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
    }

    default void onHttpRequestError(int errorCode, int requestTypeId) {
    }
}
