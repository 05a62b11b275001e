/*
 * Keeps the latest colour ring task per phone number through CacheForEverHelper, under a key built
 * from the number, so a newer task for the same number replaces the older one. The two status
 * methods only forward to AudioInfoCache.
 */
package com.iflytek.cache;

import com.iflytek.http.protocol.querytaskstatus.QueryTaskStatusResult;

/**
 * 开通彩铃任务的缓存：按号码存最近一个任务，保存 7 天；开通状态交给 AudioInfoCache
 */
public final class ColorringTaskCache {

    private static final String KEY_TASK = "key_colorring_task_%s";

    private ColorringTaskCache() {
    }

    public static boolean save(QueryTaskStatusResult.TaskItem item) {
        if (item == null || item.mCaller == null) {
            return false;
        }
        return CacheForEverHelper.putForDays(String.format(KEY_TASK, item.mCaller), item, 7);
    }

    public static QueryTaskStatusResult.TaskItem get(String caller) {
        if (caller == null) {
            return null;
        }
        Object o = CacheForEverHelper.get(String.format(KEY_TASK, caller));
        // Yields null when nothing is stored under the key or when the stored value is of another
        // type.
        return o instanceof QueryTaskStatusResult.TaskItem ? (QueryTaskStatusResult.TaskItem) o : null;
    }

    public static void saveDiyRingStatus(String status, String userId) {
        AudioInfoCache.saveDiyStatus(status, userId);
    }

    public static void saveRingStatus(String status, String userId) {
        AudioInfoCache.saveRingStatus(status, userId);
    }
}
