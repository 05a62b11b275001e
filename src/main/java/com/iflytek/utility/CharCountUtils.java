package com.iflytek.utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字计数：宽字符（如汉字，用正则 "[^\\x00-\\xff]" 区分）一个算一个字，两个窄字符算一个字
 */
public final class CharCountUtils {

    private CharCountUtils() {
    }

    /** 与 regex 匹配的字符个数 */
    public static int countMatches(String text, String regex) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        Matcher m = Pattern.compile(regex).matcher(text);
        int n = 0;
        while (m.find()) {
            n++;
        }
        return n;
    }

    /** 字数：宽字符算 1，窄字符两个算 1（向上取整） */
    public static int count(String text, String wideRegex) {
        if (text == null) {
            return 0;
        }
        int wide = countMatches(text, wideRegex);
        int narrow = text.length() - wide;
        return wide + (narrow + 1) / 2;
    }

    public static int countChars(String text, String wideRegex) {
        return count(text, wideRegex);
    }

    public static int countLength(String text, String wideRegex) {
        return count(text, wideRegex);
    }

    /** 显示宽度：非 ASCII 字符算 2，其余算 1 */
    public static int getLength(String text) {
        return StringUtils.getLength(text);
    }
}
