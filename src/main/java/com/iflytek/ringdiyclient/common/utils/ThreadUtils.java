/*
 * Runs jobs on one shared cached thread pool, which makes new threads when all are busy and reuses
 * idle ones. A job can carry a callback that runs on the same worker thread after the job.
 */
package com.iflytek.ringdiyclient.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs small jobs on a shared pool of background threads. */
public final class ThreadUtils {

    /** Told on the worker thread once the job has run. */
    public interface CompleteCallback {
        void onExecuteComplete();
    }

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static void execute(Runnable job) {
        execute(job, null);
    }

    public static void execute(final Runnable job, final CompleteCallback callback) {
        // A null job is dropped, and its callback is never called.
        if (job == null) {
            return;
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    job.run();
                } finally {
                    if (callback != null) {
                        callback.onExecuteComplete();
                    }
                }
            }
        });
    }
}
