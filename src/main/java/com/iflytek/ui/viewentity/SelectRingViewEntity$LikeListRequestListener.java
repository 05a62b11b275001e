/*
 * HTTP listener for like-list requests that moves every outcome onto the UI thread. Results and
 * errors are each wrapped in a runnable carrying this listener and the request type, then posted
 * through the entity's UI handler.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

/**
 * Request listener for the like list; it hands every result to the UI handler.
 */
class SelectRingViewEntity$LikeListRequestListener implements HttpRequestListener2 {

    final SelectRingViewEntity entity;

    SelectRingViewEntity$LikeListRequestListener(SelectRingViewEntity selectringviewentity) {
        entity = selectringviewentity;
    }

    @Override
    public void onHttpRequestCompleted(BaseResult baseresult, int i, StatInfo2 statinfo2) {
        // A null result is passed on as an error with code -1.
        if (baseresult == null) {
            // The request type is passed on as j, so the error runnable still stops the right
            // timer.
            onHttpRequestError(-1, i, null, null);
        } else {
            entity.mUIHandler.postEvent(new SelectRingViewEntity$LikeListResultRunnable(this, i, baseresult));
        }
    }

    @Override
    public void onHttpRequestError(int i, int j, String s, StatInfo2 statinfo2) {
        entity.mUIHandler.postEvent(new SelectRingViewEntity$LikeListErrorRunnable(this, j));
    }
}
