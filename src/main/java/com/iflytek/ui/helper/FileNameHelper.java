/*
 * Each refused character becomes one _, then the result is trimmed, so "a:b " gives a_b. Control
 * characters are already _, so trim removes only spaces. Null gives null.
 */
package com.iflytek.ui.helper;

/**
 * A text made usable as a file name: the characters file systems refuse (\ / : * ? " < > | and
 * control characters) become "_".
 */
public class FileNameHelper {

    public static String toFileName(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c < 0x20 || "\\/:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
        }
        return sb.toString().trim();
    }

    public static String format(String text) {
        return toFileName(text);
    }
}
