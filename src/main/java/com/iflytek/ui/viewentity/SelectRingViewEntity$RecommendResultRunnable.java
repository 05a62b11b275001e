/*
 * On every response it ends the recommend list's refresh, stops the timer, cancels the pending
 * request and closes the wait dialog. After that it acts by request type, but only when the
 * response reports success.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;

/**
 * Handles a recommend-list response on the UI thread.
 */
class SelectRingViewEntity$RecommendResultRunnable implements Runnable {

    final int requestTypeId;
    /**
     * For type 243 this is cast to QueryColumnResResult, so that request must answer with that
     * type or the cast throws.
     */
    final BaseResult result;
    final SelectRingViewEntity$RecommendRequestListener listener;

    SelectRingViewEntity$RecommendResultRunnable(SelectRingViewEntity$RecommendRequestListener listener, int i, BaseResult baseresult) {
        this.listener = listener;
        requestTypeId = i;
        result = baseresult;
    }

    @Override
    public void run() {
        listener.entity.mRecommendListView.onRefreshComplete();
        listener.entity.stopTimer(requestTypeId);
        listener.entity.cancelDownload();
        listener.entity.dismissWaitDialog();
        // Any failure redraws the download view, whatever the request type.
        if (!result.requestSuccess()) {
            listener.entity.showDownload();
            // The toast text is the response's own return description.
            listener.entity.toast(result.getReturnDesc());
        } else {
            // Types other than -400 and 243 get only the teardown above.
            switch (requestTypeId) {
                default:
                    break;
                // Type -400 only stops the player; it does not update the list.
                case -400:
                    listener.entity.stopPlayer();
                    break;
                case 243:
                    // Passes the typed result on to the entity's onReqRecommendSucess.
                    listener.entity.onReqRecommendSucess((QueryColumnResResult) result);
                    break;
            }
        }
    }
}
