/*
 * Checks links by delegating to StringUtil2.isValidUrl. It is never instantiated.
 */
package com.iflytek.utility;

/**
 * 链接检查
 */
public final class LinkUtil {

    private LinkUtil() {
    }

    /** http/https 地址 */
    public static boolean isValidLink(String url) {
        return StringUtil2.isValidUrl(url);
    }
}
