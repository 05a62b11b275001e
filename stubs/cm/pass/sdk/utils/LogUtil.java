package cm.pass.sdk.utils;

import android.util.Log;

/** Stand-in for the China Mobile passport SDK's LogUtil (not served): debug logging. */
public class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }
}
