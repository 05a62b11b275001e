/*
 * Holds the WeChat app id as static state, null until initWxPayConfig runs.
 */
package com.iflytek.kuyin.libpay.config;

/**
 * 类描述：支付的配置信息
 */
public class PayConfig {
    //微信支付的APPID
    public static String WX_APP_ID;

    public static void initWxPayConfig(String appId) {
        WX_APP_ID = appId;
    }
}
