/*
 * Receives the outcome of the dialog opened by SetLocalRingRunnable. A failure passes its code to
 * hintSetLocalRingFaild, cancel does nothing, and success logs a statistic for the entity's
 * mDownloadItem.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.SetRingResultListener;
import com.iflytek.stat.RingStat;

class SetLocalRingResultListener
    implements SetRingResultListener
{
    SetLocalRingResultListener(SetLocalRingRunnable runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public void onCancelSet()
    {
    }

    @Override
    public void onSetFailed(int i)
    {
        runnable.entity.hintSetLocalRingFaild(i);
    }

    @Override
    public void onSetSuccess(int i)
    {
        // Codes 1 to 4 select the ring, alarm, SMS and contact-ring success statistics in turn;
        // any other code logs nothing.
        switch (i)
        {
        case 1:
            runnable.entity.analyseRingEvt(runnable.entity.mDownloadItem, RingStat.OPT_SET_RING_SUCCESS);
            break;

        case 2:
            runnable.entity.analyseRingEvt(runnable.entity.mDownloadItem, RingStat.OPT_SET_ALRAM_SUCCESS);
            break;

        case 3:
            runnable.entity.analyseRingEvt(runnable.entity.mDownloadItem, RingStat.OPT_SET_SMS_SUCCESS);
            break;

        case 4:
            runnable.entity.analyseRingEvt(runnable.entity.mDownloadItem, RingStat.OPT_SET_CONTACT_RING);
            break;

        default:
            break;
        }
    }

    final SetLocalRingRunnable runnable;
}
