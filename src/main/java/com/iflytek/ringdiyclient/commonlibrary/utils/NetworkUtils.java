/*
 * Classifies the active connection into three codes used across the app. A missing
 * ConnectivityManager, no active network and a network that is not yet connected all count as
 * TYPE_NONE. isNetworkAvailable and isWifi are both derived from getNetworkType.
 */
package com.iflytek.ringdiyclient.commonlibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public final class NetworkUtils {

	/** 没有网络 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;

	private NetworkUtils() {
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No ConnectivityManager is treated the same as no active network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** TYPE_NONE、TYPE_WIFI 或 TYPE_MOBILE */
	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		// Any connected type other than Wi-Fi, such as Ethernet or Bluetooth tethering, is
		// reported as TYPE_MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
	}

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkType(context) != TYPE_NONE;
	}

	public static boolean isWifi(Context context) {
		return getNetworkType(context) == TYPE_WIFI;
	}
}
