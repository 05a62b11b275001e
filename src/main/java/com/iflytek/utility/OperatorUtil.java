/*
 * Classifies the current access point name by carrier and by net or wap mode. getOperator fetches
 * the name, and the is* methods compare it against fixed lowercase names.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * 按接入点名判断运营商与 net/wap 接入方式
 */
public final class OperatorUtil {

    private OperatorUtil() {
    }

    /** 接入点名（小写），Wifi 时为 "wifi"，无网络时为 null */
    public static String getOperator(Context context) {
        return NetworkUtils.getApnName(context);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Matches are exact and case-sensitive, so a null or uppercase name is false for every carrier
     * check.
     */
    public static boolean isMobile(String apn) {
        return "cmnet".equals(apn);
    }

    public static boolean isMobileWap(String apn) {
        return "cmwap".equals(apn);
    }

    public static boolean isUnicom(String apn) {
        return "uninet".equals(apn) || "3gnet".equals(apn);
    }

    public static boolean isUnicomWap(String apn) {
        return "uniwap".equals(apn) || "3gwap".equals(apn);
    }

    public static boolean isTelcom(String apn) {
        return "ctnet".equals(apn);
    }

    public static boolean isTelcomWap(String apn) {
        return "ctwap".equals(apn);
    }
}
