/*
 * Reads and writes three call-show switches as booleans in AppPreferences, through one
 * process-wide instance. The local show defaults to on, and both net-show switches default to off
 * until they are set. The per-user switch appends the user id to a key prefix, so each user id has
 * its own entry.
 */
package com.iflytek.phoneshow.settings;

import android.content.Context;

import com.iflytek.phoneshow.utils.AppPreferences;

/**
 * The call-show switches: showing the local theme, showing the caller's (Ta's) net show, and the
 * user's own net show, kept per user.
 */
public class PhoneShowSettings {

	private static final String KEY_LOCAL_SHOW = "phone_show_local_show_switch";
	private static final String KEY_TA_NET_SHOW = "phone_show_ta_net_show_switch";
	/**
	 * The trailing underscore separates the prefix from the user id: user "42" uses key
	 * "phone_show_my_net_show_switch_42". By string concatenation, a null id becomes the suffix
	 * "null".
	 */
	private static final String KEY_MY_NET_SHOW = "phone_show_my_net_show_switch_";

	private static PhoneShowSettings sInstance;

	private final AppPreferences mPreferences;

	private PhoneShowSettings(Context context) {
		mPreferences = AppPreferences.instance(context);
	}

	public static synchronized PhoneShowSettings getInstance(Context context) {
		if (sInstance == null) {
			// The application context is kept, so no activity is held by the singleton.
			sInstance = new PhoneShowSettings(context.getApplicationContext());
		}
		return sInstance;
	}

	public boolean isLocalShowOn() {
		return mPreferences.getBoolean(KEY_LOCAL_SHOW, true);
	}

	public void setLocalShowSwitch(boolean on) {
		mPreferences.putBoolean(KEY_LOCAL_SHOW, on);
	}

	public boolean isTaNetShowOn() {
		return mPreferences.getBoolean(KEY_TA_NET_SHOW, false);
	}

	public void setTaNetShowSwitch(boolean on) {
		mPreferences.putBoolean(KEY_TA_NET_SHOW, on);
	}

	public boolean isMyNetShowOn(String userId) {
		return mPreferences.getBoolean(KEY_MY_NET_SHOW + userId, false);
	}

	public void setMyNetShowSwitch(String userId, boolean on) {
		mPreferences.putBoolean(KEY_MY_NET_SHOW + userId, on);
	}
}
