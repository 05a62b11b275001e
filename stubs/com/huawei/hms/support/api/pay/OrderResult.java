package com.huawei.hms.support.api.pay;

/** Stand-in for Huawei HMS's OrderResult (not served): the state of one order. */
public class OrderResult {

    private final int returnCode;

    public OrderResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
