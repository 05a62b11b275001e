/*
 * Encodes both the text and the key as UTF-8 bytes and passes them to AesUtil.
 */
package com.iflytek.utility;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

/**
 * 文本按 UTF-8 用 AesUtil 加密（v6 kuyin 请求）
 */
public final class EncryptionUtils {

    private EncryptionUtils() {
    }

    public static byte[] encrypt(String content, String key)
            throws GeneralSecurityException, UnsupportedEncodingException {
        return AesUtil.encrypt(content.getBytes("UTF-8"), key.getBytes("UTF-8"));
    }
}
