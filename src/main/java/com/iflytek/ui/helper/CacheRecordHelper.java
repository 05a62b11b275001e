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
        CacheForEverHelper.init(context); // the card's copy is written on its thread, which the phone show may not have started
        records.addRingFile(context, path);
    }

    public boolean isDownloaded(Context context, String path) {
        return records.hasDownloaded(context, path);
    }

    /** The ring at path is no longer one of the user's downloads. */
    public void removeRecord(Context context, String path) {
        records.removeRingFile(context, path);
    }

    public void removeRecord(String path) {
        removeRecord(MyApplication.getInstance(), path);
    }
}
