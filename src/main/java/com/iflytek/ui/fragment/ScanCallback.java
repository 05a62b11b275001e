/*
 * Receives audio scan outcomes and forwards each one to MineTabFragment's handler as a runnable.
 * The handler then updates the download count view, not the scanning code.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ui.helper.AudioScanListener;
import com.iflytek.utility.AudioInfo;

import java.util.ArrayList;

class ScanCallback
    implements AudioScanListener
{
    final MineTabFragment fragment;

    ScanCallback(MineTabFragment nexttabfragment)
    {
        fragment = nexttabfragment;
    }

    @Override
    public void onScanComplete(ArrayList<AudioInfo> arraylist)
    {
        // The list reference is captured as is, and a null list is handled later in
        // ScanCompleteRunnable.
        fragment.mHandler.postEvent(new ScanCompleteRunnable(this, arraylist));
    }

    @Override
    public void onScanFailed()
    {
        fragment.mHandler.postEvent(new ScanFailedRunnable(this));
    }
}
