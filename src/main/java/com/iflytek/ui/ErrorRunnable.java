/*
 * Checks isFinishing first, so neither the dialog call nor the toast acts on a page that is
 * closing. The activity itself is left open, so the user can try again.
 */
package com.iflytek.ui;

import android.widget.Toast;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The request to take the free-ring offer did not reach the server: closes the wait dialog and says
 * so; the offer stays open.
 */
class ErrorRunnable implements Runnable {

    private final TakeShortFreeDiyringActivity activity;

    ErrorRunnable(TakeShortFreeDiyringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        TakeShortFreeDiyringActivity.closeWaitDialog(activity);
        Toast.makeText(activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
    }
}
