/*
 * Follows the same reset-then-toast pattern as the space-error and download-error runnables, with
 * the adapter chosen by the poster and kept in a final field. Only the message differs.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.viewentity.adapter.RingResListAdapter;
import com.iflytek.utility.LogUtil;

class TaoRingTabFragment$SdcardInvalidRunnable
    implements Runnable
{
	final TaoRingTabFragment  fragment;
    final RingResListAdapter adapter;

    TaoRingTabFragment$SdcardInvalidRunnable(TaoRingTabFragment fragment, RingResListAdapter adapter)
    {
        super();
        this.fragment = fragment;
        this.adapter = adapter;
    }

    /**
     * Runs when the SD card is invalid. It resets the adapter to state 0 with zero progress before
     * the toast, so the row leaves its downloading display.
     */
    public void run()
    {
        // Progress is cleared before the state, in the same order as the other error runnables.
        adapter.setProgress(0, 0);
        LogUtil.log("XXXXX", "onSdcardInvalid\u8BBE\u7F6E\u4E3ADOWNLOAD_SELECT");
        adapter.setState(0);
        fragment.toast(R.string.please_check_sd, "TaoRingTabFragment::7");
    }
}
