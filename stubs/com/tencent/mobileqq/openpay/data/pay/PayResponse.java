package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/** Stand-in for the QQ wallet SDK's PayResponse (not served): the result of a payment. */
public class PayResponse extends BaseResponse {
}
