/*
 * Handles a full SD card for the row adapter passed in by the poster; the fragment is used only to
 * show the toast.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.viewentity.adapter.RingResListAdapter;
import com.iflytek.utility.LogUtil;

class TaoRingTabFragment$SdcardSpaceErrorRunnable
    implements Runnable
{
	final TaoRingTabFragment  fragment;
    final RingResListAdapter adapter;

    TaoRingTabFragment$SdcardSpaceErrorRunnable(TaoRingTabFragment fragment, RingResListAdapter adapter)
    {
        super();
        this.fragment = fragment;
        this.adapter = adapter;
    }

    /**
     * SD card lacks space. It resets the row to state 0 with zero progress and shows the storage
     * tip.
     */
    public void run()
    {
        adapter.setProgress(0, 0);
        LogUtil.log("XXXXX", "onSdcardSpaceError\u8BBE\u7F6E\u4E3ADOWNLOAD_SELECT");
        // State 0 is the same value the download-error and SD-card-invalid paths set, so every
        // failure leaves the row in the same state.
        adapter.setState(0);
        fragment.toast(R.string.sd_no_storage_tips, "TaoRingTabFragment::5");
    }
}
