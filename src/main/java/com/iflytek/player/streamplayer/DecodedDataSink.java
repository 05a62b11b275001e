/*
 * Takes PCM from a decoder running its own loop and pushes it onto the player's pcmQueue, holding
 * the decoder while the queue is full. The return value tells the decoder whether to keep going,
 * and it is false once player.decodeStopped is set. Decode errors are passed to
 * StreamAudioPlayer.reportDecodeError.
 */
package com.iflytek.player.streamplayer;

import com.iflytek.codec.BaseAudioDecoder;

/** Where a self-running decoder puts its PCM: the player's PCM queue (waiting while it is full). */
class DecodedDataSink implements BaseAudioDecoder.DataSink {
    private final StreamAudioPlayer player;

    DecodedDataSink(StreamAudioPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onDecodedData(byte[] pcm, int size, long progress) {
        if (size <= 0) {
            // Empty output queues nothing but still tells the decoder whether to continue.
            return !player.decodeStopped;
        }
        player.updateAudioParam();
        PcmChunk chunk = player.obtainPooledItem(pcm, size);
        chunk.progress = progress;
        // Retries until the queue accepts the chunk or decoding stops. A false from waitBriefly
        // sets decodeStopped, which ends the loop and makes the decoder stop.
        while (!player.decodeStopped && !player.pcmQueue.offer(chunk)) {
            if (!StreamAudioPlayer.waitBriefly()) {
                player.decodeStopped = true;
            }
        }
        return !player.decodeStopped;
    }

    @Override
    public void onDecodeError(int error) {
        StreamAudioPlayer.reportDecodeError(player);
    }
}
