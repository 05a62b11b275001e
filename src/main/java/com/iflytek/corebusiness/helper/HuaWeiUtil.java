/*
 * Reports a Huawei device: true when the manufacturer is "huawei" or the brand is "honor", in any
 * letter case.
 */
package com.iflytek.corebusiness.helper;

import android.os.Build;

/**
 * 是不是华为手机。
 */
public final class HuaWeiUtil {

    private HuaWeiUtil() {
    }

    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }
}
