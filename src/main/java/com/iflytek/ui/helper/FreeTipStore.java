/*
 * actId is used directly as the key in the private free_tip_shown preferences. An unknown id reads
 * false, and setShown writes asynchronously with apply.
 */
package com.iflytek.ui.helper;

import android.content.Context;

/**
 * 记住已提示过的免费活动（按活动编号），每个活动的提示只弹一次
 */
public final class FreeTipStore {

    private static final String PREFS_NAME = "free_tip_shown";

    private FreeTipStore() {
    }

    public static boolean hasShown(Context context, String actId) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(actId, false);
    }

    public static void setShown(Context context, String actId) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(actId, true).apply();
    }
}
