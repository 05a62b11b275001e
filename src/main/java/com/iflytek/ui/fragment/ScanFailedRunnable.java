/*
 * On a failed audio scan, resets the fragment's download count text to "0".
 */
package com.iflytek.ui.fragment;

class ScanFailedRunnable
    implements Runnable
{
    final ScanCallback callback;

    ScanFailedRunnable(ScanCallback scancallback)
    {
        callback = scancallback;
    }

    @Override
    public void run()
    {
        callback.fragment.mDownloadCount.setText("0");
    }
}
