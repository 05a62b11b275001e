package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.SetRingResultListener;

/**
 * Result callback for the local-ring dialog. Each success kind maps to its own analyse code for
 * the downloading item.
 */
class TaoRingTabFragment$11$1
    implements SetRingResultListener
{
	final TaoRingTabFragment$11 parent;

    TaoRingTabFragment$11$1(TaoRingTabFragment$11 taoringtabfragment$11)
    {
        super();
        parent = taoringtabfragment$11;
    }

    public void onCancelSet()
    {
    }

    public void onSetFailed(int i)
    {
        parent.fragment.hintSetLocalRingFaild(i);
    }

    /**
     * Kinds 1 and 4 share code "104", kind 2 gives "105" and kind 3 gives "106". Any other value
     * records nothing.
     */
    public void onSetSuccess(int i)
    {
        switch(i)
        {
        case 1: // '\001'
        case 4: // '\004'
            parent.fragment.analyse(parent.fragment.mDownloadingItem, "104");
            return;

        case 2: // '\002'
            parent.fragment.analyse(parent.fragment.mDownloadingItem, "105");
            return;

        case 3: // '\003'
            parent.fragment.analyse(parent.fragment.mDownloadingItem, "106");
            return;
        }
    }
}
