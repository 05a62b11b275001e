/*
 * Both callbacks carry StatInfo2 and are abstract, so an implementer must handle both success and
 * error.
 */
package com.iflytek.http.protocol;

import com.iflytek.stat.StatInfo2;

/**
 * 协议请求结果监听器（RequestSender 发出的请求）。
 */
public interface HttpRequestListener2 {

    void onHttpRequestCompleted(BaseResult result, int requestTypeId, StatInfo2 statInfo);

    void onHttpRequestError(int errorCode, int requestTypeId, String errorMessage, StatInfo2 statInfo);
}
