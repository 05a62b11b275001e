/*
 * Registers a ring file path through CacheManager.record, which may then trim older files.
 */
package com.iflytek.cache;

/**
 * Registers a cached ring file with CacheManager.
 */
public final class RingFileCache {

    private RingFileCache() {
    }

    public static void addFile(String path) {
        CacheManager.record(path);
    }
}
