/*
 * Every public method does the same thing, requesting the no-title window feature, so any of them
 * works. Like any requestWindowFeature call, it has to run before content is set.
 */
package com.iflytek.utility;

import android.app.Activity;
import android.view.Window;

/**
 * 在 super.onCreate 之前调用：页面用自己的标题栏，去掉窗口标题
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void init(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static void onPreCreate(Activity activity) {
        init(activity);
    }

    public static void prepare(Activity activity) {
        init(activity);
    }

    public static void prepareActivity(Activity activity) {
        init(activity);
    }

    public static void setup(Activity activity) {
        init(activity);
    }

    public static void bindActivity(Activity activity) {
        init(activity);
    }
}
