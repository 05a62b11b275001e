/*
 * Exposes LogUtils' logging methods under another class name. It is never instantiated.
 */
package com.iflytek.utility;

/**
 * The same log output as LogUtils, under the name part of the callers use.
 */
public final class LogUtil extends LogUtils {

    private LogUtil() {
    }
}
