/*
 * Scans an MPEG layer III file frame by frame without decoding it. readFile skips a leading ID3v2
 * tag, then slides over the bytes until frameLength accepts a four-byte header, reads the whole
 * frame and hands it to addFrame. addFrame records the frame's offset, length and a gain taken
 * from its side info in three parallel arrays that grow by doubling; only their first mNumFrames
 * entries are meaningful. writeFile later copies chosen frames straight out of the input file by
 * those offsets, so readFile must have run on the same file first.
 */
package com.iflytek.ui.create.soundfile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * An MP3 (MPEG 1, 2 or 2.5, layer III) as its frames: the frames are found by their headers and
 * each frame's gain is the largest global gain of its first granule, read from the side info.
 */
public class CheapMP3 extends CheapSoundFile {

    /**
     * Kilobits per second by the header's 4-bit bitrate index; indexes 0 and 15 hold 0 and are
     * rejected by frameLength. V1 serves MPEG 1, V2 serves MPEG 2 and 2.5.
     */
    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};
    /**
     * MPEG 1 rates by the 2-bit rate index; sampleRate halves them for MPEG 2 and quarters them
     * for MPEG 2.5.
     */
    private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000, 0};

    private int mNumFrames;
    /**
     * Parallel per-frame arrays indexed by frame number; their capacity can exceed mNumFrames.
     */
    private int[] mFrameOffsets;
    private int[] mFrameLens;
    private int[] mFrameGains;
    private int mFileSize;
    /**
     * Sample rate, channels and samples per frame are overwritten by every added frame, so they
     * hold the last frame's values.
     */
    private int mSampleRate;
    private int mChannels;
    private int mSamplesPerFrame;
    /**
     * Sum of every frame's bitrate in kbps, divided by mNumFrames for the average.
     */
    private long mBitrateSum;

    @Override
    public void readFile(File inputFile) throws IOException {
        super.readFile(inputFile);
        mNumFrames = 0;
        // Starts with 1024 slots; addFrame doubles all three as needed.
        mFrameOffsets = new int[1024];
        mFrameLens = new int[1024];
        mFrameGains = new int[1024];
        mBitrateSum = 0;
        // Also the denominator of the progress fraction.
        mFileSize = (int) inputFile.length();

        InputStream in = new BufferedInputStream(new FileInputStream(inputFile), 16384);
        try {
            byte[] buffer = new byte[4096];
            int pos = 0;
            // have counts the unconsumed bytes at the front of buffer, and pos is the file offset
            // of buffer[0].
            int have = readFully(in, buffer, 10);
            // An ID3v2 tag is skipped: its size is four 7-bit bytes after the 10-byte header.
            if (have == 10 && buffer[0] == 'I' && buffer[1] == 'D' && buffer[2] == '3') {
                int tagSize = ((buffer[6] & 0x7f) << 21) | ((buffer[7] & 0x7f) << 14)
                        | ((buffer[8] & 0x7f) << 7) | (buffer[9] & 0x7f);
                skipFully(in, tagSize);
                // Frame offsets are file positions, so the skipped tag counts: size bytes 0, 0, 2,
                // 1 give 257, and scanning starts at offset 267.
                pos = 10 + tagSize;
                have = 0;
            }
            int lastReport = 0;
            while (true) {
                if (have < 4) {
                    // Tops the buffer up to a full 4-byte header; getting fewer at end of stream
                    // ends the scan.
                    int n = readFully(in, buffer, have, 4 - have);
                    have += n;
                    if (have < 4) {
                        break;
                    }
                }
                // frameLength looks only at buffer[0..3], so a header can be tested before the
                // rest of the frame is read.
                int frameLen = frameLength(buffer);
                if (frameLen <= 0) {
                    // Not a frame start: move on one byte.
                    System.arraycopy(buffer, 1, buffer, 0, have - 1);
                    have--;
                    pos++;
                    continue;
                }
                if (buffer.length < frameLen) {
                    buffer = Arrays.copyOf(buffer, frameLen);
                }
                int n = readFully(in, buffer, have, frameLen - have);
                // A truncated last frame is dropped rather than recorded.
                if (have + n < frameLen) {
                    break;
                }
                // buffer holds exactly this frame from index 0, so addFrame can read header and
                // side info at fixed bit offsets.
                addFrame(buffer, pos, frameLen);
                pos += frameLen;
                have = 0;
                // Reports about every 64 KiB; a false return stops the scan, keeping the frames
                // found so far, and readFile still returns normally.
                if (mProgressListener != null && pos - lastReport > 65536) {
                    lastReport = pos;
                    if (!mProgressListener.reportProgress((double) pos / mFileSize)) {
                        break;
                    }
                }
            }
        } finally {
            in.close();
        }
    }

    private static int readFully(InputStream in, byte[] buffer, int len) throws IOException {
        return readFully(in, buffer, 0, len);
    }

    /**
     * Loops because read may return fewer bytes than asked; the total is less than len only at end
     * of stream.
     */
    private static int readFully(InputStream in, byte[] buffer, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(buffer, off + total, len - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    /**
     * skip may return 0 without being at the end, so a one-byte read tells end of stream (stop)
     * from a stall (count that byte and go on).
     */
    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            long n = in.skip(count);
            if (n <= 0) {
                if (in.read() < 0) {
                    return;
                }
                n = 1;
            }
            count -= n;
        }
    }

    /**
     * The length of the layer III frame whose header starts buffer, or 0 when it is no such
     * header.
     */
    static int frameLength(byte[] b) {
        // Needs the 11-bit sync of all ones: 0xFF, then the top three bits of the next byte set.
        if ((b[0] & 0xff) != 0xff || (b[1] & 0xe0) != 0xe0) {
            return 0;
        }
        int version = (b[1] >> 3) & 3; // 3 = MPEG 1, 2 = MPEG 2, 0 = MPEG 2.5
        int layer = (b[1] >> 1) & 3; // 1 = layer III
        int bitrateIndex = (b[2] >> 4) & 15;
        int rateIndex = (b[2] >> 2) & 3;
        // Rejects version 1, any layer but III, bitrate indexes 0 and 15, and rate index 3.
        if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        int padding = (b[2] >> 1) & 1;
        int sampleRate = sampleRate(version, rateIndex);
        if (version == 3) {
            // MPEG 1 frames: 144000 * kbps / rate bytes, e.g. 128 kbps at 44100 Hz gives 18432000
            // / 44100 = 417, plus one when the padding bit is set.
            return 144000 * BITRATES_V1[bitrateIndex] / sampleRate + padding;
        }
        // MPEG 2 and 2.5 use half the factor: 64 kbps at 22050 Hz gives 4608000 / 22050 = 208.
        return 72000 * BITRATES_V2[bitrateIndex] / sampleRate + padding;
    }

    private static int sampleRate(int version, int rateIndex) {
        int rate = SAMPLE_RATES_V1[rateIndex];
        // E.g. rate index 0 gives 44100 for MPEG 1, 22050 for MPEG 2 and 11025 for MPEG 2.5.
        return version == 3 ? rate : version == 2 ? rate / 2 : rate / 4;
    }

    private void addFrame(byte[] b, int offset, int length) {
        int version = (b[1] >> 3) & 3;
        boolean mpeg1 = version == 3;
        int bitrateIndex = (b[2] >> 4) & 15;
        mSampleRate = sampleRate(version, (b[2] >> 2) & 3);
        // Channel mode 3 counts as one channel; every other mode counts as two.
        boolean mono = ((b[3] >> 6) & 3) == 3;
        mChannels = mono ? 1 : 2;
        mSamplesPerFrame = mpeg1 ? 1152 : 576;
        mBitrateSum += mpeg1 ? BITRATES_V1[bitrateIndex] : BITRATES_V2[bitrateIndex];

        // Side info follows the header and the CRC when there is one.
        int bit = (4 + ((b[1] & 1) == 0 ? 2 : 0)) * 8;
        // bit starts past the 4-byte header plus 2 CRC bytes when the protection bit is 0, i.e. at
        // 48 with a CRC and 32 without.
        int gain;
        if (mpeg1) {
            // MPEG 1 side info opens with 9 bits of main data start, 5 (mono) or 3 private bits
            // and 4 scale-factor selection bits per channel; global gain then sits 21 bits into
            // the first granule's channel entry.
            bit += 9 + (mono ? 5 : 3) + 4 * mChannels;
            gain = readBits(b, bit + 21, 8);
            if (!mono) {
                // The second channel's entry starts 59 bits after the first.
                gain = Math.max(gain, readBits(b, bit + 59 + 21, 8));
            }
        } else {
            // MPEG 2 side info has an 8-bit main data start and 1 or 2 private bits, with no
            // selection bits; each channel entry is 63 bits long.
            bit += 8 + (mono ? 1 : 2);
            gain = readBits(b, bit + 21, 8);
            if (!mono) {
                gain = Math.max(gain, readBits(b, bit + 63 + 21, 8));
            }
        }

        // All three arrays are doubled together so they keep the same length.
        if (mNumFrames == mFrameOffsets.length) {
            int size = mNumFrames * 2;
            mFrameOffsets = Arrays.copyOf(mFrameOffsets, size);
            mFrameLens = Arrays.copyOf(mFrameLens, size);
            mFrameGains = Arrays.copyOf(mFrameGains, size);
        }
        mFrameOffsets[mNumFrames] = offset;
        mFrameLens[mNumFrames] = length;
        mFrameGains[mNumFrames] = gain;
        mNumFrames++;
    }

    /**
     * Reads count bits, most significant first, from bitOffset; returns 0 when any bit lies past
     * the end of b.
     */
    private static int readBits(byte[] b, int bitOffset, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int index = bitOffset + i;
            if (index / 8 >= b.length) {
                return 0;
            }
            value = (value << 1) | ((b[index / 8] >> (7 - index % 8)) & 1);
        }
        return value;
    }

    @Override
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        // The flag is cleared first, so a cancelWrite made before this call has no effect.
        mCancelWrite = false;
        if (mInputFile == null) {
            throw new IOException("no sound file");
        }
        // A negative start is taken off the count, e.g. start -3 with 10 frames becomes start 0
        // with 7.
        if (startFrame < 0) {
            numFrames += startFrame;
            startFrame = 0;
        }
        // end is clamped to the frames found; a count of zero or less writes nothing but still
        // leaves an empty file.
        int end = Math.min(mNumFrames, startFrame + Math.max(0, numFrames));
        outputFile.createNewFile();
        RandomAccessFile in = new RandomAccessFile(mInputFile, "r");
        FileOutputStream out = new FileOutputStream(outputFile);
        try {
            byte[] buffer = new byte[4096];
            for (int i = startFrame; i < end; i++) {
                if (mCancelWrite) {
                    break;
                }
                int len = mFrameLens[i];
                if (buffer.length < len) {
                    buffer = new byte[len];
                }
                // Only frame bytes are copied, so no ID3 tag or bytes between frames reach the
                // output.
                in.seek(mFrameOffsets[i]);
                in.readFully(buffer, 0, len);
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
        // A cancelled write leaves no partial file; it is deleted after both streams are closed.
        if (mCancelWrite) {
            outputFile.delete();
        }
    }

    @Override
    public void clear() {
        super.clear();
        mNumFrames = 0;
        mFrameOffsets = null;
        mFrameLens = null;
        mFrameGains = null;
    }

    @Override
    public int getNumFrames() {
        return mNumFrames;
    }

    @Override
    public int getSamplesPerFrame() {
        return mSamplesPerFrame;
    }

    @Override
    public int[] getFrameGains() {
        // A copy trimmed to mNumFrames, so callers never see spare capacity or change the stored
        // gains; empty after clear.
        return mFrameGains == null ? new int[0] : Arrays.copyOf(mFrameGains, mNumFrames);
    }

    @Override
    public int getFileSizeBytes() {
        return mFileSize;
    }

    @Override
    public int getAvgBitrateKbps() {
        // Mean of the per-frame bitrates, e.g. frames of 128, 128 and 64 kbps give 320 / 3 = 106.
        return mNumFrames == 0 ? 0 : (int) (mBitrateSum / mNumFrames);
    }

    @Override
    public int getSampleRate() {
        return mSampleRate;
    }

    @Override
    public int getChannels() {
        return mChannels;
    }

    @Override
    public String getFiletype() {
        return "MP3";
    }

    @Override
    public int getSeekableFrameOffset(int frame) {
        // -1 outside 0 to mNumFrames - 1; otherwise the file offset of that frame's header.
        return frame < 0 || frame >= mNumFrames ? -1 : mFrameOffsets[frame];
    }
}
