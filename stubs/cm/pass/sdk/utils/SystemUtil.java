package cm.pass.sdk.utils;

import android.os.Build;

/** Stand-in for the China Mobile passport SDK's SystemUtil (not served). */
public class SystemUtil {

    private SystemUtil() {
    }

    /** Runtime permissions exist from Android 6.0 on. */
    public static boolean needsPermissionCheck() {
        return Build.VERSION.SDK_INT >= 23;
    }
}
