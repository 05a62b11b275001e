/*
 * Callback through which the player is asked for a decoder, given a format name.
 */
package com.iflytek.player.streamplayer;

/** Asks the player to choose a decoder for a format (the source's file extension or type). */
public interface PlayerEventListener {
    void selectDecoder(String format);
}
