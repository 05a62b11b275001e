/*
 * Closes the wait dialog before toasting that the storage card is unavailable, so a failed save
 * does not leave the dialog up.
 */
package com.iflytek.ui.create.fragment;

/**
 * The storage cannot be written.
 */
public class SdcardInvalidRunnable implements Runnable {
    final TTSFragment fragment;

    public SdcardInvalidRunnable(TTSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissWaitDialog();
        fragment.toast("存储卡不可用");
    }
}
