/*
 * Logs at error level only, and a null message is logged as the text "null".
 */
package com.iflytek.base.newalarm.util;

import android.util.Log;

/**
 * 闹钟模块的日志
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
