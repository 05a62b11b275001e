/*
 * Receives the outcome of the SetLocalRingDialog that RingDetailSetRingRunnable opens, reaching
 * the entity through that runnable. A failure forwards its code to hintSetLocalRingFaild, a cancel
 * does nothing, and a success logs platform and search-detail stats.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.stat.RingStat;

class RingDetailSetRingListener implements SetRingResultListener
{
    final RingDetailSetRingRunnable runnable;

    RingDetailSetRingListener(RingDetailSetRingRunnable runnable)
    {
        this.runnable = runnable;
    }

    public void onCancelSet()
    {
    }

    public void onSetFailed(int i)
    {
        runnable.entity.hintSetLocalRingFaild(i);
    }

    public void onSetSuccess(int type)
    {
        // Stats are logged only for operate type 0. Set type 1 maps to OPT_SET_RING_SUCCESS and
        // "11", 2 to the alarm constant and "12", and 3 to the SMS constant and "13"; any other
        // type logs nothing.
        if(runnable.entity.mOperateRingType == 0) {
	        switch(type)
	        {
	        case 1:
	            runnable.entity.analysePlatfromRing(RingStat.OPT_SET_RING_SUCCESS);
	            runnable.entity.analyseSearchDetail("11");
	            return;
	
	        case 2:
	            runnable.entity.analysePlatfromRing(RingStat.OPT_SET_ALRAM_SUCCESS);
	            runnable.entity.analyseSearchDetail("12");
	            return;
	
	        case 3:
	            runnable.entity.analysePlatfromRing(RingStat.OPT_SET_SMS_SUCCESS);
	            runnable.entity.analyseSearchDetail("13");
	            return;
	
	        default:
	            return;
        	}
        }
    }
}
