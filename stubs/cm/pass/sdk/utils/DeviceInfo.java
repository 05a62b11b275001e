package cm.pass.sdk.utils;

import android.content.Context;

/**
 * Stand-in for the China Mobile passport SDK's DeviceInfo (not served): this device's ids. The
 * phone's IMEI and IMSI are not read (they need a privileged permission); the app's own device id
 * stands in for them.
 */
public class DeviceInfo {

    private static DeviceInfo sInstance;

    private final String deviceId;

    private DeviceInfo(Context context) {
        deviceId = DeviceIdUtil.getDeviceId(context);
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DeviceInfo(context.getApplicationContext());
        }
        return sInstance;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return deviceId;
    }

    public String getImsi() {
        return "";
    }
}
