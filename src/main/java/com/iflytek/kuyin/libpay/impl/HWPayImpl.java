/*
 * Starts a Huawei HMS payment from an HWPayInfo and reports the outcome to OnPayListener. startPay
 * copies the order into a PayReq, registers a result callback with HMSAgent.Pay.pay, and records
 * the order through HWOrderMissHelper. The callback maps the return code to a listener call and
 * then removes the recorded order.
 */
package com.iflytek.kuyin.libpay.impl;

import android.app.Activity;
import android.content.Context;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.iflytek.kuyin.libpay.IPay;
import com.iflytek.kuyin.libpay.PayConstants;
import com.iflytek.kuyin.libpay.listener.OnPayListener;
import com.iflytek.kuyin.libpay.payinfo.HWPayInfo;
import com.iflytek.lib.utility.logprinter.Logger;

/**
 * 类描述：华为手机支付实现类
 */
public class HWPayImpl implements IPay<HWPayInfo> {

    private static final String TAG = PayConstants.PAY_TAG + HWPayImpl.class.getSimpleName();

    private OnPayListener mListener;

    /**
     * Kept for HWOrderMissHelper calls and set to null by destroy.
     */
    private Context mContext;

    public HWPayImpl(Activity context, OnPayListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public void startPay(HWPayInfo order) {
        if (order == null) {
            throw new IllegalArgumentException("华为支付信息不能为空");
        }

        // Every PayReq field is copied unchanged from the order, sign included.
        PayReq req = new PayReq();
        req.productName = order.productName;
        req.productDesc = order.productDesc;
        req.applicationID = order.applicationID;
        req.requestId = order.requestId;
        req.amount = order.amount;
        req.merchantId = order.merchantId;
        req.serviceCatalog = order.serviceCatalog;
        req.merchantName = order.merchantName;
        req.sdkChannel = order.sdkChannel;
        req.url = order.url;
        req.currency = order.currency;
        req.sign = order.sign;
        HMSAgent.Pay.pay(req, (i, payResultInfo) -> {
            Logger.log().e(TAG, "pay: onResult: retCode= " + i);
            if (i == 0) {
                //支付成功
                if (mListener != null) {
                    mListener.onPaySuccess(PayConstants.TYPE_HUAWEI);
                }
            } else if (i == 30002
                    || i == 30003
                    || i == 30005
                    || i == 30006
                    || i == 30008
                    || i == 30010
                    || i == 30012
                    || i == 30013
                    || i == 30014) {
                //这些错误暂时都不进行特殊解释,暂时按照成功处理
                if (mListener != null) {
                    mListener.onPaySuccess(PayConstants.TYPE_HUAWEI);
                }
            } else if (i == 30000
                    || i == 2902) {
                //支付取消
                if (mListener != null) {
                    mListener.onPayCanceled(PayConstants.TYPE_HUAWEI);
                }
            } else {
                //其他为支付失败
                if (mListener != null) {
                    mListener.onPayFailed(PayConstants.TYPE_HUAWEI);
                }
            }
            // This runs for every code. After destroy, mContext is null, so removeOrder returns
            // early and the order stays stored for requestMissOrders.
            HWOrderMissHelper.removeOrder(mContext, order);
        });
        // The order is saved after pay is issued, so an order whose callback never comes remains
        // in preferences for HWOrderMissHelper.requestMissOrders.
        HWOrderMissHelper.saveOrder(mContext, order);
    }


    @Override
    public void destroy() {
        mContext = null;
        mListener = null;
    }
}
