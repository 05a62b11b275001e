package com.iflytek.http;

/**
 * 按请求号取消协议请求（同 HttpManager2）。
 */
public class HttpRequestQueue extends HttpManager2 {
}
