/*
 * Treats the screen going off during a ring as a remind-later press, but only for an alarm that
 * allows it.
 */
package com.iflytek.kuringalarmmanager.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 响铃时按电源键关屏，当作稍后提醒
 */
class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The receiver acts only when it is registered with an AlarmAlertActivity as its context.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && context instanceof AlarmAlertActivity) {
			AlarmAlertActivity activity = (AlarmAlertActivity) context;
			if (activity.currentAlarm != null && activity.currentAlarm.isRemindLater()) {
				activity.delayAlarm(activity.currentAlarm);
			}
		}
	}
}
