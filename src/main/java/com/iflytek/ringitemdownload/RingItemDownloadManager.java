/*
 * Runs ring downloads on a shared two-thread pool, keeping at most one map entry per ring id. The
 * pool is created lazily under the class lock and re-created if it was shut down. A new download
 * for an id replaces and stops the earlier task. resetDownload removes and stops an entry;
 * download itself never removes one.
 */
package com.iflytek.ringitemdownload;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表里的铃声下载：每个铃声（按编号）一个任务，在下载线程池里执行。
 */
public class RingItemDownloadManager {

    /** 下载线程池（程序退出时由 RingItemExitTask 关掉） */
    public static volatile ExecutorService executor;

    private static RingItemDownloadManager sInstance;

    /** 正在下载的任务，按铃声编号 */
    public final Map<String, RingItemTask> downloadTasks = new ConcurrentHashMap<String, RingItemTask>();

    public static synchronized RingItemDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new RingItemDownloadManager();
        }
        return sInstance;
    }

    /**
     * 停下并清掉全部下载任务。
     */
    public static synchronized void init() {
        if (sInstance != null) {
            // Runs under the same class lock that download takes when it touches the executor.
            for (RingItemTask task : sInstance.downloadTasks.values()) {
                task.stopDownload();
            }
            sInstance.downloadTasks.clear();
        }
    }

    /**
     * 下载 item（同一铃声的旧任务先停下）。
     */
    public void download(RingResItem item, RingItemDownloader downloader, RingItemDownloadListener listener) {
        // A null item or a null id is ignored, so nothing is queued and no listener callback
        // fires.
        if (item == null || item.getId() == null) {
            return;
        }
        RingItemTask task = new RingItemTask(item, downloader, listener);
        // For example, two downloads of the same id put the second task in the map and stop the
        // first; both were handed to the pool.
        RingItemTask old = downloadTasks.put(item.getId(), task);
        if (old != null) {
            old.stopDownload();
        }
        synchronized (RingItemDownloadManager.class) {
            // Both a missing pool and one that was shut down get a fresh two-thread pool before
            // the task is submitted.
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newFixedThreadPool(2);
            }
            executor.execute(task);
        }
    }

    /**
     * 下载结束后去掉 item 的任务。
     */
    public void resetDownload(RingResItem item) {
        if (item != null && item.getId() != null) {
            RingItemTask task = downloadTasks.remove(item.getId());
            if (task != null) {
                task.stopDownload();
            }
        }
    }
}
