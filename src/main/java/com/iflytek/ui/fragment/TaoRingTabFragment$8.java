package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.viewentity.adapter.RingResListAdapter;
import com.iflytek.utility.LogUtil;

class TaoRingTabFragment$8
    implements Runnable
{
	final TaoRingTabFragment fragment; 
    final RingResListAdapter val$adapter;
    final boolean val$isConnection;

    TaoRingTabFragment$8(TaoRingTabFragment taoringtabfragment, RingResListAdapter ringreslistadapter, boolean flag)
    {
        super();
        fragment = taoringtabfragment;
        val$adapter = ringreslistadapter;
        val$isConnection = flag;
    }

    /**
     * Download error. It resets the row to state 0, then picks the message: a connection present
     * means the server is busy, otherwise the network is off.
     */
    public void run()
    {
        val$adapter.setProgress(0, 0);
        LogUtil.log("XXXXX", "onError\u8BBE\u7F6E\u4E3ADOWNLOAD_SELECT");
        val$adapter.setState(0);
        if(val$isConnection)
        {
            fragment.toast(R.string.system_busy, "TaoRingTabFragment::6");
        } else
        {
            fragment.toast(R.string.network_disable_please_check_it, "TaoRingTabFragment::8");
        }
    }
}
