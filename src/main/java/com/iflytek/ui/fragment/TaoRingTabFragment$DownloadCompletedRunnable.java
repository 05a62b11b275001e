/*
 * Finishes a download for TaoRingTabFragment by reading the fragment's mOnlyDownload, mMusicItem
 * and mDownloadingItem at run time, then either shows a toast or opens a SetLocalRingDialog for
 * the downloaded file. It passes itself to the dialog's result listener, which reaches the
 * fragment through this runnable's fragment field.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.helper.RingPathHelper;
import com.iflytek.ui.viewentity.adapter.RingResListAdapter;
import com.iflytek.utility.LogUtil;

import java.io.File;

class TaoRingTabFragment$DownloadCompletedRunnable
    implements Runnable
{

	/**
	 * Read by TaoRingTabFragment$SetLocalRingResultListener, so it must stay package-visible.
	 */
	final TaoRingTabFragment  fragment;
    final RingResListAdapter adapter;

    TaoRingTabFragment$DownloadCompletedRunnable(TaoRingTabFragment fragment, RingResListAdapter adapter)
    {
        super();
        this.fragment = fragment;
        this.adapter = adapter;
    }

    /**
     * Runs once a download has finished. It resets the adapter state first, so the row stops
     * showing progress whichever branch follows.
     */
    public void run()
    {
        adapter.setState(0);
        // In download-only mode the user just gets a toast and no set-as-ring dialog.
        if(fragment.mOnlyDownload)
        {
            fragment.toast(R.string.download_success_tips);
        } else
        {
            String fileName = fragment.mMusicItem.getFileName();
            // RingPathHelper.init() runs before getDir() every time. The path is the directory
            // followed directly by the file name, with no separator added here.
            RingPathHelper.init();
            String path = RingPathHelper.getDir() + fileName;
            // The dialog opens only if the file really exists under the ring directory; if it is
            // missing, the only effect is a log line.
            if((new File(path)).exists())
            {
                // The dialog gets the downloading item's id and type instead of a RingResItem,
                // plus the fragment's handler. It is stored on the fragment before show() is
                // called.
                fragment.mSetLocalRingDlg = new SetLocalRingDialog(fragment.mActivity, fragment, 102, fragment.mDownloadingItem.getId(), fragment.mDownloadingItem.getType(), path, fileName, fragment.mHandler, fragment);
                fragment.mSetLocalRingDlg.resultListener = new TaoRingTabFragment$SetLocalRingResultListener(this);
                fragment.mSetLocalRingDlg.show();
            } else
            {
                LogUtil.log("ringlog", "\u4E0D\u5E94\u8BE5\u5230\u8FD9\u91CC\uFF0C\u8FD9\u662F\u4E00\u4E2ABUG");
            }
        }
    }
}
