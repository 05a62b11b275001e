/*
 * String helpers for addresses and file names: URL encoding, http/https detection and taking the
 * file name and suffix from an address. getNameFromUrl strips the query and fragment through path,
 * and getSuffix and its three aliases build on that name.
 */
package com.iflytek.utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 地址与文件名相关的字符串处理
 */
public final class StringUtil2 {

    private StringUtil2() {
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** UTF-8 的 URL 编码，null 得 "" */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            // The JVM always supports UTF-8, so the fallback that returns s unencoded is not
            // expected to run.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** http/https 开头的地址 */
    public static boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isNetworkImage(String url) {
        return isValidUrl(url);
    }

    /**
     * Cuts the address at whichever of '?' or '#' comes first; for example "a/b.mp3?x=1#y" gives
     * "a/b.mp3".
     */
    private static String path(String url) {
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int hash = url.indexOf('#');
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        return url.substring(0, end);
    }

    /** 地址里的文件名（去掉参数），没有时为 "" */
    public static String getNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = path(url);
        // lastIndexOf gives -1 when there is no slash, so the whole path becomes the name; an
        // address ending in '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** 文件名的后缀（含点，如 ".mp3"），没有时为 "" */
    public static String getSuffix(String url) {
        String name = getNameFromUrl(url);
        // The last dot wins, so "a.tar.gz" gives ".gz"; dots in directory segments are ignored
        // because only the name is searched.
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }

    public static String getFileSuffix(String url) {
        return getSuffix(url);
    }

    public static String getFileExtension(String url) {
        return getSuffix(url);
    }

    public static String getUrlSuffix(String url) {
        return getSuffix(url);
    }

    /** 大图浏览用的图片地址：去掉首尾空白，本地路径与空地址原样返回 */
    public static String getCompressedImageUrl(String url) {
        return isNetworkImage(url) ? url.trim() : url;
    }
}
