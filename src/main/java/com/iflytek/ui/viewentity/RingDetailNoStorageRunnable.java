/*
 * Reports a download stopped for lack of storage space: toasts the no-storage tip, then calls
 * entity.downloadError(), in the same order as the other download-failure runnables.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class RingDetailNoStorageRunnable implements Runnable
{
    final RingDetailEntity entity;

    RingDetailNoStorageRunnable( RingDetailEntity ringdetailentity )
    {
    	entity = ringdetailentity;
    }

    public void run()
    {
        entity.toast(R.string.sd_no_storage_tips, "RingDetailEntity::6");
        entity.downloadError();
    }
}
