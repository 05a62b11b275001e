/*
 * Forwards dynamic audio cache paths to CacheManager.record, and main page loads and saves to
 * CacheForEverHelper by user id. It keeps no state of its own.
 */
package com.iflytek.cache;

import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;

/**
 * Cached dynamic audio files and user main pages, for the list screens.
 */
public final class CacheHelper {

    private CacheHelper() {
    }

    public static void addDymAudioCacheFile(String path) {
        CacheManager.record(path);
    }

    public static QueryMainPageResult loadMainPage(String userId) {
        return CacheForEverHelper.getMainPage(userId);
    }

    public static void saveMainPage(QueryMainPageResult result, String userId) {
        CacheForEverHelper.saveMainPage(result, userId);
    }
}
