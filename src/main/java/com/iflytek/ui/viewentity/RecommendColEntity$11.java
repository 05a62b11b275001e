package com.iflytek.ui.viewentity;

class RecommendColEntity$11 implements Runnable {
    final /* synthetic */ RecommendColEntity this$0;
    
    RecommendColEntity$11(RecommendColEntity entity) {
        super();
        this.this$0 = entity;
    }
    
    /**
     * Ends the pull-to-refresh animation so the header goes back to its idle position.
     */
    public void run() {
        this.this$0.mPtrFrame.refreshComplete();
    }
}
