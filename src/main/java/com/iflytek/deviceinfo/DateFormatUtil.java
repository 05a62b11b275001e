package com.iflytek.deviceinfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 协议参数里的时间格式
 */
public final class DateFormatUtil {

    private DateFormatUtil() {
    }

    /** 当前时间，"yyyy-MM-dd HH:mm:ss" */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
