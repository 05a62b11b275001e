/*
 * Shows one ring's download on a grid cell. update stores the state and byte counts from the
 * download thread. refreshView runs on the UI thread and turns them into a percentage for the
 * progress bar and a status text.
 */
package com.iflytek.ringitemdownload;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 在列表格子的进度条和状态文字上显示一个铃声的下载。
 */
public class RingItemDownloaderImpl implements RingItemDownloader {

    private final ProgressBar mProgressBar;
    private final View mStatusView;
    private int mRow;
    private int mColumn;
    /**
     * Volatile because update is called from the download thread while refreshView reads these
     * values on the UI thread.
     */
    private volatile int mState = STATE_IDLE;
    private volatile long mProgress;
    private volatile long mTotal;

    public RingItemDownloaderImpl(ProgressBar progressBar, View statusView) {
        mProgressBar = progressBar;
        mStatusView = statusView;
    }

    @Override
    public void setPosition(int row, int column) {
        mRow = row;
        mColumn = column;
    }

    @Override
    public int getRow() {
        return mRow;
    }

    @Override
    public int getColumn() {
        return mColumn;
    }

    @Override
    public void update(int state, long progress, long total) {
        mState = state;
        mProgress = progress;
        mTotal = total;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public long getProgress() {
        return mProgress;
    }

    @Override
    public long getTotal() {
        return mTotal;
    }

    @Override
    public void refreshView() {
        // Percent of bytes loaded: 512 of 2048 gives 25. A total of 0, as RingItemTask sets when a
        // download starts, shows 0 instead of dividing by zero.
        int percent = mTotal > 0 ? (int) (mProgress * 100 / mTotal) : 0;
        if (mProgressBar != null) {
            // The bar shows only while downloading; idle, finished and failed cells hide it.
            mProgressBar.setVisibility(mState == STATE_DOWNLOADING ? View.VISIBLE : View.GONE);
            mProgressBar.setMax(100);
            mProgressBar.setProgress(percent);
        }
        if (mStatusView instanceof TextView) {
            String text;
            switch (mState) {
                case STATE_DOWNLOADING:
                    text = "下载中 " + percent + "%";
                    break;
                case STATE_FINISHED:
                    text = "下载完成";
                    break;
                case STATE_ERROR:
                    text = "下载失败";
                    break;
                default:
                    text = "";
            }
            ((TextView) mStatusView).setText(text);
        }
    }
}
