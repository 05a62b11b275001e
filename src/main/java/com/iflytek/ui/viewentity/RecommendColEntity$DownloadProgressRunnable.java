/*
 * Runnable that carries one progress snapshot, curSize of total, onto the UI and advances the
 * entity's shared progress tick.
 */
package com.iflytek.ui.viewentity;

class RecommendColEntity$DownloadProgressRunnable implements Runnable {
    final RecommendColEntity entity;
    final int curSize;
    final int total;
    
    RecommendColEntity$DownloadProgressRunnable(RecommendColEntity entity, int curSize, int total) {
        super();
        this.entity = entity;
        this.curSize = curSize;
        this.total = total;
    }
    
    /**
     * Pushes download progress to the adapter unless its status is 2. The tick counts 0 to 4 and
     * wraps, and a status-2 return skips it.
     */
    public void run() {
        // With no adapter, only the tick moves.
        if (this.entity.mRingAdapter != null) {
            if (this.entity.mRingAdapter.status == 2) {
                return;
            }
            this.entity.mRingAdapter.setProgress(this.curSize, this.total);
        }
        // For example, with mProgressTick at 4 this stores (4 + 1) % 5 = 0.
        this.entity.mProgressTick = (this.entity.mProgressTick + 1) % 5;
    }
}
