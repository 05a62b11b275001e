/*
 * Rebuilds a KuringAlarm from a Bundle written by AlarmBundleConverter.convert. Each field is read
 * back under the same key constants, with defaults for absent keys, and the Bundle itself is kept
 * as the params data.
 */
package com.iflytek.kuringalarmmanager.entities;

import android.os.Bundle;

import com.iflytek.base.newalarm.entities.AlarmData;
import com.iflytek.base.newalarm.entities.AlarmDataParams;
import com.iflytek.kuringalarmmanager.tools.AlarmBundleConverter;

import java.util.Calendar;

/**
 * 从Bundle（AlarmBundleConverter.convert 生成）还原闹钟
 */
public class AlarmBundleParser {

	/** 闹钟的模块名 */
	public static final String MODULE_NAME = "kuringalarm";

	/**
	 * @return 闹钟，Bundle中没有闹钟时返回null
	 */
	public AlarmData parse(Bundle b) {
		// A Bundle without KEY_ID is treated as holding no alarm; convert(null) produces exactly
		// such an empty Bundle.
		if (b == null || !b.containsKey(AlarmBundleConverter.KEY_ID)) {
			return null;
		}
		AlarmDataParams params = new AlarmDataParams();
		params.alarmId = b.getInt(AlarmBundleConverter.KEY_ID);
		params.data = b;
		params.mode = 1;
		params.moduleName = MODULE_NAME;
		// KEY_TIME holds the current ring time in epoch milliseconds, so it serves both as the
		// trigger time here and as the alarm's Calendar below.
		params.triggerTime = b.getLong(AlarmBundleConverter.KEY_TIME);
		KuringAlarm alarm = new KuringAlarm(params);
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(b.getLong(AlarmBundleConverter.KEY_TIME));
		alarm.setAlarmTime(time);
		// A missing days string yields an empty array, never null.
		alarm.setAlarmDays(AlarmBundleConverter.stringToDays(b.getString(AlarmBundleConverter.KEY_DAYS)));
		alarm.setAlarmType(b.getInt(AlarmBundleConverter.KEY_TYPE, KuringAlarm.ALARM_TYPE_ONCE));
		alarm.setAlertType(b.getInt(AlarmBundleConverter.KEY_ALERT, KuringAlarm.ALERT_TYPE_MUSIC));
		alarm.setAlarmTonePath(b.getString(AlarmBundleConverter.KEY_TONE));
		// Vibrate, remind-later and active default to true when absent; the temporary flag
		// defaults to false.
		alarm.setVibrate(b.getBoolean(AlarmBundleConverter.KEY_VIBRATE, true));
		alarm.setRemindLater(b.getBoolean(AlarmBundleConverter.KEY_REMIND_LATER, true));
		alarm.setIsAlarmActive(b.getBoolean(AlarmBundleConverter.KEY_ACTIVE, true));
		alarm.mIsTempRemindLaterAlarm = b.getBoolean(AlarmBundleConverter.KEY_TEMP, false);
		return alarm;
	}
}
