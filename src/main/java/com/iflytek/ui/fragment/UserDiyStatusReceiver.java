/*
 * Broadcast receiver that makes MineTabFragment reload the user's DIY status when the
 * DIY-status-changed action arrives. The fragment registers and unregisters it.
 */
package com.iflytek.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.ui.KuRingManagerService;

class UserDiyStatusReceiver extends BroadcastReceiver
{
    final MineTabFragment fragment;

    UserDiyStatusReceiver(MineTabFragment nexttabfragment)
    {
        super();
        fragment = nexttabfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Only the action is compared; extras are ignored and every other action is dropped.
        if(KuRingManagerService.diyStatusChangedAction.equals(action))
            fragment.refreshUserDiyStatus();
    }
}
