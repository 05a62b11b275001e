/*
 * Runs the decode side of the player on its own thread. It waits for the player to choose a
 * decoder, then hands control to one of the player's static loops and ends when that loop returns.
 */
package com.iflytek.player.streamplayer;

/**
 * Decodes the downloaded bytes into the PCM queue: decoders that read their input themselves run
 * their own loop, the others are fed block by block.
 */
class FeedThread extends Thread {
    private final StreamAudioPlayer player;

    FeedThread(StreamAudioPlayer player) {
        super("StreamAudioPlayer-decode");
        this.player = player;
    }

    @Override
    public void run() {
        // the decoder is chosen from the first block of data
        while (player.decoder == null && !player.decodeStopped) {
            if (player.dataComplete || !StreamAudioPlayer.waitBriefly()) {
                return;
            }
        }
        // The wait may end because decoding was stopped, with no decoder set.
        if (player.decoder == null) {
            return;
        }
        // Decoders that read their own input get runDecoderLoop; all others are fed block by block
        // by decodeLoop.
        if (player.decoder.isDecoderLoopSupported()) {
            StreamAudioPlayer.runDecoderLoop(player);
        } else {
            StreamAudioPlayer.decodeLoop(player);
        }
    }
}
