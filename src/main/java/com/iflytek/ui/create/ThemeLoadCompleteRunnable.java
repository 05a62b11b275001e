package com.iflytek.ui.create;

/**
 * On the UI thread: the send theme is loaded, so the send screen opens.
 */
public class ThemeLoadCompleteRunnable implements Runnable {
    final LocalMusicEditFragment fragment;

    public ThemeLoadCompleteRunnable(LocalMusicEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissWaitDialog();
        fragment.goToSendActivity();
    }
}
