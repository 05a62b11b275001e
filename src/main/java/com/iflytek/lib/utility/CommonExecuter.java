/*
 * One shared cached pool runs background tasks; it reuses idle threads and adds new ones without a
 * limit.
 */
package com.iflytek.lib.utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务的共用线程池
 */
public final class CommonExecuter {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private CommonExecuter() {
    }

    public static void run(Runnable runnable) {
        executor.execute(runnable);
    }
}
