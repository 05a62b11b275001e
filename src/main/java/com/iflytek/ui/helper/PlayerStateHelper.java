package com.iflytek.ui.helper;

import com.iflytek.player.PlayState;
import com.iflytek.player.PlayerService;
import com.iflytek.ui.MyApplication;

/**
 * What the app's player is doing now.
 */
public class PlayerStateHelper {

    private static PlayState state() {
        PlayerService player = MyApplication.getPlayer();
        return player != null && player.playbackEngine != null ? player.playbackEngine.getPlayState() : null;
    }

    public static boolean isPlaying() {
        return state() == PlayState.PLAYING;
    }

    /** Playing, or opening / preparing something to play. */
    public static boolean isActive() {
        PlayState state = state();
        return state == PlayState.PLAYING || state == PlayState.PREPARE || state == PlayState.OPENING;
    }

    /** A tap on the open ring plays it again: nothing is playing now. */
    public static boolean isReplayEnabled() {
        return !isActive();
    }
}
