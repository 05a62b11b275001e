package com.iflytek.ui.viewentity;

import com.iflytek.cache.CacheForEverHelper;

class RecommendColEntity$5 implements Runnable {
    final /* synthetic */ RecommendColEntity this$0;
    
    RecommendColEntity$5(RecommendColEntity entity) {
        super();
        this.this$0 = entity;
    }
    
    /**
     * Loads the cached home columns and marks the data loaded before it posts message 2, so the
     * handler sees both.
     */
    public void run() {
        this.this$0.mColResResult = CacheForEverHelper.getHomeColRes();
        this.this$0.mLoadedData = true;
        this.this$0.mUIHandler.obtainMessage(2).sendToTarget();
    }
}
