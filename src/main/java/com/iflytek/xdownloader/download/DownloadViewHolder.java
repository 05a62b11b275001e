/*
 * Holds a DownloadInfo and receives a download's lifecycle callbacks: waiting, started, progress
 * as total and current, success with the file, error and cancellation.
 */
package com.iflytek.xdownloader.download;

import com.iflytek.xdownloader.common.Callback;

import java.io.File;

public interface DownloadViewHolder {

    void setDownloadInfo(DownloadInfo downloadInfo);

    DownloadInfo getDownloadInfo();

    void onWaiting();

    void onStarted();

    void onLoading(long total, long current);

    void onSuccess(File result);

    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled(Callback.CancelledException cex);

}
