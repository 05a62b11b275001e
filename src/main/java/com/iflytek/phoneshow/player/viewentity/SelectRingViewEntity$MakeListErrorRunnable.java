/*
 * Posted by the make-list listener after an error or a null result. It stops the timer for the
 * failed request id, the pending make request and the wait dialog, and then decides on the empty
 * view.
 */
package com.iflytek.phoneshow.player.viewentity;

/**
 * Runs on the UI handler after a make-list request fails; shows the empty view only when nothing
 * was loaded earlier.
 */
class SelectRingViewEntity$MakeListErrorRunnable implements Runnable {
    final SelectRingViewEntity$MakeListRequestListener listener;
    final int requestTypeId;

    SelectRingViewEntity$MakeListErrorRunnable(SelectRingViewEntity$MakeListRequestListener listener,int requestTypeId){
        this.listener = listener;
        this.requestTypeId = requestTypeId;
    }
    @Override
    public void run() {
        listener.entity.stopTimer(requestTypeId);
        listener.entity.cancelMake();
        listener.entity.dismissWaitDialog();
        // A failed page fetch keeps items already shown instead of blanking the list.
        if (listener.entity.mMakeResult == null || listener.entity.mMakeResult.mResItems.size() <= 0) {
            listener.entity.setEmptyViewVisilivbity(true, 1);
        }
        // Unlike the like-list error path, the refresh is completed last, after the empty-view
        // decision.
        listener.entity.mMakeListView.onRefreshComplete();
    }
}
