/*
 * Percent-encodes each character above 0x7f and each space on its own; other ASCII characters,
 * reserved ones included, stay as written.
 */
package com.iflytek.utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 地址编码：把地址里的中文等非 ASCII 字符按 charset 编码，地址的其他部分不变
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static String encode(String url, String charset) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > 0x7f || c == ' ') {
                try {
                    // URLEncoder turns a space into '+', so it is rewritten as %20; "a b" becomes
                    // "a%20b".
                    sb.append(URLEncoder.encode(String.valueOf(c), charset).replace("+", "%20"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
