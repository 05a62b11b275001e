/*
 * On confirm, playback is paused through handlePause with false, then the host activity is
 * finished; with no activity, only the pause happens.
 */
package com.iflytek.ui.create;

import com.iflytek.control.dialog.ConfirmListener;

/**
 * Leaving the cut page with an unsaved cut was confirmed.
 */
public class ExitDialogListener implements ConfirmListener {
    final LocalMusicEditFragment fragment;

    public ExitDialogListener(LocalMusicEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickOk() {
        fragment.handlePause(false);
        if (fragment.mActivity != null) {
            fragment.mActivity.finish();
        }
    }
}
