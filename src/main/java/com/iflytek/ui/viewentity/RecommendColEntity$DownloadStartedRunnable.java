/*
 * Runnable posted when a ring download begins. It moves the adapter into status 1 with an empty
 * bar.
 */
package com.iflytek.ui.viewentity;

class RecommendColEntity$DownloadStartedRunnable implements Runnable {
    final RecommendColEntity entity;
    
    RecommendColEntity$DownloadStartedRunnable(RecommendColEntity entity) {
        super();
        this.entity = entity;
    }
    
    /**
     * Resets the progress to zero and sets status 1 on the ring adapter, then redraws the list. It
     * does nothing when there is no adapter.
     */
    public void run() {
        if (this.entity.mRingAdapter != null) {
            // Progress is cleared first, so a bar left from an earlier ring does not carry over.
            this.entity.mRingAdapter.setProgress(0, 0);
            this.entity.mRingAdapter.setStatus(1);
            this.entity.mRingAdapter.notifyDataSetChanged();
        }
    }
}
