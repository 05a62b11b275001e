/*
 * Null stays null. URLEncoder turns a space into +, so a b becomes a+b. If UTF-8 were refused, the
 * raw id is returned.
 */
package com.iflytek.ui.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * An id as it is put into a shared link (URL-encoded, UTF-8).
 */
public final class IdEncodeHelper {

    private IdEncodeHelper() {
    }

    public static String encode(String id) {
        if (id == null) {
            return null;
        }
        try {
            return URLEncoder.encode(id, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return id;
        }
    }
}
