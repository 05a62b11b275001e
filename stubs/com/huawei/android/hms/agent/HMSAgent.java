package com.huawei.android.hms.agent;

import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

/**
 * Stand-in for the Huawei HMS agent (not served; Huawei's pay service cannot be reached here): a
 * payment is never made and answers PAY_UNAVAILABLE, and an order's state cannot be known
 * (PAY_UNAVAILABLE, no result), on the main thread.
 */
public final class HMSAgent {

    /** The answer of every pay call here: the pay service is not there, nothing was paid. */
    public static final int PAY_UNAVAILABLE = -1005;

    private HMSAgent() {
    }

    public static final class Pay {

        private Pay() {
        }

        public static void pay(PayReq request, final PayHandler handler) {
            if (handler == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(PAY_UNAVAILABLE, new PayResultInfo(PAY_UNAVAILABLE));
                }
            });
        }

        public static void getOrderDetail(OrderRequest request, final GetOrderHandler handler) {
            if (handler == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(PAY_UNAVAILABLE, (OrderResult) null);
                }
            });
        }
    }
}
