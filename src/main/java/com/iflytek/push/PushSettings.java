/*
 * Reads application meta-data from the manifest and keeps the push bind flag, user id and channel
 * id in one private preferences file.
 */
package com.iflytek.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送的配置：清单中的 meta-data，以及绑定得到的推送账号
 */
public final class PushSettings {

	private static final String PREFS = "push_settings";

	private PushSettings() {
	}

	/** 读清单中 application 的 meta-data，没有时返回null */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			return meta == null || meta.get(key) == null ? null : String.valueOf(meta.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * False until setPushEnabled has stored a value.
	 */
	public static boolean isPushEnabled(Context context) {
		return prefs(context).getBoolean("bind_flag", false);
	}

	public static void setPushEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean("bind_flag", enabled).apply();
	}

	public static void saveUserId(Context context, String userId) {
		prefs(context).edit().putString("user_id", userId).apply();
	}

	/**
	 * Null until saveUserId has been called.
	 */
	public static String getStoredUserId(Context context) {
		return prefs(context).getString("user_id", null);
	}

	public static void saveChannelId(Context context, String channelId) {
		prefs(context).edit().putString("channel_id", channelId).apply();
	}

	/**
	 * Null until saveChannelId has been called.
	 */
	public static String getStoredChannelId(Context context) {
		return prefs(context).getString("channel_id", null);
	}
}
