/*
 * Defines the frame-based view shared by sound file readers. create picks a reader from the file
 * name, sets its progress listener and runs readFile, after which the getters describe the frames
 * and writeFile copies a range of them out. A subclass's readFile must call this one so that
 * mInputFile is set for writeFile; clear drops it again.
 */
package com.iflytek.ui.create.soundfile;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * A sound file read as a list of frames, without decoding the audio: each frame has a position
 * in the file and a rough gain, enough to draw a waveform and to cut the file at frame bounds.
 */
public abstract class CheapSoundFile {

    /**
     * Told how far the reading is (0 to 1); returning false stops it.
     */
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    protected ProgressListener mProgressListener;
    protected File mInputFile;
    /**
     * volatile so a cancelWrite made on another thread is seen by a write loop that checks it
     * between frames.
     */
    protected volatile boolean mCancelWrite;

    /**
     * Reads the file with the reader its extension names; null for a kind it cannot read.
     */
    public static CheapSoundFile create(String fileName, ProgressListener listener) throws IOException {
        File file = new File(fileName);
        // A missing file fails before any reader is made; a name with no matching reader returns
        // null without reading.
        if (!file.exists()) {
            throw new java.io.FileNotFoundException(fileName);
        }
        // Locale.US keeps the extension test independent of the device language, so a name ending
        // in .MP3 also matches.
        String name = file.getName().toLowerCase(Locale.US);
        CheapSoundFile soundFile;
        if (name.endsWith(".mp3")) {
            soundFile = new CheapMP3();
        } else {
            return null;
        }
        // The listener is set before readFile because reading reports progress as it goes.
        soundFile.setProgressListener(listener);
        soundFile.readFile(file);
        return soundFile;
    }

    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    public void readFile(File inputFile) throws IOException {
        mInputFile = inputFile;
    }

    /**
     * Writes numFrames frames from startFrame as a playable file of the same kind.
     */
    public abstract void writeFile(File outputFile, int startFrame, int numFrames) throws IOException;

    /**
     * Stops a writeFile that is running; the next writeFile runs again.
     */
    public void cancelWrite() {
        mCancelWrite = true;
    }

    /**
     * Drops the frame tables.
     */
    public void clear() {
        mInputFile = null;
    }

    public File getFile() {
        return mInputFile;
    }

    public abstract int getNumFrames();

    public abstract int getSamplesPerFrame();

    public abstract int[] getFrameGains();

    public abstract int getFileSizeBytes();

    public abstract int getAvgBitrateKbps();

    public abstract int getSampleRate();

    public abstract int getChannels();

    public abstract String getFiletype();

    /**
     * The byte offset of a frame in the file, or -1 when there is no such frame.
     */
    public int getSeekableFrameOffset(int frame) {
        return -1;
    }

    /**
     * The length of the sound in seconds.
     */
    public double getDurationSeconds() {
        int rate = getSampleRate();
        // Frames times samples per frame over the rate, e.g. 1000 frames of 1152 samples at 44100
        // Hz is about 26.1 s; 0 when no rate is known.
        return rate <= 0 ? 0 : (double) getNumFrames() * getSamplesPerFrame() / rate;
    }
}
