/*
 * Minimal lifecycle contract; start returns a handle, so building and starting can be chained.
 */
package com.iflytek.http.protocol;

/**
 * 一个已建立的协议请求：可发出、可取消，附带的标记随结果返回（BaseResult.getTag()）。
 */
public interface RequestHandle {

    RequestHandle start();

    void setTag(Object tag);

    void cancel();
}
