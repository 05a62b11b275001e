package com.iflytek.sunflower.util;

import android.util.Log;

/**
 * Every tag gets the prefix "Sunflower_", so tag "Net" is logged as "Sunflower_Net". Verbose,
 * debug, info and warn messages are dropped unless debug logging is on, and it starts off.
 */
public class Logging {
	private static final String TAG = "Sunflower_";

	protected static boolean mLoggingEnabled = false;

	/**
	 * Enable or disable debug logs
	 * 
	 * @param enabled
	 *            true is enable logs, otherwise disable
	 */
	public static void setDebugLogging(boolean enabled) {
		mLoggingEnabled = enabled;
	}

	public static boolean isDebugLogging() {
		return mLoggingEnabled;
	}

	/**
	 * Send a verbose log message
	 * 
	 * @param pTag
	 *            log tag
	 * @param pMsg
	 *            log message
	 */
	public static void v(String pTag, String pMsg) {
		if (mLoggingEnabled) {
			Log.v(TAG + pTag, pMsg);
		}
	}

	public static void v(String pTag, String pMsg, Throwable pThr) {
		if (mLoggingEnabled) {
			Log.v(TAG + pTag, pMsg, pThr);
		}
	}

	/**
	 * Send a debug log message
	 * 
	 * @param pTag
	 *            log tag
	 * @param pMsg
	 *            log message
	 */
	public static void d(String pTag, String pMsg) {
		if (mLoggingEnabled) {
			Log.d(TAG + pTag, pMsg);
		}
	}

	public static void d(String pTag, String pMsg, Throwable pThr) {
		if (mLoggingEnabled) {
			Log.d(TAG + pTag, pMsg, pThr);
		}
	}

	/**
	 * Send a info log message
	 * 
	 * @param pTag
	 *            log tag
	 * @param pMsg
	 *            log message
	 */
	public static void i(String pTag, String pMsg) {
		if (mLoggingEnabled) {
			Log.i(TAG + pTag, pMsg);
		}
	}

	public static void i(String pTag, String pMsg, Throwable pThr) {
		if (mLoggingEnabled) {
			Log.i(TAG + pTag, pMsg, pThr);
		}
	}

	/**
	 * Send a warn log message
	 * 
	 * @param pTag
	 *            log tag
	 * @param pMsg
	 *            log message
	 */
	public static void w(String pTag, String pMsg) {
		if (mLoggingEnabled) {
			Log.w(TAG + pTag, pMsg);
		}
	}

	public static void w(String pTag, String pMsg, Throwable pThr) {
		if (mLoggingEnabled) {
			Log.w(TAG + pTag, pMsg, pThr);
		}
	}

	public static void w(String pTag, Throwable pThr) {
		if (mLoggingEnabled) {
			Log.w(TAG + pTag, pThr);
		}
	}

	/**
	 * Send a error log message
	 * 
	 * @param pTag
	 *            log tag
	 * @param pMsg
	 *            log message
	 */
	public static void e(String pTag, String pMsg) {
		// Errors are always logged, whatever the debug flag says.
		Log.e(TAG + pTag, pMsg);
	}

	public static void e(String pTag, String pMsg, Throwable pThr) {
		Log.e(TAG + pTag, pMsg, pThr);
	}

	/**
	 * inner
	 * */
	protected static boolean mInnerLoggingEnabled = false;

	/**
	 * Inner logging has its own flag, independent of setDebugLogging; i_in and e_in only write
	 * when this is on.
	 */
	public static void setInnerLogging(boolean enabled) {
		mInnerLoggingEnabled = enabled;
	}

	public static void i_in(String pTag, String pMsg) {
		if (mInnerLoggingEnabled) {
			Log.i(TAG + pTag, pMsg);
		}
	}

	public static void e_in(String pTag, String pMsg) {
		if (mInnerLoggingEnabled) {
			Log.e(TAG + pTag, pMsg);
		}
	}

	/**
	 * This goes to the standard error stream through printStackTrace, not to the Android log, so
	 * it carries no tag.
	 */
	public static void e_in(Throwable pThr) {
		if (mInnerLoggingEnabled) {
			pThr.printStackTrace();
		}
	}

	public static synchronized void log2File(String pTag, String pMsg,
			boolean verbose) {
	}

}
