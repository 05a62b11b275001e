/*
 * Runs three steps in order: CacheRecordHelper adds the record, DownloadChecker scans a non-empty
 * file, and the new-download flag is always raised.
 */
package com.iflytek.ui.helper;

import android.content.Context;

/**
 * A ring was downloaded to path: it is recorded among the user's downloads and made known to the
 * phone's media library.
 */
public class DownloadedRingHelper {

    public void onDownloaded(Context context, String path) {
        new CacheRecordHelper().addRecord(context, path);
        new DownloadChecker().check(context, path);
        DownloadStatusHelper.getInstance().hasNewDownload = true;
    }
}
