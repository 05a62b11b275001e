package com.iflytek.ui.viewentity;

class RecommendColEntity$16 implements Runnable {
    final /* synthetic */ RecommendColEntity this$0;
    final /* synthetic */ int val$curSize;
    final /* synthetic */ int val$total;
    
    RecommendColEntity$16(RecommendColEntity entity, int curSize, int total) {
        super();
        this.this$0 = entity;
        this.val$curSize = curSize;
        this.val$total = total;
    }
    
    /**
     * Pushes download progress to the adapter unless its status is 2. The tick counts 0 to 4 and
     * wraps, and a status-2 return skips it.
     */
    public void run() {
        if (this.this$0.mRingAdapter != null) {
            if (this.this$0.mRingAdapter.status == 2) {
                return;
            }
            this.this$0.mRingAdapter.setProgress(this.val$curSize, this.val$total);
        }
        this.this$0.mProgressTick = (this.this$0.mProgressTick + 1) % 5;
    }
}
