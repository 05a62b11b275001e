/*
 * Default download callback holder: it logs the start time and progress, and on completion logs
 * elapsed time and average speed and shows a long "download complete" toast. Errors show a failure
 * toast, and waiting and cancellation do nothing.
 */
package com.iflytek.xdownloader.download;

import android.util.Log;
import android.widget.Toast;

import com.iflytek.xdownloader.XCenterController;
import com.iflytek.xdownloader.common.Callback;

import java.io.File;

public class DefaultDownloadViewHolder implements DownloadViewHolder {
    DownloadInfo downloadInfo = null;
    /**
     * Wall-clock millis set by onStarted and read by onSuccess; it stays 0 if onStarted never ran,
     * so the elapsed time becomes the full epoch time.
     */
    private long startTime = 0;

    @Override
    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public DownloadInfo getDownloadInfo() {
        return this.downloadInfo;
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
        startTime = System.currentTimeMillis();
        Log.e("xdl_dev", "onStarted: " + startTime);
    }

    @Override
    public void onLoading(long total, long current) {
        Log.e("xdl_dev", "onLoading: " + current + "/" + total);
    }

    @Override
    public void onSuccess(File result) {
        // Speed is whole bytes per millisecond: 5,000,000 bytes over 2,000 ms logs speed 2500.
        long totalTimes = System.currentTimeMillis() - startTime;
        // a download finished within the same millisecond has no measurable speed
        long speed = totalTimes > 0 ? result.length() / totalTimes : 0;
        Log.e("xdl_dev", "onSuccess: total times:" + totalTimes + " speed:" + speed);
        Toast.makeText(XCenterController.app(), "下载完成", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Toast.makeText(XCenterController.app(), "下载失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

}
