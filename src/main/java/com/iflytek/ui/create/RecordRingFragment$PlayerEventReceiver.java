/*
 * Passes local player broadcasts on to the owning RecordRingFragment, but only while that fragment
 * has a recorded PCM item queued. If the player's current item is missing or is a different
 * object, the fragment is told that playback stopped. Completion and error broadcasts also clear
 * the fragment's item, so later broadcasts are ignored. A state change that reports PLAYING
 * switches the fragment into its playing UI.
 */
package com.iflytek.ui.create;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;

public class RecordRingFragment$PlayerEventReceiver extends BroadcastReceiver {

    /**
     * The owning fragment. Its player and mPcmPlayableItem are read here, and mPcmPlayableItem is
     * set back to null when playback ends.
     */
    final RecordRingFragment fragment;

    public RecordRingFragment$PlayerEventReceiver(RecordRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PlayerService player = this.fragment.getPlayer();
        // A broadcast that arrives with no player, with no action, or after the fragment has
        // cleared mPcmPlayableItem is dropped.
        if (player != null && action != null&&fragment.mPcmPlayableItem!=null) {
            PlayableItem item = player.currentItem;
            
            //如果为空或者当前播放的不是录制的声音 则停止播放
            if (item == null || item != fragment.mPcmPlayableItem) {
                this.fragment.onPlayerStopped();
                return;
            }
            
            if ("com.iflytek.ringdiy.playbackcomplete".equalsIgnoreCase(action)) {
                if (item.isSameItem(fragment.mPcmPlayableItem)) {
                    this.fragment.onPlayerStopped();
                    fragment.mPcmPlayableItem = null;
                }
            } else if ("com.iflytek.ringdiy.playbackerror".equalsIgnoreCase(action)) {
                if (item.isSameItem(fragment.mPcmPlayableItem)) {
                    this.fragment.onPlayerError(null);
                    fragment.mPcmPlayableItem = null;
                }
            } else if ("com.iflytek.ringdiy.playstatechanged".equalsIgnoreCase(action)) {
                if (item.isSameItem(fragment.mPcmPlayableItem)) {
                    // A null state is treated as a stop. Any state other than PLAYING leaves the
                    // fragment as it is.
                    PlayState state = player.playbackEngine.getPlayState();
                    if (state == null) {
                        fragment.onPlayerStopped();
                    } else {
                        switch (state) {
                            case PLAYING: {
                                this.fragment.onPlayerStarted();
                            }
                                break;

                            default:
                                break;
                        }
                    }
                }
            } else if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {
            }
        }
    }

}
