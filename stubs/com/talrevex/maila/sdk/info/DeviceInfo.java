package com.talrevex.maila.sdk.info;

import android.content.Context;
import android.os.Build;

/** Stand-in for the maila ad SDK's DeviceInfo (not served): the device's maker, model and OS. */
public class DeviceInfo {

    public String brand;
    public String model;
    public String osVersion;

    public DeviceInfo(Context context) {
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }
}
