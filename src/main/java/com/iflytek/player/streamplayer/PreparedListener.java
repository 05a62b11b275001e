/*
 * Callback with the player once its parameters and AudioTrack are ready.
 */
package com.iflytek.player.streamplayer;

/** The stream's parameters are known and its AudioTrack is made: play may start. */
public interface PreparedListener {
    void onPrepared(StreamAudioPlayer player);
}
