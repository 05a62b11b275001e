package com.iflytek.phoneshow.player.viewentity;

/**
 * Runs on the UI handler after a recommend request fails; shows the empty view only when nothing
 * was loaded earlier.
 */
class SelectRingViewEntity$3$1 implements Runnable {
    final  SelectRingViewEntity$3 parent;
    final int requestTypeId;

    SelectRingViewEntity$3$1(SelectRingViewEntity$3 parent,int requestTypeId){
        this.parent = parent;
        this.requestTypeId = requestTypeId;
    }
    @Override
    public void run() {
        parent.entity.mRecommendListView.onRefreshComplete();
        parent.entity.stopTimer(requestTypeId);
        parent.entity.cancelDownload();
        parent.entity.dismissWaitDialog();
        if (parent.entity.mRecommendResult == null || parent.entity.mRecommendResult.size() <= 0) {
            parent.entity.setEmptyViewVisilivbity(true, 0);
        }
    }
}
