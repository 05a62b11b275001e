/*
 * Payment type codes used by the factory and listener callbacks, a log-tag prefix, and the WeChat
 * broadcast throttle.
 */
package com.iflytek.kuyin.libpay;

/**
 * 类描述：支付相关属性定义
 */
public class PayConstants {
    public static final int TYPE_WEIXIN = 0;
    public static final int TYPE_ALi = 1;
    public static final int TYPE_HUAWEI = 2;
    public static final String PAY_TAG = "pay_";

    public static final long INTERVAL_BROADCAST = 2000;
}
