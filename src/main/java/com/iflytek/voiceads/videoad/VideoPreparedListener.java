/*
 * When the media is prepared, marks the owning view prepared, hides the loading indicator and
 * shows the detail link if controls exist, seeks to a positive saved seekPosition, and then starts
 * playback. The start is reported to the ad and to the tracker as event 5 only once per view,
 * guarded by hasReportedStart.
 */
package com.iflytek.voiceads.videoad;

import android.media.MediaPlayer;
import android.view.View;

import com.iflytek.voiceads.utils.AdLog;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoAdView owner;

    VideoPreparedListener(VideoAdView videoadview) {
        owner = videoadview;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer) {
        AdLog.debug("Ad_Android_SDK", "onPrepared");
        owner.isPrepared = true;
        if (owner.adController != null) {
            owner.adController.setLoadingVisibility(View.GONE);
            owner.adController.setDetailVisibility(View.VISIBLE);
        }
        if (owner.seekPosition > 0) 
            owner.videoView.seekTo(owner.seekPosition);

        owner.videoView.start();
        
        // 只在第一次开始播放时上报
        if(!owner.hasReportedStart) {
            owner.videoAd.reportStart();
            owner.eventTracker.onEvent(5);
            owner.hasReportedStart = true;
        }
    }
}
