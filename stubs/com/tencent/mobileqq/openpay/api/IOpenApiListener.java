package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

/** Stand-in for the QQ wallet SDK's IOpenApiListener (not served): told of a wallet result. */
public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
