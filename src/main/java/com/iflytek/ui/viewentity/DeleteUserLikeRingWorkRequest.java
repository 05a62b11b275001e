/*
 * Fixes the parent request's third argument to null and its fourth to false, so callers supply
 * only the user id and the work id.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;

/**
 * Takes a ring off the user's liked rings: the like is cancelled.
 */
class DeleteUserLikeRingWorkRequest extends SetOrCancelLikeRequest {
    private static final long serialVersionUID = 1L;

    DeleteUserLikeRingWorkRequest(String userId, String workId) {
        super(userId, workId, null, false);
    }
}
