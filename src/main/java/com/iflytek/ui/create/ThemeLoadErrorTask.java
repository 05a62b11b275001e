package com.iflytek.ui.create;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * On the UI thread: the send theme's pictures could not be loaded.
 */
public class ThemeLoadErrorTask implements Runnable {
    final CreateRingDetailEntity entity;

    public ThemeLoadErrorTask(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        entity.dismissWaitDialog();
        entity.toast(R.string.downlload_send_theme_error);
    }
}
