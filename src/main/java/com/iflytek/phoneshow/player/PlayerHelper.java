/*
 * Small helpers that reach the player through the HomeActivity singleton.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.player.PlayState;

public class PlayerHelper {
    public static final PlayerService getPlayer(Context context) {
        return HomeActivity.getInstance().getPlayer(context);
    }
    /**
     * True for any state but READY and UNINIT, so PREPARE counts as playing; false when no player
     * is available.
     */
    public static boolean isPlayerPlaying(Context context) {
        boolean isPlaying = false;
        PlayerService player = getPlayer(context);
        if (player != null) {
            PlayState state = player.getPlayState();
            if (state != PlayState.READY && state != PlayState.UNINIT) {
                isPlaying = true;
            }
        }

        return isPlaying;
    }
}
