/*
 * Answers the TTS fragment's exit confirmation: OK finishes the hosting activity, and cancel
 * leaves the user on the page. When mActivity is null, OK does nothing.
 */
package com.iflytek.ui.create.fragment;

import com.iflytek.control.dialog.ConfirmListener;

/**
 * Leaving with an unsaved edit was confirmed.
 */
public class ExitConfirmListener implements ConfirmListener {
    final TTSFragment fragment;

    public ExitConfirmListener(TTSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickOk() {
        if (fragment.mActivity != null) {
            fragment.mActivity.finish();
        }
    }

    @Override
    public void onClickCancel() {
    }
}
