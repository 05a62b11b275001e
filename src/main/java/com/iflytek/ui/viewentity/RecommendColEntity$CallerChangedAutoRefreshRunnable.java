/*
 * Runs the same single call as the auto-refresh runnable; it holds only the entity and keeps no
 * state between runs.
 */
package com.iflytek.ui.viewentity;

class RecommendColEntity$CallerChangedAutoRefreshRunnable implements Runnable {
    final RecommendColEntity entity;
    
    RecommendColEntity$CallerChangedAutoRefreshRunnable(RecommendColEntity entity) {
        super();
        this.entity = entity;
    }
    
    public void run() {
        // Asks the pull-to-refresh frame to start a refresh as if the user had pulled it down.
        this.entity.mPtrFrame.autoRefresh();
    }
}
