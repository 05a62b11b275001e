/*
 * Runs when a recommend request fails, posted through the UI handler. It ends the refresh
 * indicator, stops the timer for the request type, cancels the pending download request and closes
 * the wait dialog before it checks for data.
 */
package com.iflytek.ui.viewentity;

/**
 * Error handler for the recommend list; the empty view is shown only if nothing has loaded.
 */
class SelectRingViewEntity$RecommendErrorRunnable implements Runnable {

    final int requestTypeId;
    final SelectRingViewEntity$RecommendRequestListener listener;

    SelectRingViewEntity$RecommendErrorRunnable(SelectRingViewEntity$RecommendRequestListener listener, int i) {
        this.listener = listener;
        requestTypeId = i;
    }

    @Override
    public void run() {
        listener.entity.mRecommendListView.onRefreshComplete();
        listener.entity.stopTimer(requestTypeId);
        listener.entity.cancelDownload();
        listener.entity.dismissWaitDialog();
        // Uses empty-view index 0 here, where the make list uses 1.
        if (listener.entity.mRecommendResult == null || listener.entity.mRecommendResult.size() <= 0)
            listener.entity.setEmptyViewVisilivbity(true, 0);
    }
}
