package com.iflytek.utility;

import java.security.GeneralSecurityException;

/**
 * The AES encryption of AesUtil, under the name the v5 kuyin requests use.
 */
public final class CipherUtils {

    private CipherUtils() {
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        return AesUtil.encrypt(data, key);
    }
}
