/*
 * Adds a mobile-data connection check and a network-change log line to NetworkUtils' helpers.
 */
package com.iflytek.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network checks of NetworkUtils, with the mobile-data check.
 */
public final class NetworkUtil extends NetworkUtils {

    private NetworkUtil() {
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only when the active network is connected and is of the mobile type. Wifi or no
        // network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** 网络变化时记下新的网络类型 */
    public static void onNetworkChanged(Context context) {
        // Logs through LogUtils.info, so nothing is written when isDebug is false. A null type in
        // the line means no connection.
        LogUtils.info("NetworkUtil", "network changed: " + getNetworkType(context));
    }
}
