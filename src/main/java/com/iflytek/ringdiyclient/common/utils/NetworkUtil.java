/*
 * Reports the active network's ConnectivityManager type, or -1 when there is no context, no
 * manager, no active network, or the network is not connected.
 */
package com.iflytek.ringdiyclient.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The current network: its ConnectivityManager type, -1 when there is none. */
public final class NetworkUtil {

    public static final int TYPE_NONE = -1;

    private NetworkUtil() {
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // The value is a ConnectivityManager constant such as TYPE_WIFI or TYPE_MOBILE.
        return info.getType();
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) != TYPE_NONE;
    }
}
