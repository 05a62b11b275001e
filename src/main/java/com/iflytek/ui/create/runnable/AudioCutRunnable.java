/*
 * A cut job for the executor. process turns both times into byte offsets with toByte, clamps them
 * to the file length, seeks to the start and copies the range in 8 KB chunks, reporting bytes
 * copied as progress. An empty or reversed range returns ERROR_READ, and the base run then deletes
 * the target it had already created.
 */
package com.iflytek.ui.create.runnable;

import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * Copies the part of a 16-bit PCM file between two times (milliseconds) into a new file; the
 * byte offsets are kept on whole sample frames.
 */
public class AudioCutRunnable extends AudioRunnable {
    public static final int WHAT = 2;

    private final int startMsec;
    private final int endMsec;
    private final int channelCount;
    private final int sampleRate;

    public AudioCutRunnable(String pcmPath, String cutPath, RunnableListener listener, int startMsec,
                            int endMsec, int channelCount, int sampleRate) {
        super(pcmPath, cutPath, listener, WHAT);
        this.startMsec = startMsec;
        this.endMsec = endMsec;
        // Held at 1 or more so the frame size in toByte is never 0; a count of 0 or less is cut as
        // mono.
        this.channelCount = Math.max(1, channelCount);
        this.sampleRate = sampleRate;
    }

    /**
     * Byte offset = msec × sampleRate / 1000 (whole samples, truncated) × frame, where a frame is
     * 2 bytes per channel. For example, 333 ms at 22050 Hz mono gives 7342650 / 1000 = 7342
     * samples, so 14684 bytes. The product is computed in long so that it cannot overflow int.
     */
    static long toByte(int msec, int sampleRate, int channelCount) {
        int frame = 2 * channelCount;
        long bytes = (long) msec * sampleRate / 1000 * frame;
        return bytes - bytes % frame;
    }

    @Override
    protected int process() throws Exception {
        RandomAccessFile in = new RandomAccessFile(sourcePath, "r");
        FileOutputStream out = new FileOutputStream(targetPath);
        try {
            // Times past the end are clamped to the file length, so a cut that runs over copies to
            // the end of the file. If both times are past the end, start equals end and the job
            // fails just below.
            long start = Math.min(toByte(startMsec, sampleRate, channelCount), in.length());
            long end = Math.min(toByte(endMsec, sampleRate, channelCount), in.length());
            if (end <= start) {
                return ERROR_READ;
            }
            in.seek(start);
            byte[] buffer = new byte[8192];
            long left = end - start;
            // Stops on cancel or when read gives nothing. A short read copies what came back, and
            // left tracks the bytes still owed.
            while (left > 0 && !cancelled) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n <= 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
                progress(end - start - left, end - start);
            }
        } finally {
            in.close();
            out.close();
        }
        return 0;
    }
}
