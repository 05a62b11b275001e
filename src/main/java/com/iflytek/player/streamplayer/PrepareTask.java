/*
 * Task that starts the player's source and reports error -1 if it cannot start.
 */
package com.iflytek.player.streamplayer;

/** Opens the source (the download starts; onPrepared follows once the parameters are known). */
class PrepareTask implements Runnable {
    private final StreamAudioPlayer player;

    PrepareTask(StreamAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // start returning false is the only failure reported here.
        if (!player.start()) {
            player.notifyError(-1);
        }
    }
}
