/*
 * Holds list state shared by play and download rows: the playing row index, the downloading row
 * index and a download state. It redraws the list through notifyDataSetChanged when these change,
 * so a subclass's getView can read them to style each row.
 */
package com.iflytek.phoneshow.player.viewentity;

import android.widget.BaseAdapter;

/**
 * 这里是支持播放的适配器，包含播放控制的一些接口函数定义，方便控制Holder的状态变化
 */

public abstract class SupportPlayerViewAdapter extends BaseAdapter {

    /**
     * 当前播放的索引
     */
    protected int mPlayIndex = -1;

    /**
     * 正在下载的索引
     */
    protected int mDownLoadingIndex = -1;

    /**
     * 正在下载的状态
     */
    protected int mDownLoadingState = 0;

    /**
     * 当前的索引
     * 
     * @param playIndex
     */
    public void setPlayIndex(int playIndex) {
        mPlayIndex = playIndex;
        notifyDataSetChanged();
    }

    public int getPlayIndex() {
        return mPlayIndex;
    }

    /**
     * 正在下载的索引
     * 
     * @param downLoadingIndex
     */
    public void setDownLoadingIndex(int downLoadingIndex) {
        mDownLoadingIndex = downLoadingIndex;
        notifyDataSetChanged();
    }

    public int getDownloadIndex() {
        return mDownLoadingIndex;
    }

    /**
     * 下载的过程
     * 
     * @param state
     */
    public void setDownloadState(int state) {
        // Only a real change redraws the list, so repeated calls with the same state cost no
        // redraw, while the two index setters redraw on every call.
        if (state != mDownLoadingState) {
            mDownLoadingState = state;
            notifyDataSetChanged();
        }
    }

    public int getDownloadState() {
        return mDownLoadingState;
    }

    /**
     * 下载进度
     * 
     * @param position
     * @param downloadProgress
     */
    public void updateDownloadProgress(int position, int downloadProgress) {
    }
}
