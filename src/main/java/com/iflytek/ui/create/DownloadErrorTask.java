/*
 * Lets the entity's downloadError undo the download views first, then picks the message by
 * networkError: true for a network failure, false for any other failure.
 */
package com.iflytek.ui.create;

/**
 * On the UI thread: the download failed.
 */
public class DownloadErrorTask implements Runnable {
    final CreateRingDetailEntity entity;
    final boolean networkError;

    public DownloadErrorTask(CreateRingDetailEntity entity, boolean networkError) {
        this.entity = entity;
        this.networkError = networkError;
    }

    @Override
    public void run() {
        entity.downloadError();
        entity.toast(networkError ? "网络不给力，下载失败" : "下载失败");
    }
}
