/*
 * Receives make-list responses from the HTTP layer and wraps each one in a runnable posted through
 * the entity's UI handler. A result goes to MakeListResultRunnable along with its request type,
 * and a failure goes to MakeListErrorRunnable.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

/**
 * Request listener for the make list; it hands every outcome to the UI handler, because these
 * callbacks may run off the UI thread.
 */
class SelectRingViewEntity$MakeListRequestListener implements HttpRequestListener2 {

    final SelectRingViewEntity entity;

    SelectRingViewEntity$MakeListRequestListener(SelectRingViewEntity selectringviewentity) {
        entity = selectringviewentity;
    }

    @Override
    public void onHttpRequestCompleted(BaseResult baseresult, int i, StatInfo2 statinfo2) {
        // A completed call with no result is handled as an error with code -1, so the failure path
        // still runs.
        if (baseresult == null) {
            onHttpRequestError(-1, i, null, null);
        } else {
            entity.mUIHandler.postEvent(new SelectRingViewEntity$MakeListResultRunnable(this, i, baseresult));
        }
    }

    @Override
    public void onHttpRequestError(int i, int j, String s, StatInfo2 statinfo2) {
        // Only the request type j is passed on. The error code, message and stat info are dropped,
        // so the error runnable cannot tell one failure from another.
        entity.mUIHandler.postEvent(new SelectRingViewEntity$MakeListErrorRunnable(this, j));
    }
}
