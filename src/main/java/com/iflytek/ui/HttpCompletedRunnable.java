/*
 * Hands the server's reply to PostSeekRingActivity.handlePostResult. A result of any other type is
 * passed as null, the same value the network-error path passes, so one handler covers every
 * outcome.
 */
package com.iflytek.ui;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.addoneask.AddOneAskResult;

/**
 * The server answered the posted seek-ring request (170).
 */
class HttpCompletedRunnable implements Runnable {

    private final PostSeekRingActivity activity;
    private final int requestCode;
    private final BaseResult result;

    HttpCompletedRunnable(PostSeekRingActivity activity, int requestCode, BaseResult result) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.result = result;
    }

    @Override
    public void run() {
        PostSeekRingActivity.handlePostResult(activity,
                result instanceof AddOneAskResult ? (AddOneAskResult) result : null);
    }
}
