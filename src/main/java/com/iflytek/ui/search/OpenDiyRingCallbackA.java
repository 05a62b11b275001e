/*
 * Reacts to the outcome of opening a DIY ring by code; only the change-caller case does anything,
 * calling loginWithCallerAtSetColorring on the fragment.
 */
package com.iflytek.ui.search;

import com.iflytek.ui.bussness.DiyRingByCodeListener;

class OpenDiyRingCallbackA implements DiyRingByCodeListener{
    final SearchResultFragment fragment;
    OpenDiyRingCallbackA(SearchResultFragment fragment){this.fragment=fragment;}

        @Override
        public void onOpenDiyRingByCodeSuccess() {
        }

        @Override
        public void onOpenDiyRingByCodeChangeCaller() {
            // The second argument is 2 when the downloaded item is a normal colour ring, otherwise
            // 1.
            fragment.loginWithCallerAtSetColorring(1,
                    fragment.mDownLoadItem.isNormalCR() ? 2 : 1);
        }

        @Override
        public void onOpenDiyRingByCodeHasOpen() {
        }

    }
