/*
 * Subclass of HttpManager2 that adds queue as one more name for the shared HttpLogHelper instance.
 */
package com.iflytek.http;

/**
 * 协议请求队列（同 HttpManager2）：queue.cancelAll(请求号) 取消请求。
 */
public class RequestQueueHolder extends HttpManager2 {

    public static final HttpLogHelper queue = sInstance;
}
