/*
 * Resets the download row of the adapter given by the poster and explains the failure in a toast.
 * The fragment is used only to show that toast.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.viewentity.adapter.RingResListAdapter;
import com.iflytek.utility.LogUtil;

class TaoRingTabFragment$DownloadErrorRunnable
    implements Runnable
{
	final TaoRingTabFragment fragment; 
    final RingResListAdapter adapter;
    /**
     * Set by the poster and read only in run(), where it chooses between the two toasts.
     */
    final boolean isConnection;

    TaoRingTabFragment$DownloadErrorRunnable(TaoRingTabFragment fragment, RingResListAdapter adapter, boolean isConnection)
    {
        super();
        this.fragment = fragment;
        this.adapter = adapter;
        this.isConnection = isConnection;
    }

    /**
     * Download error. It resets the row to state 0, then picks the message: a connection present
     * means the server is busy, otherwise the network is off.
     */
    public void run()
    {
        // Progress goes to 0/0 before the state goes to 0; the two SD-card runnables use the same
        // order.
        adapter.setProgress(0, 0);
        LogUtil.log("XXXXX", "onError\u8BBE\u7F6E\u4E3ADOWNLOAD_SELECT");
        adapter.setState(0);
        if(isConnection)
        {
            fragment.toast(R.string.system_busy, "TaoRingTabFragment::6");
        } else
        {
            fragment.toast(R.string.network_disable_please_check_it, "TaoRingTabFragment::8");
        }
    }
}
