/*
 * One payment channel, started with its matching pay info type.
 */
package com.iflytek.kuyin.libpay;

import com.iflytek.kuyin.libpay.payinfo.IPayInfo;

/**
 * 类描述：支付接口，各支付方式（微信、支付宝、华为）实现它
 */
public interface IPay<T extends IPayInfo> {
    void startPay(T payInfo);

    void destroy();
}
