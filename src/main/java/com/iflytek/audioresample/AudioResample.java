/*
 * Reads each mono WAV fully into memory as little-endian 16-bit samples and stretches or shrinks
 * the sample array to the target rate by interpolating between neighbouring samples. It then
 * writes the two channels interleaved as raw PCM, with no WAV header. Read and write failures
 * surface inside as IOException, and resampleStereo turns them into -1 after deleting any partial
 * output.
 */
package com.iflytek.audioresample;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Resamples 16-bit mono WAV files (44-byte header carrying the sample rate) by linear
 * interpolation.
 */
public final class AudioResample {

    private static final int WAV_HEADER = 44;

    private AudioResample() {
    }

    /**
     * Joins a left and a right mono WAV into one interleaved stereo 16-bit PCM file at
     * targetRate. The shorter channel is padded with silence. Returns 0 on success, -1 on error.
     */
    public static int resampleStereo(String leftWav, String rightWav, int targetRate, String destPath) {
        if (targetRate <= 0) {
            return -1;
        }
        try {
            short[] left = resample(readWav(leftWav), targetRate);
            short[] right = resample(readWav(rightWav), targetRate);
            // Output length follows the longer channel. For example, 100 left and 80 right samples
            // give 100 frames, and the last 20 carry silence on the right.
            int n = Math.max(left.length, right.length);
            OutputStream out = new BufferedOutputStream(new FileOutputStream(destPath));
            try {
                for (int i = 0; i < n; i++) {
                    short l = i < left.length ? left[i] : 0;
                    short r = i < right.length ? right[i] : 0;
                    // Each frame is four bytes, left sample then right, each written low byte
                    // first.
                    out.write(l & 0xff);
                    out.write((l >> 8) & 0xff);
                    out.write(r & 0xff);
                    out.write((r >> 8) & 0xff);
                }
            } finally {
                out.close();
            }
            return 0;
        } catch (IOException e) {
            new File(destPath).delete();
            return -1;
        }
    }

    /** Samples and rate of a mono 16-bit WAV. */
    private static final class Wav {
        int rate;
        short[] samples;
    }

    private static Wav readWav(String path) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(path, "r");
        try {
            // Callers must pass mono 16-bit PCM with a plain 44-byte header, because only the RIFF
            // tag and the rate at bytes 24 to 27 are read.
            if (raf.length() < WAV_HEADER) {
                throw new IOException("not a wav: " + path);
            }
            byte[] header = new byte[WAV_HEADER];
            raf.readFully(header);
            if (header[0] != 'R' || header[1] != 'I' || header[2] != 'F' || header[3] != 'F') {
                throw new IOException("not a wav: " + path);
            }
            Wav wav = new Wav();
            // The sample rate is the little-endian 32-bit value at byte offset 24 of the header.
            wav.rate = (header[24] & 0xff) | (header[25] & 0xff) << 8 | (header[26] & 0xff) << 16 | (header[27] & 0xff) << 24;
            // Everything after the header is taken as sample data, and an odd trailing byte is
            // dropped by the division. For example, a 1045-byte file gives (1045 - 44) / 2 = 500
            // samples.
            int dataLength = (int) ((raf.length() - WAV_HEADER) / 2);
            byte[] data = new byte[dataLength * 2];
            raf.readFully(data);
            wav.samples = new short[dataLength];
            for (int i = 0; i < dataLength; i++) {
                // The low byte is masked to 0 to 255, and the high byte keeps its sign, so the
                // short cast yields the signed sample.
                wav.samples[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
            }
            return wav;
        } finally {
            raf.close();
        }
    }

    private static short[] resample(Wav wav, int targetRate) {
        // Returns the input array itself when the rate is zero or negative, already equals the
        // target, or there are no samples.
        if (wav.rate <= 0 || wav.rate == targetRate || wav.samples.length == 0) {
            return wav.samples;
        }
        // The product is computed in long so samples times rate cannot overflow int. For example,
        // 44100 samples at 44100 Hz resampled to 8000 Hz give 8000 samples.
        int outLength = (int) ((long) wav.samples.length * targetRate / wav.rate);
        short[] out = new short[outLength];
        // How far through the input one output sample advances; 5.5125 in that example, so output
        // 1 sits between input samples 5 and 6 with frac 0.5125.
        double step = (double) wav.rate / targetRate;
        for (int i = 0; i < outLength; i++) {
            double pos = i * step;
            int index = (int) pos;
            double frac = pos - index;
            // Both indices are clamped to the last sample, so positions near the end interpolate
            // against it instead of reading past the array.
            int a = wav.samples[Math.min(index, wav.samples.length - 1)];
            int b = wav.samples[Math.min(index + 1, wav.samples.length - 1)];
            // The result always lies between two existing samples, so casting the rounded long to
            // short cannot wrap.
            out[i] = (short) Math.round(a + (b - a) * frac);
        }
        return out;
    }
}
