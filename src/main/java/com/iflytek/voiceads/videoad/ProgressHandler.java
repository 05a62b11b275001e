/*
 * Reports the video's position and duration to the owner's ad listener on each message, on the
 * main thread; the message content is ignored and nothing here posts the next tick.
 */
package com.iflytek.voiceads.videoad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Each tick passes the playing video's position to the ad listener. */
class ProgressHandler extends Handler {
    final VideoAdView owner;

    ProgressHandler(VideoAdView owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ticks before the video is prepared, or with no view or listener, do nothing.
        if (owner.videoView == null || owner.adListener == null || !owner.isPrepared) {
            return;
        }
        owner.seekPosition = owner.videoView.getCurrentPosition();
        owner.adListener.onVideoProgress(owner.seekPosition, owner.videoView.getDuration());
    }
}
