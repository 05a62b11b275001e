/*
 * Pairs the url schemes a source handles with the factory that makes that source.
 */
package com.iflytek.player.streamplayer;

/** A kind of source (by url scheme) and how to open it. */
public class FormatEntry {

    /**
     * Each create call is expected to return a new source for one opening.
     */
    public interface SourceFactory {
        CacheSource create();
    }

    public final String[] schemes;
    public final SourceFactory factory;

    public FormatEntry(String[] schemes, SourceFactory factory) {
        this.schemes = schemes;
        this.factory = factory;
    }
}
