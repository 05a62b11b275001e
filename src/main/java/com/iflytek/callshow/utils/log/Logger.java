/*
 * Writes to the Android log through one shared Logger obtained from log(). Every method that takes
 * no tag uses DEFAULT_TAG.
 */
package com.iflytek.callshow.utils.log;

import android.util.Log;

/**
 * 日志输出：Logger.log().e(...) 等，logFlag 为 false 时只输出错误
 */
public class Logger {

    private static final String DEFAULT_TAG = "ringdiyclient";

    /**
     * Public and static, so changing it affects every caller at once; the e methods never check
     * it.
     */
    public static boolean logFlag = true;

    private static final Logger printer = new Logger();

    protected Logger() {
    }

    public static Logger log() {
        return printer;
    }

    public void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.e(tag, String.valueOf(msg));
    }

    public void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public void i(String tag, String msg) {
        if (logFlag) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public void v(String msg) {
        v(DEFAULT_TAG, msg);
    }

    public void v(String tag, String msg) {
        if (logFlag) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}
