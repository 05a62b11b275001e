/*
 * Plays the alarm tone on the alarm stream and vibrates while one alarm rings, and stops both when
 * a call comes in. Only one instance is active at a time, held in pendingRingItem; stopRing
 * releases its player, vibrator and call receiver. updateAlarm then either deactivates a one-time
 * alarm or refreshes AlarmController.
 */
package com.iflytek.kuringalarmmanager.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iflytek.kuringalarmmanager.database.AlarmDatabase;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.kuringalarmmanager.tools.AlarmBundleConverter;

/**
 * 闹钟响铃：播放闹钟铃声并震动，来电时停止；响铃结束后更新闹钟。
 */
public class AlarmManagerHelper {

	public static Context context;
	/** 正在响铃的闹钟 */
	public static AlarmManagerHelper pendingRingItem;

	/** 来电时停止响铃 */
	public BroadcastReceiver receiver;
	public boolean registered = false;
	private final KuringAlarm alarm;
	private MediaPlayer player;
	private Vibrator vibrator;

	private AlarmManagerHelper(KuringAlarm alarm) {
		this.alarm = alarm;
	}

	private static Context ctx() {
		if (context == null) {
			context = AlarmController.getContext();
		}
		return context;
	}

	/**
	 * 开始响铃
	 * @param repeat 重复提醒（不计入闹钟的响铃）
	 */
	public static void scheduleAlarm(KuringAlarm alarm, boolean repeat) {
		if (alarm == null) {
			return;
		}
		// Stopping first means a new alarm replaces the ringing one instead of playing over it.
		stopRing();
		AlarmManagerHelper item = new AlarmManagerHelper(alarm);
		pendingRingItem = item;
		item.start();
		LocalBroadcastManager.getInstance(ctx()).sendBroadcast(new Intent(AlarmController.ACTION_ALARM_RING));
		// A repeat only rings again; the package-wide triggered broadcast is sent only for the
		// first ring.
		if (!repeat) {
			ctx().sendBroadcast(new Intent(AlarmController.ACTION_ALARM_TRIGGERED).setPackage(ctx().getPackageName()));
		}
	}

	/** 安排临时（稍后提醒）闹钟 */
	public static void scheduleAlarm(KuringAlarm alarm, int tempAlarmId) {
		alarm.setTempAlarmId(tempAlarmId);
		alarm.mIsTempRemindLaterAlarm = true;
		AlarmController.scheduler.schedule(alarm);
	}

	private void start() {
		Context c = ctx();
		// The default alarm ringtone is used when no tone path is set, and always for weather
		// alerts.
		Uri uri = TextUtils.isEmpty(alarm.getAlarmTonePath()) || alarm.getAlertType() == KuringAlarm.ALERT_TYPE_WEATHER
				? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(alarm.getAlarmTonePath());
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setDataSource(c, uri);
			player.setLooping(true);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Starts only if this player is still the current one; stopRing sets the field
					// to null, so a late callback cannot start a released ring.
					if (mp == player) {
						mp.start();
					}
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			// 铃声不能播放时只震动
			if (player != null) {
				player.release();
				player = null;
			}
		}
		if (Boolean.TRUE.equals(alarm.isVibrate())) {
			vibrator = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				// The pattern waits 500 ms, then vibrates for 800 ms, and repeat index 0 loops it
				// until cancel.
				vibrator.vibrate(new long[] { 500, 800 }, 0);
			}
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only an incoming call's RINGING state stops the alarm; offhook and idle changes
				// are ignored.
				if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
					stopRing();
				}
			}
		};
		c.registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		registered = true;
	}

	/** 正在响铃的闹钟 */
	public static KuringAlarm getRingingAlarm() {
		return pendingRingItem == null ? null : pendingRingItem.alarm;
	}

	/** 停止响铃 */
	public static void stopRing() {
		AlarmManagerHelper item = pendingRingItem;
		// Clearing the field first makes a second call, such as one from the call receiver, return
		// at once.
		pendingRingItem = null;
		if (item == null) {
			return;
		}
		if (item.player != null) {
			item.player.release();
			item.player = null;
		}
		if (item.vibrator != null) {
			item.vibrator.cancel();
			item.vibrator = null;
		}
		if (item.registered && item.receiver != null) {
			ctx().unregisterReceiver(item.receiver);
		}
		item.registered = false;
		LocalBroadcastManager.getInstance(ctx()).sendBroadcast(new Intent(AlarmController.ACTION_ALARM_STOP));
	}

	/**
	 * 停止响铃并更新闹钟：一次性的闹钟响过后失效，重复的闹钟安排下一次
	 * @param silent 只停止响铃，闹钟不变（稍后还会再响）
	 * @param removable 同时去掉临时（稍后提醒）闹钟
	 */
	public static void updateAlarm(KuringAlarm alarm, boolean silent, boolean removable) {
		stopRing();
		if (alarm == null) {
			return;
		}
		// A temp copy is cleared whenever it goes through this update.
		if (removable || alarm.mIsTempRemindLaterAlarm) {
			clearTempAlarm(alarm);
		}
		if (silent || alarm.mIsTempRemindLaterAlarm) {
			return;
		}
		// Example: a one-time alarm is marked inactive and saved; a repeating one stays active,
		// and refresh schedules its next ring.
		if (alarm.getAlarmType() == KuringAlarm.ALARM_TYPE_ONCE) {
			alarm.setIsAlarmActive(false);
			AlarmDatabase.update(alarm);
		} else {
			AlarmController.refresh();
		}
	}

	/** 关闭锁屏上的闹钟，同 updateAlarm */
	public static void dismissAlarm(KuringAlarm alarm, boolean silent, boolean removable) {
		updateAlarm(alarm, silent, removable);
	}

	/** 去掉临时（稍后提醒）闹钟 */
	public static void clearTempAlarm(KuringAlarm alarm) {
		if (alarm == null) {
			return;
		}
		android.os.Bundle data = AlarmBundleConverter.convert(alarm);
		// Forcing KEY_TEMP makes cancel compute the temp request code (-id - 1), even when it is
		// given the original alarm.
		data.putBoolean(AlarmBundleConverter.KEY_TEMP, true);
		AlarmController.scheduler.cancel(data);
		synchronized (AlarmController.store) {
			for (java.util.Iterator<KuringAlarm> it = AlarmController.store.alarms.iterator(); it.hasNext();) {
				KuringAlarm a = it.next();
				if (a.mIsTempRemindLaterAlarm && a.getAlarmId() == alarm.getAlarmId()) {
					it.remove();
				}
			}
		}
	}
}
