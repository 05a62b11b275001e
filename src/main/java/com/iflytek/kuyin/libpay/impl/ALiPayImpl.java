/*
 * Runs an Alipay payment from a prebuilt order string and maps the SDK's resultStatus to
 * OnPayListener callbacks. startPay passes the blocking PayTask.payV2 call to CommonExecuter.
 * handlePayResult then posts the parsed outcome to a main-looper Handler, so listener calls always
 * run on the main thread. destroy drops the handler, listener and activity so that results
 * arriving later are discarded.
 */
package com.iflytek.kuyin.libpay.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.iflytek.kuyin.libpay.IPay;
import com.iflytek.kuyin.libpay.PayConstants;
import com.iflytek.kuyin.libpay.listener.OnPayListener;
import com.iflytek.kuyin.libpay.payinfo.ALiPayInfo;
import com.iflytek.lib.utility.CommonExecuter;
import com.iflytek.lib.utility.logprinter.Logger;

import java.util.Map;

/**
 * 支付宝支付的具体实现
 *
 */
public class ALiPayImpl implements IPay<ALiPayInfo> {

    private static final String TAG = PayConstants.PAY_TAG + ALiPayImpl.class.getSimpleName();

    private Activity mActivity;
    private OnPayListener mListener;
    /**
     * Handler used to deliver results on the main thread. It is null after destroy, which is how
     * handlePayResult detects a destroyed instance.
     */
    private Handler mHandler;

    public ALiPayImpl(Activity activity, OnPayListener listener) {
        this.mActivity = activity;
        this.mListener = listener;

        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void startPay(ALiPayInfo orderInfo) {

        if (orderInfo == null) {
            throw new IllegalArgumentException("支付宝支付信息不能为空");
        }

        // payV2 blocks until the Alipay flow finishes, so it is handed to CommonExecuter.run
        // instead of being called directly. The true argument asks the SDK to show its loading UI.
        CommonExecuter.run(() -> handlePayResult(new PayTask(mActivity).payV2(orderInfo.orderstr, true)));

    }

    private void handlePayResult(Map<String, String> result) {

        // 支付过程中已被销毁
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }

        handler.post(() -> {
            // 支付宝支付结果
            ALiPayResult payResult = new ALiPayResult(result);
            String resultStatus = payResult.getResultStatus();
            Logger.log().e(TAG, "支付宝支付返回码：" + resultStatus);
            // A null result map gives a null status, which matches none of these codes and falls
            // through to the last branch and onPayFailed.
            if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")
                    || TextUtils.equals(resultStatus, "6004") || TextUtils.equals(resultStatus, "5000")) {
                // 支付成功
                if (mListener != null) {
                    mListener.onPaySuccess(PayConstants.TYPE_ALi);
                }
            } else if (TextUtils.equals(resultStatus, "4000")) {
                // 支付失败
                if (mListener != null) {
                    mListener.onPayFailed(PayConstants.TYPE_ALi);
                }
            } else if (TextUtils.equals(resultStatus, "6001")) {
                if (mListener != null) {
                    mListener.onPayCanceled(PayConstants.TYPE_ALi);
                }
            } else if (TextUtils.equals(resultStatus, "6002")) {
                // 网络连接异常
                if (mListener != null) {
                    mListener.onPayNetWorkError(PayConstants.TYPE_ALi);
                }
            } else {
                // 支付失败
                if (mListener != null) {
                    mListener.onPayFailed(PayConstants.TYPE_ALi);
                }
            }
        });

    }

    @Override
    public void destroy() {
        if (mHandler != null) {
            // This removes a posted result that has not run yet, so no listener call happens after
            // destroy.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mListener = null;
        mActivity = null;
    }
}
