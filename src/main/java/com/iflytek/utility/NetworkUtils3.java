/*
 * Binds the inherited static network checks to one application context, so callers can query
 * connectivity without passing a context each time. getInstance and getNetinfo each build a new
 * object on every call.
 */
package com.iflytek.utility;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * The network checks of NetworkUtils bound to one context.
 */
public final class NetworkUtils3 extends NetworkUtils {

    private final Context context;

    private NetworkUtils3(Context context) {
        // Stores the application context rather than the given one, so an Activity passed in here
        // is not kept alive.
        this.context = context.getApplicationContext();
    }

    public static NetworkUtils3 getInstance(Context context) {
        return new NetworkUtils3(context);
    }

    public static NetworkUtils3 getNetinfo(Context context) {
        return new NetworkUtils3(context);
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable(context);
    }

    /** ConnectivityManager 的网络类型，无网络时为 -1 */
    public int getNetworkType() {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public int getNetType() {
        return getNetworkType();
    }
}
