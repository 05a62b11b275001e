package com.iflytek.ui.create;

/**
 * On the UI thread: the storage cannot be written.
 */
public class SdcardInvalidTask implements Runnable {
    final CreateRingDetailEntity entity;

    public SdcardInvalidTask(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        entity.downloadError();
        entity.toast("存储卡不可用");
    }
}
