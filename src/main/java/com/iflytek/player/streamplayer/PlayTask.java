/*
 * Task that starts the player's play thread when run.
 */
package com.iflytek.player.streamplayer;

/** Starts (or resumes) playing. */
class PlayTask implements Runnable {
    private final StreamAudioPlayer player;

    PlayTask(StreamAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.startPlayThread();
    }
}
