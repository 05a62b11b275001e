/*
 * Passes the confirm tap to the fragment's analyseUserOptStat, tagged with the fragment's location
 * followed by |达人榜. The remaining arguments are fixed.
 */
package com.iflytek.ui.ringshow;

import com.iflytek.control.dialog.ConfirmListener;

/**
 * 第一次进达人榜的说明框：“我知道了”后记一次统计。
 */
final class TalentRankDialogListener implements ConfirmListener {

    private final RingShowRankFragment fragment;

    TalentRankDialogListener(RingShowRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickOk() {
        fragment.analyseUserOptStat(fragment.mLoc + "|达人榜", "我知道了", "", "27", 0, null);
    }
}
