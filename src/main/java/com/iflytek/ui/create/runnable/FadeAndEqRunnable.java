/*
 * A PCM-to-PCM job. Each 8 KB chunk read from the source is first run in place through an
 * Equalizer instance when eqType is above 1. Its 16-bit little-endian samples are then scaled by
 * fadeGain, and the chunk is written out. Fade lengths are turned into bytes once, and fadeGain
 * compares byte positions with the source length, so the fade-out reaches 0 at the file's last
 * byte. Progress counts bytes written.
 */
package com.iflytek.ui.create.runnable;

import com.iflytek.eq.Equalizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Writes a 16-bit PCM file through the sound effect (eqType above 1, with the app's equalizer)
 * and a linear fade in and out (milliseconds).
 */
public class FadeAndEqRunnable extends AudioRunnable {
    public static final int WHAT = 3;

    private final int sampleRate;
    private final int channelCount;
    private final int eqType;
    private final int fadeInMsec;
    private final int fadeOutMsec;

    public FadeAndEqRunnable(String pcmPath, String targetPath, RunnableListener listener, int sampleRate,
                             int channelCount, int eqType, int fadeInMsec, int fadeOutMsec) {
        super(pcmPath, targetPath, listener, WHAT);
        this.sampleRate = sampleRate;
        this.channelCount = Math.max(1, channelCount);
        this.eqType = eqType;
        this.fadeInMsec = fadeInMsec;
        this.fadeOutMsec = fadeOutMsec;
    }

    /**
     * The fade factor of the sample at byte pos of a stream of total bytes.
     */
    static float fadeGain(long pos, long total, long fadeIn, long fadeOut) {
        float gain = 1f;
        // The fade-in rises linearly from 0 at the first byte to 1 at fadeIn bytes; for example,
        // fadeIn 16000 and pos 8000 give 0.5.
        if (fadeIn > 0 && pos < fadeIn) {
            gain = (float) pos / fadeIn;
        }
        // The fade-out falls to 0 at total, and where it overlaps the fade-in the smaller factor
        // wins. For example, total 320000, fadeOut 16000 and pos 312000 give 8000 / 16000 = 0.5.
        if (fadeOut > 0 && total - pos < fadeOut) {
            gain = Math.min(gain, (float) (total - pos) / fadeOut);
        }
        // A negative factor, from a pos beyond total, is raised to 0.
        return Math.max(0f, gain);
    }

    @Override
    protected int process() throws Exception {
        File source = new File(sourcePath);
        long total = source.length();
        // Bytes per second of 16-bit PCM: 16000 Hz mono gives 32000, so a 500 ms fade covers 16000
        // bytes.
        long bytesPerSecond = (long) sampleRate * channelCount * 2;
        long fadeIn = fadeInMsec * bytesPerSecond / 1000;
        long fadeOut = fadeOutMsec * bytesPerSecond / 1000;
        long eqInst = 0;
        // Effect types 0 and 1 skip the equalizer entirely, so only the fades are applied.
        if (eqType > 1) {
            try {
                Equalizer.init();
                // The rate is passed in whole kHz, truncated, so 44100 Hz becomes 44.
                eqInst = Equalizer.EqCreateInst(sampleRate / 1000, 16);
                Equalizer.EqSetParam(eqInst, eqType);
            } catch (LinkageError e) {
                return ERROR_ENGINE;
            }
        }
        FileInputStream in = new FileInputStream(source);
        FileOutputStream out = new FileOutputStream(targetPath);
        try {
            byte[] buffer = new byte[8192];
            long pos = 0;
            int n;
            while (!cancelled && (n = in.read(buffer)) > 0) {
                // The count is trimmed to an even number so the loop never reads half a sample; an
                // odd byte at the end of a read is left out of the output.
                n -= n % 2;
                if (eqInst != 0) {
                    Equalizer.EqProcess(eqInst, buffer, n);
                }
                for (int i = 0; i + 1 < n; i += 2) {
                    // pos + i is this sample's byte offset in the whole stream, so the fades carry
                    // on across chunk boundaries.
                    float gain = fadeGain(pos + i, total, fadeIn, fadeOut);
                    // Samples with factor 1 are left as they are, so only the fade regions are
                    // decoded and rewritten.
                    if (gain < 1f) {
                        // The low byte is taken unsigned and the high byte sign-extended, so the
                        // bytes 0x00 0x80 give -32768.
                        int s = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
                        // The cast truncates toward zero, so 1001 at factor 0.5 becomes 500.
                        s = (int) (s * gain);
                        buffer[i] = (byte) s;
                        buffer[i + 1] = (byte) (s >> 8);
                    }
                }
                out.write(buffer, 0, n);
                pos += n;
                progress(pos, total);
            }
        } finally {
            // The equalizer instance is destroyed on every exit, including cancel and exceptions,
            // but only if one was created.
            if (eqInst != 0) {
                Equalizer.EqDestInst(eqInst);
            }
            in.close();
            out.close();
        }
        return 0;
    }
}
