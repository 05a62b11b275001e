package com.iflytek.phoneshow.player.viewentity;

/**
 * Runs on the UI handler after a make-list request fails; shows the empty view only when nothing
 * was loaded earlier.
 */
class SelectRingViewEntity$1$1 implements Runnable {
    final SelectRingViewEntity$1 parent;
    final int requestTypeId;

    SelectRingViewEntity$1$1(SelectRingViewEntity$1 parent,int requestTypeId){
        this.parent = parent;
        this.requestTypeId = requestTypeId;
    }
    @Override
    public void run() {
        parent.entity.stopTimer(requestTypeId);
        parent.entity.cancelMake();
        parent.entity.dismissWaitDialog();
        // A failed page fetch keeps items already shown instead of blanking the list.
        if (parent.entity.mMakeResult == null || parent.entity.mMakeResult.mResItems.size() <= 0) {
            parent.entity.setEmptyViewVisilivbity(true, 1);
        }
        parent.entity.mMakeListView.onRefreshComplete();
    }
}
