/*
 * Background task that fills the entity's column result from the permanent cache and then passes
 * control to the UI handler through message 2.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.cache.CacheForEverHelper;

class RecommendColEntity$LoadingDataTask implements Runnable {
    final RecommendColEntity entity;
    
    RecommendColEntity$LoadingDataTask(RecommendColEntity entity) {
        super();
        this.entity = entity;
    }
    
    /**
     * Loads the cached home columns and marks the data loaded before it posts message 2, so the
     * handler sees both.
     */
    public void run() {
        // Whatever the cache returns is stored as is, and the handler is signalled either way.
        this.entity.mColResResult = CacheForEverHelper.getHomeColRes();
        this.entity.mLoadedData = true;
        this.entity.mUIHandler.obtainMessage(2).sendToTarget();
    }
}
