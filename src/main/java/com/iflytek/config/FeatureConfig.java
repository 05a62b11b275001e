/*
 * Static switches that are off by default. The fields are public, so any code may change them, and
 * the getters return the current value.
 */
package com.iflytek.config;

/**
 * 功能开关
 */
public final class FeatureConfig {

    /** 发布彩铃秀时可选 10 张图（否则按默认张数） */
    public static boolean extendedMode = false;
    /** 语音天气闹钟；这一版只有普通闹钟 */
    public static boolean weatherAlarmEnabled = false;

    private FeatureConfig() {
    }

    public static boolean isExtendedMode() {
        return extendedMode;
    }

    public static boolean isWeatherAlarmEnabled() {
        return weatherAlarmEnabled;
    }
}
