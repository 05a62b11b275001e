/*
 * When playback completes, reports completion on the played ad, sends tracker event 6, and then
 * tells the listener the video ended.
 */
package com.iflytek.voiceads.videoad;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoAdView owner;

    VideoCompletionListener(VideoAdView videoadview) {
        owner = videoadview;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        owner.videoAd.reportComplete();
        owner.eventTracker.onEvent(6);
        owner.adListener.onVideoEnd();
    }
}
