/*
 * Records one user-operation statistic for each successful share, using the fragment's mLoc and
 * mCurTTSText with the TTS object type and code "302". The type argument is not used.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.SharePaneDialog;

/**
 * The star's voice was shared: the share is counted.
 */
class ShareSuccessCallback implements SharePaneDialog.ShareSuccessListener {

    private final StarZoneFragment fragment;

    ShareSuccessCallback(StarZoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareSuccess(int type) {
        fragment.analyseUserOptStat(fragment.mLoc, fragment.mCurTTSText, com.iflytek.stat.NewStat.OBJTYPE_TTS, "302", 0,
                null);
    }
}
