/*
 * Runs on the fragment when a download fails: it closes the wait dialog first, then toasts that
 * the user should retry later.
 */
package com.iflytek.ui.create.fragment;

/**
 * The made ring could not be downloaded.
 */
public class DownloadErrorRunnable implements Runnable {
    final TTSFragment fragment;

    public DownloadErrorRunnable(TTSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissWaitDialog();
        fragment.toast("下载失败，请稍后再试");
    }
}
