/*
 * Exposes three public static aliases, errorLogger, ErrorLogger and RequestCanceller, which all
 * hold the same sInstance reference.
 */
package com.iflytek.http;

/**
 * 按请求号取消协议请求（同 HttpManager2）。
 */
public class HttpCancelHelper extends HttpManager2 {

    public static final HttpLogHelper errorLogger = sInstance;

    public static final HttpLogHelper ErrorLogger = errorLogger;

    public static final HttpLogHelper RequestCanceller = errorLogger;
}
