/*
 * Encodes a name for use in addresses by delegating to StringUtil2.encode.
 */
package com.iflytek.utility;

/**
 * 地址参数里用的名字编码（UTF-8 URL 编码）
 */
public final class NameUtils {

    private NameUtils() {
    }

    public static String encode(String name) {
        return StringUtil2.encode(name);
    }
}
