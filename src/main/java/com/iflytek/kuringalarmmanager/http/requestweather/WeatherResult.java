/*
 * Holds a city and a list of dated forecasts, and picks out yesterday's, today's or tomorrow's
 * entry. Each lookup first calls isEffect, which requires at least one forecast dated today. It
 * then scans the list in order and returns the first entry whose year-month-day string matches the
 * target calendar date. Dates are split on hyphens, and entries without exactly three parts are
 * skipped. When integer parsing throws, a string comparison with leading zeros stripped from month
 * and day is tried instead.
 */
package com.iflytek.kuringalarmmanager.http.requestweather;

import com.iflytek.kuringalarmmanager.entities.Forecasts;
import com.iflytek.kuringalarmmanager.http.protocol.BaseResult;
import com.iflytek.ringdiyclient.commonlibrary.log.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 天气预报结果
 * 
 */
public class WeatherResult extends BaseResult {

	public String mResultCode;
	public String mResultDesc;
	/**
	 * Stays null until the first addForecast call; isEffect treats null and empty alike as having
	 * no valid data.
	 */
	public List<Forecasts> mForecastList;
	public String mCity;

	public void addForecast(Forecasts forecast) {
		if (mForecastList == null) {
			mForecastList = new ArrayList<Forecasts>();
		}
		mForecastList.add(forecast);
	}

	/**
	 * 天气信息是否有效
	 * 
	 * @return
	 */
	public boolean isEffect() {
		// 判断天气信息是否有效
		if (null == mForecastList || mForecastList.isEmpty()) {
			LogUtil.getInstance();
			LogUtil.log(WeatherResult.class.getSimpleName() + "near line32weather info invalid...");
			return false;
		}
		Calendar calInstance = Calendar.getInstance();
		for (Forecasts ft : mForecastList) {
			// A date in year-month-day form splits into three parts. Integer.valueOf accepts parts
			// like 05, so the numeric test below normally decides the match.
			String[] s = ft.mDateStr.split("-");
			if (s.length != 3)
				continue;

			// 根据时间判断天气信息是否有效
			try {
			// Calendar.MONTH is zero-based, hence the +1 before comparing with the month part.
			if (calInstance.get(Calendar.YEAR) != Integer.valueOf(s[0]) || (calInstance.get(Calendar.MONTH) + 1) != Integer.valueOf(s[1]) || calInstance.get(Calendar.DAY_OF_MONTH) != Integer.valueOf(s[2])) {
				continue;
			}
			LogUtil.getInstance();
			LogUtil.log(WeatherResult.class.getSimpleName() + "near line48weather info valid...");
			return true;
			}
			catch (Exception e) {
				e.printStackTrace();
				int i = 1;
				// Starts at 1, so only month and day lose a single leading zero, turning 07 into 7
				// to match String.valueOf of the calendar field.
				for (; i < s.length; i++) {
					if (s[i].startsWith("0")) {
						s[i] = s[i].substring(1);
					}
				}
				if (!String.valueOf(calInstance.get(Calendar.YEAR)).equalsIgnoreCase(s[0]) || !String.valueOf(calInstance.get(Calendar.MONTH) + 1).equalsIgnoreCase(s[1])
				    || !String.valueOf(calInstance.get(Calendar.DAY_OF_MONTH)).equalsIgnoreCase(s[2])) {
					continue;
				}
			}

			// 天气信息有效
			LogUtil.getInstance();
			// Reached only when parsing threw and the zero-stripped strings matched today's date.
			LogUtil.log(WeatherResult.class.getSimpleName() + "near line65weather info valid...");
			return true;
		}
		LogUtil.getInstance();
		LogUtil.log(WeatherResult.class.getSimpleName() + "near line71weather info invalid...");
		return false;
	}

	/**
	 * 获取今天的天气信息
	 * 
	 * @return
	 */
	public Forecasts getTodayWeatherInfo() {
		Calendar calInstance = Calendar.getInstance();

		// Validity is checked before scanning, so this loop runs only once isEffect has already
		// found today's entry; the scan repeats that match in order to return the object.
		if (!isEffect()) {
			return null;
		}

		for (Forecasts ft : mForecastList) {
			String[] s = ft.mDateStr.split("-");
			if (s.length != 3)
				continue;
			try {
				if (calInstance.get(Calendar.YEAR) != Integer.valueOf(s[0]) || (calInstance.get(Calendar.MONTH) + 1) != Integer.valueOf(s[1]) || calInstance.get(Calendar.DAY_OF_MONTH) != Integer.valueOf(s[2])) {
					continue;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				for (int i = 1; i < s.length; i++) {
					if (s[i].startsWith("0")) {
						s[i] = s[i].substring(1);
					}
				}
				if (!String.valueOf(calInstance.get(Calendar.YEAR)).equalsIgnoreCase(s[0]) || !String.valueOf(calInstance.get(Calendar.MONTH) + 1).equalsIgnoreCase(s[1])
				    || !String.valueOf(calInstance.get(Calendar.DAY_OF_MONTH)).equalsIgnoreCase(s[2])) {
					continue;
				}
			}
			return ft;
		}
		return null;
	}

	/**
	 * 获取昨天的天气信息
	 * 
	 * @return 昨天的天气信息
	 */
	public Forecasts getLastDayWeatherInfo() {
		Calendar lastDay = Calendar.getInstance();
		int day = lastDay.get(Calendar.DAY_OF_MONTH);
		// Calendar is lenient by default, so setting day 0 on the first of a month rolls back to
		// the last day of the previous month, and of the previous year in January.
		lastDay.set(Calendar.DAY_OF_MONTH, (day - 1));
		// Requires today's entry to exist, so a list holding only yesterday's forecast gives null.
		if (!isEffect()) {
			return null;
		}

		for (Forecasts ft : mForecastList) {
			String[] s = ft.mDateStr.split("-");
			if (s.length != 3)
				continue;
			try {
				if (lastDay.get(Calendar.YEAR) != Integer.valueOf(s[0]) || (lastDay.get(Calendar.MONTH) + 1) != Integer.valueOf(s[1]) || lastDay.get(Calendar.DAY_OF_MONTH) != Integer.valueOf(s[2])) {
					continue;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				for (String t : s) {
					if (t.startsWith("0")) {
						t = t.substring(1);
					}
				}
				if (!String.valueOf(lastDay.get(Calendar.YEAR)).equalsIgnoreCase(s[0]) || !String.valueOf(lastDay.get(Calendar.MONTH) + 1).equalsIgnoreCase(s[1])
				    || !String.valueOf(lastDay.get(Calendar.DAY_OF_MONTH)).equalsIgnoreCase(s[2])) {
					continue;
				}
			}
			return ft;
		}
		return null;
	}

	/**
	 * 获取明天的天气预报
	 * 
	 * @return 明天的天气预报
	 */
	public Forecasts getTomorrowWeatherInfo() {
		Calendar tmpCalendar = Calendar.getInstance();
		int day = tmpCalendar.get(Calendar.DAY_OF_MONTH);
		// Lenient rollover turns day 32 of a 31-day month into day 1 of the next month.
		tmpCalendar.set(Calendar.DAY_OF_MONTH, (day + 1));// 计算明天日期

		// The same gate as the other lookups: without a forecast for today, tomorrow's entry is
		// never searched for.
		if (!isEffect()) {
			return null;
		}

		for (Forecasts ft : mForecastList) {
			String[] s = ft.mDateStr.split("-");
			if (s.length != 3)
				continue;

			try {
				if (tmpCalendar.get(Calendar.YEAR) != Integer.valueOf(s[0]) || (tmpCalendar.get(Calendar.MONTH) + 1) != Integer.valueOf(s[1]) || tmpCalendar.get(Calendar.DAY_OF_MONTH) != Integer.valueOf(s[2])) {
					continue;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				for (int i = 1; i < s.length; i++) {
					if (s[i].startsWith("0")) {
						s[i] = s[i].substring(1);
					}
				}
				if (!String.valueOf(tmpCalendar.get(Calendar.YEAR)).equalsIgnoreCase(s[0]) || !String.valueOf(tmpCalendar.get(Calendar.MONTH) + 1).equalsIgnoreCase(s[1])
				    || !String.valueOf(tmpCalendar.get(Calendar.DAY_OF_MONTH)).equalsIgnoreCase(s[2])) {
					continue;
				}
			}

			return ft;
		}
		return null;
	}

	@Override
	public String toString() {
		// Today's entry is looked up twice, and each call rescans the list through isEffect.
		if (getTodayWeatherInfo() == null) {
			return "没有今天的天气信息";
		}
		else {
			return "city:" + mCity + getTodayWeatherInfo().toString();
		}
	}
}
