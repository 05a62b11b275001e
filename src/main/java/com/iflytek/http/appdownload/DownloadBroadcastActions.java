/*
 * Holds the broadcast action strings for app downloads. DownloadTask sends every one of them with
 * both the appid and the progress extras.
 */
package com.iflytek.http.appdownload;

/**
 * 应用下载（DownloadTask）发出的广播；PROGRESS 带 progress（百分比）和 appid。
 */
public final class DownloadBroadcastActions {

    public static final String PROGRESS = "com.iflytek.ringdiyclient.appdownload.progress";
    public static final String COMPLETE = "com.iflytek.ringdiyclient.appdownload.complete";
    public static final String CANCEL = "com.iflytek.ringdiyclient.appdownload.cancel";
    public static final String FAILED = "com.iflytek.ringdiyclient.appdownload.failed";
    public static final String FAILED_INSTALL = "com.iflytek.ringdiyclient.appdownload.failed_install";
    /**
     * Sent instead of FAILED when a download fails and less than 1 MB is usable in the target
     * directory.
     */
    public static final String NO_SPACE = "com.iflytek.ringdiyclient.appdownload.no_space";

    /**
     * Private so the class is never instantiated.
     */
    private DownloadBroadcastActions() {
    }
}
