/*
 * start opens the microphone, sets recording and starts a thread that runs run(). The thread reads
 * blocks into one buffer and passes each to the listener until stop clears the volatile flag. It
 * then releases the AudioRecord and ends with either onRecordEnd or onRecordError. Sample rate,
 * channels and bits must be set before start, because they are read only there and in run.
 */
package com.iflytek.recoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records PCM from the microphone with AudioRecord on its own thread and hands each block to the
 * listener. Errors: {@link #ERROR_INIT} the recorder could not be made or started,
 * {@link #ERROR_READ} reading failed.
 */
public class AudioRecorder implements Runnable {

    public static final int ERROR_INIT = 1;
    public static final int ERROR_READ = 2;

    /**
     * Defaults are 16 kHz mono 16-bit; bitsPerSample is expected to be 8 or 16, since any other
     * value records as 16-bit.
     */
    public int sampleRate = 16000;
    public int channelCount = 1;
    public int bitsPerSample = 16;
    public AudioRecordListener listener;

    private volatile boolean recording;
    private AudioRecord record;
    private Thread thread;

    /** Starts recording; false (and onRecordError) when the microphone cannot be opened. */
    public synchronized boolean start() {
        // A second start while recording does nothing and reports success.
        if (recording) {
            return true;
        }
        int channelConfig = channelCount >= 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int format = bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int minSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, format);
        if (minSize <= 0) {
            // When getMinBufferSize returns an error, 100 ms of audio is used instead: 16000 * 1 *
            // 2 / 10 = 3200 bytes with the defaults.
            minSize = sampleRate * channelCount * (bitsPerSample / 8) / 10;
        }
        try {
            // Twice the minimum size gives the recorder room while the listener handles a block.
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, format, minSize * 2);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("not initialized");
            }
            record.startRecording();
        } catch (RuntimeException e) {
            // A failed start releases the half-made recorder and reports ERROR_INIT on the calling
            // thread before returning false.
            releaseRecord();
            if (listener != null) {
                listener.onRecordError(this, ERROR_INIT);
            }
            return false;
        }
        recording = true;
        thread = new Thread(this, "AudioRecorder");
        thread.start();
        return true;
    }

    /** Stops recording; onRecordEnd follows once the last block was handed on. */
    public void stop() {
        Thread t;
        synchronized (this) {
            recording = false;
            t = thread;
            thread = null;
        }
        // A stop called from the recording thread (for example inside onRecordData) does not join
        // itself, which would only wait out the timeout. Otherwise it waits up to 2 s for the
        // thread to finish.
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    public void run() {
        AudioRecordListener l = listener;
        if (l != null) {
            l.onRecordStart(this);
        }
        // whole 20 ms frames (the listener reads the blocks frame by frame), 100 ms a block
        byte[] buffer = new byte[sampleRate * channelCount * (bitsPerSample / 8) / 50 * 5];
        boolean failed = false;
        while (recording) {
            // A negative result is an AudioRecord error code, which ends the loop as a read
            // failure; 0 bytes is skipped.
            int n = record.read(buffer, 0, buffer.length);
            if (n < 0) {
                failed = true;
                break;
            }
            if (n > 0 && listener != null) {
                // The same buffer is filled again on the next read, so a listener must copy the
                // bytes before it returns.
                listener.onRecordData(this, buffer, n);
            }
        }
        // Cleared here too, so isRecording is false after a read failure.
        recording = false;
        releaseRecord();
        if (listener != null) {
            if (failed) {
                listener.onRecordError(this, ERROR_READ);
            } else {
                listener.onRecordEnd(this);
            }
        }
    }

    private void releaseRecord() {
        if (record != null) {
            // stop throws on a recorder that never started, which is why the exception is ignored
            // before release.
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            record.release();
            record = null;
        }
    }
}
