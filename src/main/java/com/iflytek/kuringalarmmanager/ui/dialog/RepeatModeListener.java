package com.iflytek.kuringalarmmanager.ui.dialog;

import com.iflytek.kuringalarmmanager.entities.KuringAlarm;

/**
 * 选定了闹钟的重复方式
 */
public interface RepeatModeListener {

	/**
	 * @param repeatType KuringAlarm.ALARM_TYPE_*
	 * @param alarmDays 重复日（只响一次时为空数组）
	 */
	void onRepeatChanged(int repeatType, KuringAlarm.Day[] alarmDays);
}
