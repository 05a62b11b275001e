package com.tencent.mobileqq.openpay.data.base;

/** Stand-in for the QQ wallet SDK's BaseResponse (not served): a result code and message. */
public class BaseResponse {

    public int retCode;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
