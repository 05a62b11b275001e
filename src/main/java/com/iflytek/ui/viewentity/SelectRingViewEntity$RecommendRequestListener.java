/*
 * Receives recommend-list responses and posts each one through the entity's UI handler. A result
 * goes to RecommendResultRunnable along with its request type, and a failure goes to
 * RecommendErrorRunnable.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

/**
 * Request listener for the recommend list; every result is sent to the UI handler.
 */
class SelectRingViewEntity$RecommendRequestListener implements HttpRequestListener2 {

    final SelectRingViewEntity entity;

    SelectRingViewEntity$RecommendRequestListener(SelectRingViewEntity selectringviewentity) {
        entity = selectringviewentity;
    }

    @Override
    public void onHttpRequestCompleted(BaseResult baseresult, int i, StatInfo2 statinfo2) {
        // A null result is sent down the error path with code -1.
        if (baseresult == null) {
            onHttpRequestError(-1, i, null, null);
        } else {
            entity.mUIHandler.postEvent(new SelectRingViewEntity$RecommendResultRunnable(this, i, baseresult));
        }
    }

    @Override
    public void onHttpRequestError(int i, int j, String s, StatInfo2 statinfo2) {
        // Only the request type j is kept; the error code, message and stat info go no further.
        entity.mUIHandler.postEvent(new SelectRingViewEntity$RecommendErrorRunnable(this, j));
    }
}
