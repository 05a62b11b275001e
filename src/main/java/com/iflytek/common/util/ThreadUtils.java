/*
 * A sleep that never throws: an interrupt ends it early, and the restored flag lets the caller
 * still notice the interrupt.
 */
package com.iflytek.common.util;

/**
 * 线程工具
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /** 休眠；被中断时恢复中断标记后返回 */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
