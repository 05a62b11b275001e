package cm.pass.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Stand-in for the China Mobile passport SDK's device id (not served): made once and kept. */
public class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("UMC_SDK_DEVICE", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
