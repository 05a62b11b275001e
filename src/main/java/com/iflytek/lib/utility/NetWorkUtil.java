/*
 * Reports the type of the active network.
 */
package com.iflytek.lib.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型
 */
public final class NetWorkUtil {

    private NetWorkUtil() {
    }

    /** ConnectivityManager.TYPE_WIFI、TYPE_MOBILE 等；没有网络时为 -1 */
    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected, a missing ConnectivityManager and no active
        // network all give -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
