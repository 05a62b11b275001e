/*
 * Opens TakeShortFreeDiyringActivity with the offer held in the static
 * BroadcastActions.freeDiyRingActivityInfo. While pending, the runnable is registered as
 * helper.freeDiyHelper; run clears that link after starting the page.
 */
package com.iflytek.ui;

import android.content.Intent;

/**
 * Shows the offer of a free DIY ring that came with the user's info, unless it was cancelled.
 */
class FreeDiyRingShowRunnable implements Runnable {

    private BroadcastActions helper;

    FreeDiyRingShowRunnable(BroadcastActions helper) {
        this.helper = helper;
        helper.freeDiyHelper = this;
    }

    @Override
    public void run() {
        if (helper == null || BroadcastActions.freeDiyRingActivityInfo == null) {
            return;
        }
        Intent intent = new Intent(helper.context, TakeShortFreeDiyringActivity.class);
        // NEW_TASK is required because the activity is started from helper.context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("freetips", BroadcastActions.freeDiyRingActivityInfo);
        helper.context.startActivity(intent);
        helper.freeDiyHelper = null;
    }

    /** The offer is not shown any more. */
    public void release() {
        if (helper != null) {
            // Removing the callback stops a delayed post from showing the offer. With helper set
            // to null, a run that still happens returns at once.
            helper.handler.removeCallbacks(this);
            helper = null;
        }
    }
}
