/*
 * Callback through which a stream source reports a failure as a code and a text.
 */
package com.iflytek.player.streamplayer;

/** Error hook of a stream source. */
public interface ErrorCallback {
    void onSourceError(int error, String message);
}
