/*
 * An immutable task that captures everything one disk write needs, so it can run later on another
 * thread. run passes the values straight to ACache.put with the stored life.
 */
package com.iflytek.cache;

import org.afinal.simplecache.ACache;

import java.io.Serializable;

/**
 * One disk write queued by CacheForEverHelper.put(): stores the value under the key with its life
 * in seconds (-1 for no expiry).
 */
final class AlbumItemClickListener implements Runnable {

    private final String key;
    private final Serializable value;
    private final int life;
    /**
     * Captured at construction, so the write goes to the cache that was current when the task was
     * made.
     */
    private final ACache diskCache;

    AlbumItemClickListener(String key, Serializable value, int life, ACache diskCache) {
        this.key = key;
        this.value = value;
        this.life = life;
        this.diskCache = diskCache;
    }

    @Override
    public void run() {
        diskCache.put(key, value, life);
    }
}
