package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Sina Weibo SDK's WeiboShareSDK (not served; neither the Weibo app nor its site
 * can be reached here): a share is never sent (sendRequest answers false), and a result handed
 * to the app reports the share as failed (errCode 2).
 */
public class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                // This stub always answers false, whereas the Weibo SDK registers the app key with
                // the installed Weibo client and answers true on success.
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = 2;
                response.errMsg = "微博分享不可用";
                handler.onResponse(response);
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                    WeiboAuthListener listener) {
                return false;
            }
        };
    }
}
