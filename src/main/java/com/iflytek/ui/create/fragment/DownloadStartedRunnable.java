/*
 * Opens the fragment's wait dialog when a download starts; DownloadCompletedRunnable or
 * DownloadErrorRunnable closes it again when the download ends.
 */
package com.iflytek.ui.create.fragment;

/**
 * The made ring starts downloading: a wait dialog (128) that can cancel it.
 */
public class DownloadStartedRunnable implements Runnable {
    final TTSFragment fragment;

    public DownloadStartedRunnable(TTSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showWaitDialog(true, -1, 128);
    }
}
