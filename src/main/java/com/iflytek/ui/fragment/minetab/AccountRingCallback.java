/*
 * A flow callback that reloads the user's account when the DIY ring flow finishes.
 */
package com.iflytek.ui.fragment.minetab;

import com.iflytek.ui.bussness.RingBussnessFlow;

/**
 * The DIY ring flow for a colour-ring user after login: the account and its rings are read again.
 */
class AccountRingCallback implements RingBussnessFlow.FlowCallBack {

    private final MineTabFragmentV3 fragment;

    AccountRingCallback(MineTabFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callResult(int result) {
        // A fragment that is no longer attached has no activity, so the result is ignored.
        if (fragment.mActivity == null) {
            return;
        }
        // Both 0 and -1 trigger the reload; any other result leaves the tab as it is.
        if (result == 0 || result == -1) {
            fragment.refreshUserInfo();
        }
    }
}
