/*
 * Exact string comparison of context.getPackageName() with PACKAGE_NAME; nothing else is checked.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * 是否本应用的正版安装包：被改了包名重新打包的副本不是
 */
public final class AppCopyChecker {

    static final String PACKAGE_NAME = "com.iflytek.ringdiyclient";

    private AppCopyChecker() {
    }

    public static boolean isGenuine(Context context) {
        return PACKAGE_NAME.equals(context.getPackageName());
    }
}
