/*
 * Broadcast receiver bound to one KuRingDetailFragment. It pauses the fragment's video player and
 * switches its play button when a ring starts playing from the notification.
 */
package com.iflytek.ui.fragment;

import com.iflytek.player.VideoPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


/**
 * Pauses an in-progress video when a ring starts playing from the notification, so two sources
 * never play at once; other actions or states are ignored.
 */
class KuRingDetailFragment$PlayNotificationReceiver extends BroadcastReceiver
{
    final KuRingDetailFragment fragment;

    KuRingDetailFragment$PlayNotificationReceiver(KuRingDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // All three checks must hold: the action equals this literal exactly, a player exists, and
        // its state is PLAYING. A paused or stopped video is left alone.
        if (("start_playring_at_notificaiton".equals(intent.getAction())) && (this.fragment.mVideoPlayer != null) && (this.fragment.mVideoPlayer.state == VideoPlayer.VideoPlayState.PLAYING))
        {
            this.fragment.mVideoPlayer.pause();
            // Called only after pause, which keeps the button in step with the player's state.
            this.fragment.playBtnPause();
        }
    }
}
