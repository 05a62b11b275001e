/*
 * Runnable the entity posts once a query result has arrived, to end the pull-to-refresh frame's
 * refreshing state.
 */
package com.iflytek.ui.viewentity;

class RecommendColEntity$QueryResultRefreshCompleteRunnable implements Runnable {
    final RecommendColEntity entity;
    
    RecommendColEntity$QueryResultRefreshCompleteRunnable(RecommendColEntity entity) {
        super();
        this.entity = entity;
    }
    
    /**
     * Ends the pull-to-refresh animation so the header goes back to its idle position.
     */
    public void run() {
        this.entity.mPtrFrame.refreshComplete();
    }
}
