/*
 * Callbacks that MultiFileDownloader posts on the main thread; each call carries the task id and
 * the whole item array, not just the current file.
 */
package com.iflytek.lib.http.listener;

import com.iflytek.lib.http.fileload.Model.IDownloadItem;

/**
 * 一组文件下载的进度与结果（主线程）
 */
public interface OnDownloadListener {

    /** 已下载与总字节数（总数未知时为 -1），speed 为每秒字节数 */
    void onDownloadProgress(String taskId, long currentLen, long totalLen, long speed, IDownloadItem... items);

    /** 出错的文件状态为 IDownloadItem.STATE_ERROR */
    void onDownloadError(String taskId, int errorCode, IDownloadItem... items);

    void onDownloadComplete(String taskId, IDownloadItem... items);
}
