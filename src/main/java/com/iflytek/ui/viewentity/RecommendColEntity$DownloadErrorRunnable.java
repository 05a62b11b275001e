/*
 * Runnable posted when a ring download fails on the recommend list. It puts the entity's shared
 * ring adapter back to idle and then shows one of two toasts.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class RecommendColEntity$DownloadErrorRunnable implements Runnable {
    final RecommendColEntity entity;
    final boolean isConnection;
    
    RecommendColEntity$DownloadErrorRunnable(RecommendColEntity entity, boolean isConnection) {
        super();
        this.entity = entity;
        this.isConnection = isConnection;
    }
    
    /**
     * Download failed. This clears progress, sets status 0 and redraws. isConnection picks a
     * busy-system toast over the no-network toast.
     */
    public void run() {
        this.entity.mRingAdapter.setProgress(0, 0);
        this.entity.mRingAdapter.setStatus(0);
        // Both values are reset before the redraw, so the row shows status 0 with an empty bar.
        this.entity.mRingAdapter.notifyDataSetChanged();
        if (this.isConnection) {
            this.entity.toast(R.string.system_busy);
        }
        else {
            this.entity.toast(R.string.network_disable_please_check_it);
        }
    }
}
