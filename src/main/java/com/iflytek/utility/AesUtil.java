/*
 * encrypt and decrypt share run, which builds a new Cipher for each call with the key from keySpec
 * and processes the whole buffer in one doFinal. Checked crypto exceptions are rethrown as
 * IllegalStateException.
 */
package com.iflytek.utility;

import com.iflytek.lib.utility.MD5Helper;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求与返回内容的 AES 加解密（ECB、PKCS5 填充）。
 * 密钥长 16/24/32 字节时直接用，否则用它的 MD5（16 字节）。
 */
public final class AesUtil {

    private AesUtil() {
    }

    static SecretKeySpec keySpec(byte[] key) {
        byte[] k = key;
        // Keys of a valid AES size, such as 16 bytes, are used as they are. A 10-byte key, for
        // example, goes through MD5.
        if (k.length != 16 && k.length != 24 && k.length != 32) {
            // The key bytes become a String in the platform default charset and are MD5-hashed.
            // Each pair of hex digits is then parsed into one byte, giving a 16-byte key, so the
            // digest must be at least 32 hex characters.
            String hex = MD5Helper.md5Encode(new String(key));
            k = new byte[16];
            for (int i = 0; i < 16; i++) {
                k[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
        }
        return new SecretKeySpec(k, "AES");
    }

    private static byte[] run(int mode, byte[] data, byte[] key) throws GeneralSecurityException {
        // A new instance on each call, since a Cipher holds state and is not meant to be shared
        // between threads.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, keySpec(key));
        return cipher.doFinal(data);
    }

    /** Callers treat a cipher failure as a runtime error (IllegalStateException). */
    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            return run(Cipher.ENCRYPT_MODE, data, key);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            return run(Cipher.DECRYPT_MODE, data, key);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
