/*
 * Reports network connectivity from ConnectivityManager's active network and external storage
 * state from Environment, optionally showing a toast when either is unavailable. activeNetwork is
 * the single source for every network check. Most methods are aliases that forward to a few core
 * checks, so changes in behavior belong in those core methods.
 */
package com.iflytek.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;

/**
 * 网络与存储卡状态
 */
public class NetworkUtils {

    /**
     * Protected so that NetworkUtil can extend it.
     */
    protected NetworkUtils() {
    }

    /**
     * Package-private so that NetworkUtil can reuse it. A null context or a missing service yields
     * null, which every caller treats as no network.
     */
    static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        // The service is looked up through the application context, so the lookup does not depend
        // on an activity.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 无网络时按 showToast 提示 */
    public static boolean isNetworkAvailable(Context context, boolean showToast) {
        // The toast appears only when the network is unavailable, a toast was requested, and a
        // context exists. With a toast, call this from a thread that has a Looper, such as the UI
        // thread.
        boolean available = isNetworkAvailable(context);
        if (!available && showToast && context != null) {
            Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        return available;
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Always shows the toast when offline.
     */
    public static boolean checkNetwork(Context context) {
        return isNetworkAvailable(context, true);
    }

    public static boolean checkNetwork(Context context, boolean showToast) {
        return isNetworkAvailable(context, showToast);
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "Wifi"、"Mobile"，无网络时为 null */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return null;
        }
        // Any connected type other than wifi, not only cellular, is reported as "Mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "Wifi" : "Mobile";
    }

    /** 接入点名（如 cmwap），Wifi 时为 "wifi"，无网络时为 null */
    public static String getApnName(Context context) {
        // Unlike the other checks, this one does not test the connection state, so a disconnected
        // network still yields a name.
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String extra = info.getExtraInfo();
        // Lowercased, so "CMWAP" becomes "cmwap". Missing extra info gives null.
        return extra == null ? null : extra.toLowerCase();
    }

    public static String getApnType(Context context) {
        return getApnName(context);
    }

    public static boolean isSdCardAvailable() {
        // Only the mounted state counts. A read-only mount is reported as unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAvailable() {
        return isSdCardAvailable();
    }

    /** 存储卡不可用时按 showToast 提示 */
    public static boolean isSdCardReady(Context context, boolean showToast) {
        // The toast appears only when storage is unavailable, a toast was requested, and a context
        // exists.
        boolean ready = isSdCardAvailable();
        if (!ready && showToast && context != null) {
            Toast.makeText(context, "存储卡不可用", Toast.LENGTH_SHORT).show();
        }
        return ready;
    }

    public static boolean isSdcardReady(Context context, boolean showToast) {
        return isSdCardReady(context, showToast);
    }

    public static boolean isSdcardAvailable(Context context, boolean showToast) {
        return isSdCardReady(context, showToast);
    }

    /**
     * Always shows the toast when storage is unavailable.
     */
    public static boolean checkSdcard(Context context) {
        return isSdCardReady(context, true);
    }

    public static boolean checkAvailable(Context context, boolean showToast) {
        return isSdCardReady(context, showToast);
    }

    /** 存储卡可用空间（字节），不可用时为 0 */
    public static long getAvailableStorage() {
        if (!isSdCardAvailable()) {
            return 0L;
        }
        try {
            File dir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(dir.getPath());
            // Both factors are long, so the product does not overflow on large storage. Any
            // failure while reading StatFs gives 0.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long getAvailableStorageSize() {
        return getAvailableStorage();
    }
}
