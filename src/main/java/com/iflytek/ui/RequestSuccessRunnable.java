/*
 * Posted when a page's request succeeds, this closes that page's wait dialog. The result and
 * request id are kept with it.
 */
package com.iflytek.ui;

import com.iflytek.http.protocol.BaseResult;

/**
 * The page's request succeeded: the wait is over.
 */
class RequestSuccessRunnable implements Runnable {

    private final CustomBaseActivity activity;
    private final BaseResult result;
    private final int requestId;

    RequestSuccessRunnable(CustomBaseActivity activity, BaseResult result, int requestId) {
        this.activity = activity;
        this.result = result;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        activity.dismissWaitDialog();
    }
}
