/*
 * A flow callback that reloads the account and shows a confirmation when opening the business
 * succeeds.
 */
package com.iflytek.ui.fragment.minetab;

import com.iflytek.ui.bussness.RingBussnessFlow;

/**
 * The colour-ring business was opened after login: the account is read again and the user told.
 */
class BussnessRingCallback implements RingBussnessFlow.FlowCallBack {

    private final MineTabFragmentV3 fragment;

    BussnessRingCallback(MineTabFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callResult(int result) {
        if (fragment.mActivity == null) {
            return;
        }
        // Only result 0 refreshes and confirms; any other result does nothing.
        if (result == 0) {
            MineTabFragmentV3.refreshAndShowConfirm(fragment);
        }
    }
}
