/*
 * Runs on the fragment when the made ring is saved: it closes the wait dialog, then shows the
 * saved toast.
 */
package com.iflytek.ui.create.fragment;

/**
 * The made ring is on the phone.
 */
public class DownloadCompletedRunnable implements Runnable {
    final TTSFragment fragment;

    public DownloadCompletedRunnable(TTSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissWaitDialog();
        fragment.toast("已保存到本地");
    }
}
