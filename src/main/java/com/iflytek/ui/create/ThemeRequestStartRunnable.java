package com.iflytek.ui.create;

/**
 * On the UI thread: the send themes are being asked for; a wait dialog shows when the page asked
 * for one.
 */
public class ThemeRequestStartRunnable implements Runnable {
    final LocalMusicEditFragment fragment;
    final int what;

    public ThemeRequestStartRunnable(LocalMusicEditFragment fragment, int what) {
        this.fragment = fragment;
        this.what = what;
    }

    @Override
    public void run() {
        if (fragment.mShowDialog) {
            fragment.showWaitDialog(true, 30000, what);
        }
    }
}
