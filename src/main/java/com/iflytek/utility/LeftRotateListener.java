/*
 * Each mark logs the milliseconds elapsed since creation or the previous mark, then restarts the
 * clock.
 */
package com.iflytek.utility;

/**
 * 耗时记录：从创建（或上一次 mark）起经过的时间记到日志
 */
public class LeftRotateListener {

    private long start = System.currentTimeMillis();

    public void mark(String label) {
        long now = System.currentTimeMillis();
        // The label and number are joined with no separator: "load:" after 120 ms logs
        // "load:120ms". Nothing is logged when LogUtils.isDebug is false.
        LogUtils.debug("TimeTrace", label + (now - start) + "ms");
        start = now;
    }
}
