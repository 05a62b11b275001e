package com.huawei.hms.support.api.entity.pay;

/** Stand-in for Huawei HMS's PayReq (not served): the fields of a payment request. */
public class PayReq {
    public String productName;
    public String productDesc;
    public String applicationID;
    public String requestId;
    public String amount;
    public String merchantId;
    public String serviceCatalog;
    public String merchantName;
    public int sdkChannel;
    public String url;
    public String currency;
    public String sign;
}
