package com.iflytek.phoneshow.player.viewentity;

/**
 * Runs on the UI handler after a like-list request fails; shows the empty view only when nothing
 * was loaded earlier.
 */
class SelectRingViewEntity$2$1 implements Runnable{
 final   SelectRingViewEntity$2 parent;
    final  int requestTypeId;

    SelectRingViewEntity$2$1(SelectRingViewEntity$2 parent,int requestTypeId){
        this.parent = parent;
        this.requestTypeId = requestTypeId;
    }
    @Override
    public void run() {

        parent.entity.mLikeListView.onRefreshComplete();
        parent.entity.stopTimer(requestTypeId);
        parent.entity.cancelLike();
        parent.entity.dismissWaitDialog();
        if (parent.entity.mLikeResult == null || parent.entity.mLikeResult.mResItems.size() <= 0) {
            parent.entity.setEmptyViewVisilivbity(true, 2);
        }
    }
}
