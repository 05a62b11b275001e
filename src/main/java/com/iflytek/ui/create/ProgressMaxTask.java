package com.iflytek.ui.create;

/**
 * On the UI thread: the whole file has arrived.
 */
public class ProgressMaxTask implements Runnable {
    final CreateRingDetailEntity entity;

    public ProgressMaxTask(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        if (entity.mOperateRingType == 0) {
            entity.mDownBar.setProgress(100);
            entity.mDownProgressTv.setText("100%");
        }
    }
}
