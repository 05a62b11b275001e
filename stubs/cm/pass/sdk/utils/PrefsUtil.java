package cm.pass.sdk.utils;

import android.content.Context;

/** Stand-in for the China Mobile passport SDK's settings store (not served). */
public class PrefsUtil {

    private static final String FILE = "UMC_SDK_ACCOUNT";

    private PrefsUtil() {
    }

    public static void init() {
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }
}
