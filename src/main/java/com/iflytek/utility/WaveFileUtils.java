/*
 * Writes a 44-byte PCM WAV header over the start of a file whose audio data already follows it.
 */
package com.iflytek.utility;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * WAV 文件头
 */
public final class WaveFileUtils {

    static final int SAMPLE_RATE = 16000;

    private WaveFileUtils() {
    }

    /**
     * 在文件开头写 44 字节的 WAV 头（单声道 16k 采样）；totalLength 为含头的文件总长
     */
    public static void writeWavHeader(RandomAccessFile file, int totalLength, int bitsPerSample) throws IOException {
        int dataLength = totalLength - 44;
        // For 16-bit samples: 16000 * 16 / 8 = 32000 bytes per second.
        int byteRate = SAMPLE_RATE * bitsPerSample / 8;
        file.seek(0);
        file.writeBytes("RIFF");
        // RandomAccessFile writes big-endian but WAV fields are little-endian, so each value is
        // byte-reversed; the RIFF size leaves out its first 8 bytes.
        file.writeInt(Integer.reverseBytes(totalLength - 8));
        file.writeBytes("WAVEfmt ");
        file.writeInt(Integer.reverseBytes(16));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeShort(Short.reverseBytes((short) 1));
        file.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        file.writeInt(Integer.reverseBytes(byteRate));
        file.writeShort(Short.reverseBytes((short) (bitsPerSample / 8)));
        file.writeShort(Short.reverseBytes((short) bitsPerSample));
        file.writeBytes("data");
        file.writeInt(Integer.reverseBytes(dataLength));
    }
}
