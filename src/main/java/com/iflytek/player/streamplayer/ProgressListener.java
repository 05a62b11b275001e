/*
 * Callback giving the downloaded share of the source as a percent.
 */
package com.iflytek.player.streamplayer;

/** Percent of the source downloaded so far. */
public interface ProgressListener {
    void onProgress(int percent);
}
