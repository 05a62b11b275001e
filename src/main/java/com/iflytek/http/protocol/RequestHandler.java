/*
 * Narrows start's return type to RequestHandler and adds isCancelled so owners can check the state
 * after a cancel.
 */
package com.iflytek.http.protocol;

/**
 * 已发出的协议请求的句柄，界面退出或超时时用它取消请求。
 */
public abstract class RequestHandler implements RequestHandle {

    @Override
    public abstract RequestHandler start();

    @Override
    public abstract void cancel();

    public abstract boolean isCancelled();
}
