/*
 * Runs when the nickname request fails. The page stays open with the typed name, so the user can
 * send it again.
 */
package com.iflytek.ui;

import android.widget.Toast;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The new nickname did not reach the server.
 */
class NickNameErrorRunnable implements Runnable {

    private final ModifyNickNameActivity activity;

    NickNameErrorRunnable(ModifyNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissWaitDialog();
        Toast.makeText(activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
    }
}
