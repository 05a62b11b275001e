/*
 * Turns a time into relative Chinese text for recent times and into a date for older ones.
 */
package com.iflytek.lib.utility;

/**
 * The time formats of com.iflytek.phoneshow.player.utilty.TimeUtil for the kuyin modules, with the
 * relative time they show on a detail page.
 */
public class TimeUtil extends com.iflytek.phoneshow.player.utilty.TimeUtil {

    /** 刚刚 / n分钟前 / n小时前 / 日期 */
    public static String getFormatTime(long millisecond) {
        long diff = System.currentTimeMillis() - millisecond;
        // A time in the future gives a negative diff and so reads as 刚刚.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division rounds down: 150000 ms ago gives 2分钟前.
            return (diff / (60 * 1000L)) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        return getSpecialFormatTime("yyyy-MM-dd", millisecond);
    }

    /** 服务端的 "yyyy-MM-dd HH:mm:ss"：同上；读不出的原样返回 */
    public static String getFormatTime(String time) {
        try {
            // Parses with the device's default locale and time zone; any failure returns the input
            // unchanged.
            return getFormatTime(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
        } catch (Exception e) {
            return time;
        }
    }
}
