/*
 * Picks a ringtone manager for the running device: a build ID with a given prefix or one exact
 * model string gets its own subclass, otherwise the standard one.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.os.Build;

public class RingtoneManagerFactory {

    public static RingtoneManagerInterface getRingtoneManager(Context context) {
        if (Build.ID.startsWith("AliyunOs")) {
            return new RingtoneManagerForAliYun();
        } else if (Build.MODEL.equals("Changhong H5018")) {
            return new RingtoneManagerForBaiduYi();
        }
        return new RingtoneManagerStanderd();
    }
}
