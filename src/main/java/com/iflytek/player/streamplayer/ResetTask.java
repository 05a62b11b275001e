/*
 * Task that hands the reset to the player's static resetPlayback.
 */
package com.iflytek.player.streamplayer;

/** Stops playing and decoding and empties the queues. */
class ResetTask implements Runnable {
    private final StreamAudioPlayer player;

    ResetTask(StreamAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        StreamAudioPlayer.resetPlayback(player);
    }
}
