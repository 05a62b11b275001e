/*
 * Callback that runs when the player has stopped writing its output.
 */
package com.iflytek.player.streamplayer;

/** The player stopped writing to its output (halt). */
public interface SinkListener {
    void onStopped();
}
