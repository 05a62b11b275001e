/*
 * Static WeChat checks that each build a new IWXAPI from PayConfig.WX_APP_ID, so
 * PayConfig.initWxPayConfig must run first.
 */
package com.iflytek.kuyin.libpay;

import android.content.Context;

import com.iflytek.kuyin.libpay.config.PayConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayUtil {
    /**
     * 是否安装微信客户端
     */
    public static boolean isWXAppInstalled(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, PayConfig.WX_APP_ID, true);
        return api.isWXAppInstalled();
    }

    /**
     * 微信是否支持支付
     */
    public static boolean isWXAppSupportAPI(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, PayConfig.WX_APP_ID, true);
        // The client counts as supporting payment when its API level is at least the open SDK's
        // Build.SDK_INT.
        return api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT;
    }

}
