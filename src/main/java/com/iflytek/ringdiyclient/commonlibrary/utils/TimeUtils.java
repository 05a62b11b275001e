/*
 * Formats the current local time in 24-hour form; a new SimpleDateFormat is made per call because
 * instances must not be shared across threads.
 */
package com.iflytek.ringdiyclient.commonlibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public final class TimeUtils {

	private TimeUtils() {
	}

	/** 当前时间，格式 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
