/*
 * Turns alarm data into display text and icons for the alarm screens: repeat days, 24-hour time, a
 * weather line and a weather icon chosen by keyword.
 */
package com.iflytek.kuringalarmmanager.tools;

import android.content.Context;

import com.iflytek.kuringalarmmanager.entities.Forecasts;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.ringdiyclient.kuringalarmmanager.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 闹钟界面上的文字：重复日、响铃时间、天气
 */
public final class AlarmDaysFormatter {

	private AlarmDaysFormatter() {
	}

	/** 重复日，如“每天”“周一至周五”“周一 周三” */
	public static String format(Context context, KuringAlarm.Day[] days) {
		// No repeat days means a one-time alarm.
		if (days == null || days.length == 0) {
			return context.getString(R.string.alarm_alert_once);
		}
		List<KuringAlarm.Day> list = Arrays.asList(days);
		if (list.containsAll(Arrays.asList(KuringAlarm.Day.values()))) {
			return context.getString(R.string.alarm_every_day);
		}
		// Five days with neither Saturday nor Sunday count as Monday to Friday.
		if (days.length == 5 && !list.contains(KuringAlarm.Day.SATURDAY) && !list.contains(KuringAlarm.Day.SUNDAY)) {
			return context.getString(R.string.alert_monday_to_friday);
		}
		StringBuilder sb = new StringBuilder();
		// Walking Day.values() prints the days in enum order whatever the input order, and a
		// duplicate is printed once.
		for (KuringAlarm.Day d : KuringAlarm.Day.values()) {
			if (list.contains(d)) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(d.toString());
			}
		}
		return sb.toString();
	}

	/** 响铃时间，如 07:05 */
	public static String formatAlarmTime(Context context, Calendar time) {
		// Hours are 24-hour and zero-padded: 7:05 pm gives "19:05".
		return String.format("%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
	}

	/** 天气提示，如“合肥 晴 12~20℃”，没有天气时只显示城市 */
	public static String formatWeatherText(Context context, String city, Forecasts weather) {
		if (weather == null) {
			return city;
		}
		return context.getString(R.string.alarm_weather_text, city, weather.mDescription, weather.mLowTempera,
				weather.mHighTempera);
	}

	/** 天气图标 */
	public static int getWeatherIcon(String description) {
		if (description == null) {
			return R.drawable.weather_na_small;
		}
		// Order matters: snow is checked before rain, so "雨夹雪" gets the snow icon, and cloud
		// before sunny, so "晴转多云" gets the cloudy one.
		if (description.contains("雪")) {
			return R.drawable.weather_snow_small;
		}
		if (description.contains("雨")) {
			return R.drawable.weather_rain_small;
		}
		if (description.contains("云") || description.contains("阴")) {
			return R.drawable.weather_cloudy_small;
		}
		if (description.contains("晴")) {
			return R.drawable.weather_sunny_small;
		}
		return R.drawable.weather_na_small;
	}
}
