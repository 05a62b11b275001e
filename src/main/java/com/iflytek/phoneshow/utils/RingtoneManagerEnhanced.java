/*
 * Routes every ring setting to the manager that RingtoneManagerFactory returns for this device,
 * and passes back that manager's boolean result unchanged. The hasShield flag never blocks or
 * changes a setting; it only adds a debug log line before the call. Each public method asks the
 * factory again, so no manager is kept between calls.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;

/**
 * Sets rings through the manager that fits the phone (RingtoneManagerFactory). When the
 * Alibaba security app is installed the setting is not refused, it is only logged, because that app
 * may undo it.
 */
public final class RingtoneManagerEnhanced {

	private static final String TAG = "RingtoneManagerEnhanced";

	private RingtoneManagerEnhanced() {
	}

	/**
	 * Shared by all setters: logs when hasShield is true, then returns whatever the factory picks
	 * for this context.
	 */
	private static RingtoneManagerInterface manager(Context context, boolean hasShield) {
		if (hasShield) {
			LoggerEx.d(TAG, "security app installed, the ring may be reset by it");
		}
		return RingtoneManagerFactory.getRingtoneManager(context);
	}

	public static boolean setRingtone(Context context, String path, String title, boolean hasShield) {
		return manager(context, hasShield).setRingtone(context, path, title);
	}

	public static boolean setSmsAudio(Context context, String path, String title, boolean hasShield) {
		return manager(context, hasShield).setSmsAudio(context, path, title);
	}

	public static boolean setNotification(Context context, String path, String title, boolean hasShield) {
		return manager(context, hasShield).setNotification(context, path, title);
	}

	public static boolean setAlarm(Context context, String path, String title, boolean hasShield) {
		return manager(context, hasShield).setAlarm(context, path, title);
	}

	public static boolean setSpecifyRing(Context context, String path, String title, String contactId,
			boolean hasShield) {
		// contactId is handed to the manager as is; what it does with a null id depends on the
		// chosen implementation.
		return manager(context, hasShield).setSpecifyRing(context, path, title, contactId);
	}
}
