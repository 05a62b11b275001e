package com.iflytek.ui.create;

import com.iflytek.utility.StringUtils;

/**
 * On the UI thread: the send themes could not be had.
 */
public class ThemeRequestErrorRunnable implements Runnable {
    final LocalMusicEditFragment fragment;
    final String error;

    public ThemeRequestErrorRunnable(LocalMusicEditFragment fragment, String error) {
        this.fragment = fragment;
        this.error = error;
    }

    @Override
    public void run() {
        fragment.dismissWaitDialog();
        fragment.toast(StringUtils.isNotEmpty(error) ? error : "获取主题失败，请稍后再试");
    }
}
