/*
 * Posted by the like-list listener's error callback. It ends the pull-to-refresh, the request
 * timer, the pending like request and the wait dialog before it decides on the empty view.
 */
package com.iflytek.phoneshow.player.viewentity;

/**
 * Runs on the UI handler after a like-list request fails; shows the empty view only when nothing
 * was loaded earlier.
 */
class SelectRingViewEntity$LikeListErrorRunnable implements Runnable{
 final   SelectRingViewEntity$LikeListRequestListener listener;
    final  int requestTypeId;

    SelectRingViewEntity$LikeListErrorRunnable(SelectRingViewEntity$LikeListRequestListener listener,int requestTypeId){
        this.listener = listener;
        this.requestTypeId = requestTypeId;
    }
    @Override
    public void run() {

        listener.entity.mLikeListView.onRefreshComplete();
        listener.entity.stopTimer(requestTypeId);
        listener.entity.cancelLike();
        listener.entity.dismissWaitDialog();
        // The check comes after the cleanup above, so the list leaves its refreshing state
        // whichever branch runs.
        if (listener.entity.mLikeResult == null || listener.entity.mLikeResult.mResItems.size() <= 0) {
            listener.entity.setEmptyViewVisilivbity(true, 2);
        }
    }
}
