/*
 * Events of playback: sound has started and all decoded sound has played.
 */
package com.iflytek.player.streamplayer;

/** Playback events: sound started; all decoded sound played. */
public interface PlaybackListener {
    void onPlaybackStarted();

    /**
     * Empty by default, so listeners only need onPlaybackStarted.
     */
    default void onPlaybackComplete() {
    }
}
