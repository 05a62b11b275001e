/*
 * Thin typed wrapper over one private SharedPreferences file, shared across the module through a
 * lazily created singleton. Every put uses apply, which updates memory at once and writes to disk
 * in the background, so a read right after a put sees the new value.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's settings, kept in its own shared preferences file.
 */
public class AppPreferences {

	private static final String PREFS_NAME = "phoneshow_preferences";

	private static AppPreferences sInstance;

	private final SharedPreferences mPrefs;

	private AppPreferences(Context context) {
		// The application context keeps the singleton from holding an activity; MODE_PRIVATE
		// limits the file to this app.
		mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized AppPreferences instance(Context context) {
		if (sInstance == null) {
			sInstance = new AppPreferences(context);
		}
		return sInstance;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		// As with SharedPreferences itself, reading a key that was stored as another type throws
		// ClassCastException.
		return mPrefs.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		mPrefs.edit().putInt(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return mPrefs.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		mPrefs.edit().putLong(key, value).apply();
	}

	public String getString(String key) {
		// A missing key gives null.
		return mPrefs.getString(key, null);
	}

	public String getString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		mPrefs.edit().putString(key, value).apply();
	}
}
