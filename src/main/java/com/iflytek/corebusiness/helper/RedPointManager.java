/*
 * Keeps the process-wide red-dot state for the "mine" page in one lazily created singleton. Other
 * code raises the flags as events happen, and clear() drops both once the user has looked. All
 * access is synchronized on the instance.
 */
package com.iflytek.corebusiness.helper;

/**
 * “我的”页上的红点：有新下载的铃声、买到的收费铃声数变了。
 */
public class RedPointManager {

    private static RedPointManager sInstance;

    private boolean mHasNewDownloadRing;

    /**
     * Counts calls to updateChargeRingCount since the last clear; it is not a total of rings.
     */
    private int mChargeRingChanges;

    public static synchronized RedPointManager getInstance() {
        if (sInstance == null) {
            sInstance = new RedPointManager();
        }
        return sInstance;
    }

    public synchronized void setHasNewDownloadRing() {
        mHasNewDownloadRing = true;
    }

    public synchronized boolean hasNewDownloadRing() {
        return mHasNewDownloadRing;
    }

    public synchronized void updateChargeRingCount() {
        mChargeRingChanges++;
    }

    public synchronized int getChargeRingChanges() {
        return mChargeRingChanges;
    }

    /**
     * 用户看过了：红点消失。
     */
    public synchronized void clear() {
        mHasNewDownloadRing = false;
        mChargeRingChanges = 0;
    }
}
