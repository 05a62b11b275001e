/*
 * Parser for formats whose parameters only the decoder knows: parse always returns null, and
 * isParamFromDecoder always returns true.
 */
package com.iflytek.player.streamplayer;

/** AAC / MP4: the parameters come from the decoder once it has decoded some frames. */
public class AacAudioParser extends AudioParser {

    @Override
    public AudioParam parse(byte[] data) {
        return null;
    }

    @Override
    public boolean isParamFromDecoder() {
        return true;
    }
}
