/*
 * Passes null to handlePostResult, the same value a reply of the wrong type produces, so failures
 * share that handler's no-result path.
 */
package com.iflytek.ui;

/**
 * The seek-ring request did not reach the server.
 */
class HttpErrorRunnable implements Runnable {

    private final PostSeekRingActivity activity;
    private final int errorCode;

    HttpErrorRunnable(PostSeekRingActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        PostSeekRingActivity.handlePostResult(activity, null);
    }
}
