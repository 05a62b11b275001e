/*
 * Parsed answer of both trade calls; data holds the order, or null when none came back.
 */
package com.iflytek.pay;

import com.iflytek.phoneshow.model.BaseSmartCallResult;
import com.iflytek.smartcall.detail.model.MVOrderInfo;

/** The trade module's answer about an order: the order (its pay parameters and state). */
public class PayOrderResult extends BaseSmartCallResult {

    private static final long serialVersionUID = 1L;

    public MVOrderInfo data;

    /** The order exists and is paid (state ORDER_SUC). */
    public boolean isPaid() {
        // Example: a successful answer whose order has any state other than ORDER_SUC is not paid.
        return requestSuc() && data != null && data.state == MVOrderInfo.ORDER_SUC;
    }
}
