/*
 * Starts each group download as a MultiFileDownloader on a shared pool and returns the downloader
 * so the caller can cancel it.
 */
package com.iflytek.lib.http.fileload;

import com.iflytek.lib.http.fileload.Model.IDownloadItem;
import com.iflytek.lib.http.listener.OnDownloadListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载的入口
 */
public final class FileLoadAPI {

    private static final FileLoadAPI instance = new FileLoadAPI();

    /**
     * Two threads, so at most two groups download at once; further groups wait in the pool's
     * queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private FileLoadAPI() {
    }

    public static FileLoadAPI getInstance() {
        return instance;
    }

    /** 开始下载这组文件，返回的下载器可取消 */
    public MultiFileDownloader downLoad(String taskId, OnDownloadListener listener, IDownloadItem... items) {
        MultiFileDownloader downloader = new MultiFileDownloader(taskId, listener, items);
        executor.execute(downloader);
        return downloader;
    }
}
