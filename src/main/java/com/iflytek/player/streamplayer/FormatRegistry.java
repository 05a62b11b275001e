/*
 * Holds the fixed list of source kinds the stream player can open, chosen by url scheme. The
 * single registry is made lazily by getInstance and shared after that.
 */
package com.iflytek.player.streamplayer;

/** The sources the stream player opens: local files and http(s). */
public final class FormatRegistry {

    private static FormatRegistry instance;

    /**
     * Each factory makes a new source object on every call, so two openings never share a
     * connection or a file stream.
     */
    public final FormatEntry[] entries = {
            new FormatEntry(new String[] {"file"}, new FormatEntry.SourceFactory() {
                @Override
                public CacheSource create() {
                    return new FileCacheSource();
                }
            }),
            new FormatEntry(new String[] {"http", "https"}, new FormatEntry.SourceFactory() {
                @Override
                public CacheSource create() {
                    return new HttpCacheSource();
                }
            })};

    private FormatRegistry() {
    }

    /**
     * Synchronized so the first callers on different threads share one instance.
     */
    public static synchronized FormatRegistry getInstance() {
        if (instance == null) {
            instance = new FormatRegistry();
        }
        return instance;
    }
}
