package com.iflytek.ui.viewentity;

class RecommendColEntity$1 implements Runnable {
    final /* synthetic */ RecommendColEntity this$0;
    
    RecommendColEntity$1(RecommendColEntity entity) {
        super();
        this.this$0 = entity;
    }
    
    /**
     * Asks the pull-to-refresh frame to start a refresh as if the user had pulled it down.
     */
    public void run() {
        this.this$0.mPtrFrame.autoRefresh();
    }
}
