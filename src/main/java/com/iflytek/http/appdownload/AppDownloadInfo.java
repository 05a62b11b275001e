/*
 * Serializable record of one app download: ids, name and URL are fixed, while status holds one of
 * the STATUS constants and progress a percentage from 0 to 100.
 */
package com.iflytek.http.appdownload;

import java.io.Serializable;

/**
 * 一个应用的下载：应用号、名称、下载地址、进度与状态。
 */
public class AppDownloadInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * COMPLETE is 1 and DOWNLOADING is 2, so compare with the constants rather than by numeric
     * order.
     */
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_COMPLETE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_FAILED = 3;

    public final String appId;

    public final String appName;

    public final String url;

    public int status = STATUS_WAITING;

    public int progress;

    public AppDownloadInfo(String appId, String appName, String url) {
        this.appId = appId;
        this.appName = appName;
        this.url = url;
    }
}
