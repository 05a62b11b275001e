/*
 * Callbacks from a data source: its length once known, and a read failure; CacheSource calls
 * onNetworkError when a read throws.
 */
package com.iflytek.player.streamplayer;

/** What a data source learns about itself: its length, a network failure. */
public interface DataSourceListener {
    void onDurationKnown(long length);

    void onNetworkError();
}
