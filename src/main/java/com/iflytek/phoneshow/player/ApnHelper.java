/*
 * Reads the active network from ConnectivityManager: no network or no connection gives "", Wi-Fi
 * gives "wifi", and otherwise the network's extra info, lower-cased, names the APN.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.phoneshow.api.PhoneShowAPI;

import java.util.Locale;

/**
 * The access point of the current network: "wifi", the mobile APN's name (e.g. "cmnet"), or ""
 * when there is no network.
 */
public final class ApnHelper {

	private ApnHelper() {
	}

	public static String getApn(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String extra = info.getExtraInfo();
		// Locale.US keeps the lower-casing the same whatever the device language is.
		return extra == null ? "" : extra.toLowerCase(Locale.US);
	}

	public static boolean isWifi() {
		return "wifi".equals(getApn(PhoneShowAPI.getApplicationContext()));
	}
}
