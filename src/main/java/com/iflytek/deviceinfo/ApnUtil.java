package com.iflytek.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.config.AppConfig;

/**
 * 接入点与网络类型
 */
public final class ApnUtil {

    private ApnUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 接入点名（如 cmnet、cmwap），Wifi 时为 "wifi"，无网络时为 null */
    public static String getApn(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String extra = info.getExtraInfo();
        return extra == null ? "mobile" : extra.toLowerCase();
    }

    public static String getApnName(Context context) {
        return getApn(context);
    }

    /** "wifi"、"mobile"，无网络为 "none" */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** 当前是否 Wifi（按 AppConfig 记下的应用 Context） */
    public static boolean isWifi() {
        return "wifi".equalsIgnoreCase(AppConfig.getInstance().getNetworkType());
    }
}
