/*
 * Receives the outcome of one BaseRequest: either a parsed result or a failure code with text.
 */
package com.iflytek.lib.http.listener;

/**
 * 网络请求的结果（主线程）
 */
public interface OnRequestListener<T> {

    void onResponse(T result);

    /**
     * @param errorCode KuYinRequestAPI.ERROR_*，或服务器的 HTTP 状态码
     */
    void onRequestFailed(int errorCode, String desc);
}
