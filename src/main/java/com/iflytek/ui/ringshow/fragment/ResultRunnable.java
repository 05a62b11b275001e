/*
 * Only OK is handled here and it calls setPhoneshow(false), whereas LeftRotateListener calls
 * setPhoneshow(true).
 */
package com.iflytek.ui.ringshow.fragment;

import com.iflytek.control.dialog.ConfirmListener;

/**
 * 非 WiFi 时的确认框：点“是”才下载并设置。
 */
final class ResultRunnable implements ConfirmListener {

    private final RingshowPhoneshowFragment fragment;

    ResultRunnable(RingshowPhoneshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickOk() {
        fragment.setPhoneshow(false);
    }
}
