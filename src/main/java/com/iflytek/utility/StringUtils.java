/*
 * Null-tolerant string helpers: emptiness and equality checks, a display-width count, a literal
 * splitter, decoding of server text for display and relative time formatting. The protected
 * constructor allows subclasses, and the class holds no state.
 */
package com.iflytek.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    protected StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** 非空且含有非空白字符 */
    public static boolean hasText(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls are equal; a null and a non-null string never are.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEquals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    /** 两个 "yyyy-MM-dd ..." 形式的时间是否同一天 */
    public static boolean isSameDay(String time1, String time2) {
        if (time1 == null || time2 == null || time1.length() < 10 || time2.length() < 10) {
            return false;
        }
        // Compares only the first ten characters, the yyyy-MM-dd part, as plain text; no date
        // parsing is done.
        return time1.substring(0, 10).equals(time2.substring(0, 10));
    }

    /** 显示长度：非 ASCII 字符记 2 */
    public static int getLength(String s) {
        if (s == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            // Any char above 0xff counts 2, so "ab中" gives 4; Latin-1 characters above 0x7f still
            // count 1.
            len += s.charAt(i) > 0xff ? 2 : 1;
        }
        return len;
    }

    /** 按字面分隔符切分（不是正则），空串得到空数组 */
    public static String[] split(String s, String separator) {
        if (s == null) {
            return null;
        }
        ArrayList<String> parts = new ArrayList<String>();
        // Checked before the separator, so an empty string gives an empty array even when the
        // separator is empty too.
        if (s.length() == 0) {
            return new String[0];
        }
        if (separator == null || separator.length() == 0) {
            return new String[]{s};
        }
        int start = 0;
        int index;
        // Adjacent and trailing separators give empty strings: split("a,,b,", ",") gives ["a", "",
        // "b", ""].
        while ((index = s.indexOf(separator, start)) >= 0) {
            parts.add(s.substring(start, index));
            start = index + separator.length();
        }
        parts.add(s.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /** 服务器文本中的换行转义与 html 实体换成显示用的字符 */
    public static String toDisplayText(String s) {
        if (s == null) {
            return "";
        }
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
        return s.replace("\\n", "\n").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&amp;", "&");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 的时间显示为 刚刚 / n分钟前 / n小时前 / 今天以前的日期
     */
    public static String formatTime(String time) {
        if (isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        // A time in the future gives a negative diff and so shows "刚刚".
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Integer division truncates: 59 minutes 59 seconds shows 59分钟前.
            return (diff / (60 * 1000L)) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        // Anything 24 hours or older shows only its date.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
