/*
 * Always closes the wait dialog, then shows the network-error tip only if the home activity is not
 * finishing, so no toast comes from a closing page.
 */
package com.iflytek.ui;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The TTS templates could not be fetched.
 */
class TipDialogHelper implements Runnable {

    private final HomeTabFragmentActivity activity;

    TipDialogHelper(HomeTabFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissWaitDialog();
        if (!activity.isFinishing()) {
            activity.toast(R.string.network_error_tip);
        }
    }
}
