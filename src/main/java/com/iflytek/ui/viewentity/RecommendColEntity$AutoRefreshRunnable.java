/*
 * Wraps mPtrFrame.autoRefresh in a Runnable, so the refresh can be posted or delayed instead of
 * run inline.
 */
package com.iflytek.ui.viewentity;

class RecommendColEntity$AutoRefreshRunnable implements Runnable {
    final RecommendColEntity entity;
    
    RecommendColEntity$AutoRefreshRunnable(RecommendColEntity entity) {
        super();
        this.entity = entity;
    }
    
    /**
     * Asks the pull-to-refresh frame to start a refresh as if the user had pulled it down.
     */
    public void run() {
        this.entity.mPtrFrame.autoRefresh();
    }
}
