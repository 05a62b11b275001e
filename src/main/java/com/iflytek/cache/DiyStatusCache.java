/*
 * Forwards a number's DIY ring status to AudioInfoCache.saveDiyStatus and keeps no state itself.
 */
package com.iflytek.cache;

/**
 * The DIY ring opening status of a number, kept by AudioInfoCache.
 */
public final class DiyStatusCache {

    private DiyStatusCache() {
    }

    public static void saveStatus(String status, String caller) {
        AudioInfoCache.saveDiyStatus(status, caller);
    }
}
