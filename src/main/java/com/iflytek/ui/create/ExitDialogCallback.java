/*
 * On confirm, recording stops before playback, and the host activity is finished last; if the
 * fragment no longer has an activity, only the two stops happen.
 */
package com.iflytek.ui.create;

import com.iflytek.control.dialog.ConfirmListener;

/**
 * Leaving the record page with an unsaved recording was confirmed.
 */
public class ExitDialogCallback implements ConfirmListener {
    final RecordRingFragment fragment;

    public ExitDialogCallback(RecordRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickOk() {
        fragment.stopRecord();
        fragment.stopPlay();
        if (fragment.mActivity != null) {
            fragment.mActivity.finish();
        }
    }
}
