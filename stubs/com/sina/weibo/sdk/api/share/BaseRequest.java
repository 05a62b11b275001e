package com.sina.weibo.sdk.api.share;

/** Stand-in for the Sina Weibo SDK's BaseRequest (not served): a request's transaction id. */
public abstract class BaseRequest {
    public String transaction;
}
