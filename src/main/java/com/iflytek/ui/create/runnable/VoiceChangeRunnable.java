/*
 * A voice change done on the whole recording in memory. readPcm loads every little-endian sample,
 * changeRate resamples them by the template's rate with linear interpolation, and writePcm writes
 * the result in the same byte order. VoiceModelRunnable uses these static helpers for its voice
 * change steps. A cancel during reading or resampling skips the write.
 */
package com.iflytek.ui.create.runnable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Changes the voice of a 16-bit mono PCM recording by playing it faster or slower (its pitch
 * rises or falls with the speed); the voice template id picks the rate.
 */
public class VoiceChangeRunnable extends AudioRunnable {
    public static final int WHAT = 5;

    /**
     * Rates of the voice templates 1 to 8; 0 and unknown ids keep the voice.
     */
    private static final float[] RATES = {1f, 1.5f, 0.75f, 1.25f, 0.85f, 1.8f, 0.6f, 1.1f, 0.95f};

    /**
     * Picks the rate through rateOf, so any int is accepted.
     */
    final int templateId;

    public VoiceChangeRunnable(String pcmPath, String targetPath, RunnableListener listener, int templateId) {
        super(pcmPath, targetPath, listener, WHAT);
        this.templateId = templateId;
    }

    public static float rateOf(int templateId) {
        // Index 0, negative ids and ids of 9 or more give rate 1, so the voice is kept.
        return templateId > 0 && templateId < RATES.length ? RATES[templateId] : 1f;
    }

    /**
     * Resamples the samples by rate with linear interpolation.
     */
    static short[] changeRate(short[] samples, float rate) {
        // The output has length / rate samples, so a rate above 1 shortens and raises the voice;
        // 16000 samples at rate 1.5 give 10666. Output sample i reads input position i × rate, so
        // at rate 0.75, i = 3 lands on 2.25, a quarter of the way from sample 2 to sample 3.
        int count = (int) (samples.length / rate);
        short[] result = new short[count];
        for (int i = 0; i < count; i++) {
            float pos = i * rate;
            int index = (int) pos;
            float frac = pos - index;
            // Both neighbours are clamped to the last sample, so index + 1 at the end cannot run
            // past the array.
            int a = samples[Math.min(index, samples.length - 1)];
            int b = samples[Math.min(index + 1, samples.length - 1)];
            // The interpolated value is truncated toward zero by the cast.
            result[i] = (short) (a + (b - a) * frac);
        }
        return result;
    }

    static short[] readPcm(String path) throws IOException {
        File file = new File(path);
        // The whole file goes into one array, so its size must fit in an int and in memory.
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            // read may return fewer bytes than asked for, so it loops until the array is full or
            // the stream ends.
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } finally {
            in.close();
        }
        // Two bytes per sample, low byte first; an odd trailing byte is ignored.
        short[] samples = new short[bytes.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return samples;
    }

    static void writePcm(String path, short[] samples) throws IOException {
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            // Each sample is written low byte first, the order readPcm expects, so writing and
            // reading back gives the same samples.
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    @Override
    protected int process() throws Exception {
        if (!new File(sourcePath).exists()) {
            return ERROR_READ;
        }
        short[] samples = readPcm(sourcePath);
        if (samples.length == 0) {
            return ERROR_READ;
        }
        short[] changed = changeRate(samples, rateOf(templateId));
        // Returning 0 here skips the write; the base run then sees cancelled, deletes the target
        // and tells the listener nothing.
        if (cancelled) {
            return 0;
        }
        writePcm(targetPath, changed);
        return 0;
    }
}
