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
}
