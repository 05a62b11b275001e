/*
 * Receives the outgoing-call broadcast, starts CallShowService2, shows the floating view for the
 * dialed number and then sends the "kyls.action.phone.ring" broadcast.
 */
package com.iflytek.phoneshow.ipc.callshow;

import com.iflytek.utility.BroadcastUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.ipc.floatview.FloatViewLocalManager;

/**
 * 去电电话拦截
 */
public class OutgoingCallBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored.
        if (intent.getAction().toString().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            // show phone show theme for the outgoing call
            CallShowService2.startService(context);
            // The dialed number comes from the PHONE_NUMBER extra; the view is started with
            // PhoneShowAPI's application context and a last argument of 0.
            String phoneNum = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
            FloatViewLocalManager.getInstance().startFloatViewService(PhoneShowAPI.getApplicationContext(),phoneNum, 0);
            // send notify
            BroadcastUtils.sendBroadcast(context, "kyls.action.phone.ring");
        }
    }

}
