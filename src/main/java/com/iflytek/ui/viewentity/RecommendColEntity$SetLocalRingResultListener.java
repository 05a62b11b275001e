/*
 * Set-ring dialog listener that reaches the entity through a DownloadCompletedRunnable. Failures
 * go to the entity's hint method, and successes become ring statistics. Each success is recorded
 * against mCurPlayRingResItem as it stands when the callback fires, not against an item captured
 * earlier.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.stat.RingStat;

class RecommendColEntity$SetLocalRingResultListener implements SetRingResultListener {
    final RecommendColEntity$DownloadCompletedRunnable completedRunnable;
    
    RecommendColEntity$SetLocalRingResultListener(RecommendColEntity$DownloadCompletedRunnable completedRunnable) {
        super();
        this.completedRunnable = completedRunnable;
    }
    
    @Override // com.iflytek.control.dialog.SetRingResultListener
    public void onCancelSet() {
    }
    
    @Override // com.iflytek.control.dialog.SetRingResultListener
    public void onSetFailed(int type) {
        // The failing set type is passed on as is. Cancel does nothing at all.
        this.completedRunnable.entity.hintSetLocalRingFaild(type);
    }
    
    @Override // com.iflytek.control.dialog.SetRingResultListener
    public void onSetSuccess(int type) {
        // Types 1 to 4 select the ring, alarm, SMS and contact-ring statistics. For example, type
        // 2 records OPT_SET_ALRAM_SUCCESS. Any other type records nothing.
        switch (type) {
            case 1: {
                this.completedRunnable.entity.analyseRingEvt(this.completedRunnable.entity.mCurPlayRingResItem, RingStat.OPT_SET_RING_SUCCESS);
                break;
            }
            case 2: {
                this.completedRunnable.entity.analyseRingEvt(this.completedRunnable.entity.mCurPlayRingResItem, RingStat.OPT_SET_ALRAM_SUCCESS);
                break;
            }
            case 3: {
                this.completedRunnable.entity.analyseRingEvt(this.completedRunnable.entity.mCurPlayRingResItem, RingStat.OPT_SET_SMS_SUCCESS);
                break;
            }
            case 4: {
                this.completedRunnable.entity.analyseRingEvt(this.completedRunnable.entity.mCurPlayRingResItem, RingStat.OPT_SET_CONTACT_RING);
                break;
            }
        }
    }
}
