/*
 * Shows only the generic retry-later toast and leaves any wait dialog and the page's state as they
 * are.
 */
package com.iflytek.ui;

import android.widget.Toast;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The server's answer could not be read.
 */
class NullResultRunnable implements Runnable {

    private final CustomBaseActivity activity;

    NullResultRunnable(CustomBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
    }
}
