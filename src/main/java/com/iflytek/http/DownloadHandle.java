/*
 * cancel stops a started download, and isCancelled reports whether that has happened.
 */
package com.iflytek.http;

/**
 * 已开始的下载，用它停止。
 */
public interface DownloadHandle {

    void cancel();

    boolean isCancelled();
}
