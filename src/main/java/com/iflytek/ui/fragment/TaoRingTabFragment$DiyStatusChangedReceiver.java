/*
 * Keeps the fragment passed to its constructor and calls back into it from onReceive. The constant
 * is compared against the action, so a null action simply fails the check. This class only filters
 * broadcasts and does not register itself.
 */
package com.iflytek.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reacts to the "diy_status_changed" broadcast by letting the fragment show or hide its filter;
 * every other action is ignored.
 */
class TaoRingTabFragment$DiyStatusChangedReceiver extends BroadcastReceiver {
	final TaoRingTabFragment  fragment;
	  
    TaoRingTabFragment$DiyStatusChangedReceiver(TaoRingTabFragment fragment)
    {
        super();
    this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent)
    {
        if("diy_status_changed".equals(intent.getAction()))
            fragment.showOrHideFilter();
    }
}
