package com.iflytek.utility;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本名
 */
public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /** 没装这个包时为 null */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
