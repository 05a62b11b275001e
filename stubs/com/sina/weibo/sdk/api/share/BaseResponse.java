package com.sina.weibo.sdk.api.share;

/** Stand-in for the Sina Weibo SDK's BaseResponse (not served): 0 done, 1 cancelled, 2 failed. */
public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
