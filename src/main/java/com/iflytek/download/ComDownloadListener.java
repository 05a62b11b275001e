package com.iflytek.download;

import com.iflytek.ringitemdownload.RingItemInfo;

/**
 * 一个下载任务（DownloadManager.download）的开始、进度、完成与出错；回调在下载线程里。
 * error 为 ComDownloadErrorCode 的序号。
 */
public interface ComDownloadListener {

    void onComDownloadStart(DownloadTask task, RingItemInfo info);

    void onComDownloadProgress(DownloadTask task, long current, long total, RingItemInfo info);

    void onComDownloadComplete(DownloadTask task, RingItemInfo info);

    void onComDownloadError(DownloadTask task, int error, RingItemInfo info);
}
