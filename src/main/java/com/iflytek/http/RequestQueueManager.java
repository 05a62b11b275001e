/*
 * Adds the names addRequest and cancelAll on top of HttpManager2; both forward to add and cancel
 * on the same shared queue.
 */
package com.iflytek.http;

import com.android.volley.Request;

/**
 * 协议请求队列（同 HttpManager2）：加入请求，按请求号取消。
 */
public class RequestQueueManager extends HttpManager2 {

    public static <T> Request<T> addRequest(Request<T> request) {
        return add(request);
    }

    public static void cancelAll(Object... requestIds) {
        cancel(requestIds);
    }
}
