/*
 * Reads and writes a user's main page result through CacheForEverHelper by user id. These are the
 * same two calls that CacheHelper makes.
 */
package com.iflytek.cache;

import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;

/**
 * A user's main page result, kept in CacheForEverHelper.
 */
public final class MainPageCache {

    private MainPageCache() {
    }

    public static QueryMainPageResult get(String userId) {
        return CacheForEverHelper.getMainPage(userId);
    }

    public static void save(QueryMainPageResult result, String userId) {
        CacheForEverHelper.saveMainPage(result, userId);
    }
}
