/*
 * Reports a download stopped for lack of an SD card: toasts the please-check-SD message, then
 * calls entity.downloadError(), in the same order as the other download-failure runnables.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class RingDetailNoSdRunnable implements Runnable
{
    final RingDetailEntity entity;

    RingDetailNoSdRunnable( RingDetailEntity ringdetailentity )
    {
    	entity = ringdetailentity;
    }

    public void run()
    {
        entity.toast(R.string.please_check_sd, "RingDetailEntity::7");
        entity.downloadError();
    }
}
