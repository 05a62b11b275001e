/*
 * An encode job that drives a MediaCodec AAC-LC encoder at 64 kbit/s in one loop. Each pass feeds
 * at most one 4 KB PCM chunk into a free input buffer and drains at most one output buffer. Each
 * encoded frame is written behind a 7-byte ADTS header, so the file is a plain AAC stream. End of
 * input is an empty buffer flagged end of stream, and the loop ends when the encoder hands that
 * flag back or the job is cancelled.
 */
package com.iflytek.ui.create.runnable;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Encodes a 16-bit PCM file into an AAC (ADTS) file with the platform's AAC encoder.
 */
public class EncodeRunnable extends AudioRunnable {
    public static final int WHAT = 4;
    private static final int BIT_RATE = 64000;
    /**
     * The ADTS sampling-frequency table in index order. A rate's position here is the 4-bit index
     * written into the header, so 16000 Hz is index 8.
     */
    private static final int[] ADTS_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
            16000, 12000, 11025, 8000, 7350};

    private final int sampleRate;
    private final int channelCount;

    /**
     * For a recording: 16000 Hz, mono.
     */
    public EncodeRunnable(String pcmPath, String aacPath, RunnableListener listener) {
        this(pcmPath, aacPath, listener, 16000, 1);
    }

    public EncodeRunnable(String pcmPath, String aacPath, RunnableListener listener, int sampleRate, int channelCount) {
        super(pcmPath, aacPath, listener, WHAT);
        this.sampleRate = sampleRate;
        // Held at 1 or more so the timestamp divisor in process cannot be 0 through the channel
        // count; a count of 0 or less encodes as mono.
        this.channelCount = Math.max(1, channelCount);
    }

    /**
     * Builds an ADTS header without CRC for one AAC-LC frame; the 13-bit length field includes the
     * 7 header bytes. For example, a 300-byte frame at 16000 Hz mono gives length 307 and the
     * bytes FF F1 60 40 26 7F FC.
     */
    static byte[] adtsHeader(int frameLength, int sampleRate, int channelCount) {
        // A rate missing from the table falls back to index 4, which the table maps to 44100 Hz.
        int rateIndex = 4;
        for (int i = 0; i < ADTS_RATES.length; i++) {
            if (ADTS_RATES[i] == sampleRate) {
                rateIndex = i;
            }
        }
        int length = frameLength + 7;
        // 0xFF 0xF1 is the sync word with MPEG-4 and no CRC. Byte 2 holds profile 1 (LC), the rate
        // index and the top channel bit. Byte 3 holds the low two channel bits and the top two
        // length bits, bytes 4 and 5 the rest of the length, and 0x1F with 0xFC sets all-ones
        // buffer fullness with one raw block.
        return new byte[]{(byte) 0xFF, (byte) 0xF1, (byte) ((1 << 6) | (rateIndex << 2) | (channelCount >> 2)),
                (byte) (((channelCount & 3) << 6) | (length >> 11)), (byte) ((length >> 3) & 0xFF),
                (byte) (((length & 7) << 5) | 0x1F), (byte) 0xFC};
    }

    @Override
    protected int process() throws Exception {
        File source = new File(sourcePath);
        if (!source.exists()) {
            return ERROR_READ;
        }
        // Creating, configuring or starting the encoder can throw on a device. Any such failure
        // ends the job with ERROR_ENGINE before the files are opened.
        MediaCodec codec;
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            return ERROR_ENGINE;
        }
        FileInputStream in = new FileInputStream(source);
        FileOutputStream out = new FileOutputStream(targetPath);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long total = source.length();
        long read = 0;
        boolean inputDone = false;
        byte[] chunk = new byte[4096];
        try {
            while (!cancelled) {
                if (!inputDone) {
                    // Waits up to 10 ms for a free input buffer. If none is free, this pass only
                    // drains output, and input is tried again on the next pass.
                    int inIndex = codec.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(inIndex);
                        buffer.clear();
                        // Reads no more than the input buffer can take, so the put below cannot
                        // overflow it.
                        int n = in.read(chunk, 0, Math.min(chunk.length, buffer.remaining()));
                        // Presentation time comes from the PCM bytes fed so far. At 16000 Hz mono
                        // (32000 bytes a second), 64000 bytes give 2000000 microseconds.
                        long timeUs = read * 1000000L / ((long) sampleRate * channelCount * 2);
                        // At end of file the end-of-stream flag goes on an empty buffer, and
                        // inputDone stops any further input.
                        if (n <= 0) {
                            codec.queueInputBuffer(inIndex, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            buffer.put(chunk, 0, n);
                            codec.queueInputBuffer(inIndex, 0, n, timeUs, 0);
                            read += n;
                            progress(read, total);
                        }
                    }
                }
                // Waits up to 10 ms for output. Negative results, such as try-again or a format
                // change, fall through and the loop polls again.
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    // Codec-config buffers carry setup data rather than audio and are not written,
                    // since each ADTS header states the profile, rate and channels.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                        byte[] frame = new byte[info.size];
                        // The frame is copied out from info.offset for info.size bytes before the
                        // buffer goes back to the codec.
                        buffer.position(info.offset);
                        buffer.get(frame);
                        out.write(adtsHeader(info.size, sampleRate, channelCount));
                        out.write(frame);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    // Apart from cancel, the loop's only exit is an output buffer flagged end of
                    // stream, which is written and released first.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            // On every exit, including a codec or write exception, the encoder is stopped and
            // released and both files are closed.
            codec.stop();
            codec.release();
            in.close();
            out.close();
        }
        return 0;
    }
}
