package com.iflytek.ui.create;

/**
 * On the UI thread: the work's ring file is on the phone.
 */
public class DownloadRingTask implements Runnable {
    final CreateRingDetailEntity entity;
    final String path;

    public DownloadRingTask(CreateRingDetailEntity entity, String path) {
        this.entity = entity;
        this.path = path;
    }

    @Override
    public void run() {
        if (entity.mMusicItem != null && path != null) {
            entity.mMusicItem.setFileName(new java.io.File(path).getName());
        }
    }
}
