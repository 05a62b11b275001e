/*
 * Copies the app id, channel, version name and device id from the app's main config once, when the
 * class initializes, and turns null into an empty string. Later changes there are not seen, while
 * getUid reads afresh on each call.
 */
package com.iflytek.corebusiness.config;

/**
 * kuyin 模块请求公共参数里的应用信息（取自程序的 com.iflytek.config.AppConfig），以及两个开关。
 */
public final class AppConfig {

    /** 应用标识 */
    public static String AN = orEmpty(com.iflytek.config.AppConfig.getAppId());

    /** 渠道号 */
    public static String CHANNEL = orEmpty(com.iflytek.config.AppConfig.getChannel());

    /** 客户端版本名称 */
    public static String VERSION_NAME = orEmpty(com.iflytek.config.AppConfig.getInstance().getVersionName());

    /** 设备标识 */
    public static String ANDROID_ID = orEmpty(com.iflytek.config.AppConfig.getInstance().getCuid());

    /** 手机操作系统 */
    public static String OT = "android";

    /** 开启了华为支付 */
    public static boolean HUAWEI_PAY = false;

    /** 已提示过非 Wi-Fi 下播放 MV */
    public static boolean TOAST_WIFI_MV = false;

    private AppConfig() {
    }

    /**
     * 用户唯一标识（没有时为空串）。
     */
    public static String getUid() {
        return orEmpty(com.iflytek.config.AppConfig.getInstance().getUid());
    }

    /**
     * Package-private helper that turns null into an empty string.
     */
    static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
