/*
 * Keeps one shared list of the stream player's decoders, each entry tying a type number and its
 * format names to a decoder factory and a header parser. getInstance builds the list lazily on
 * first call and then always returns the same registry. findByType scans the list in order and
 * returns the first enabled entry with that type.
 */
package com.iflytek.player.streamplayer;

import com.iflytek.codec.AACDecoderWrapper;
import com.iflytek.codec.BaseAudioDecoder;
import com.iflytek.codec.Mp3DecoderWrapper;

/** The stream player's decoders: type 0 AAC (MP4 "ftyp" data), type 3 MP3. */
public final class DecoderRegistry {

    public static final int TYPE_AAC = 0;
    public static final int TYPE_MP3 = 3;

    private static DecoderRegistry instance;

    public final DecoderEntry[] entries;

    private DecoderRegistry() {
        // AAC comes first, so any scan in array order meets it before MP3.
        entries = new DecoderEntry[] {
                new DecoderEntry(TYPE_AAC, new String[] {"aac", "m4a", "mp4"}, new DecoderEntry.DecoderFactory() {
                    @Override
                    public BaseAudioDecoder create() {
                        try {
                            return new AACDecoderWrapper();
                        } catch (LinkageError e) {
                            return null;
                        }
                    }
                }, new AacAudioParser()),
                new DecoderEntry(TYPE_MP3, new String[] {"mp3"}, new DecoderEntry.DecoderFactory() {
                    @Override
                    public BaseAudioDecoder create() {
                        try {
                            return new Mp3DecoderWrapper();
                        } catch (LinkageError e) {
                            return null;
                        } catch (IllegalStateException e) {
                            return null;
                        }
                    }
                }, new Mp3AudioParser())};
    }

    /**
     * Synchronized, so two threads calling first cannot build two registries.
     */
    public static synchronized DecoderRegistry getInstance() {
        if (instance == null) {
            instance = new DecoderRegistry();
        }
        return instance;
    }

    /**
     * Entries that are not enabled are skipped; for example findByType(3) gives null when the MP3
     * entry is disabled. Unknown types also give null.
     */
    public DecoderEntry findByType(int type) {
        for (DecoderEntry e : entries) {
            if (e.enabled && e.type == type) {
                return e;
            }
        }
        return null;
    }
}
