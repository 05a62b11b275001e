/*
 * Runnable the entity posts after a timeout, to end the pull-to-refresh frame's refreshing state.
 * Its body is the same as the query-result runnable.
 */
package com.iflytek.ui.viewentity;

class RecommendColEntity$TimeoutRefreshCompleteRunnable implements Runnable {
    final RecommendColEntity entity;
    
    RecommendColEntity$TimeoutRefreshCompleteRunnable(RecommendColEntity entity) {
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
