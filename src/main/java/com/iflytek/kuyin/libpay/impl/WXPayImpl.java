/*
 * Starts a WeChat payment and learns its result through a local broadcast instead of a direct
 * callback. startPay registers a PayReceiver, then sends through IWXAPI a PayReq built from the
 * order and PayConfig.WX_APP_ID. Whatever posts WXPAY_ATION with an int under WXPAY_RESULT_CODE
 * drives the receiver, which maps the code to an OnPayListener call and unregisters itself.
 * destroy unregisters any pending receiver and clears the listener and context.
 */
package com.iflytek.kuyin.libpay.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.kuyin.libpay.IPay;
import com.iflytek.kuyin.libpay.PayConstants;
import com.iflytek.kuyin.libpay.config.PayConfig;
import com.iflytek.kuyin.libpay.listener.OnPayListener;
import com.iflytek.kuyin.libpay.payinfo.WXPayInfo;
import com.iflytek.lib.utility.logprinter.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 类描述：微信支付具体的实现
 */
public class WXPayImpl implements IPay<WXPayInfo> {

    private static final String TAG = PayConstants.PAY_TAG + WXPayImpl.class.getSimpleName();

    /**
     * Local broadcast action that carries the payment result back to this class.
     */
    public static final String WXPAY_ATION = "wx_pay_result_action";
    //传递微信回调的结果code的key
    public static final String WXPAY_RESULT_CODE = "wx_pay_result_code";
    //微信支付的成功回调结果码
    private static final int RET_SUCCESS = 0;
    //用户取消支付回调结果码
    private static final int RET_USER_CANCEL = -2;
    //微信支付失败回调结果码
    private static final int RET_FAILED = -1;

    /**
     * Receiver for the payment in progress; null when none is registered.
     */
    private PayReceiver mPayReceiver;

    private Context mContext;
    private OnPayListener mListener;

    public WXPayImpl(Context mContext, OnPayListener listener) {
        this.mContext = mContext;
        this.mListener = listener;
    }

    @Override
    public void startPay(WXPayInfo order) {

        if (order == null) {
            throw new IllegalArgumentException("微信支付信息不能为空");
        }

        // The receiver is registered before sendReq, so a result broadcast sent as soon as WeChat
        // returns still finds a listener.
        registerReceiver();

        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, PayConfig.WX_APP_ID, true);
        // registerApp and request.appId both read PayConfig.WX_APP_ID, which stays null unless
        // initWxPayConfig has run.
        msgApi.registerApp(PayConfig.WX_APP_ID);

        PayReq request = new PayReq();

        request.appId = PayConfig.WX_APP_ID;
        request.partnerId = order.partnerId;
        request.prepayId = order.prepayId;
        request.packageValue = order.packageValue;
        request.nonceStr = order.nonceStr;
        request.timeStamp = order.timeStamp;
        request.sign = order.sign;

        msgApi.sendReq(request);
    }

    private void registerReceiver() {
        mPayReceiver = new PayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WXPAY_ATION);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mPayReceiver, filter);
    }

    /**
     * A second call does nothing, because the field is cleared after unregistering.
     */
    private void unRegisterReceiver() {
        if (mPayReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mPayReceiver);
            mPayReceiver = null;
        }
    }

    @Override
    public void destroy() {
        unRegisterReceiver();
        mListener = null;
        mContext = null;
    }

    /**
     * This is an inner, non-static class, so it can reach the owning instance's mListener and
     * unRegisterReceiver.
     */
    public class PayReceiver extends BroadcastReceiver {

        /**
         * Time of the last accepted broadcast. It starts at 0, so the first broadcast always
         * passes the throttle.
         */
        private long time;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            long tm = System.currentTimeMillis();
            // A broadcast within 2000 ms of the last accepted one, for example 1500 ms later, is
            // dropped and leaves the receiver registered.
            if (tm - time < PayConstants.INTERVAL_BROADCAST) {
                return;
            }
            time = tm;

            if (WXPAY_ATION.equals(action)) {
                // If the extra is missing, the code defaults to RET_SUCCESS and is reported as
                // success.
                final int code = intent.getIntExtra(WXPAY_RESULT_CODE, RET_SUCCESS);
                Logger.log().e(TAG, "onReceive: " + code);
                // Codes other than 0, -1 and -2 trigger no listener call, but the receiver is
                // still unregistered below.
                switch (code) {
                    case RET_SUCCESS:
                        //支付成功
                        if (mListener != null) {
                            mListener.onPaySuccess(PayConstants.TYPE_WEIXIN);
                        }
                        break;
                    case RET_FAILED:
                        //支付失败
                        if (mListener != null) {
                            mListener.onPayFailed(PayConstants.TYPE_WEIXIN);
                        }
                        break;
                    case RET_USER_CANCEL:
                        //支付取消
                        if (mListener != null) {
                            mListener.onPayCanceled(PayConstants.TYPE_WEIXIN);
                        }
                        break;

                }
            }

            //解除注册广播的监听
            unRegisterReceiver();
        }
    }
}
