/*
 * Forwards a key, a serializable value and its life to CacheForEverHelper.put and returns that
 * call's result.
 */
package com.iflytek.cache;

import java.io.Serializable;

/**
 * Keeps a result in CacheForEverHelper for life seconds (-1: no expiry).
 */
public final class DataCache {

    private DataCache() {
    }

    public static boolean save(String key, Serializable value, int life) {
        return CacheForEverHelper.put(key, value, life, false);
    }
}
