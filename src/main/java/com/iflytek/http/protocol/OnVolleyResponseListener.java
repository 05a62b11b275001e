/*
 * A single abstract method, so the listener can be written as a lambda.
 */
package com.iflytek.http.protocol;

/**
 * VolleyRequestFactory 建出的请求的结果监听器；出错时 result 为 null、isError 为 true。
 */
public interface OnVolleyResponseListener {

    void onVolleyResponse(BaseResult result, int requestTypeId, boolean isError);
}
