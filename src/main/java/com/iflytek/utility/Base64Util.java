package com.iflytek.utility;

import android.content.Context;
import android.util.Base64;

import com.iflytek.lib.utility.MD5Helper;

import java.util.UUID;

/**
 * Base64 编码，以及请求加密用的时间戳、密钥与一次性令牌
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** 当前时间，"yyyyMMddHHmmss" */
    public static String getTimeStamp() {
        return TimeUtils.format("yyyyMMddHHmmss");
    }

    /** 由包名和时间戳得出的 16 字节密钥 */
    public static byte[] getKey(Context context, String timeStamp) {
        return MD5Helper.md5Encode(context.getPackageName() + timeStamp).substring(0, 16).getBytes();
    }

    /** 一次性的上传令牌 */
    public static String createToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateToken() {
        return createToken();
    }
}
