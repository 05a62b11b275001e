/*
 * Clears the kept ask first, so later comparisons start from none, then calls checkAskRingChanged
 * with null for both the old and the new ask.
 */
package com.iflytek.ui;

/**
 * Without a login there are no asked rings: the seek-ring mark goes.
 */
class DecodeTask implements Runnable {

    private final HomeTabFragmentActivity activity;

    DecodeTask(HomeTabFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.askRing = null;
        HomeTabFragmentActivity.checkAskRingChanged(null, null);
    }
}
