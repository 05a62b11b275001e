/*
 * Runs submitted jobs on one lazily created, static single-thread pool, so they execute one at a
 * time in submission order.
 */
package com.iflytek.phoneshow.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RingtoneSetExecutor {

    private static ExecutorService mPool;

    public static ExecutorService getInstance() {
        if(mPool == null) {
            mPool = Executors.newSingleThreadExecutor();
        }
        return mPool;
    }

    public void execute(Runnable runnable) {
        getInstance().execute(runnable);
    }

}
