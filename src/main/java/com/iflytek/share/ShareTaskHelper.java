package com.iflytek.share;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现分享的Helper帮助类，实现一些通用的Helper功能
 * 
 */
public class ShareTaskHelper {
	/**
	 * 从Json字符串中获取需要的字符串数值
	 * 
	 * @param jsonStr
	 *            json字符串
	 * @param valueName
	 *            需要的字段值名
	 * @return 返回从Json字符串中获取的字段值
	 */
	public static String getValueFromJson(String jsonStr, String valueName) {

		String value = "";
		
		// Null, blank, malformed JSON or a missing key all yield "", so callers may trim the
		// result without a null check.
		if (jsonStr == null || "".equals(jsonStr.trim())) {
			return value;
		}

		try {
			JSONObject json = new JSONObject(jsonStr);
			value = json.getString(valueName);
			if (null == value) {
				value = "";
			}
		} catch (JSONException e) {
			value = "";
		}
		return value;
	}

	/**
	 * 从本地存储中获取需要的字符串数值
	 * @param context  上下文
	 * @param preferName  存储的名字
	 * @param key  存储项的关键字
	 * @param defaultValue 默认值
	 * @return 返回从本地存储中获取的字符串数值
	 */
	public static String getPreferencesSetting(Context context, String preferName,
			String key, String defaultValue) {
		// Mode 0 is private mode for this preferences file.
		SharedPreferences preferences = context.getSharedPreferences(preferName, 0);
		return preferences.getString(key, defaultValue);
	}

	/**
	 * 向本地存储保存需要的字符串数值
	 * @param context  上下文
	 * @param preferName  存储的名字
	 * @param key  存储项的关键字
	 * @param value  存储项的关键字的字符串数值
	 */
	public static void savePreferencesSetting(Context context, String preferName, String key,
			String value) {
		SharedPreferences preferences = context.getSharedPreferences(preferName, 0);
		// commit writes synchronously and its boolean result is ignored.
		preferences.edit().putString(key, value).commit();
	}
}
