/*
 * Clears the phone model tip by calling MemberPrefs.markPhoneTipSeen.
 */
package com.iflytek.config;

/**
 * 个人资料里手机型号的新提示
 */
public final class ConfigHelper {

    private ConfigHelper() {
    }

    /** 去掉新提示，以后不再显示 */
    public static void clear() {
        MemberPrefs.markPhoneTipSeen();
    }
}
