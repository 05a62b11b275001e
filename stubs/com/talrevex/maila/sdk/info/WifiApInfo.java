package com.talrevex.maila.sdk.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Stand-in for the maila ad SDK's WifiApInfo (not served): the Wi-Fi network the device is on. */
public class WifiApInfo {

    public String ssid;

    public WifiApInfo(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        ssid = info == null ? null : info.getSSID();
    }
}
