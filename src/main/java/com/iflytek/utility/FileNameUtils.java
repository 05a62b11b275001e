/*
 * Turns strings such as URLs into MD5 names usable as file names, through encode and its three
 * synonyms. It also extracts a title from a path.
 */
package com.iflytek.utility;

import com.iflytek.lib.utility.MD5Helper;

import java.io.File;

/**
 * 由地址、键值得到可作文件名的名字（MD5），以及路径里的标题
 */
public class FileNameUtils {

    protected FileNameUtils() {
    }

    /** 任意字符串转成可作文件名的 MD5 串 */
    public static String encode(String text) {
        // null is hashed like the empty string, so both give the same name.
        return MD5Helper.md5Encode(text == null ? "" : text);
    }

    public static String hash(String text) {
        return encode(text);
    }

    public static String toFileName(String url) {
        return encode(url);
    }

    public static String getFileName(String url) {
        return encode(url);
    }

    /** 文件路径的标题：文件名去掉后缀 */
    public static String getTitle(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // The dot > 0 test keeps hidden names whole: "/a/song.mp3" gives "song", "a.b.mp3" gives
        // "a.b", and ".nomedia" stays ".nomedia".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
