/*
 * On a request that never reached the server, this closes the page's wait dialog and shows a short
 * retry-later toast. Any CustomBaseActivity can post it.
 */
package com.iflytek.ui;

import android.widget.Toast;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The page's request did not reach the server.
 */
class RequestErrorRunnable implements Runnable {

    private final CustomBaseActivity activity;

    RequestErrorRunnable(CustomBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissWaitDialog();
        Toast.makeText(activity, R.string.network_exception_retry_later, Toast.LENGTH_SHORT).show();
    }
}
