/*
 * Reaches the fragment through the DownloadCompletedRunnable that created it. It therefore acts on
 * that fragment's mDownloadingItem as it stands when the callback fires, not as it was when the
 * dialog opened.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.SetRingResultListener;

/**
 * Result callback for the local-ring dialog. Each success kind maps to its own analyse code for
 * the downloading item.
 */
class TaoRingTabFragment$SetLocalRingResultListener
    implements SetRingResultListener
{
	final TaoRingTabFragment$DownloadCompletedRunnable completedRunnable;

    TaoRingTabFragment$SetLocalRingResultListener(TaoRingTabFragment$DownloadCompletedRunnable completedRunnable)
    {
        super();
        this.completedRunnable = completedRunnable;
    }

    public void onCancelSet()
    {
    }

    /**
     * A failure passes its type on to the fragment's hint; a cancel does nothing.
     */
    public void onSetFailed(int type)
    {
        completedRunnable.fragment.hintSetLocalRingFaild(type);
    }

    /**
     * Kinds 1 and 4 share code "104", kind 2 gives "105" and kind 3 gives "106". Any other value
     * records nothing.
     */
    public void onSetSuccess(int type)
    {
        // Example: type 4 falls through to case 1 and records "104"; type 0 or 5 matches no case
        // and returns without calling analyse.
        switch(type)
        {
        case 1: // '\001'
        case 4: // '\004'
            completedRunnable.fragment.analyse(completedRunnable.fragment.mDownloadingItem, "104");
            return;

        case 2: // '\002'
            completedRunnable.fragment.analyse(completedRunnable.fragment.mDownloadingItem, "105");
            return;

        case 3: // '\003'
            completedRunnable.fragment.analyse(completedRunnable.fragment.mDownloadingItem, "106");
            return;
        }
    }
}
