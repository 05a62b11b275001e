package com.iflytek.ui.create;

import com.iflytek.utility.StringUtils;

/**
 * On the UI thread: the send themes could not be had.
 */
public class ThemeErrorTask implements Runnable {
    final CreateRingDetailEntity entity;
    final String errorMsg;

    public ThemeErrorTask(CreateRingDetailEntity entity, String errorMsg) {
        this.entity = entity;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        entity.dismissWaitDialog();
        entity.toast(StringUtils.isNotEmpty(errorMsg) ? errorMsg : "获取主题失败，请稍后再试");
    }
}
