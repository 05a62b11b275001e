/*
 * Passes a cached file's path to CacheManager.record. That call stamps the file's last use time
 * and may delete the oldest unmarked files.
 */
package com.iflytek.cache;

/**
 * Registers cached audio files with CacheManager, under the names the TTS and list screens use.
 */
public final class CacheFileManager {

    private CacheFileManager() {
    }

    public static void addFile(String path) {
        CacheManager.record(path);
    }

    public static void record(String path) {
        CacheManager.record(path);
    }
}
