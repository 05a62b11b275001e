/*
 * Tells whether a package is installed by delegating to AppUtil.isAppInstalled. It is never
 * instantiated.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * Whether a package is installed (AppUtil), under the name the contact ring screens use.
 */
public final class InstalledAppChecker {

    private InstalledAppChecker() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        return AppUtil.isAppInstalled(context, packageName);
    }
}
