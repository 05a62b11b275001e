/*
 * Runnable for a download stopped because the SD card cannot be used. It returns the ring adapter
 * to idle and tells the user through a toast.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class RecommendColEntity$SdcardInvalidRunnable implements Runnable {
    final RecommendColEntity entity;
    
    RecommendColEntity$SdcardInvalidRunnable(RecommendColEntity entity) {
        super();
        this.entity = entity;
    }
    
    /**
     * Download aborted by an SD card problem. This clears the adapter progress, sets status 0 and
     * asks the user to check the card.
     */
    public void run() {
        this.entity.mRingAdapter.setProgress(0, 0);
        this.entity.mRingAdapter.setStatus(0);
        // The redraw comes after both resets, so the row shows zero progress and status 0
        // together.
        this.entity.mRingAdapter.notifyDataSetChanged();
        this.entity.toast(R.string.please_check_sd);
    }
}
