/*
 * Wraps PackageManager for three things. getAppName returns the app label, falling back to the
 * package name. Four public names all route to isAppInstalled. launch sits behind openQQ and
 * openWeixin and their returnTo aliases.
 */
package com.iflytek.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用名、已装应用的判断与打开
 */
public final class AppUtil {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private AppUtil() {
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        // Uses the package name when the label is null.
        return label == null ? context.getPackageName() : label.toString();
    }

    /** 分享时"谁送的"：本应用名 */
    public static String getShareSenderName(Context context) {
        return getAppName(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for only the basic package info. NameNotFoundException is the only
            // not-installed signal here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean getAppPackage(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean resolvePackage(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /** 打开已安装的应用；没装时返回 false */
    private static boolean launch(Context context, String packageName) {
        // Null when the package is missing or has no launcher activity. Either way launch returns
        // false without starting anything.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean openQQ(Context context) {
        return launch(context, QQ_PACKAGE);
    }

    public static boolean openWeixin(Context context) {
        return launch(context, WEIXIN_PACKAGE);
    }

    public static boolean returnToQq(Context context) {
        return openQQ(context);
    }

    public static boolean returnToWeixin(Context context) {
        return openWeixin(context);
    }
}
