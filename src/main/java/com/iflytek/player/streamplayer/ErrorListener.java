/*
 * Callback with one method, through which the player reports a failed stream as an int code.
 */
package com.iflytek.player.streamplayer;

/**
 * A stream failed: 0 network, -1 bad file / no audio track, 9 decode error, 10 no decoder for the
 * format.
 */
public interface ErrorListener {
    void onError(int error);
}
