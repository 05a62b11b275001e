package com.huawei.hms.support.api.pay;

/** Stand-in for Huawei HMS's PayResultInfo (not served): the details of a payment result. */
public class PayResultInfo {

    private final int returnCode;

    public PayResultInfo(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
