/*
 * Base list adapter that tracks which row is playing, which row is downloading, and a download
 * state. It redraws the list through notifyDataSetChanged when these change, and subclasses read
 * the protected fields when binding rows.
 */
package com.iflytek.phoneshow.player;

import android.widget.BaseAdapter;

public abstract class SupportPlayerViewAdapter extends BaseAdapter {
    /**
     * -1 means no row, for both indexes.
     */
    protected int mPlayIndex;
    protected int mDownLoadingIndex;
    protected int mDownLoadingState;

    public SupportPlayerViewAdapter() {
        mPlayIndex = -1;
        mDownLoadingIndex = -1;
        mDownLoadingState = 0;
    }

    public void setPlayIndex(int i) {
        mPlayIndex = i;
        notifyDataSetChanged();
    }

    public int getPlayIndex() {
        return mPlayIndex;
    }

    public void setDownLoadingIndex(int i) {
        mDownLoadingIndex = i;
        notifyDataSetChanged();
    }

    public int getDownloadIndex() {
        return mDownLoadingIndex;
    }

    /**
     * Redraws only when the state actually changes; setting the same state again causes no
     * refresh.
     */
    public void setDownloadState(int i) {
        int oldState = mDownLoadingState;
        if (i != oldState) {
            mDownLoadingState = i;
            notifyDataSetChanged();
        }
    }

    public int getDownloadState() {
        return mDownLoadingState;
    }

    /**
     * Empty hook that subclasses may override to show progress.
     */
    public void updateDownloadProgress(int i, int j) {

    }
}
