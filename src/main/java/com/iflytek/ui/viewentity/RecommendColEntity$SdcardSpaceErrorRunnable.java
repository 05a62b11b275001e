/*
 * Runnable for a download stopped by lack of storage. It returns the ring adapter to idle and
 * tells the user.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class RecommendColEntity$SdcardSpaceErrorRunnable implements Runnable {
    final RecommendColEntity entity;
    
    RecommendColEntity$SdcardSpaceErrorRunnable(RecommendColEntity entity) {
        super();
        this.entity = entity;
    }
    
    /**
     * Download aborted for lack of storage. This clears the adapter progress, sets status 0 and
     * shows the storage toast.
     */
    public void run() {
        this.entity.mRingAdapter.setProgress(0, 0);
        this.entity.mRingAdapter.setStatus(0);
        // Both resets come before the redraw, so the row never shows a stale bar.
        this.entity.mRingAdapter.notifyDataSetChanged();
        this.entity.toast(R.string.sd_no_storage_tips);
    }
}
