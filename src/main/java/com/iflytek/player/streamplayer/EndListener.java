/*
 * Callback with one method, onSourceEnd, for a source that has no more bytes to send.
 */
package com.iflytek.player.streamplayer;

/** The whole source has arrived. */
public interface EndListener {
    void onSourceEnd();
}
