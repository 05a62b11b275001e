package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

/** Stand-in for the HMS agent's PayHandler (not served): told how a payment ended. */
public interface PayHandler {
    void onResult(int retCode, PayResultInfo payInfo);
}
