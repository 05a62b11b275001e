/*
 * Drives Kaixin authorization and a one-field profile lookup through the shared Kaixin singleton.
 * authorizeKaixin reports completion or error to the authorization listener. getKaixinUserInfo
 * arms the inherited timeout and signals start. It then queries the stored session on a new thread
 * and reports success or failure through the base methods.
 */
package com.iflytek.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.share.kaixin.Kaixin;
import com.iflytek.share.kaixin.KaixinAuthError;
import com.iflytek.share.kaixin.KaixinAuthListener;
import com.iflytek.share.kaixin.Util;

/**
 * 
* @description  开心网授权相关方法
 */
public class AuthorizeKaixinInvoker extends AuthorizeBaseInvoker{
	
	private KaixinAuthListener mKaixinAuthListener = new KaixinAuthListener(){

		// Both cancel callbacks are empty, so a cancelled login reaches neither listener method.
		@Override
		public void onAuthCancel(Bundle values) {
		}

		@Override
		public void onAuthCancelLogin() {
			
		}

		@Override
		public void onAuthComplete(Bundle values) {
			// An AuthorizeResultListener must be set before authorizeKaixin is called.
			mAuthorizeResultListener.onAuthorizeComplete("kaixin");
		}

		@Override
		public void onAuthError(KaixinAuthError error) {
			mAuthorizeResultListener.onAuthorizeError("kaixin");
		}
		
	};
	
	public AuthorizeKaixinInvoker(Context context){
		super(context);
	}
	
	public void authorizeKaixin(){
		Kaixin kaixin = Kaixin.getInstance();
		kaixin.initAppConfig(ShareConstants.KAIXIN_API_KEY, ShareConstants.KAIXIN_SECRET_KEY, ShareConstants.KAIXIN_AUTHORIZE_CALLBACK_URL);
		// Requests basic profile access plus create_records.
		String[] scope = new String[] { "basic", "create_records" };
		kaixin.authorize(mContext, scope, mKaixinAuthListener);
	}
	
	public void getKaixinUserInfo(){
		// A GetUserInfoListener must already be set, since onGetUserInfoStart is called without a
		// check.
		mMyHandler.sendMessageDelayed(Message.obtain(mMyHandler, GETUSERINFO_TIMEOUT_ID, "kaixin"), GETUSERINFO_TIMEOUT_TIME);
		mGetUserInfoListener.onGetUserInfoStart("kaixin");
		new Thread(new Runnable(){

			@Override
			public void run() {
				Kaixin kaixin = Kaixin.getInstance();
				// The config is set again on the worker thread, so the singleton is ready even if
				// authorizeKaixin was not called first.
				kaixin.initAppConfig(ShareConstants.KAIXIN_API_KEY, ShareConstants.KAIXIN_SECRET_KEY, ShareConstants.KAIXIN_AUTHORIZE_CALLBACK_URL);
				if(!kaixin.loadStorage(mContext)){
					getUserInfoFailed("kaixin");
				}else{
					Bundle b = new Bundle();
					// Only the name field is requested; it fills both the name and the nickname
					// below.
					b.putString("fields", "name");
					try {
						String ret = kaixin.request(mContext, "/users/me.json", b, "GET");
						if(ret != null){
							// A body that parses as an API error counts as failure, as do a null
							// body and any thrown exception.
							if(Util.parseRequestError(ret) != null){
								getUserInfoFailed("kaixin");
							}else{
								String nickName = ShareTaskHelper.getValueFromJson(ret, "name");
								ShareAccountInfo info = new ShareAccountInfo();
								info.setNickName(nickName);
								info.setName(nickName);
								getUserInfoSuccess("kaixin", info);
							}
						}else{
							getUserInfoFailed("kaixin");
						}
					} catch (Exception e) {
						getUserInfoFailed("kaixin");
					}
				}
			}}).start();
	}
	
	public void clearKaixinBindInfo(){
		Kaixin kaixin = Kaixin.getInstance();
		kaixin.clearStorage(mContext);
	}
}
