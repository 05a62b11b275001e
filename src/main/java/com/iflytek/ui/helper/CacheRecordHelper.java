/*
 * Wraps one UserDownloadCacheHelper to add, check and remove the user's downloaded rings by
 * absolute path. Writes go through records(), which first makes sure the phone show's cache helper
 * is set up. The check reads without that step.
 */
package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.phoneshow.player.CacheForEverHelper;
import com.iflytek.phoneshow.player.UserDownloadCacheHelper;
import com.iflytek.ui.MyApplication;

/**
 * The record of the rings the user downloaded (user_download_cache.xml, with a copy on the card):
 * a ring counts as downloaded while it is recorded and its file is there.
 */
public class CacheRecordHelper {

    private final UserDownloadCacheHelper records = new UserDownloadCacheHelper();

    /** The ring at path (absolute) was downloaded. */
    public void addRecord(Context context, String path) {
        records(context).addRingFile(context, path);
    }

    public boolean isDownloaded(Context context, String path) {
        return records.hasDownloaded(context, path);
    }

    /** The ring at path is no longer one of the user's downloads. */
    public void removeRecord(Context context, String path) {
        records(context).removeRingFile(context, path);
    }

    /**
     * Uses the application as context, for callers without one, such as background tasks.
     */
    public void removeRecord(String path) {
        removeRecord(MyApplication.getInstance(), path);
    }

    /** The records, whose card copy is written or removed on the phone show's cache thread, started here if the phone show has not. */
    private UserDownloadCacheHelper records(Context context) {
        // Runs before every add and remove, so writes work even when no phone-show screen has set
        // up the cache helper first.
        CacheForEverHelper.init(context);
        return records;
    }
}
