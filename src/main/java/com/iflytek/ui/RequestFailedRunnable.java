/*
 * Shows the server's return description as a short toast, falling back to the retry-later string
 * when the description is empty.
 */
package com.iflytek.ui;

import android.widget.Toast;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.StringUtils;

/**
 * The server refused the page's request: its words (or a general failure) are shown.
 */
class RequestFailedRunnable implements Runnable {

    private final CustomBaseActivity activity;
    private final int requestId;
    private final BaseResult result;

    RequestFailedRunnable(CustomBaseActivity activity, int requestId, BaseResult result) {
        this.activity = activity;
        this.requestId = requestId;
        this.result = result;
    }

    @Override
    public void run() {
        // Expects a non-null result, since its description is read directly.
        String desc = result.getReturnDesc();
        if (StringUtils.isEmpty(desc)) {
            desc = activity.getString(R.string.network_exception_retry_later);
        }
        Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
    }
}
