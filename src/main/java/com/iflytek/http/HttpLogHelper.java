/*
 * Gives a shared object for cancelling protocol requests by request number. Every instance method
 * forwards to HttpManager2.cancelById. That method turns the number into an Integer and cancels
 * queued requests tagged with it, and stop() shuts the shared queue down.
 */
package com.iflytek.http;

/**
 * 按请求号取消协议请求。界面退出、等待框取消或超时时，用发请求时的请求号（requestTypeId）取消尚未返回的请求；
 * 取消后的请求不再回调监听器。各处沿用的方法名（cancel、cancelRequest、log、record ...）都是同一个操作。
 */
public class HttpLogHelper {

    /**
     * The one shared instance. The other static fields below all point to this same object, so any
     * of them can be used.
     */
    public static final HttpLogHelper sInstance = new HttpLogHelper();

    public static final HttpLogHelper INSTANCE = sInstance;

    public static final HttpLogHelper instance = sInstance;

    public static final HttpLogHelper sRequestQueue = sInstance;

    public static final HttpLogHelper manager = sInstance;

    /**
     * Package-private, so code outside the package gets the instance through one of the static
     * fields.
     */
    HttpLogHelper() {
    }

    /**
     * 取消请求号为 requestId 的全部请求（requestId 为 Integer 或数字串）。
     */
    public void cancel(Object requestId) {
        // HttpManager2 ignores null or non-numeric values, and does nothing while no queue exists.
        HttpManager2.cancelById(requestId);
    }

    public void cancelRequest(Object requestId) {
        cancel(requestId);
    }

    public void cancelAll(Object requestId) {
        cancel(requestId);
    }

    public void cancelByTag(Object requestId) {
        cancel(requestId);
    }

    public void cancelByType(Object requestId) {
        cancel(requestId);
    }

    public void cancelLog(Object requestId) {
        cancel(requestId);
    }

    public void log(Object requestId) {
        cancel(requestId);
    }

    public void logRequest(Object requestId) {
        cancel(requestId);
    }

    public void logTimeout(Object requestId) {
        cancel(requestId);
    }

    public void logCode(Object requestId) {
        cancel(requestId);
    }

    public void record(Object requestId) {
        cancel(requestId);
    }

    public void recordRequest(Object requestId) {
        cancel(requestId);
    }

    public void report(Object requestId) {
        cancel(requestId);
    }

    /**
     * 程序退出时停止请求队列。
     */
    public void stop() {
        // Afterwards the queue field is null, so the next HttpManager2.add builds and starts a
        // fresh queue with no cache.
        HttpManager2.stopQueue();
    }
}
