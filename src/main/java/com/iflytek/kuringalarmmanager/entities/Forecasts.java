/*
 * Plain serializable holder for one day's weather forecast values, all stored as strings, with a
 * multi-line toString for logging.
 */
package com.iflytek.kuringalarmmanager.entities;

import java.io.Serializable;

public class Forecasts implements Serializable {
	/**
	 * 日期
	 */

	public String mDateStr;

	/**
	 * 描述天气
	 */

	public String mDescription;

	/**
	 * 最高温度
	 */

	public String mHighTempera;

	/**
	 * 最低温度
	 */

	public String mLowTempera;

	/**
	 * 湿度
	 */

	public String mHumidity;

	/**
	 * PM2.5
	 */

	public String mPm25;

	/**
	 * 风
	 */

	public String mWind;

	@Override
	public String toString() {
		// Each value goes on its own labelled line, and a null field prints as "null".
		return "date:" + mDateStr + "\n description:" + mDescription
				+ " \nhighTemperature:" + mHighTempera + " \nlowTempera:"
				+ mLowTempera + " \nhumidity:" + mHumidity + " \npm2.5:"
				+ mPm25 + " \nwind:" + mWind;
	}
}
