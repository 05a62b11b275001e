package com.baidu.aiupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu update SDK's AIUpdateSDK (not served; its update service cannot be
 * reached here): a check finds no update and answers null on the main thread.
 */
public class AIUpdateSDK {

    private AIUpdateSDK() {
    }

    public static void updateCheck(Context context, final CheckUpdateCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(null);
            }
        });
    }
}
