package com.iflytek.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.iflytek.kuringalarmmanager.manager.e;

/**
 * Turns clock ticks and alarm broadcasts into handler messages for the fragment.
 */
class MineTabFragment$TimeMinutesChangedReceiver extends BroadcastReceiver
{
    final MineTabFragment fragment;

    MineTabFragment$TimeMinutesChangedReceiver(MineTabFragment nexttabfragment)
    {
        super();
        fragment = nexttabfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // The system sends TIME_TICK once a minute; message 0x186a4 lets the fragment update its
        // time display.
        if("android.intent.action.TIME_TICK".equals(action))
            fragment.mHandler.sendEmptyMessage(0x186a4);
        else
        if(e.b_3.equals(action))
        {
            // Marks that the alarm list was visited, then sends the refresh message 0x186a5 after
            // one second.
            fragment.mHasVisitAlarmListAct = true;
            fragment.mHandler.sendEmptyMessageDelayed(0x186a5, 1000L);
        } else
        if(e.e.equals(action))
        {
            Log.e("devtag", "onReceive: ACTION_CLOSE_PENDING_ALERT_ALARM");
            // Closing a pending alert sends the same delayed refresh but does not set the visit
            // flag.
            fragment.mHandler.sendEmptyMessageDelayed(0x186a5, 1000L);
        }
    }
}
