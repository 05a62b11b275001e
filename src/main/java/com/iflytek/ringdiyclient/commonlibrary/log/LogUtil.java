/*
 * Sends debug-level messages to logcat under one fixed tag; log is static, so getInstance is not
 * needed to log.
 */
package com.iflytek.ringdiyclient.commonlibrary.log;

import android.util.Log;

/**
 * 调试日志
 */
public final class LogUtil {

	private static final String TAG = "ringdiyclient";
	private static final LogUtil INSTANCE = new LogUtil();

	private LogUtil() {
	}

	public static LogUtil getInstance() {
		return INSTANCE;
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
