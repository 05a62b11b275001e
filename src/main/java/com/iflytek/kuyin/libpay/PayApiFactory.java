/*
 * Maps a PayConstants type code to a new IPay implementation bound to the given Activity and
 * listener. Each call builds a fresh instance, which the caller owns and should destroy when done.
 */
package com.iflytek.kuyin.libpay;

import android.app.Activity;

import com.iflytek.kuyin.libpay.impl.ALiPayImpl;
import com.iflytek.kuyin.libpay.impl.HWPayImpl;
import com.iflytek.kuyin.libpay.impl.WXPayImpl;
import com.iflytek.kuyin.libpay.listener.OnPayListener;

/**
 * 类描述：支付实现类的创建工厂
 */
public class PayApiFactory {
    public static IPay getPayApi(Activity mActivity, int code, OnPayListener listener) {
        switch (code) {
            case PayConstants.TYPE_WEIXIN:
                return new WXPayImpl(mActivity, listener);
            case PayConstants.TYPE_ALi:
                return new ALiPayImpl(mActivity, listener);
            case PayConstants.TYPE_HUAWEI:
                return new HWPayImpl(mActivity, listener);
            default:
                // Any code outside 0 to 2, for example 3, fails here instead of returning null.
                throw new IllegalArgumentException("获取支付API传入的类型错误");
        }
    }
}
