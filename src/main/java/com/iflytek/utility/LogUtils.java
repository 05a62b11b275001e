/*
 * Wraps android.util.Log. Debug, info and warn output depend on the isDebug switch, while error
 * output is always written, and the alias methods forward to these four.
 */
package com.iflytek.utility;

import android.util.Log;

/**
 * 日志输出，所有级别都走 android.util.Log；isDebug 为 false 时只输出错误
 */
public class LogUtils {

    /**
     * Public and mutable. Changing it affects every later call in the process.
     */
    public static boolean isDebug = true;

    protected LogUtils() {
    }

    private static String tag(String tag) {
        // A null or empty tag falls back to a fixed default tag.
        return tag == null || tag.length() == 0 ? "ringdiyclient" : tag;
    }

    private static String msg(String msg) {
        // A null message is logged as the text "null".
        return msg == null ? "null" : msg;
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag(tag), msg(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag(tag), msg(msg));
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag(tag), msg(msg));
        }
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    /**
     * Not gated by isDebug.
     */
    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg(msg));
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }
}
