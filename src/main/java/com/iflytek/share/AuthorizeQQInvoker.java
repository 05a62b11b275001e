/*
 * Logs in to QQ through the Tencent SDK, keeps the resulting token and openid in QQConfigCache,
 * and fetches the user's nickname and avatar URLs. A single BaseUiListener class serves both calls
 * and branches on the type string it was built with. "login" results go to the authorization
 * listener. "get_simple_userinfo" results go through getUserInfoSuccess or getUserInfoFailed,
 * which also clear the timeout. mTencent is shared by the login, logout and lookup paths, and
 * getQQUserInfo creates it lazily.
 */
package com.iflytek.share;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.iflytek.share.qq.QQConfigCache;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* @description  qq授权相关方法
 */
public class AuthorizeQQInvoker extends AuthorizeBaseInvoker {
	
	Tencent mTencent;

	public AuthorizeQQInvoker(Context context) {
		super(context);
	}

	public void authorizeQQ(){
		mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
		// mContext must be an Activity here, because the SDK login is called with one.
		mTencent.login((Activity) mContext, "all", new BaseUiListener(this, "login"));
	}
	
	public void logoutQQ(){
		// A new instance is created before logout. The cached credentials are then cleared whether
		// or not the session was valid.
		mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
		if(mTencent != null && mTencent.isSessionValid()){
			mTencent.logout(mContext);
		}
		QQConfigCache.clearStorage(mContext);
	}
	
	/**
	 * Returns null until authorizeQQ, logoutQQ or getQQUserInfo has created the instance.
	 */
	public Tencent getTencent(){
		return mTencent;
	}

	public void getQQUserInfo(){
		if(mTencent == null){
			mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
			// Failing to load stored credentials is reported as failure here; the instance
			// stays cached, so later calls skip this load.
			if(!QQConfigCache.loadStorage(mContext, mTencent)){
				getUserInfoFailed("qq");
				return;
			}
		}
		// Both a valid session and a token are needed. Otherwise failure is reported at once, with
		// no timeout armed and no start signal sent.
		if(mTencent.isSessionValid() && mTencent.getQQToken() != null){
			UserInfo info = new UserInfo(mContext, mTencent.getQQToken());
			info.getUserInfo(new BaseUiListener(this, "get_simple_userinfo"));
			if(mGetUserInfoListener != null)
			{
				mGetUserInfoListener.onGetUserInfoStart("qq");
			}
			mMyHandler.sendMessageDelayed(Message.obtain(mMyHandler, GETUSERINFO_TIMEOUT_ID, "qq"), GETUSERINFO_TIMEOUT_TIME);
		}else{
			getUserInfoFailed("qq");
		}
	}

	 /**
	  * One listener type handles two SDK calls. mType picks the branch; any value other than
	  * "login" or "get_simple_userinfo" makes every callback do nothing.
	  */
	 class BaseUiListener implements IUiListener {
		String mType;
		final AuthorizeQQInvoker invoker;
		
		public BaseUiListener(AuthorizeQQInvoker obj, String type){
			invoker = obj;
			mType = type;
		}
		
		/**
		 * A cancel is not reported for either call type.
		 */
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object arg0) {
			doComplete((JSONObject) arg0);
		}
		
		public void doComplete(JSONObject values) {
			if("login".equalsIgnoreCase(mType)){
				if(values != null){
					try {
						String token = values.getString("access_token");
						String expires = values.getString("expires_in");
						String openId = values.getString("openid");
						// On success the token and openid are set on the shared instance and
						// persisted, so a later getQQUserInfo can restore them through
						// QQConfigCache.loadStorage.
						if (token != null && expires != null && openId != null){
							invoker.mTencent.setAccessToken(token, expires);
							invoker.mTencent.setOpenId(openId);
							QQConfigCache.saveStorage(mContext, openId, token, expires);
							if(invoker.mAuthorizeResultListener != null)
								invoker.mAuthorizeResultListener.onAuthorizeComplete("qq");
						}
						else{
							if(invoker.mAuthorizeResultListener != null)
								invoker.mAuthorizeResultListener.onAuthorizeError("qq");
						}
					} catch (JSONException e) {
						if(invoker.mAuthorizeResultListener != null)
							invoker.mAuthorizeResultListener.onAuthorizeError("qq");
					}
				}else{
					if(invoker.mAuthorizeResultListener != null)
						invoker.mAuthorizeResultListener.onAuthorizeError("qq");
				}
			}else if("get_simple_userinfo".equalsIgnoreCase(mType)){
				if(values == null){
					getUserInfoFailed("qq");
				}else{
					try {
						int ret = values.getInt("ret");
						// ret 0 marks a successful reply. Any other value, a missing field, or a
						// missing openid or token on the instance is reported as failure.
						if(ret == 0){
							if(invoker.mTencent.getOpenId() != null && invoker.mTencent.getAccessToken() != null){
								ShareAccountInfo info = new ShareAccountInfo();
								try {
									String name = values.getString("nickname");
									info.setName(name);
									info.setNickName(name);
									
									// figureurl_1 fills the small head image and figureurl_2 the
									// large one.
									String headImageUrl = values.getString("figureurl_1");
									info.setHeadImageUrl(headImageUrl);
									String headLargeImageUrl = values.getString("figureurl_2");
									info.setHeadLargeImageUrl(headLargeImageUrl);
									info.setUid(invoker.mTencent.getOpenId());
									info.setAccessToken(invoker.mTencent.getAccessToken());
									getUserInfoSuccess("qq", info);
								} catch (JSONException e) {
									getUserInfoFailed("qq");
									e.printStackTrace();
								}
							}else{
								getUserInfoFailed("qq");
							}
						}else{
							getUserInfoFailed("qq");
						}
					} catch (JSONException e) {
						getUserInfoFailed("qq");
					}
				}
			}
		}
		@Override
		public void onError(UiError arg0) {
			// Errors are routed by type in the same way as completions.
			if("login".equalsIgnoreCase(mType)){
				if(invoker.mAuthorizeResultListener != null)
					invoker.mAuthorizeResultListener.onAuthorizeError("qq");
			}else if("get_simple_userinfo".equalsIgnoreCase(mType))
			{
				getUserInfoFailed("qq");
			}
		}
		
	}
}
