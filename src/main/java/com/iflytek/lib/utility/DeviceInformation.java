/*
 * Returns the screen width in pixels from the resources' display metrics, which follows the
 * current orientation.
 */
package com.iflytek.lib.utility;

import android.content.Context;

/**
 * 设备屏幕
 */
public final class DeviceInformation {

    private DeviceInformation() {
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
