/*
 * Hashes text to a lowercase hex MD5 string.
 */
package com.iflytek.lib.utility;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public final class MD5Helper {

    private MD5Helper() {
    }

    /** UTF-8 文本的 MD5，32 位小写十六进制；null 得 null */
    public static String md5Encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The mask stops negative bytes from sign-extending: byte -1 becomes 255 and
                // prints as ff, so 16 bytes always give exactly 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
