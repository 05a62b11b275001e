package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class RecommendColEntity$18 implements Runnable {
    final /* synthetic */ RecommendColEntity this$0;
    
    RecommendColEntity$18(RecommendColEntity entity) {
        super();
        this.this$0 = entity;
    }
    
    /**
     * Download aborted for lack of storage. This clears the adapter progress, sets status 0 and
     * shows the storage toast.
     */
    public void run() {
        this.this$0.mRingAdapter.setProgress(0, 0);
        this.this$0.mRingAdapter.setStatus(0);
        this.this$0.mRingAdapter.notifyDataSetChanged();
        this.this$0.toast(R.string.sd_no_storage_tips);
    }
}
