package com.iflytek.download;

/**
 * 一次下载（DownloadManager.start）的进度与结果；回调在下载线程里。
 */
public interface DownloadListener {

    void onDownloadProgress(long current, long total);

    void onDownloadComplete();

    void onDownloadError();
}
