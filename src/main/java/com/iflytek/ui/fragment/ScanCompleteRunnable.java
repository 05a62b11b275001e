/*
 * Shows how many audio items a scan found in the fragment's download count view. A null list
 * displays "0", matching the failure case.
 */
package com.iflytek.ui.fragment;

import java.util.ArrayList;

class ScanCompleteRunnable
    implements Runnable
{
    final ScanCallback callback;
    final ArrayList list;

    ScanCompleteRunnable(ScanCallback scancallback, ArrayList arraylist)
    {
        callback = scancallback;
        list = arraylist;
    }

    @Override
    public void run()
    {
        // e.g. a list of 5 entries shows "5".
        if(list != null)
            callback.fragment.mDownloadCount.setText(String.valueOf(list.size()));
        else
            callback.fragment.mDownloadCount.setText("0");
    }
}
