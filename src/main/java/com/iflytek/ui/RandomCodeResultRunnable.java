/*
 * Always closes the wait dialog, then acts only on a null or unsuccessful result; a successful one
 * leaves the countdown running.
 */
package com.iflytek.ui;

import android.widget.Toast;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.StringUtils;

/**
 * The server answered the request for a code: sent, the user waits for the SMS; refused, the
 * server's words are shown and the code can be asked for again.
 */
class RandomCodeResultRunnable implements Runnable {

    private final LoginResultActivity activity;
    private final BaseResult result;

    RandomCodeResultRunnable(LoginResultActivity activity, BaseResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.dismissWaitDialog();
        if (result == null || !result.requestSuccess()) {
            // A null result has no description, so it falls back to the generic retry-later text,
            // as does a server reply with an empty description.
            String desc = result != null ? result.getReturnDesc() : null;
            Toast.makeText(activity, StringUtils.isNotEmpty(desc) ? desc
                    : activity.getString(R.string.network_exception_retry_later), Toast.LENGTH_SHORT).show();
            // Stopping the countdown is what lets the user ask again.
            activity.stopCountdown();
        }
    }
}
