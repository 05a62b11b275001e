/*
 * Runs on a download thread. It finds the ring's file in the ring directory and fetches it through
 * DownloadManager only when that file is missing or empty. Each stage is reported through the
 * shared RingItemDownloader and the optional listener. stopDownload only sets a flag; after it,
 * the task sends no more updates or callbacks, and onProgress answers false.
 */
package com.iflytek.ringitemdownload;

import com.iflytek.download.DownloadManager;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.utility.RingResUtil;

import java.io.File;
import java.io.IOException;

/**
 * 下载一个铃声到铃声目录（已下载的直接完成），把进度报给 downloader 和监听器。
 */
public class RingItemTask implements Runnable, DownloadManager.Progress {

    public final RingResItem item;

    public final RingItemDownloader downloader;

    private final RingItemDownloadListener mListener;

    /**
     * Volatile because stopDownload is called from a different thread than the one running run and
     * onProgress.
     */
    private volatile boolean mStopped;

    public RingItemTask(RingResItem item, RingItemDownloader downloader, RingItemDownloadListener listener) {
        this.item = item;
        this.downloader = downloader;
        mListener = listener;
    }

    public void stopDownload() {
        mStopped = true;
    }

    public boolean isStopped() {
        return mStopped;
    }

    /**
     * 铃声的本地文件。
     */
    public File getLocalFile() {
        String url = RingResUtil.getDownloadUrl(item);
        AppStorageDir.getInstance();
        return new File(AppStorageDir.getRingDirPath(), RingResUtil.getSaveName(item, url));
    }

    @Override
    public boolean onProgress(long loaded, long total) {
        if (!mStopped) {
            downloader.update(RingItemDownloader.STATE_DOWNLOADING, loaded, total);
            if (mListener != null) {
                mListener.onDownloadStateChanged(downloader);
            }
        }
        // The answer turns false as soon as stopDownload has been called.
        return !mStopped;
    }

    @Override
    public void run() {
        if (mStopped) {
            return;
        }
        if (mListener != null) {
            mListener.onDownloadStart();
        }
        File file = getLocalFile();
        try {
            // A non-empty file from an earlier download counts as done and goes straight to the
            // finished state. Otherwise the first update's total of 0 makes refreshView show 0%.
            if (!(file.exists() && file.length() > 0)) {
                downloader.update(RingItemDownloader.STATE_DOWNLOADING, 0, 0);
                if (!DownloadManager.fetch(RingResUtil.getDownloadUrl(item), file, this)) {
                    // When fetch answers false, the task ends without setting a finished or error
                    // state.
                    return;
                }
            }
        } catch (IOException e) {
            if (!mStopped) {
                downloader.update(RingItemDownloader.STATE_ERROR, 0, 0);
                if (mListener != null) {
                    mListener.onDownloadStateChanged(downloader);
                }
            }
            return;
        }
        if (!mStopped) {
            // Finished reports the file length as both progress and total, so refreshView shows
            // 100%.
            downloader.update(RingItemDownloader.STATE_FINISHED, file.length(), file.length());
            if (mListener != null) {
                mListener.onDownloadFinished(file, downloader);
            }
        }
    }
}
