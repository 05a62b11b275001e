package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in for the Sina Weibo SDK's RequestListener (not served): told how a request ended. */
public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
