/*
 * A process-wide holder for the audio jobs, created lazily under the class lock. It has one worker
 * thread, so a job handed in while another runs waits in the queue and starts only after the
 * earlier job ends.
 */
package com.iflytek.ui.create.runnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the audio jobs one after the other on one worker thread; currentRunnable is the job that
 * was last handed in.
 */
public class RunnableExecutor {
    private static RunnableExecutor sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Overwritten by every submit or execute, even while earlier jobs still run or wait, so a
     * cancel through this field reaches only the newest job.
     */
    public volatile AudioRunnable currentRunnable;

    public static synchronized RunnableExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new RunnableExecutor();
        }
        return sInstance;
    }

    /**
     * The Future returned by submit is dropped. Because AudioRunnable.run catches Exception
     * itself, submit and execute behave alike for these jobs' exceptions.
     */
    public void submit(AudioRunnable runnable) {
        currentRunnable = runnable;
        mExecutor.submit(runnable);
    }

    public void execute(AudioRunnable runnable) {
        currentRunnable = runnable;
        mExecutor.execute(runnable);
    }
}
