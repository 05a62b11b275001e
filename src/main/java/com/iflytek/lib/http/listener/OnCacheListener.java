/*
 * Receives a cached result that BaseRequest posts before the network answer.
 */
package com.iflytek.lib.http.listener;

/**
 * 缓存里的结果（主线程，网络结果之前）
 */
public interface OnCacheListener<T> {

    void onCacheResult(T result);
}
