/*
 * A WebDownloader that always downloads to a temporary file first. It adds extra names for setting
 * the listener, starting and stopping.
 */
package com.iflytek.http;

import android.content.Context;

/**
 * 铃音下载（同 WebDownloader，先下载到临时文件）。
 */
public class WebDownloadTask extends WebDownloader {

    /**
     * 下载的进度与结果。
     */
    public interface DownloadListener extends DownloadInfoListener {
    }

    public WebDownloadTask(WebMusicItem item, Context context, String saveDir) {
        super(item, context, saveDir, true);
    }

    public void setListener(DownloadInfoListener listener) {
        setDownloadInfoListener(listener);
    }

    public void setDownloadListener(DownloadInfoListener listener) {
        setDownloadInfoListener(listener);
    }

    public void start() {
        startAsync();
    }

    /**
     * stop and cancel both only set the stop flag and drop the listener; the download thread
     * notices between chunks and removes the partial file.
     */
    public void stop() {
        stopDownload();
    }

    public void cancel() {
        stopDownload();
    }
}
