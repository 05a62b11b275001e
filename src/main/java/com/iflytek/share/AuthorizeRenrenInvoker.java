/*
 * Handles Renren authorization and a single-user profile fetch, keeping one lazily created Renren
 * client in mRenren. Every auth outcome other than completion, including both cancel paths, is
 * reported to the authorization listener as an error. getRenrenUserInfo arms the inherited
 * timeout, then reads the current user id on a new thread. If that id is non-zero, it requests
 * that user's info asynchronously. The result listener builds a ShareAccountInfo; on any error it
 * logs out and clears the client before reporting failure.
 */
package com.iflytek.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.iflytek.share.renren.AbstractRequestListener;
import com.iflytek.share.renren.AsyncRenren;
import com.iflytek.share.renren.Renren;
import com.iflytek.share.renren.RenrenAuthError;
import com.iflytek.share.renren.RenrenAuthListener;
import com.iflytek.share.renren.RenrenError;
import com.iflytek.share.renren.UserInfo;
import com.iflytek.share.renren.UsersGetInfoRequestParam;
import com.iflytek.share.renren.UsersGetInfoResponseBean;

/**
 *  人人网授权相关方法
 */
public class AuthorizeRenrenInvoker extends AuthorizeBaseInvoker{
	Renren mRenren;
	public AuthorizeRenrenInvoker(Context context){
		super(context);
		
	}
	
	/**
	 * An AuthorizeResultListener must be set before authorizeRenren is called.
	 */
	private RenrenAuthListener mRenrenAuthlistener = new RenrenAuthListener() {
		@Override
		public void onComplete(Bundle values) {
			mAuthorizeResultListener.onAuthorizeComplete("renren");
		}
		@Override
		public void onRenrenAuthError(RenrenAuthError renrenAuthError) {
			mAuthorizeResultListener.onAuthorizeError("renren");
		}
		
		@Override
		public void onCancelLogin() {
			mAuthorizeResultListener.onAuthorizeError("renren");
		}
		
		@Override
		public void onCancelAuth(Bundle values) {
			mAuthorizeResultListener.onAuthorizeError("renren");
		}
	};
	
	
	public void authorizeRenren(){
		mRenren = new Renren(ShareConstants.RENREN_API_KEY, ShareConstants.RENREN_APP_SECRET, ShareConstants.RENREN_APP_ID, mContext);
		// mContext must be an Activity for the authorization flow.
		mRenren.authorize((Activity) mContext, mRenrenAuthlistener);
	}
	
	/**
	 * Creates the client on demand, so this works even before authorizeRenren has been called.
	 */
	public long getRenrenUserId(){
		if(mRenren == null)
		{
			mRenren = new Renren(ShareConstants.RENREN_API_KEY, ShareConstants.RENREN_APP_SECRET, ShareConstants.RENREN_APP_ID, mContext);
		}
		return mRenren.getUserId();
	}
	
	public void getRenrenUserInfo(){
		mMyHandler.sendMessageDelayed(Message.obtain(mMyHandler, GETUSERINFO_TIMEOUT_ID, "renren"), GETUSERINFO_TIMEOUT_TIME);
		// A GetUserInfoListener must already be set, since onGetUserInfoStart is called without a
		// check.
		mGetUserInfoListener.onGetUserInfoStart("renren");
		new Thread(new Runnable(){

			@Override
			public void run() {
				if(mRenren == null){
					mRenren = new Renren(ShareConstants.RENREN_API_KEY, ShareConstants.RENREN_APP_SECRET, ShareConstants.RENREN_APP_ID, mContext);
				}
				AsyncRenren renren = new AsyncRenren(mRenren);
				// The id becomes a one-element string array because the request parameter takes a
				// list of ids; for example, id 12345 becomes {"12345"}.
				String[] userIds = { mRenren.getUserId() + "" };
				String userIdStr = userIds[0].trim();
				// The user id is parsed as long, matching the type returned by getUserId().
				long userId = Long.parseLong(userIdStr);
				// A zero id fails at once, without a network request.
				if (userId == 0) {
					getUserInfoFailed("renren");
				} else {
					renren.getUsersInfo(new UsersGetInfoRequestParam(userIds), mRenrenGetUserInfolistener);
				} 
			}
			
		}).start();
	}
	
	AbstractRequestListener<UsersGetInfoResponseBean> mRenrenGetUserInfolistener = new AbstractRequestListener<UsersGetInfoResponseBean>() {

		@Override
		public void onComplete(UsersGetInfoResponseBean bean) {
			// Only the first entry of the response is used, matching the single id that was
			// requested.
			UserInfo userInfo = bean.getUsersInfo().get(0);
			ShareAccountInfo info = new ShareAccountInfo();
			info.setUid(userInfo.getUid() + "");
			info.setName(userInfo.getName());
			info.setName(userInfo.getName());
			// The tiny URL fills the small head image and headurl the large one.
			info.setHeadImageUrl(userInfo.getTinyurl());
			info.setHeadLargeImageUrl(userInfo.getHeadurl());
			if(mRenren == null){
				mRenren = new Renren(ShareConstants.RENREN_API_KEY, ShareConstants.RENREN_APP_SECRET, ShareConstants.RENREN_APP_ID, mContext);
			}
			info.setAccessToken(mRenren.getAccessToken());
			getUserInfoSuccess("renren", info);
		}
		
		@Override
		public void onRenrenError(RenrenError renrenError){
			// Any request error or fault drops the stored binding before failure is reported.
			clearRenrenBindInfo();
			getUserInfoFailed("renren");
		}

		@Override
		public void onFault(Throwable fault) {
			clearRenrenBindInfo();
			getUserInfoFailed("renren");
		}
	   };

	
	/**
	 * Creates a client if needed just to call logout, then discards it, so the next call builds a
	 * new one.
	 */
	public void clearRenrenBindInfo(){
		if(mRenren == null)
		{
			mRenren = new Renren(ShareConstants.RENREN_API_KEY, ShareConstants.RENREN_APP_SECRET, ShareConstants.RENREN_APP_ID, mContext);
		}
		mRenren.logout(mContext);
		mRenren = null;
	}
}
