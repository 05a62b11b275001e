/*
 * Posted by the recommend listener after an error or a null result. It ends the recommend list's
 * refresh, the timer for the request id, the pending download request and the wait dialog, in that
 * order.
 */
package com.iflytek.phoneshow.player.viewentity;

/**
 * Runs on the UI handler after a recommend request fails; shows the empty view only when nothing
 * was loaded earlier.
 */
class SelectRingViewEntity$RecommendErrorRunnable implements Runnable {
    final  SelectRingViewEntity$RecommendRequestListener listener;
    final int requestTypeId;

    SelectRingViewEntity$RecommendErrorRunnable(SelectRingViewEntity$RecommendRequestListener listener,int requestTypeId){
        this.listener = listener;
        this.requestTypeId = requestTypeId;
    }
    @Override
    public void run() {
        listener.entity.mRecommendListView.onRefreshComplete();
        listener.entity.stopTimer(requestTypeId);
        listener.entity.cancelDownload();
        listener.entity.dismissWaitDialog();
        // Unlike the like and make lists, size() is called on mRecommendResult itself rather than
        // on an item list.
        if (listener.entity.mRecommendResult == null || listener.entity.mRecommendResult.size() <= 0) {
            listener.entity.setEmptyViewVisilivbity(true, 0);
        }
    }
}
