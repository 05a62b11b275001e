/*
 * Holds one ring item's grid position, its download state and its byte progress; RingItemTask
 * writes them through update, and refreshView shows them.
 */
package com.iflytek.ringitemdownload;

/**
 * 列表里一个铃声的下载显示：所在的行列、下载状态和进度（RingItemTask 更新，界面线程里 refreshView 显示）。
 */
public interface RingItemDownloader {

    int STATE_IDLE = 0;
    int STATE_DOWNLOADING = 1;
    int STATE_FINISHED = 2;
    int STATE_ERROR = 3;

    void setPosition(int row, int column);

    int getRow();

    int getColumn();

    void update(int state, long progress, long total);

    int getState();

    long getProgress();

    long getTotal();

    /**
     * 在界面线程里把状态和进度显示出来。
     */
    void refreshView();
}
