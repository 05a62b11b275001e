package com.iflytek.ui.create;

/**
 * On the UI thread: no room for the download.
 */
public class SdcardSpaceErrorTask implements Runnable {
    final CreateRingDetailEntity entity;

    public SdcardSpaceErrorTask(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        entity.downloadError();
        entity.toast("存储空间不足");
    }
}
