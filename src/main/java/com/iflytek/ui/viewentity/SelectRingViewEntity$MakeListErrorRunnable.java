/*
 * Runs after a make-list request fails. It clears the request timer, the pending make request and
 * the wait dialog before it decides whether to show the empty view.
 */
package com.iflytek.ui.viewentity;

/**
 * Posted to the UI thread when the make-list request fails; it tears down the request state and
 * shows the empty view only if nothing was loaded before.
 */
class SelectRingViewEntity$MakeListErrorRunnable implements Runnable {

    /**
     * The request type the failed call reported; here it is used only to stop the matching timer.
     */
    final int requestTypeId;
    final SelectRingViewEntity$MakeListRequestListener listener;

    SelectRingViewEntity$MakeListErrorRunnable(SelectRingViewEntity$MakeListRequestListener listener, int i1) {
        this.listener = listener;
        requestTypeId = i1;
    }

    @Override
    public void run() {
        // Stops the timer for this request type before cancelling, so it cannot fire after the
        // failure is handled.
        listener.entity.stopTimer(requestTypeId);
        listener.entity.cancelMake();
        listener.entity.dismissWaitDialog();
        // A null result or an empty item list both count as having nothing to show, so earlier
        // pages stay visible after a failed load-more.
        if (listener.entity.mMakeResult == null || listener.entity.mMakeResult.mResItems.size() <= 0)
            listener.entity.setEmptyViewVisilivbity(true, 1);
        // The pull-to-refresh indicator ends on every failure, whether or not the empty view was
        // shown.
        listener.entity.mMakeListView.onRefreshComplete();
    }
}
