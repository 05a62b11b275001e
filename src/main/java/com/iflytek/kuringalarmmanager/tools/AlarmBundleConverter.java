/*
 * Writes an alarm's fields into a Bundle under the KEY_ constants, which AlarmBundleParser and
 * AlarmController.Scheduler read back. Repeat days travel as a comma-separated list of Day
 * ordinals.
 */
package com.iflytek.kuringalarmmanager.tools;

import android.os.Bundle;

import com.iflytek.base.newalarm.entities.AlarmData;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;

/**
 * 闹钟与Bundle之间的转换（Bundle 用于Intent附加数据和闹钟调度）
 */
public final class AlarmBundleConverter {

	public static final String KEY_ID = "alarm_id";
	public static final String KEY_TIME = "alarm_time";
	public static final String KEY_DAYS = "alarm_days";
	public static final String KEY_TYPE = "alarm_type";
	public static final String KEY_ALERT = "alert_type";
	public static final String KEY_TONE = "alarm_tone";
	public static final String KEY_VIBRATE = "vibrate";
	public static final String KEY_REMIND_LATER = "remind_later";
	public static final String KEY_ACTIVE = "active";
	public static final String KEY_TEMP = "temp_remind_later";

	private AlarmBundleConverter() {
	}

	public static Bundle convert(KuringAlarm alarm) {
		Bundle b = new Bundle();
		// A null alarm gives an empty Bundle with no KEY_ID, so toAlarmId returns -1 for it and
		// the parser returns null.
		if (alarm == null) {
			return b;
		}
		b.putInt(KEY_ID, alarm.getAlarmId());
		// Stores the current ring time, not the next trigger time.
		b.putLong(KEY_TIME, alarm.getCurAlarmTime().getTimeInMillis());
		b.putString(KEY_DAYS, daysToString(alarm.getAlarmDays()));
		b.putInt(KEY_TYPE, alarm.getAlarmType());
		b.putInt(KEY_ALERT, alarm.getAlertType());
		b.putString(KEY_TONE, alarm.getAlarmTonePath());
		// A null vibrate setting is stored as false.
		b.putBoolean(KEY_VIBRATE, Boolean.TRUE.equals(alarm.isVibrate()));
		b.putBoolean(KEY_REMIND_LATER, alarm.isRemindLater());
		b.putBoolean(KEY_ACTIVE, alarm.isAlarmActive());
		b.putBoolean(KEY_TEMP, alarm.mIsTempRemindLaterAlarm);
		return b;
	}

	/** 闹钟id，没有时返回-1 */
	public static int toAlarmId(AlarmData alarm) {
		return alarm == null ? -1 : alarm.getAlarmId();
	}

	public static int toAlarmId(Bundle bundle) {
		return bundle == null ? -1 : bundle.getInt(KEY_ID, -1);
	}

	/** 重复日，用星期的序号表示，如 "0,1,2,3,4" */
	public static String daysToString(KuringAlarm.Day[] days) {
		if (days == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (KuringAlarm.Day d : days) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			// Ordinals follow Day's declaration order: days with ordinals 0 and 2 give "0,2".
			sb.append(d.ordinal());
		}
		return sb.toString();
	}

	public static KuringAlarm.Day[] stringToDays(String s) {
		if (s == null || s.length() == 0) {
			// Both null and empty input give an empty array, so null days come back from a round
			// trip as an empty array.
			return new KuringAlarm.Day[0];
		}
		String[] parts = s.split(",");
		KuringAlarm.Day[] days = new KuringAlarm.Day[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// Spaces around a number are trimmed. A non-number throws NumberFormatException, and
			// an ordinal past the last Day throws ArrayIndexOutOfBoundsException.
			days[i] = KuringAlarm.Day.values()[Integer.parseInt(parts[i].trim())];
		}
		return days;
	}
}
