/*
 * Forwards a number's ring and DIY ring statuses to AudioInfoCache, the same calls
 * ColorringTaskCache and DiyStatusCache make.
 */
package com.iflytek.cache;

/**
 * The ring and DIY ring opening status of a number, kept by AudioInfoCache.
 */
public final class StatusCache {

    private StatusCache() {
    }

    public static void setDiyRingStatus(String status, String caller) {
        AudioInfoCache.saveDiyStatus(status, caller);
    }

    public static void setRingStatus(String status, String caller) {
        AudioInfoCache.saveRingStatus(status, caller);
    }
}
