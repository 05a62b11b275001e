package com.iflytek.ui.create;

/**
 * On the UI thread: following the author went through.
 */
public class RefreshStateTask implements Runnable {
    final CreateRingDetailEntity entity;

    public RefreshStateTask(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        entity.toast("操作成功");
    }
}
