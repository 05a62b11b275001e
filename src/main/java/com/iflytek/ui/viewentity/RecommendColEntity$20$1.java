package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.stat.RingStat;

class RecommendColEntity$20$1 implements SetRingResultListener {
    final /* synthetic */ RecommendColEntity$20 this$1;
    
    RecommendColEntity$20$1(RecommendColEntity$20 outer) {
        super();
        this.this$1 = outer;
    }
    
    @Override // com.iflytek.control.dialog.SetRingResultListener
    public void onCancelSet() {
    }
    
    @Override // com.iflytek.control.dialog.SetRingResultListener
    public void onSetFailed(int type) {
        this.this$1.this$0.hintSetLocalRingFaild(type);
    }
    
    @Override // com.iflytek.control.dialog.SetRingResultListener
    public void onSetSuccess(int type) {
        switch (type) {
            case 1: {
                this.this$1.this$0.analyseRingEvt(this.this$1.this$0.mCurPlayRingResItem, RingStat.OPT_SET_RING_SUCCESS);
                break;
            }
            case 2: {
                this.this$1.this$0.analyseRingEvt(this.this$1.this$0.mCurPlayRingResItem, RingStat.OPT_SET_ALRAM_SUCCESS);
                break;
            }
            case 3: {
                this.this$1.this$0.analyseRingEvt(this.this$1.this$0.mCurPlayRingResItem, RingStat.OPT_SET_SMS_SUCCESS);
                break;
            }
            case 4: {
                this.this$1.this$0.analyseRingEvt(this.this$1.this$0.mCurPlayRingResItem, RingStat.OPT_SET_CONTACT_RING);
                break;
            }
        }
    }
}
