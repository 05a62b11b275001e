/*
 * Posted with the failed request's type, a log title and the request data, and routes the failure
 * to the matching undo on the detail entity; logTitle and data are passed through untouched.
 */
package com.iflytek.ui.create;

/**
 * On the UI thread: a like (133) or follow (145) request failed, so its change is undone.
 */
public class BackgroundErrorTask implements Runnable {
    final CreateRingDetailEntity entity;
    final int requestType;
    final String logTitle;
    final Object data;

    public BackgroundErrorTask(CreateRingDetailEntity entity, int requestType, String logTitle, Object data) {
        this.entity = entity;
        this.requestType = requestType;
        this.logTitle = logTitle;
        this.data = data;
    }

    @Override
    public void run() {
        // Any request type other than 133 or 145 does nothing.
        if (requestType == 133) {
            entity.onSetOrCancelLikeFailed(logTitle, data);
        } else if (requestType == 145) {
            entity.onSetOrCancelLikeOtherFailed(logTitle, data);
        }
    }
}
