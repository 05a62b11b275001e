/*
 * Receives Sina Weibo share results: it registers the app, passes the launching or new intent to
 * the SDK, which calls onResponse. onResponse toasts the outcome, broadcasts a successful share
 * and always finishes.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.share.ShareConstants;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler.Response;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 新浪微博回调Activity.
 */
public class SinaWbShareActivity extends Activity implements Response {
	
	private IWeiboShareAPI weiboApi = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The API is created and registered before the first intent is handled; onNewIntent relies
		// on this field being set.
		weiboApi = WeiboShareSDK.createWeiboAPI(this, ShareConstants.SINA_APP_KEY);
		weiboApi.registerApp();
		weiboApi.handleWeiboResponse(getIntent(), this);
	}
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent delivered to this running instance is handled the same way as the launching
		// one.
		weiboApi.handleWeiboResponse(intent, this);
	}


	@Override
	public void onResponse(BaseResponse baseResp) {
		int messageId = 0;
		
		// Code 0 toasts success and broadcasts "share_success_broadcast" with id "sina_weibo";
		// code 2 toasts failure; any other code shows no toast.
		switch (baseResp.errCode) {
        case 0:
            messageId = R.string.share_success;
            // 广播通知分享成功
           	Intent success = new Intent();
       		success.setAction("share_success_broadcast");
       		success.putExtra("KEY_SHARE_ID", "sina_weibo");
       		sendBroadcast(success);
            break;
        case 2:
            messageId = R.string.share_failed;
            break;
        }
		
		// messageId stays 0 for unhandled codes, so no toast appears, but the activity still
		// finishes.
		if(messageId > 0) {
			Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
		}
		finish();
		
	}
}
