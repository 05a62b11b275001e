/*
 * Reads the Wi-Fi MAC address and tells whether the device manufacturer matches one fixed name.
 */
package com.iflytek.utility;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * 设备信息
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Wifi 网卡地址，取不到时为 null */
    public static String getMacAddress(Context context) {
        // A runtime error from the Wi-Fi service yields null, as does a missing manager or missing
        // connection info.
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isXiaomi() {
        // The comparison ignores case, and the literal is on the left, so a null manufacturer
        // gives false.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
