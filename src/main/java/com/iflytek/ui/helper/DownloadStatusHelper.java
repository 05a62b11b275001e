/*
 * An eagerly made singleton whose public hasNewDownload starts false; DownloadedRingHelper sets
 * it, and nothing here resets it.
 */
package com.iflytek.ui.helper;

/**
 * Whether a ring was downloaded since the user last looked at the downloads (then the mine tab
 * marks the downloads entry as new).
 */
public final class DownloadStatusHelper {

    private static final DownloadStatusHelper INSTANCE = new DownloadStatusHelper();

    public boolean hasNewDownload;

    private DownloadStatusHelper() {
    }

    public static DownloadStatusHelper getInstance() {
        return INSTANCE;
    }
}
