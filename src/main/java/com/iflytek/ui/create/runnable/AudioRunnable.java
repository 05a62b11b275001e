/*
 * Base of the audio jobs. A subclass does the work in process and returns 0 or an ERROR code, and
 * run turns that into one listener call, onRunComplete or onRunError. There is no call when the
 * job was cancelled or has no listener.
 */
package com.iflytek.ui.create.runnable;

import java.io.File;

/**
 * An audio job from one file to another that can be cancelled; a cancelled job leaves no output
 * and reports nothing.
 */
public abstract class AudioRunnable implements Runnable {

    /** The source cannot be read. */
    public static final int ERROR_READ = -1;
    /** The target cannot be written. */
    public static final int ERROR_WRITE = -2;
    /** The engine failed. */
    public static final int ERROR_ENGINE = -3;

    /**
     * Volatile because cancel is called from another thread while the process loops poll this flag
     * between chunks, so a cancel takes effect at the next chunk.
     */
    public volatile boolean cancelled = false;
    protected final String sourcePath;
    protected final String targetPath;
    protected final RunnableListener listener;
    protected final int what;

    protected AudioRunnable(String sourcePath, String targetPath, RunnableListener listener, int what) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.listener = listener;
        this.what = what;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public final void run() {
        int error;
        try {
            // Any Exception from process, such as a source that cannot be opened, is reported as
            // ERROR_WRITE, whichever side failed.
            error = process();
        } catch (Exception e) {
            e.printStackTrace();
            error = ERROR_WRITE;
        }
        // Checked after process returns, so a job cancelled midway deletes its partial output and
        // tells the listener nothing, whatever process returned.
        if (cancelled) {
            new File(targetPath).delete();
            return;
        }
        // Without a listener nothing below runs, and the target stays as process left it.
        if (listener == null) {
            return;
        }
        if (error == 0) {
            listener.onRunComplete(targetPath, what);
        } else {
            // The partial target is deleted before the listener hears of the error.
            new File(targetPath).delete();
            listener.onRunError(what, error);
        }
    }

    /**
     * Does the work; returns 0 or one of the ERROR codes.
     */
    protected abstract int process() throws Exception;

    /**
     * Nothing is reported while total is 0. Both values are clamped to Integer.MAX_VALUE, so a 3
     * GB total is reported as 2147483647.
     */
    protected final void progress(long done, long total) {
        if (listener != null && total > 0) {
            listener.onRunProgress((int) Math.min(done, Integer.MAX_VALUE), (int) Math.min(total, Integer.MAX_VALUE), what);
        }
    }
}
