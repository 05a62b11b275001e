/*
 * Adapts the static Mp3Decoder to BaseAudioDecoder and counts decoded bytes for progress. Because
 * the native state is global, each new wrapper calls init on the decoder that every instance
 * shares.
 */
package com.iflytek.codec;

import com.iflytek.player.streamplayer.AudioParam;

/** The stream player's MP3 decoder, on top of {@link Mp3Decoder}. */
public class Mp3DecoderWrapper extends BaseAudioDecoder {

    private static final int INPUT_SIZE = 4096;

    private long decodedBytes;
    private boolean released;

    public Mp3DecoderWrapper() {
        // A nonzero init result throws, so no wrapper exists around an unprepared decoder.
        if (Mp3Decoder.init(INPUT_SIZE) != 0) {
            throw new IllegalStateException("mp3 decoder init failed");
        }
    }

    @Override
    public int getRecommandedInputBufferSize() {
        return INPUT_SIZE;
    }

    @Override
    public int getRecommandedOutputBufferSize(int inputSize) {
        // an MP3 frame of 144 bytes can carry 1152 stereo samples: 32 x the input is enough
        return inputSize * 32;
    }

    @Override
    public int decode(byte[] in, int size, byte[] out, boolean isEnd) {
        if (released) {
            return -1;
        }
        int n = Mp3Decoder.decode(in, size, out, isEnd);
        if (n > 0) {
            decodedBytes += n;
        }
        return n;
    }

    @Override
    public long getDecoderProgress() {
        int rate = Mp3Decoder.getSampleRate();
        int channels = Mp3Decoder.getChannels();
        if (rate <= 0 || channels <= 0) {
            return 0;
        }
        // Converts 16-bit PCM bytes to milliseconds: 44100 Hz stereo is 176400 bytes a second, so
        // 352800 decoded bytes give 2000. The 2L keeps the product in long arithmetic.
        return decodedBytes * 1000 / (rate * channels * 2L);
    }

    @Override
    public AudioParam getAudioParamFromDecoder() {
        int rate = Mp3Decoder.getSampleRate();
        int channels = Mp3Decoder.getChannels();
        if (rate <= 0 || channels <= 0) {
            return null;
        }
        AudioParam param = new AudioParam();
        param.setSampleBit(rate);
        param.setChannel(channels);
        param.setBitsPerSample(16);
        return param;
    }

    @Override
    public void release() {
        // The flag makes release run only once, and makes later decode calls return -1 instead of
        // reaching the freed native state.
        if (!released) {
            released = true;
            Mp3Decoder.unInit();
        }
    }
}
