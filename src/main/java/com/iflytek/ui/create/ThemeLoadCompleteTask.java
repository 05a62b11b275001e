package com.iflytek.ui.create;

import com.iflytek.ui.helper.ThemeLoadItem;

/**
 * On the UI thread: the send theme is loaded, so the send screen opens.
 */
public class ThemeLoadCompleteTask implements Runnable {
    final CreateRingDetailEntity entity;
    final ThemeLoadItem item;

    public ThemeLoadCompleteTask(CreateRingDetailEntity entity, ThemeLoadItem item) {
        this.entity = entity;
        this.item = item;
    }

    @Override
    public void run() {
        entity.dismissWaitDialog();
        entity.gotoSendSongActivity(item);
    }
}
