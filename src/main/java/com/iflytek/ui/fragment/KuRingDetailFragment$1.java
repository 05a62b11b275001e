package com.iflytek.ui.fragment;

import com.iflytek.player.VideoPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


/**
 * Pauses an in-progress video when a ring starts playing from the notification, so two sources
 * never play at once; other actions or states are ignored.
 */
class KuRingDetailFragment$1 extends BroadcastReceiver
{
    final KuRingDetailFragment this$0;

    KuRingDetailFragment$1(KuRingDetailFragment fragment)
    {
        this.this$0 = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (("start_playring_at_notificaiton".equals(intent.getAction())) && (this.this$0.mVideoPlayer != null) && (this.this$0.mVideoPlayer.state == VideoPlayer.VideoPlayState.PLAYING))
        {
            this.this$0.mVideoPlayer.pause();
            this.this$0.playBtnPause();
        }
    }
}
