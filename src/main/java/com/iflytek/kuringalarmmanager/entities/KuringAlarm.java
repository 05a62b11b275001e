/*
 * Alarm entity built on AlarmData that stores its type, ring time, repeat days, tone and flags.
 * getAlarmTime moves the stored Calendar forward in place to the next ring time allowed by the
 * alarm type. getAlarmTriggerTime and getTimeUntilNextAlarmMessage both go through it, so calling
 * either one may change the time that getCurAlarmTime later returns. setAlarmTime(String) puts an
 * "H:mm" time on today's date, and the next query rolls it forward if it has already passed.
 */
package com.iflytek.kuringalarmmanager.entities;

import android.graphics.Color;
import android.media.RingtoneManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.iflytek.base.newalarm.entities.AlarmData;
import com.iflytek.base.newalarm.entities.AlarmDataParams;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 酷音闹钟实体
 */
public class KuringAlarm extends AlarmData implements Serializable, Cloneable {
	/**
	 * 智能过滤节假日类型
	 */
	public static final int ALARM_TYPE_SMART_FILTER_HOLIDAY = 1;
	/**
	 * 闹铃一次类型
	 */
	public static final int ALARM_TYPE_ONCE = 2;
	/**
	 * 用户设置的闹钟
	 */
	public static final int ALARM_TYPE_USER_SET = 3;
	/**
	 * 天气铃声
	 */
	public static final int ALERT_TYPE_WEATHER = 1;
	/**
	 * 音乐铃声
	 */
	public static final int ALERT_TYPE_MUSIC = 2;

	/**
	 * 构造方法
	 * 
	 * @param alarmParams
	 *            闹钟参数
	 */
	public KuringAlarm(AlarmDataParams alarmParams) {
		super(alarmParams);
	}

	/**
	 * 闹钟类型
	 */
	private int mAlarmType = ALARM_TYPE_ONCE;
	/**
	 * 提示音类型
	 */
	private int mAlertType = ALERT_TYPE_WEATHER;
	/**
	 * 闹钟时间
	 */
	private Calendar mAlarmTime = Calendar.getInstance();
	/**
	 * 闹钟重复
	 */
	private Day[] mAlarmDays = new Day[] { Day.MONDAY, Day.TUESDAY,
			Day.WEDNESDAY, Day.THURSDAY, Day.FRIDAY, Day.SUNDAY };
	/**
	 * 闹钟铃声路径
	 */
	private String mAlarmTonePath = RingtoneManager.getDefaultUri(
			RingtoneManager.TYPE_ALARM).toString();
	/**
	 * 是否震动
	 */
	private boolean mVibrate = Boolean.TRUE;
	/**
	 * 是否活动
	 */
	private boolean mIsAlarmActive = Boolean.TRUE;
	/**
	 * 是否提示稍后提醒
	 */
	private boolean mRemindLater = true;

	/** 是否临时稍后提醒的闹钟 */
	public boolean mIsTempRemindLaterAlarm = false;

	public boolean isRemindLater() {
		return this.mRemindLater;
	}

	public void setRemindLater(boolean remindLater) {
		this.mRemindLater = remindLater;
	}

	public boolean isAlarmActive() {
		return this.mIsAlarmActive;
	}

	public void setIsAlarmActive(boolean isAlarmActive) {
		this.mIsAlarmActive = isAlarmActive;
	}

	/**
	 * Returns the stored Calendar as it is, without advancing it. This is the same instance, so a
	 * caller that changes it changes the alarm.
	 */
	public Calendar getCurAlarmTime() {
		return mAlarmTime;
	}

	public int getAlertType() {
		return this.mAlertType;
	}

	public void setAlertType(int alertType) {
		this.mAlertType = alertType;
	}

	/**
	 * 获取下次闹钟的时间
	 */
	public Calendar getAlarmTime(String methodName) {
		// This holds the current moment and serves as the reference that the stored time must not
		// fall before.
		Calendar nextAlarmTime = Calendar.getInstance();
		switch (this.mAlarmType) {
		case ALARM_TYPE_USER_SET:
			if (getAlarmDays() != null) {
				// 当前时间大于闹钟时间， 闹钟在第二天
				if (mAlarmTime.before(nextAlarmTime)) {
					mAlarmTime.add(Calendar.DAY_OF_YEAR, 1);
				}

				// Maps Calendar's SUNDAY=1 to SATURDAY=7 onto the Day ordinals that start at
				// MONDAY. For example, MONDAY(2) - 2 gives 0, which is MONDAY, and SUNDAY(1) - 2
				// gives -1, which becomes 6, which is SUNDAY.
				int currDay = mAlarmTime.get(Calendar.DAY_OF_WEEK) - 2;
				if (currDay == -1) {
					currDay = 6;
				}
				List<Day> alarmdays = Arrays.asList(getAlarmDays());

				// Steps one day at a time until the weekday is in the repeat set. A null set skips
				// this whole case and leaves the time unchanged.
				while (!(alarmdays.contains(Day.values()[currDay]))) {
					mAlarmTime.add(Calendar.DAY_OF_YEAR, 1);

					currDay = mAlarmTime.get(Calendar.DAY_OF_WEEK) - 2;
					if (currDay == -1) {
						currDay = 6;
					}
				}
			}
			break;
		case ALARM_TYPE_ONCE:
			// Adds whole days until the time is no longer in the past. For example, with the alarm
			// at 07:00 yesterday and the time now 08:00 today, two additions give 07:00 tomorrow.
			// An inactive alarm keeps its past time.
			while (mIsAlarmActive && mAlarmTime.before(nextAlarmTime)) {
				mAlarmTime.add(Calendar.DAY_OF_YEAR, 1);
			}
			break;
		case ALARM_TYPE_SMART_FILTER_HOLIDAY:
			// Moves a passed time to the next day, then skips Saturday and Sunday only. No other
			// holidays are checked here.
			if (this.mAlarmTime.before(nextAlarmTime)) {
				this.mAlarmTime.add(Calendar.DAY_OF_YEAR, 1);
			}

			int weekday = this.mAlarmTime.get(Calendar.DAY_OF_WEEK);
			while (weekday == Calendar.SUNDAY || weekday == Calendar.SATURDAY) {
				this.mAlarmTime.add(Calendar.DAY_OF_YEAR, 1);
				weekday = this.mAlarmTime.get(Calendar.DAY_OF_WEEK);
			}
			break;
		default:
			break;
		}
		// Returns the internal Calendar itself, not a copy.
		return mAlarmTime;
	}

	/**
	 * 获取闹钟时间字符串
	 */
	public String getAlarmTimeString() {
		String alarmTime = "";
		// Pads each part to two digits, so 7:05 gives "07:05".
		if (mAlarmTime.get(Calendar.HOUR_OF_DAY) <= 9) {
			alarmTime += "0";
		}
		alarmTime += String.valueOf(mAlarmTime.get(Calendar.HOUR_OF_DAY));
		alarmTime += ":";
		if (mAlarmTime.get(Calendar.MINUTE) <= 9) {
			alarmTime += "0";
		}
		alarmTime += String.valueOf(mAlarmTime.get(Calendar.MINUTE));
		return alarmTime;
	}

	public String getAlarmTimeStringForDateBase() {
		return getAlarmTimeString();
	}

	/**
	 * 设置闹钟时间
	 */
	public void setAlarmTime(Calendar alarmTime) {
		// This changes the caller's Calendar and keeps that same instance. Zero milliseconds keep
		// minute-based differences exact.
		alarmTime.set(Calendar.MILLISECOND, 0);
		this.mAlarmTime = alarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		// Expects "H:mm". Text that is not a number makes parseInt throw NumberFormatException,
		// and a missing colon makes time[1] throw ArrayIndexOutOfBoundsException.
		String[] time = alarmTime.split(":");
		Calendar curent = Calendar.getInstance();
		curent.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
		curent.set(Calendar.MINUTE, Integer.parseInt(time[1]));
		curent.set(Calendar.SECOND, 0);
		curent.set(Calendar.MILLISECOND, 0);
		this.setAlarmTime(curent);
	}

	/**
	 * 设置闹钟类型
	 */
	public void setAlarmType(int alarmType) {
		this.mAlarmType = alarmType;
	}

	/**
	 * 获取闹钟类型
	 */
	public int getAlarmType() {
		return this.mAlarmType;
	}

	public Day[] getAlarmDays() {
		return this.mAlarmDays;
	}

	public void setAlarmDays(Day[] alarmDays) {
		this.mAlarmDays = alarmDays;
	}

	/**
	 * 获取闹钟音乐
	 */
	public String getAlarmTonePath() {
		return this.mAlarmTonePath;
	}

	public void setAlarmTonePath(String alarmTonePath) {
		this.mAlarmTonePath = alarmTonePath;
	}

	public Boolean isVibrate() {
		return this.mVibrate;
	}

	public void setVibrate(Boolean vibrate) {
		this.mVibrate = vibrate;
	}

	@Override
	public long getAlarmTriggerTime() {
		// Trigger time in epoch milliseconds, read after the stored time has been advanced.
		return getAlarmTime("getAlarmTriggerTime").getTimeInMillis();
	}

	/**
	 * 获取下次闹钟时间和当前时间的中文表达 例如： 123分钟
	 */
	public SpannableStringBuilder getTimeUntilNextAlarmMessage(int alertType) {
		String color = "#f349a6";
		if (alertType == ALERT_TYPE_WEATHER) {
			color = "#fc3259";
		}
		Calendar curN = Calendar.getInstance();
		// Dropping seconds and milliseconds from now lines the difference up with the alarm time,
		// which is set with zero seconds.
		curN.set(Calendar.SECOND, 0);
		curN.set(Calendar.MILLISECOND, 0);
		long nextAlarmTimeInMilliseconds = getAlarmTime(
				"getTimeUntilNextAlarmMessage").getTimeInMillis()
				- curN.getTimeInMillis();
		// Splits the difference into days, hours and minutes. For example, 90,000,000 ms gives 1
		// day, then 25 - 24 = 1 hour, then 1500 - 1500 = 0 minutes.
		final long MS_PER_DAY = 1000 * 3600 * 24;
		final long days = nextAlarmTimeInMilliseconds / MS_PER_DAY;
		final long hours = nextAlarmTimeInMilliseconds / (1000 * 60 * 60)
				- (days * 24);
		final long minutes = nextAlarmTimeInMilliseconds / (1000 * 60) - ((days
				* 24 * 60) + (hours * 60));
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SpannableString prefixStr = new SpannableString("距离闹钟响铃还有");
		builder.append(prefixStr);
		if (days > 0) {
			String dayStr = String.valueOf(days);
			SpannableString daySS = new SpannableString(dayStr + "天");
			// Only the digits get the colour, not the unit text after them.
			daySS.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0,
					dayStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(daySS);
		}
		if (hours > 0) {
			String hourStr = String.valueOf(hours);
			SpannableString hourSS = new SpannableString(hourStr + "小时");
			hourSS.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0,
					hourStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(hourSS);
		}

		// Minutes are left out once the alarm is a day or more away, and zero parts are never
		// shown. If every part is zero, only the prefix is returned.
		if (minutes > 0 && days <= 0) {
			String minuteStr = String.valueOf(minutes);
			SpannableString minuteSS = new SpannableString(minuteStr + "分钟");
			minuteSS.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
					0, minuteStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(minuteSS);
		}

		return builder;
	}

	/**
	 * 获取闹钟铃声名称
	 * 
	 * @return 铃声名称
	 */
	public String getAlarmRingtoneName() {
		// Takes the file name between the last separator and the last dot. For example,
		// "/a/b/wake.mp3" gives "wake". A path whose last dot is missing, or comes before or right
		// after the last separator, returns null.
		if (!TextUtils.isEmpty(mAlarmTonePath)) {
			int startPos = mAlarmTonePath.lastIndexOf(File.separator);
			int endPos = mAlarmTonePath.lastIndexOf(".");
			if (endPos > startPos + 1) {
				return mAlarmTonePath.substring(startPos + 1, endPos);
			}
		}
		return null;
	}

	/**
	 * The order MONDAY to SUNDAY must stay as it is, because getAlarmTime indexes Day.values()
	 * with the converted weekday.
	 */
	public enum Day {
		/**
		 * 周一.
		 */
		MONDAY,
		/**
		 * 周二.
		 */
		TUESDAY,
		/**
		 * 周三.
		 */
		WEDNESDAY,
		/**
		 * 周四.
		 */
		THURSDAY,
		/**
		 * 周五.
		 */
		FRIDAY,
		/**
		 * 周六.
		 */
		SATURDAY,
		/**
		 * 周日.
		 */
		SUNDAY;

		@Override
		public final String toString() {
			String result;
			switch (this) {
			case MONDAY:
				result = "周一";
				break;
			case TUESDAY:
				result = "周二";
				break;
			case WEDNESDAY:
				result = "周三";
				break;
			case THURSDAY:
				result = "周四";
				break;
			case FRIDAY:
				result = "周五";
				break;
			case SATURDAY:
				result = "周六";
				break;
			case SUNDAY:
				result = "周日";
				break;
			default:
				result = super.toString();
				break;
			}
			return result;
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to the superclass. This method deep-copies no fields, so the clone shares the
		// same Calendar and Day array with the original.
		return super.clone();
	}

	public void setTempAlarmId(int id) {
		// Writes the inherited alarm id field directly.
		this.mAlarmId = id;
	}
}
