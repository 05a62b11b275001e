/*
 * Callback interface whose methods all have defaults: onVolleyResponse splits an outcome between
 * onResponse and onErrorResponse, which do nothing unless overridden.
 */
package com.iflytek.http.protocol;

import com.iflytek.stat.StatInfo2;

/**
 * 协议请求结果监听器（RequestSender2 发出的请求）。
 * 出错时 result 为 null、isError 为 true；服务器返回的失败码仍以结果送达，由调用方判断 requestSuccess()。
 * 只实现 onResponse / onErrorResponse 的监听器由默认的 onVolleyResponse 转给它们。
 */
public interface VolleyResponseListener {

    default void onVolleyResponse(BaseResult result, int requestTypeId, boolean isError, StatInfo2 statInfo) {
        if (isError || result == null) {
            // Only the request type id is passed on, in the errorCode slot; request and message
            // are always null here.
            onErrorResponse(null, requestTypeId, null);
        } else {
            onResponse(requestTypeId, result);
        }
    }

    default void onResponse(int requestTypeId, Object result) {
    }

    default void onErrorResponse(SimpleRequest2 request, int errorCode, String errorMessage) {
    }
}
