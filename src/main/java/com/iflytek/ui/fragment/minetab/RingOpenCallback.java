/*
 * A flow callback that reloads the user's info only when the flow reports 0 and the fragment is
 * still attached.
 */
package com.iflytek.ui.fragment.minetab;

import com.iflytek.ui.bussness.RingBussnessFlow;

/**
 * The business opened from the DIY entry: the account and its rings are read again.
 */
class RingOpenCallback implements RingBussnessFlow.FlowCallBack {

    private final MineTabFragmentV3 fragment;

    RingOpenCallback(MineTabFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callResult(int result) {
        if (fragment.mActivity == null) {
            return;
        }
        // Any result other than 0 leaves the tab unchanged.
        if (result == 0) {
            fragment.refreshUserInfo();
        }
    }
}
