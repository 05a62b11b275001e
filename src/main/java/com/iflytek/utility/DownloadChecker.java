package com.iflytek.utility;

import android.content.Context;

/**
 * The download check of DownloadCheckUtil, under the name the app list uses.
 */
public final class DownloadChecker {

    private DownloadChecker() {
    }

    public static boolean canDownload(Context context) {
        return DownloadCheckUtil.canDownload(context);
    }
}
