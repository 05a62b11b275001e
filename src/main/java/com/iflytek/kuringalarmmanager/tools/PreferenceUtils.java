/*
 * Reads the alarm module's settings from the private preference file sp_file_name. getEditor
 * returns a fresh editor whose changes take effect only after apply or commit.
 */
package com.iflytek.kuringalarmmanager.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 闹钟模块的设置（与闹钟列表的提示共用 sp_file_name）
 */
public final class PreferenceUtils {

	public static final String FILE_NAME = "sp_file_name";

	private PreferenceUtils() {
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getPreferences(context).edit();
	}

	/** 发现页的“智能温度提醒”开关（没设过时为关） */
	public static boolean isSmartTempraHintOn(Context context) {
		// Both smart hint switches read false until a value has been stored.
		return getPreferences(context).getBoolean("is_smart_tempra_hint_on", false);
	}

	/** 发现页的“智能带伞提醒”开关（没设过时为关） */
	public static boolean isSmartUmbrellaHintOn(Context context) {
		return getPreferences(context).getBoolean("is_smart_umbrella_hint_on", false);
	}
}
