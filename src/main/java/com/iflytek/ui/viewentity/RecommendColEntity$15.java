package com.iflytek.ui.viewentity;

class RecommendColEntity$15 implements Runnable {
    final /* synthetic */ RecommendColEntity this$0;
    
    RecommendColEntity$15(RecommendColEntity entity) {
        super();
        this.this$0 = entity;
    }
    
    /**
     * Resets the progress to zero and sets status 1 on the ring adapter, then redraws the list. It
     * does nothing when there is no adapter.
     */
    public void run() {
        if (this.this$0.mRingAdapter != null) {
            this.this$0.mRingAdapter.setProgress(0, 0);
            this.this$0.mRingAdapter.setStatus(1);
            this.this$0.mRingAdapter.notifyDataSetChanged();
        }
    }
}
