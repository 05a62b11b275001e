/*
 * Declares the JNI entry points of the native MP3 decoder. All of them are static, so every caller
 * works on the same decoder state.
 */
package com.iflytek.codec;

/**
 * Native MP3 decoder (library "mp3-decoder"; the build's JNI shim hands on to libmpg123). The
 * decoder state is global, as with Mp3Encoder: one decoding at a time. Output is 16-bit PCM in
 * the stream's own sample rate and channels (interleaved).
 */
public class Mp3Decoder {

    static {
        // Loaded when the class is first used; if the library is missing, that first use fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("mp3-decoder");
    }

    /** Prepares the decoder for input blocks of up to bufferSize bytes; 0 on success. */
    public native static int init(int bufferSize);

    /** Feeds size bytes; returns the PCM bytes written to out (0: needs more input), < 0 on error. */
    public native static int decode(byte[] in, int size, byte[] out, boolean isEnd);

    /** Sample rate of the stream (0 until the first frame was decoded). */
    public native static int getSampleRate();

    /** Channel count of the stream (0 until the first frame was decoded). */
    public native static int getChannels();

    /**
     * Frees the native state set up by init; Mp3DecoderWrapper calls it once, from release.
     */
    public native static int unInit();
}
