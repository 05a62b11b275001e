/*
 * When the code request fails to reach the server, this closes the wait dialog, shows a
 * retry-later toast and stops the activity's countdown.
 */
package com.iflytek.ui;

import android.widget.Toast;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The request for a code did not reach the server: it can be asked for again.
 */
class RandomCodeErrorRunnable implements Runnable {

    private final LoginResultActivity activity;

    RandomCodeErrorRunnable(LoginResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissWaitDialog();
        Toast.makeText(activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
        activity.stopCountdown();
    }
}
