/*
 * Describes one file to fetch: its source URL, target folder and name, plus a state that
 * MultiFileDownloader sets as it works.
 */
package com.iflytek.lib.http.fileload.Model;

/**
 * 一个要下载的文件
 */
public interface IDownloadItem {

    int STATE_WAITING = 0;
    int STATE_LOADING = 1;
    int STATE_DONE = 2;
    int STATE_ERROR = -2;

    String getDownloadUrl();

    /** 保存目录 */
    String getDestFileSavePath();

    String getDestFileSaveName();

    /** STATE_* */
    int getFileLoadState();

    void setFileLoadState(int state);
}
