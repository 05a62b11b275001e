package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class RecommendColEntity$19 implements Runnable {
    final /* synthetic */ RecommendColEntity this$0;
    
    RecommendColEntity$19(RecommendColEntity entity) {
        super();
        this.this$0 = entity;
    }
    
    /**
     * Download aborted by an SD card problem. This clears the adapter progress, sets status 0 and
     * asks the user to check the card.
     */
    public void run() {
        this.this$0.mRingAdapter.setProgress(0, 0);
        this.this$0.mRingAdapter.setStatus(0);
        this.this$0.mRingAdapter.notifyDataSetChanged();
        this.this$0.toast(R.string.please_check_sd);
    }
}
