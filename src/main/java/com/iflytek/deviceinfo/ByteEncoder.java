package com.iflytek.deviceinfo;

import android.util.Base64;

/**
 * 字节与可存可传的文本之间的编码（Base64）
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** encode 得到的文本（的字节）还原成原来的字节 */
    public static byte[] decode(byte[] encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
