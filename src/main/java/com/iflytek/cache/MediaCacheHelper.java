/*
 * Calls CacheManager.record on a path, refreshing its last use time before trimming runs.
 */
package com.iflytek.cache;

/**
 * Refreshes the last use of a cached media file in CacheManager.
 */
public final class MediaCacheHelper {

    private MediaCacheHelper() {
    }

    public static void touch(String path) {
        CacheManager.record(path);
    }
}
