/*
 * Strips characters that file names cannot hold.
 */
package com.iflytek.lib.utility;

/**
 * 铃声文件名
 */
public final class DefaultRingNameBuilder {

    private DefaultRingNameBuilder() {
    }

    /** 去掉文件名里不能用的字符 \ / : * ? " < > | 和换行 */
    public static String ringNameFilter(String name) {
        if (name == null) {
            return null;
        }
        // Example: a/b:c?.mp3 becomes abc.mp3.
        return name.replaceAll("[\\\\/:*?\"<>|\\r\\n]", "");
    }
}
