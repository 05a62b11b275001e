/*
 * Reports a failed download on the detail entity. It shows one of two toasts, chosen by the flag
 * given at construction, and then calls entity.downloadError().
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class RingDetailDownloadErrorRunnable implements Runnable
{
    final RingDetailEntity entity;
    final boolean isConnection;

    RingDetailDownloadErrorRunnable( 
    		RingDetailEntity ringdetailentity, boolean flag
    		)
    {
        entity = ringdetailentity;
        isConnection = flag;
    }

    public void run()
    {
        // When true, the system-busy message is shown; when false, the network-disabled message is
        // shown instead.
        if(isConnection)
            entity.toast(R.string.system_busy, "RingDetailEntity::5");
        else
            entity.toast(R.string.network_disable_please_check_it, "RingDetailEntity::8");
        entity.downloadError();
    }
}
