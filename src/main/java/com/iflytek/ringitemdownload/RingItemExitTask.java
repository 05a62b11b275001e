/*
 * Clears RingItemDownloadManager.executor under the class lock, then shuts that executor down.
 * Already queued downloads still finish, but it accepts no new ones.
 */
package com.iflytek.ringitemdownload;

import java.util.concurrent.ExecutorService;

/**
 * 程序退出时关掉下载线程池（排在已有任务之后）。
 */
public class RingItemExitTask implements Runnable {

    @Override
    public void run() {
        synchronized (RingItemDownloadManager.class) {
            ExecutorService e = RingItemDownloadManager.executor;
            RingItemDownloadManager.executor = null;
            if (e != null) {
                e.shutdown();
            }
        }
    }
}
