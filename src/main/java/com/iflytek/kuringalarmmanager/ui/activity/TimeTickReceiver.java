/*
 * Forwards system and alarm broadcasts to AlarmListActivity. Each minute's TIME_TICK posts a
 * message to refresh the next-alarm time, and an updated or triggered alarm asks for a reload.
 */
package com.iflytek.kuringalarmmanager.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.kuringalarmmanager.manager.AlarmController;

/**
 * 闹钟列表：每分钟更新距下次响铃的时间，闹钟变化时重读列表
 */
class TimeTickReceiver extends BroadcastReceiver {

	/** AlarmListActivity 的 MSG_UPDATE_NEXT_ALARM */
	private static final int MSG_UPDATE_NEXT_ALARM = 1003;
	private final AlarmListActivity activity;

	TimeTickReceiver(AlarmListActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_TIME_TICK.equals(action)) {
			activity.handler.sendEmptyMessage(MSG_UPDATE_NEXT_ALARM);
		} else if (AlarmController.ACTION_ALARM_UPDATED.equals(action)
				|| AlarmController.ACTION_ALARM_TRIGGERED.equals(action)) {
			// Both actions come from AlarmController and AlarmManagerHelper broadcasts limited to
			// this package.
			activity.onReloadRequested();
		}
	}
}
