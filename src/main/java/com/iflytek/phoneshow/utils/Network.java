/*
 * Answers connectivity questions by reading the active network from ConnectivityManager on every
 * call, so nothing is cached between calls. instance() always builds a new object around the
 * application context, so no activity is kept alive.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's current network.
 */
public class Network {

	private final Context mContext;

	private Network(Context context) {
		mContext = context.getApplicationContext();
	}

	public static Network instance(Context context) {
		return new Network(context);
	}

	private NetworkInfo activeInfo() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated like no active network, so both checks below
		// then return false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = activeInfo();
		return info != null && info.isConnected();
	}

	public boolean isWifiConnected() {
		NetworkInfo info = activeInfo();
		// True only when the active network is connected and is of the Wi-Fi type; a connected
		// mobile network gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
