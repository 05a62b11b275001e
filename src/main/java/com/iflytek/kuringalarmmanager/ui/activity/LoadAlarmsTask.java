/*
 * Runs off the main thread. When forced or marked dirty, it refreshes AlarmController's list from
 * AlarmDatabase, keeping in-memory remind-later copies, then hands the list without temp copies to
 * AlarmListActivity.
 */
package com.iflytek.kuringalarmmanager.ui.activity;

import com.iflytek.kuringalarmmanager.database.AlarmDatabase;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.kuringalarmmanager.manager.AlarmController;

import java.util.ArrayList;
import java.util.List;

/**
 * 在后台读闹钟表，读完交给闹钟列表显示
 */
class LoadAlarmsTask implements Runnable {

	/** AlarmListActivity 的 MSG_GET_ALARM_LIST_SUC */
	private static final int MSG_GET_ALARM_LIST_SUC = 1001;
	private final AlarmListActivity activity;
	private final boolean forceReload;

	LoadAlarmsTask(AlarmListActivity activity, boolean forceReload) {
		this.activity = activity;
		this.forceReload = forceReload;
	}

	@Override
	public void run() {
		List<KuringAlarm> list;
		// Without force or dirty, the in-memory list is shown as it is.
		if (forceReload || AlarmController.store.dirty) {
			list = AlarmDatabase.getAll();
			synchronized (AlarmController.store) {
				// 保留内存中的稍后提醒
				for (KuringAlarm a : AlarmController.store.alarms) {
					if (a.mIsTempRemindLaterAlarm) {
						list.add(a);
					}
				}
				AlarmController.store.alarms.clear();
				AlarmController.store.alarms.addAll(list);
				AlarmController.store.dirty = false;
			}
		}
		List<KuringAlarm> shown = new ArrayList<KuringAlarm>();
		synchronized (AlarmController.store) {
			for (KuringAlarm a : AlarmController.store.alarms) {
				if (!a.mIsTempRemindLaterAlarm) {
					shown.add(a);
				}
			}
		}
		// The list is set before the message is sent, so the handler finds it when it runs on the
		// main thread.
		activity.alarms = shown;
		activity.handler.sendEmptyMessage(MSG_GET_ALARM_LIST_SUC);
	}
}
