/*
 * Share dialog listener bound to one ring item. It turns a successful share into a ring statistic
 * through the entity's analyseRingEvt. The platform index the dialog reports selects the statistic
 * code, so the dialog's order of platforms and this switch must match.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ShareResultListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.stat.RingStat;

class RecommendColEntity$RingShareResultListener implements ShareResultListener {
    final RecommendColEntity entity;
    /**
     * Every share statistic is recorded against this item, which is fixed when the listener is
     * built.
     */
    final RingResItem item;
    
    RecommendColEntity$RingShareResultListener(RecommendColEntity entity, RingResItem item) {
        super();
        this.entity = entity;
        this.item = item;
    }
    
    @Override // com.iflytek.control.dialog.ShareResultListener
    public void onShareCancel() {
    }
    
    @Override // com.iflytek.control.dialog.ShareResultListener
    public void onShareFailed(int platform) {
    }
    
    /**
     * Maps the platform index from the share dialog to a share statistic for this ring. Indexes 0
     * to 4 go to WX, WX circle, Sina, QQ and QZone in that order. Any other index records nothing.
     * Cancel and failure record nothing.
     */
    @Override // com.iflytek.control.dialog.ShareResultListener
    public void onShareSuccess(int platform) {
        // For example, platform 3 records OPT_SHARE_QQ for item. Platform 5 or -1 matches no case,
        // so nothing is recorded.
        switch (platform) {
            case 0: {
                this.entity.analyseRingEvt(this.item, RingStat.OPT_SHARE_WX);
                break;
            }
            case 1: {
                this.entity.analyseRingEvt(this.item, RingStat.OPT_SHARE_WX_CIRCLE);
                break;
            }
            case 2: {
                this.entity.analyseRingEvt(this.item, RingStat.OPT_SHARE_SINA);
                break;
            }
            case 3: {
                this.entity.analyseRingEvt(this.item, RingStat.OPT_SHARE_QQ);
                break;
            }
            case 4: {
                this.entity.analyseRingEvt(this.item, RingStat.OPT_SHARE_QZONE);
                break;
            }
        }
    }
}
