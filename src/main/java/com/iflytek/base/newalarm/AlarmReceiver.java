/*
 * Receives alarm broadcasts and forwards them to AlarmService in the same package. Each of the two
 * trigger actions maps to a matching handling action, and the whole extras Bundle is passed on
 * under EXTRA_ALARM_DATA.
 */
package com.iflytek.base.newalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.base.newalarm.util.LogUtil;

public class AlarmReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            Log.d("NEWALARM_AlarmReceiver", "onReceive intent or action is null");
            return;
        }
        Log.d("NEWALARM_AlarmReceiver", "intent get action = " + intent.getAction());
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        // Broadcasts without extras are dropped, so this path never starts the service without
        // alarm data.
        if (extras == null) {
            LogUtil.error("NEWALARM_AlarmReceiver", "onReceive intent alarm data is null");
            return;
        }
        Intent intent2 = new Intent(context, AlarmService.class);
        intent2.setPackage(context.getPackageName());
        // Any other action leaves the forwarded intent without an action, which AlarmService logs
        // and ignores.
        if ("com.iflytek.cmcc.ACTION_ALARM_TRIGGER".equals(action)) {
            intent2.setAction("com.iflytek.cmcc.ACTION_HANDLE_ALARM");
        } else if ("com.iflytek.cmcc.ACTION_WAKEUP_ALARM_TRIGGER".equals(action)) {
            intent2.setAction("com.iflytek.cmcc.ACTION_HANDLE_WAKE");
        }
        intent2.putExtra("EXTRA_ALARM_DATA", extras);
        context.startService(intent2);
    }
}
