/*
 * Table entry tying a source type and its format names to a decoder factory and the parser for
 * that format's parameters.
 */
package com.iflytek.player.streamplayer;

import com.iflytek.codec.BaseAudioDecoder;

/** A decoder the stream player can use: its source type, the formats it takes, how to make it. */
public class DecoderEntry {

    /** Makes a decoder; null when its native library is not there. */
    public interface DecoderFactory {
        BaseAudioDecoder create();
    }

    public final int type;
    public final String[] formats;
    public final DecoderFactory decoderFactory;
    public final AudioParser parser;
    /**
     * The only mutable field; it starts true.
     */
    public boolean enabled = true;

    public DecoderEntry(int type, String[] formats, DecoderFactory decoderFactory, AudioParser parser) {
        this.type = type;
        this.formats = formats;
        this.decoderFactory = decoderFactory;
        this.parser = parser;
    }
}
