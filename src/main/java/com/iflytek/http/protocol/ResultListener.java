package com.iflytek.http.protocol;

/**
 * 协议请求结果监听器（同 HttpResultListener）。
 */
public interface ResultListener extends HttpResultListener {
}
