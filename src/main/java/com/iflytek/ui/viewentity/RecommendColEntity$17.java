package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class RecommendColEntity$17 implements Runnable {
    final /* synthetic */ RecommendColEntity this$0;
    final /* synthetic */ boolean val$isConnection;
    
    RecommendColEntity$17(RecommendColEntity entity, boolean isConnection) {
        super();
        this.this$0 = entity;
        this.val$isConnection = isConnection;
    }
    
    /**
     * Download failed. This clears progress, sets status 0 and redraws. isConnection picks a
     * busy-system toast over the no-network toast.
     */
    public void run() {
        this.this$0.mRingAdapter.setProgress(0, 0);
        this.this$0.mRingAdapter.setStatus(0);
        this.this$0.mRingAdapter.notifyDataSetChanged();
        if (this.val$isConnection) {
            this.this$0.toast(R.string.system_busy);
        }
        else {
            this.this$0.toast(R.string.network_disable_please_check_it);
        }
    }
}
