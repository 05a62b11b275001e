package com.iflytek.ui.viewentity;

class RecommendColEntity$9 implements Runnable {
    final /* synthetic */ RecommendColEntity this$0;
    
    RecommendColEntity$9(RecommendColEntity entity) {
        super();
        this.this$0 = entity;
    }
    
    public void run() {
        // Asks the pull-to-refresh frame to start a refresh as if the user had pulled it down.
        this.this$0.mPtrFrame.autoRefresh();
    }
}
