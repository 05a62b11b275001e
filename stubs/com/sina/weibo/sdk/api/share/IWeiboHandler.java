package com.sina.weibo.sdk.api.share;

/** Stand-in for the Sina Weibo SDK's IWeiboHandler (not served). */
public interface IWeiboHandler {

    /** Told how a share sent to Weibo ended. */
    interface Response {
        void onResponse(BaseResponse response);
    }
}
