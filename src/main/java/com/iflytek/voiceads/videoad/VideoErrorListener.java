/*
 * On any media player error, logs it, reports an error with code 71009 to the tracker, and
 * notifies the listener if one is still set. Returning true stops the player from also calling the
 * completion listener.
 */
package com.iflytek.voiceads.videoad;

import android.media.MediaPlayer;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.utils.AdLog;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoAdView owner;

    VideoErrorListener(VideoAdView videoadview) {
        owner = videoadview;
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        AdLog.error("Ad_Android_SDK", "invalid media type");
        owner.eventTracker.onEventError(1, new AdError(71009));
        if (owner.adListener != null) {
            owner.adListener.onVideoEnd();
        }
        return true;
    }
}
