/*
 * Allows a download only with both network and ready storage; && skips the storage check once the
 * network check fails.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * 下载前检查：有网、存储卡可用（不满足时提示）
 */
public final class DownloadCheckUtil {

    private DownloadCheckUtil() {
    }

    public static boolean canDownload(Context context) {
        return NetworkUtils.isNetworkAvailable(context, true) && NetworkUtils.isSdCardReady(context, true);
    }
}
