/*
 * Runnable posted on the UI thread when a like-list request fails. It ends the refresh, stops the
 * request timer, calls cancelLike and closes the wait dialog.
 */
package com.iflytek.ui.viewentity;

/**
 * Error handler for the like list; the empty view is shown only when no items were loaded before.
 */
class SelectRingViewEntity$LikeListErrorRunnable implements Runnable {

    final int requestTypeId;
    final SelectRingViewEntity$LikeListRequestListener listener;

    SelectRingViewEntity$LikeListErrorRunnable(SelectRingViewEntity$LikeListRequestListener listener, int i) {
        this.listener = listener;
        requestTypeId = i;
    }

    @Override
    public void run() {
        listener.entity.mLikeListView.onRefreshComplete();
        listener.entity.stopTimer(requestTypeId);
        listener.entity.cancelLike();
        listener.entity.dismissWaitDialog();
        // A null result also counts as empty; if earlier items exist they stay on screen.
        if (listener.entity.mLikeResult == null || listener.entity.mLikeResult.mResItems.size() <= 0)
            listener.entity.setEmptyViewVisilivbity(true, 2);
    }
}
