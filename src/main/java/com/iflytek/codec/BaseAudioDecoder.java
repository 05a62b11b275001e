/*
 * Defines the decoder contract of the stream player: subclasses supply buffer sizes, decode and
 * release, and may override progress and stream parameters. startDecoderLoop runs on the caller's
 * thread until it returns, so another thread must call cancel to stop it early. The volatile flag
 * makes that write visible to the loop.
 */
package com.iflytek.codec;

import com.iflytek.player.streamplayer.AudioParam;

import java.io.IOException;
import java.io.InputStream;

/**
 * A stream audio decoder of the stream player. It is either fed block by block (decode) or, once a
 * data source and a sink are registered, runs its own loop (startDecoderLoop) that reads the
 * source, decodes and hands the PCM to the sink until the source ends, the sink refuses or cancel.
 */
public abstract class BaseAudioDecoder {

    /** Receives decoded PCM; returning false stops the decoder loop. */
    public interface DataSink {
        boolean onDecodedData(byte[] pcm, int size, long progress);

        void onDecodeError(int error);
    }

    protected InputStream dataSource;
    protected DataSink dataSink;
    /**
     * Checked only between blocks, so cancel does not interrupt a read that is blocking.
     */
    protected volatile boolean cancelled;

    public abstract int getRecommandedInputBufferSize();

    public abstract int getRecommandedOutputBufferSize(int inputSize);

    /** Decodes size bytes of in into out; returns the PCM byte count (0 when more input is needed), < 0 on error. */
    public abstract int decode(byte[] in, int size, byte[] out, boolean isEnd);

    public abstract void release();

    /** Milliseconds of sound decoded so far. */
    public long getDecoderProgress() {
        return 0;
    }

    /** The stream's parameters as the decoder found them; null until known. */
    public AudioParam getAudioParamFromDecoder() {
        return null;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Whether this decoder runs its own loop (startDecoderLoop) instead of being fed. */
    public boolean isDecoderLoopSupported() {
        return false;
    }

    public void registerDataSource(InputStream source) {
        this.dataSource = source;
    }

    public void registerDataSkin(DataSink sink) {
        this.dataSink = sink;
    }

    /**
     * Reads the registered source to its end, decoding each block into the sink. Returns 0 at the
     * end of the source, 1 when cancelled or stopped by the sink, a negative code on error.
     */
    public int startDecoderLoop() {
        if (dataSource == null || dataSink == null) {
            return -1;
        }
        // Cleared on entry, so a cancel that arrives before the loop starts is lost.
        cancelled = false;
        int inSize = getRecommandedInputBufferSize();
        byte[] in = new byte[inSize];
        // The output buffer is sized from the input size; Mp3DecoderWrapper, for example, gives
        // 4096 bytes in and 131072 out.
        byte[] out = new byte[getRecommandedOutputBufferSize(inSize)];
        try {
            while (!cancelled) {
                int n = dataSource.read(in);
                if (n <= 0) {
                    // At the end of the source, an empty decode with isEnd set flushes whatever
                    // the decoder still holds. Only a positive count reaches the sink.
                    int tail = decode(in, 0, out, true);
                    if (tail > 0) {
                        dataSink.onDecodedData(out, tail, getDecoderProgress());
                    }
                    return 0;
                }
                int decoded = decode(in, n, out, false);
                // A negative code is passed to the sink and returned unchanged.
                if (decoded < 0) {
                    dataSink.onDecodeError(decoded);
                    return decoded;
                }
                // A result of 0 means more input is needed, so nothing goes to the sink; a false
                // from the sink ends the loop with 1.
                if (decoded > 0 && !dataSink.onDecodedData(out, decoded, getDecoderProgress())) {
                    return 1;
                }
            }
            return 1;
        } catch (IOException e) {
            // A read failure is reported to the sink as -2 and also returned.
            dataSink.onDecodeError(-2);
            return -2;
        }
    }
}
