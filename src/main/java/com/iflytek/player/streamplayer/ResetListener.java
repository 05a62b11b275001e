/*
 * Callback that runs after the player's reset has finished.
 */
package com.iflytek.player.streamplayer;

/** The player was reset (threads stopped, queues emptied). */
public interface ResetListener {
    void onReset();
}
