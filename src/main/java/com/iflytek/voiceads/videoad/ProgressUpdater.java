/*
 * Sends an empty message to the owning view's progress handler, then reschedules that view's
 * stored progress runnable 1000 ms later, so ticks repeat.
 */
package com.iflytek.voiceads.videoad;

import android.os.Message;

class ProgressUpdater implements Runnable {
    final VideoAdView owner;

    ProgressUpdater(VideoAdView videoadview) {
        owner = videoadview;
    }

    @Override
    public void run() {
        owner.progressHandler.sendMessage(Message.obtain());
        owner.progressHandler.postDelayed(owner.progressRunnable, 1000L);
    }
}
