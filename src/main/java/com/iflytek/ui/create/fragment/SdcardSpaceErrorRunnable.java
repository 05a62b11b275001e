/*
 * Closes the wait dialog before toasting that storage is full, so the failed save does not leave
 * the dialog showing.
 */
package com.iflytek.ui.create.fragment;

/**
 * No room on the storage for the made ring.
 */
public class SdcardSpaceErrorRunnable implements Runnable {
    final TTSFragment fragment;

    public SdcardSpaceErrorRunnable(TTSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissWaitDialog();
        fragment.toast("存储空间不足");
    }
}
