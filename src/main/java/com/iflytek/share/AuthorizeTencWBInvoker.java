/*
 * Authorizes with Tencent Weibo through an OAuth 2 web view and reads the stored session to fetch
 * the user's profile. Each method builds its own TencentWeibo helper and works from what
 * loadStorage restores, so the invoker keeps no platform state between calls. getTencentUserInfo
 * arms the inherited timeout and signals start. It then fetches and parses the profile on a new
 * thread.
 */
package com.iflytek.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.iflytek.share.tencent.TencentWeibo;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

/**
 * 
* @description  腾讯微博授权相关方法
 */
public class AuthorizeTencWBInvoker extends AuthorizeBaseInvoker{
	
	public AuthorizeTencWBInvoker(Context context){
		super(context);
	}
	
	public void authorizeTencentWeibo(){
		OAuthV2 oAuth = new OAuthV2(ShareConstants.TENCENT_REDIRECT_URL);
		oAuth.setClientId(ShareConstants.TENCENT_APP_KEY);
		oAuth.setClientSecret(ShareConstants.TENCENT_APP_SECRET);
		// The web view is started for a result with request code 1, so the result goes to the
		// hosting Activity's onActivityResult; mContext must be an Activity.
		Intent intent = new Intent(mContext, OAuthV2AuthorizeWebView.class);
		intent.putExtra("oauth", oAuth);
		((Activity) mContext).startActivityForResult(intent, 1);
	}
	
	public OAuthV2 getTencentOAuth(){
		TencentWeibo tencentWeibo = new TencentWeibo();
		// Returns null when no stored session can be loaded.
		if(tencentWeibo.loadStorage(mContext))
		{
			return tencentWeibo.getTencentWeiboUserInfo().getOAuth();
		}
		return null;
	}
	
	public void getTencentUserInfo(){
		mMyHandler.sendMessageDelayed(Message.obtain(mMyHandler, GETUSERINFO_TIMEOUT_ID, "tencent_weibo"), GETUSERINFO_TIMEOUT_TIME);
		// A GetUserInfoListener must already be set, since onGetUserInfoStart is called without a
		// check.
		mGetUserInfoListener.onGetUserInfoStart("tencent_weibo");
		new Thread(new Runnable(){
			@Override
			public void run() {
				TencentWeibo tencentWeibo = new TencentWeibo();
				if(!tencentWeibo.loadStorage(mContext)){
					getUserInfoFailed("tencent_weibo");
				}else{
					// Fields are read from the "data" object of the response; a response
					// without an openid is reported as a failure.
					String ret = tencentWeibo.getUserInfo(mContext);
					String uid = ShareTaskHelper.getValueFromJson(ShareTaskHelper.getValueFromJson(ret, "data"), "openid");
					if(uid == null || uid.length() == 0){
						getUserInfoFailed("tencent_weibo");
						return;
					}
					ShareAccountInfo info = new ShareAccountInfo();
					// name fills the name field and nick the nickname; the single head URL is used
					// for both image sizes.
					String nickName = ShareTaskHelper.getValueFromJson(ShareTaskHelper.getValueFromJson(ret, "data"), "name");
					info.setName(nickName);
					info.setNickName(ShareTaskHelper.getValueFromJson(ShareTaskHelper.getValueFromJson(ret, "data"), "nick"));
					String headImageUrl = ShareTaskHelper.getValueFromJson(ShareTaskHelper.getValueFromJson(ret, "data"), "head");
					info.setHeadImageUrl(headImageUrl);
					info.setHeadLargeImageUrl(headImageUrl);
					info.setUid(uid);
					// The access token comes from the OAuth object restored by loadStorage, not
					// from the response body.
					info.setAccessToken(tencentWeibo.getTencentWeiboUserInfo().getOAuth().getAccessToken());
					getUserInfoSuccess("tencent_weibo", info);
				}
			}
		
		}).start();
		
	}
	
	public void clearTencentWeiboBindInfo(){
		TencentWeibo tencentWeibo = new TencentWeibo();
		tencentWeibo.clearTencentWeiboUserInfo(mContext);
	}
	
}
