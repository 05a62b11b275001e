/*
 * Extracts the file extension, dot included, from the last path segment of a URL, ignoring any
 * query or fragment part.
 */
package com.iflytek.lib.utility;

/**
 * 地址工具
 */
public final class UrlHelper {

    private UrlHelper() {
    }

    /** 地址里文件名的后缀（含点，如 ".mp3"），没有后缀时为 "" */
    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int hash = url.indexOf('#');
        // A '#' before the '?' shortens the path further; e.g. "a/b.mp3#x?y" has q = 9 and hash =
        // 7, so end = 7, path "a/b.mp3", result ".mp3".
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        String path = url.substring(0, end);
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // A dot in a directory name is not counted, because only text after the last '/' is
        // searched.
        return dot >= 0 ? name.substring(dot) : "";
    }
}
