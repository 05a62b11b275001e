package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.viewentity.adapter.RingResListAdapter;
import com.iflytek.utility.LogUtil;

class TaoRingTabFragment$10
    implements Runnable
{
	final TaoRingTabFragment  fragment;
    final RingResListAdapter val$adapter;

    TaoRingTabFragment$10(TaoRingTabFragment taoringtabfragment, RingResListAdapter ringreslistadapter)
    {
        super();
        fragment = taoringtabfragment;
        val$adapter = ringreslistadapter;
    }

    /**
     * Runs when the SD card is invalid. It resets the adapter to state 0 with zero progress before
     * the toast, so the row leaves its downloading display.
     */
    public void run()
    {
        val$adapter.setProgress(0, 0);
        LogUtil.log("XXXXX", "onSdcardInvalid\u8BBE\u7F6E\u4E3ADOWNLOAD_SELECT");
        val$adapter.setState(0);
        fragment.toast(R.string.please_check_sd, "TaoRingTabFragment::7");
    }
}
