/*
 * Callbacks for one ring download; all run on the download thread, so UI work must be posted to
 * the main thread.
 */
package com.iflytek.ringitemdownload;

import java.io.File;

/**
 * 列表里铃声下载的进展；回调在下载线程里。
 */
public interface RingItemDownloadListener {

    void onDownloadStart();

    /**
     * 状态或进度变了（downloader 里已更新）。
     */
    void onDownloadStateChanged(RingItemDownloader downloader);

    void onDownloadFinished(File localRingFile, RingItemDownloader downloader);
}
