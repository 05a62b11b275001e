/*
 * A single static method that forwards the resumed activity to FlowerCollector.onResume.
 */
package com.iflytek.utility;

import android.app.Activity;

import com.iflytek.sunflower.FlowerCollector;

/**
 * 页面显示时告诉统计（页面停留时长从这里算起）
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static void onActivityResumed(Activity activity) {
        FlowerCollector.onResume(activity);
    }
}
