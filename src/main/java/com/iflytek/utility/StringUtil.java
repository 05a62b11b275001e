/*
 * Adds an empty check and tests for IPv4 and http/https addresses to the phoneshow StringUtil;
 * static methods here hide same-named ones in the parent.
 */
package com.iflytek.utility;

import java.util.regex.Pattern;

/**
 * The string checks of com.iflytek.phoneshow.utils.StringUtil, under the name the main app uses,
 * with the few checks only its callers need.
 */
public class StringUtil extends com.iflytek.phoneshow.utils.StringUtil {

    private static final Pattern IP_ADDRESS = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** 点分十进制的 IPv4 地址 */
    public static boolean isIpAddress(String s) {
        return s != null && IP_ADDRESS.matcher(s.trim()).matches();
    }

    /** http/https 地址（不是本地路径） */
    public static boolean isUrl(String s) {
        if (s == null) {
            return false;
        }
        String lower = s.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
