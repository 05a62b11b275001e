/*
 * Receives a stream's bytes in blocks, then a single end call.
 */
package com.iflytek.player.streamplayer;

/** Receives the bytes of a stream as they arrive, then its end. */
public interface StreamListener {
    void onDataReceived(byte[] data, int length);

    void onDataSourceEnd();
}
