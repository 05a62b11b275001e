/*
 * Keeps the in-memory list of alarms loaded from AlarmDatabase and uses AlarmManager to open
 * AlarmAlertActivity at each ring time. refresh() rereads the table, keeps pending remind-later
 * copies, cancels and reschedules, updates the daemon notification and broadcasts
 * ACTION_ALARM_UPDATED. All list access locks the single store instance, which removeById and
 * wasDelayed also lock as this. The static context must be set before any method here runs.
 */
package com.iflytek.kuringalarmmanager.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.iflytek.kuringalarmmanager.database.AlarmDatabase;
import com.iflytek.kuringalarmmanager.entities.AlarmIntentHelper;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.kuringalarmmanager.service.AlarmDaemonService;
import com.iflytek.kuringalarmmanager.tools.AlarmBundleConverter;
import com.iflytek.kuringalarmmanager.tools.PreferenceUtils;
import com.iflytek.kuringalarmmanager.ui.activity.AlarmAlertActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 闹钟的内存记录和调度：从闹钟表读出有效闹钟，用 AlarmManager 在下次响铃时打开 AlarmAlertActivity。
 */
public class AlarmController {

	public static final String ACTION_ALARM_UPDATED = "com.iflytek.kuringalarm.action.ALARM_UPDATED";
	public static final String ACTION_ALARM_TRIGGERED = "com.iflytek.kuringalarm.action.ALARM_TRIGGERED";
	/** 开始响铃（本地广播） */
	public static final String ACTION_ALARM_RING = "com.iflytek.kuringalarm.action.ALARM_RING";
	/** 停止响铃（本地广播） */
	public static final String ACTION_ALARM_STOP = "com.iflytek.kuringalarm.action.ALARM_STOP";
	public static final String alarmChangedAction = ACTION_ALARM_UPDATED;

	/**
	 * Set to the application context in BaseActivity2.onCreate; every Android call in this class
	 * reads it through getContext().
	 */
	public static Context context;
	/** 内存中的闹钟 */
	public static final AlarmController store = new AlarmController();
	public static final Scheduler scheduler = new Scheduler();
	/** 是否在设置改动后立刻重新安排（设置界面选择铃声时暂停） */
	private static boolean listening = true;

	/**
	 * Holds the database alarms plus temporary remind-later copies flagged
	 * mIsTempRemindLaterAlarm; a temp copy shares its id with the original.
	 */
	public final List<KuringAlarm> alarms = new ArrayList<KuringAlarm>();
	/** 内存记录与闹钟表不一致，需要重读 */
	public boolean dirty = true;
	/** 系统时间或时区改变时重新安排 */
	public BroadcastReceiver receiver;
	/** 本轮被推迟（稍后提醒）过的闹钟 */
	private final Set<Integer> delayedIds = new HashSet<Integer>();

	/** 用 AlarmManager 安排和取消闹钟 */
	public static final class Scheduler {
		/**
		 * Set by refresh() when it ran while listening was off, so setListening(true) knows it
		 * must refresh again.
		 */
		public boolean needsReschedule = false;

		/** 临时（稍后提醒）闹钟和原闹钟id相同，用不同的请求码分开 */
		private static int requestCode(int alarmId, boolean temp) {
			// Maps a temp alarm to a negative code: id 3 becomes -4 and id 0 becomes -1, so the
			// original and its remind-later copy get separate PendingIntents.
			return temp ? -alarmId - 1 : alarmId;
		}

		private PendingIntent pendingIntent(int requestCode, Bundle data, int flags) {
			Context ctx = getContext();
			Intent intent = new Intent(ctx, AlarmAlertActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (data != null) {
				intent.putExtras(data);
			}
			// PendingIntent matching ignores extras, so only the request code tells alarms apart;
			// cancel relies on this when it passes null data.
			return PendingIntent.getActivity(ctx, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
		}

		/** 在闹钟下次响铃的时间打开响铃界面 */
		public void schedule(KuringAlarm alarm) {
			// A temp copy rings at its own set time; a regular alarm asks KuringAlarm for its next
			// trigger time.
			long when = alarm.mIsTempRemindLaterAlarm ? alarm.getCurAlarmTime().getTimeInMillis()
					: alarm.getAlarmTriggerTime();
			AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
			PendingIntent pi = pendingIntent(requestCode(alarm.getAlarmId(), alarm.mIsTempRemindLaterAlarm),
					AlarmBundleConverter.convert(alarm), PendingIntent.FLAG_UPDATE_CURRENT);
			// From API 23 the exact alarm may also fire while the device is idle in Doze;
			// RTC_WAKEUP wakes the device at the wall-clock time.
			if (Build.VERSION.SDK_INT >= 23) {
				am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, when, pi);
			} else {
				am.setExact(AlarmManager.RTC_WAKEUP, when, pi);
			}
		}

		public void cancel(Bundle alarmData) {
			int id = AlarmBundleConverter.toAlarmId(alarmData);
			if (id < 0) {
				return;
			}
			AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
			boolean temp = alarmData.getBoolean(AlarmBundleConverter.KEY_TEMP, false);
			// FLAG_NO_CREATE returns null when nothing is pending for that code, so cancelling an
			// unscheduled alarm does nothing.
			PendingIntent pi = pendingIntent(requestCode(id, temp), null, PendingIntent.FLAG_NO_CREATE);
			if (pi != null) {
				am.cancel(pi);
				pi.cancel();
			}
		}
	}

	/** 闹钟列表用到的内存记录操作 */
	public static final class AlarmStore {
		private AlarmStore() {
		}

		/** 下次响铃的有效闹钟，没有时返回null */
		public static KuringAlarm getNextAlarm() {
			KuringAlarm next = null;
			synchronized (store) {
				for (KuringAlarm a : store.alarms) {
					if (!a.isAlarmActive()) {
						continue;
					}
					if (next == null || a.getAlarmTriggerTime() < next.getAlarmTriggerTime()) {
						next = a;
					}
				}
			}
			return next;
		}

		/** 有有效闹钟时提示用户保持客户端运行 */
		public static boolean shouldShowWarning() {
			// The warning shows only while an active alarm exists and the user has not ticked
			// never-show-again.
			return getNextAlarm() != null
					&& !PreferenceUtils.getPreferences(getContext()).getBoolean("is_never_show_waring_dialog_again", false);
		}

		public static void removeAlarm(Bundle alarmData) {
			store.removeById(AlarmBundleConverter.toAlarmId(alarmData));
		}

		/** 安排下次响铃的闹钟，并在常驻通知中显示时间 */
		public static void updateNextAlarm(KuringAlarm next) {
			if (next == null) {
				getContext().stopService(new Intent(getContext(), AlarmDaemonService.class));
				return;
			}
			// The temp copy is added to the list so that refresh and LoadAlarmsTask keep it until
			// its time passes.
			if (next.mIsTempRemindLaterAlarm) {
				synchronized (store) {
					store.alarms.add(next);
				}
			}
			scheduler.schedule(next);
			Intent intent = new Intent(getContext(), AlarmDaemonService.class);
			intent.putExtra("alarm_daemon_service_label", next.mIsTempRemindLaterAlarm
					? next.getCurAlarmTime().getTimeInMillis() : next.getAlarmTriggerTime());
			intent.putExtra("alarm_daemon_service_fore_update", true);
			getContext().startService(intent);
		}
	}

	/** 应用的Context，由闹钟界面打开时设置 */
	public static Context getContext() {
		return context;
	}

	/** 重读闹钟表，重新安排所有有效闹钟 */
	public static void refresh() {
		Context ctx = getContext();
		// The time and timezone receiver is registered only once, on the first refresh, and it
		// calls refresh again on each change.
		if (store.receiver == null) {
			store.receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					refresh();
				}
			};
			IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			ctx.registerReceiver(store.receiver, filter);
		}
		List<KuringAlarm> all = AlarmDatabase.getAll();
		synchronized (store) {
			// 还没到时间的稍后提醒保留下来
			for (KuringAlarm old : store.alarms) {
				// Example: a remind-later copy due in three minutes is kept and stays scheduled.
				// An expired copy, and every regular alarm, has its pending intent cancelled
				// before rescheduling.
				if (old.mIsTempRemindLaterAlarm && old.getCurAlarmTime().getTimeInMillis() > System.currentTimeMillis()) {
					all.add(old);
				} else {
					scheduler.cancel(AlarmBundleConverter.convert(old));
				}
			}
			store.alarms.clear();
			store.alarms.addAll(all);
			store.dirty = false;
		}
		// While listening is off nothing is scheduled, and needsReschedule records that
		// setListening(true) must run refresh again.
		scheduler.needsReschedule = !listening;
		if (listening) {
			for (KuringAlarm a : all) {
				if (a.isAlarmActive()) {
					scheduler.schedule(a);
				}
			}
		}
		refreshAlarmService();
		ctx.sendBroadcast(new Intent(ACTION_ALARM_UPDATED).setPackage(ctx.getPackageName()));
	}

	/** 按下次响铃的闹钟更新常驻通知，没有闹钟时停止 */
	public static void refreshAlarmService() {
		KuringAlarm next = AlarmStore.getNextAlarm();
		Context ctx = getContext();
		if (next == null) {
			ctx.stopService(new Intent(ctx, AlarmDaemonService.class));
			return;
		}
		Intent intent = new Intent(ctx, AlarmDaemonService.class);
		// The label here is always the trigger time, even when the next alarm is a temp copy, and
		// no fore_update flag is sent.
		intent.putExtra("alarm_daemon_service_label", next.getAlarmTriggerTime());
		ctx.startService(intent);
	}

	public static void cancelAlarm(KuringAlarm alarm) {
		if (alarm != null) {
			scheduler.cancel(AlarmBundleConverter.convert(alarm));
		}
	}

	public static void setListening(boolean listen) {
		listening = listen;
		if (listen && scheduler.needsReschedule) {
			refresh();
		}
	}

	/** 清掉本轮的推迟记录 */
	public static void reset() {
		synchronized (store) {
			store.delayedIds.clear();
		}
	}

	/** 从内存记录中去掉闹钟（闹钟表不变） */
	public static void removeAlarm(KuringAlarm alarm) {
		if (alarm != null) {
			store.removeById(alarm.getAlarmId());
		}
	}

	/**
	 * 稍后提醒：可以稍后提醒的闹钟复制一个临时闹钟，5分钟后再响
	 * @return 是否已安排稍后提醒
	 */
	public boolean wasDelayed(KuringAlarm alarm) {
		if (alarm == null || !alarm.isRemindLater()) {
			return false;
		}
		try {
			KuringAlarm later = (KuringAlarm) alarm.clone();
			java.util.Calendar time = java.util.Calendar.getInstance();
			// Seconds are dropped before five minutes are added: at 07:03:42 the copy rings at
			// 07:08:00.
			time.set(java.util.Calendar.SECOND, 0);
			time.set(java.util.Calendar.MILLISECOND, 0);
			time.add(java.util.Calendar.MINUTE, 5);
			later.setAlarmTime(time);
			later.mIsTempRemindLaterAlarm = true;
			synchronized (this) {
				delayedIds.add(alarm.getAlarmId());
			}
			// updateNextAlarm adds the copy to the list, schedules it under the temp request code
			// and updates the daemon notification.
			AlarmStore.updateNextAlarm(later);
			return true;
		} catch (CloneNotSupportedException e) {
			return false;
		}
	}

	public synchronized void removeById(int alarmId) {
		for (Iterator<KuringAlarm> it = alarms.iterator(); it.hasNext();) {
			if (it.next().getAlarmId() == alarmId) {
				it.remove();
			}
		}
	}
}
