/*
 * Wraps sign-in, profile lookup and sharing for Sina Weibo, Tencent Weibo, QQ/Qzone and WeChat
 * behind one object bound to a Context, which most methods cast to Activity. Authorization results
 * go to an AuthorizeResultListener, either straight from SDK callbacks or, for Tencent Weibo and
 * Sina SSO, after the host forwards its onActivityResult here. Profile lookups run on a worker
 * thread or through SDK callbacks and end in getUserNameSuccess or getUserNameFailed. Both of
 * those also cancel a timeout message that is posted to MyHandler when the lookup starts. Share
 * calls build SDK-specific messages, and QQ results and WeChat precondition errors go to listeners
 * held in fields, so a newer share replaces an older share's listener.
 */
package com.iflytek.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;

import com.iflytek.share.qq.QQConfigCache;
import com.iflytek.share.sina.User;
import com.iflytek.share.sina.UsersAPI;
import com.iflytek.share.tencent.TencentWeibo;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareInvoker {
	
	/**
	 * Used as a plain Context for SDK setup and storage, but cast to Activity by the authorize,
	 * share and title-trimming calls, so those calls need an Activity here.
	 */
	Context mContext;
	/**
	 * Created in the constructor, so it binds to the looper of the constructing thread, and
	 * timeout failures are delivered on that thread.
	 */
	private MyHandler mMyHandler;
	/**
	 * The what value of every timeout message; getUserNameSuccess and getUserNameFailed remove all
	 * messages with it, whatever platform they carry.
	 */
	private static final int GETUSERNAME_TIMEOUT_ID = 1; 
	/**
	 * Delay in milliseconds before a pending lookup is reported failed, 20 seconds by default;
	 * setGetUserNameTimeOutTime only affects lookups started afterwards, since messages already
	 * posted keep their delay.
	 */
	private long GETUSERNAME_TIMEOUT_TIME = 20000; 
	
	/**
	 * Sina token shared by the SSO callback, by the lookup worker thread, which reloads it from
	 * AccessTokenKeeper, and by mListener, which copies its token string into the result.
	 */
	Oauth2AccessToken mAccessToken;
	
	/**
	 * Edge length in pixels of the square WeChat thumbnail that bitmaps are scaled to.
	 */
	private static final int THUMB_SIZE = 150;
	
	/**
	 * A WeChat support level below this value makes timeline shares fail with -5 and makes titles
	 * go through cutTitle.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private static final int FRIENDS_SUPPORTED_VERSION = 0x21010001;
	
	AuthorizeResultListener mAuthorizeResultListener;
	private GetUserNameListener mGetUserNameListener;
	/**
	 * Listener for the latest QQ or Qzone share; the share branches of BaseUiListener read it when
	 * the SDK answers.
	 */
	ShareToQQListener mShareToQQListener;
	
	/**
	 * Kept so onActivityResult can hand the SSO result back to the Sina SDK.
	 */
	private SsoHandler mSsoHandler;
	/**
	 * QQ SDK instance shared by login, profile lookup and sharing; several methods replace it with
	 * a fresh createInstance result.
	 */
	Tencent mTencent;
	
	
	public interface AuthorizeResultListener{
		void onAuthorizeComplete(String platform);
		void onAuthorizeError(String platform);
	}
	
	public void setAuthorizeResultListener(AuthorizeResultListener authorizeResultListener) {
		mAuthorizeResultListener = authorizeResultListener;
	}
	
	public interface GetUserNameListener{
		void onGetUserNameSuccess(ShareAccountInfo info, String platform);
		//get time out is consider as failed
		void onGetUserNameFailed(String platform);
		void onGetUserNameStart(String platform);
	}
	
	/**
	 * Must run on a thread with a Looper, such as the main thread, because the Handler created
	 * here takes the current thread's looper.
	 */
	public ShareInvoker(Context context) {
		mContext = context;
		mMyHandler = new MyHandler();
	}
	
	public void setGetUserNameListener(GetUserNameListener getUserNameListener) {
		mGetUserNameListener = getUserNameListener;
	}
	
	//******************************** for Sina Weibo
	public void authorizeSinaWeiboWithSso(){
		// Starts Sina SSO authorization with the listed scopes. The context must be an Activity,
		// and the result only arrives if the host forwards onActivityResult to this object.
		AuthInfo authInfo = new AuthInfo(mContext, ShareConstants.SINA_APP_KEY, ShareConstants.SINA_REDIRECT_URL,
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler((Activity)mContext, authInfo);
		mSsoHandler.authorize(new AuthListener());
	}
	
	/**
	 * Handles Sina SSO results: a valid token is saved through AccessTokenKeeper before
	 * onAuthorizeComplete, so later lookups and shares can read it, and a cancel reports nothing.
	 * mAuthorizeResultListener is called without a null check, so it must be set first.
	 */
	class AuthListener implements WeiboAuthListener{

		@Override
		public void onCancel() {}

		@Override
		public void onComplete(Bundle values) {
//			 Parse the returned values into an access token and keep it if valid
				mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
            	AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
            	mAuthorizeResultListener.onAuthorizeComplete("sina_weibo");
            }
            else{
            	mAuthorizeResultListener.onAuthorizeError("sina_weibo");
            }
		}
		
		@Override
		public void onWeiboException(WeiboException e) {
			mAuthorizeResultListener.onAuthorizeError("sina_weibo");
		}
	}
	
	/**
	 * Reports the start, arms the timeout, then fetches the profile off the calling thread; the
	 * answer comes back through mListener, which calls getUserNameSuccess or getUserNameFailed. A
	 * listener must be set, because onGetUserNameStart is called without a null check.
	 */
	public void getSinaUserName(){
		mGetUserNameListener.onGetUserNameStart("sina_weibo");
		// The message carries the platform name so MyHandler can report which lookup timed out.
		mMyHandler.sendMessageDelayed(Message.obtain(mMyHandler, GETUSERNAME_TIMEOUT_ID, "sina_weibo"), GETUSERNAME_TIMEOUT_TIME);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Reloads the stored token on each lookup, so a token saved by SSO or by shareToWb
				// is picked up.
				mAccessToken = AccessTokenKeeper.readAccessToken(mContext);
				UsersAPI users = new UsersAPI(mContext, ShareConstants.SINA_APP_KEY, mAccessToken);
				// Runs on the worker thread and expects a stored token with a numeric uid. An
				// unparsable uid is reported as failure at once.
				long uid;
				try {
					uid = Long.parseLong(mAccessToken.getUid());
				} catch (NumberFormatException e) {
					getUserNameFailed("sina_weibo");
					return;
				}
				users.show(uid, mListener);
			}
		}).start();
	}
	
	public void clearSinaWeiboBindInfo(){
		
	}
	
	/** 
     * Receives the Sina Weibo user info response
     */
	RequestListener mListener = new RequestListener() {
			
			@Override
			public void onWeiboException(WeiboException e) {
				getUserNameFailed("sina_weibo");
			}
			
			@Override
			public void onComplete(String response) {
				// A null response, or one that User.parse cannot turn into a user, ends as a
				// failure for sina_weibo.
				if (null != response) {
		            User user = User.parse(response);
		            if (null != user) {
		            	ShareAccountInfo tmpShareAccountInfo = new ShareAccountInfo();
		            	tmpShareAccountInfo.setUid(user.idstr);
		            	tmpShareAccountInfo.setName(user.name);
		            	tmpShareAccountInfo.setNickName(user.screen_name);
		            	tmpShareAccountInfo.setHeadImageUrl(user.profile_image_url);
		            	tmpShareAccountInfo.setHeadLargeImageUrl(user.avatar_large);
		            	// The token string comes from the field that the worker thread in
		            	// getSinaUserName loaded.
		            	tmpShareAccountInfo.setAccessToken(mAccessToken.getToken());
		            	getUserNameSuccess("sina_weibo", tmpShareAccountInfo);
		            }
		            else{
		            	getUserNameFailed("sina_weibo");
		            }
		        }
				else{
					getUserNameFailed("sina_weibo");
				}
			}
		};
		
	//*****************************tencent weibo and its share api relationship****************************
	public void authorizeTencentWeibo(){
		// Opens the Tencent Weibo OAuth web view with request code 1; onActivityResult reads the
		// OAuthV2 it returns, stores it and, for that code, starts getTencentUserName.
		OAuthV2 oAuth = new OAuthV2(ShareConstants.TENCENT_REDIRECT_URL);
		oAuth.setClientId(ShareConstants.TENCENT_APP_KEY);
		oAuth.setClientSecret(ShareConstants.TENCENT_APP_SECRET);
		Intent intent = new Intent(mContext,OAuthV2AuthorizeWebView.class);
		intent.putExtra("oauth", oAuth);
		((Activity)mContext).startActivityForResult(intent, 1);
	}
	
	/**
	 * Returns the stored Tencent Weibo OAuth data, or null when TencentWeibo loads nothing from
	 * storage.
	 */
	public OAuthV2 getTencentOAuth(){
		TencentWeibo tencentWeibo = new TencentWeibo();
		if (tencentWeibo.loadStorage(mContext)) {
			OAuthV2 oAuthV2 = tencentWeibo.getTencentWeiboUserInfo().getOAuth();
			return oAuthV2;
		}
		return null;
	}
	
	/**
	 * Follows the same flow as getSinaUserName, but the timeout is armed before
	 * onGetUserNameStart, and the network call is made synchronously inside the worker thread.
	 */
	public void getTencentUserName(){
		mMyHandler.sendMessageDelayed(Message.obtain(mMyHandler, GETUSERNAME_TIMEOUT_ID, "tencent_weibo"), GETUSERNAME_TIMEOUT_TIME);
		mGetUserNameListener.onGetUserNameStart("tencent_weibo");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				TencentWeibo mTencentWeibo = new TencentWeibo();
				if(!mTencentWeibo.loadStorage(mContext)){
					// Without stored credentials there is nothing to query, so the failure is
					// reported at once and the timeout is cancelled.
					getUserNameFailed("tencent_weibo");
				}else{
					String tmpTencentUserInfo = mTencentWeibo.getUserInfo(mContext);
					ShareAccountInfo tmpShareAccountInfo = new ShareAccountInfo();
					// The profile fields sit inside the response's data object, and each later
					// lookup reads from that nested JSON string.
					String tmpTencentUserInfo2 = ShareTaskHelper.getValueFromJson(tmpTencentUserInfo, "data");
					// A response without an openid is reported as a failure.
					String tmpUid = ShareTaskHelper.getValueFromJson(tmpTencentUserInfo2, "openid");
					if (tmpUid == null || tmpUid.length() == 0) {
						getUserNameFailed("tencent_weibo");
						return;
					}
					tmpShareAccountInfo.setName(ShareTaskHelper.getValueFromJson(tmpTencentUserInfo2, "name"));
					tmpShareAccountInfo.setNickName(ShareTaskHelper.getValueFromJson(tmpTencentUserInfo2, "nick"));
					// A single head URL fills both the small and the large avatar fields.
					String tmpUrlHead = ShareTaskHelper.getValueFromJson(tmpTencentUserInfo2, "head");
					tmpShareAccountInfo.setHeadImageUrl(tmpUrlHead);
					tmpShareAccountInfo.setHeadLargeImageUrl(tmpUrlHead);
					tmpShareAccountInfo.setUid(tmpUid);
					// The access token comes from the OAuth data loaded from storage above.
					tmpShareAccountInfo.setAccessToken(mTencentWeibo.getTencentWeiboUserInfo().getOAuth().getAccessToken());
					getUserNameSuccess("tencent_weibo", tmpShareAccountInfo);
				}
			}
		}).start();
		
	}
	
	public void clearTencentWeiboBindInfo(){
		TencentWeibo mTencentWeibo = new TencentWeibo();
		mTencentWeibo.clearTencentWeiboUserInfo(mContext);
	}
	
//*************************************qq and its share api relationship********************************************
	public void authorizeQQ(){
		// Uses the application context for the SDK instance but the Activity for the login UI. The
		// login result goes to the login branch of BaseUiListener, which stores the token in the
		// instance and in QQConfigCache.
		mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
		mTencent.login((Activity)mContext, "all", new BaseUiListener("login"));
	}
	
	public void logoutQQ() {
		mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
		// Only a live session is logged out, while the cached credentials are cleared in every
		// case.
		if (mTencent != null && mTencent.isSessionValid()) {
			mTencent.logout(mContext);
		}
		QQConfigCache.clearStorage(mContext);
	}
	
	/**
	 * Null until a QQ method has created the instance.
	 */
	public Tencent getTencent(){
		return mTencent;
	}
	
	/**
	 * Restores credentials from QQConfigCache only when no instance exists yet; an instance left
	 * by authorizeQQ or by a share is used as it is. The reply goes to the get_simple_userinfo
	 * branch of BaseUiListener.
	 */
	public void getQQUserInfo(){
		if (mTencent == null) {
			mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
			// Failing to load stored credentials is reported as failure here, and no user info is
			// requested.
			if (!QQConfigCache.loadStorage(mContext, mTencent)) {
				getUserNameFailed("qq");
				return;
			}
		}
		// An expired session or a missing token fails without requesting anything and without an
		// onGetUserNameStart call.
		if (!mTencent.isSessionValid() || mTencent.getQQToken() == null) {
			getUserNameFailed("qq");
		} else {
			UserInfo info = new UserInfo(mContext, mTencent.getQQToken());
			info.getUserInfo(new BaseUiListener("get_simple_userinfo"));
			// Here the start report and the timeout come after the request is issued, unlike in
			// the Weibo lookups.
			if (mGetUserNameListener != null) {
				mGetUserNameListener.onGetUserNameStart("qq");
			}
			mMyHandler.sendMessageDelayed(Message.obtain(mMyHandler, GETUSERNAME_TIMEOUT_ID, "qq"), GETUSERNAME_TIMEOUT_TIME);
		}
	}
	
	/**
	 * Routes QQ SDK callbacks by the type string given at construction (login,
	 * get_simple_userinfo, share_to_qq or share_to_qzone), compared ignoring case. Any other type
	 * is ignored, and cancellation reports nothing for any type, so a pending lookup then ends
	 * only when its timeout fires.
	 */
	class BaseUiListener implements IUiListener {
		public BaseUiListener(String type){
			mType = type;
		}
		
		String mType;
		
		@Override
		public void onCancel() {}

		public void doComplete(JSONObject values) {
			if("login".equalsIgnoreCase(mType)){
				if (values == null) {
					if (mAuthorizeResultListener != null) {
						mAuthorizeResultListener.onAuthorizeError("qq");
					}
				} else {
					try {
						// getString throws JSONException for a missing key, and the catch below
						// turns that into an authorization error; this local String shadows the
						// Sina token field.
						String mAccessToken = values.getString("access_token");
						String mExpiresIn = values.getString("expires_in");
						String mOpenId = values.getString("openid");
						if(mAccessToken != null && mExpiresIn != null && mOpenId != null){
							// The token is set on the shared instance and saved to QQConfigCache,
							// so getQQUserInfo can reuse it now or restore it later.
							mTencent.setAccessToken(mAccessToken, mExpiresIn);
							mTencent.setOpenId(mOpenId);
							QQConfigCache.saveStorage(mContext, mOpenId, mAccessToken, mExpiresIn);
							if (mAuthorizeResultListener != null) {
								mAuthorizeResultListener.onAuthorizeComplete("qq");
							}
						}else{
							if (mAuthorizeResultListener != null) {
								mAuthorizeResultListener.onAuthorizeError("qq");
							}
						}
					} catch(JSONException e) {
						if (mAuthorizeResultListener != null) {
							mAuthorizeResultListener.onAuthorizeError("qq");
						}
					}
				}
			}else if("get_simple_userinfo".equalsIgnoreCase(mType)){
				if (values == null) {
					getUserNameFailed("qq");
				} else {
					try {
						// A ret of 0 marks success; any other value, or a missing ret, is a
						// failure.
						int ret = values.getInt("ret");
						if (ret == 0) {
							// The uid and token come from the SDK instance, not from the reply, so
							// they must still be set there.
							if (mTencent.getOpenId() == null || mTencent.getAccessToken() == null) {
								getUserNameFailed("qq");
							} else {
								ShareAccountInfo tmpShareAccountInfo = new ShareAccountInfo();
								try {
									// The nickname fills both name fields, and figureurl_1 and
									// figureurl_2 become the small and large avatars; a missing
									// key fails the whole lookup.
									String tmpNickName = values.getString("nickname");
									tmpShareAccountInfo.setName(tmpNickName);
									tmpShareAccountInfo.setNickName(tmpNickName);
									tmpShareAccountInfo.setHeadImageUrl(values.getString("figureurl_1"));
									tmpShareAccountInfo.setHeadLargeImageUrl(values.getString("figureurl_2"));
									tmpShareAccountInfo.setUid(mTencent.getOpenId());
									tmpShareAccountInfo.setAccessToken(mTencent.getAccessToken());
									getUserNameSuccess("qq", tmpShareAccountInfo);
								} catch (JSONException e) {
									getUserNameFailed("qq");
									e.printStackTrace();
								}
							}
						} else {
							getUserNameFailed("qq");
						}
					} catch (JSONException e) {
						getUserNameFailed("qq");
					}
				}
			}else if("share_to_qq".equalsIgnoreCase(mType) || "share_to_qzone".equalsIgnoreCase(mType)){
				if (values == null) {
					if (mShareToQQListener != null) {
						mShareToQQListener.onShareToQQError();
					}
				} else {
					try {
						// Share replies follow the same ret rule: 0 means success, and any other
						// value or no ret means error.
						int ret = values.getInt("ret");
						if (ret == 0) {
							if (mShareToQQListener != null) {
								mShareToQQListener.onShareToQQSuccess();
							}
						} else {
							if (mShareToQQListener != null) {
								mShareToQQListener.onShareToQQError();
							}
						}
					} catch (JSONException e) {
						if (mShareToQQListener != null) {
							mShareToQQListener.onShareToQQError();
						}
					}
				}
			}
		}

		@Override
		public void onError(UiError error) {
			if("login".equalsIgnoreCase(mType)){
				if (mAuthorizeResultListener != null) {
					mAuthorizeResultListener.onAuthorizeError("qq");
				}
			}else if("get_simple_userinfo".equalsIgnoreCase(mType)){
				getUserNameFailed("qq");
			}else if("share_to_qq".equalsIgnoreCase(mType) || "share_to_qzone".equalsIgnoreCase(mType)){
				if (mShareToQQListener != null) {
					mShareToQQListener.onShareToQQError();
				}
			}
		}

		@Override
		public void onComplete(Object response) {
			// The SDK response is cast to JSONObject before dispatch.
			doComplete((JSONObject)response);
		}
	}
	
	//********************************end for qq*************************************************
	
	public interface OnShareToWbListener{
		void onShareToWbSuccess();
		void onShareToWbCancel();
		void onShareToWbError();
	}
	
	//******************************** for share to sina weibo**********************************
	/** Returns whether the request was handed to Weibo. */
	public boolean shareWebToWb(String title, String summary, String url, String pictureUrl, Bitmap bitmap) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		// The text is the url, cut to 137 characters plus "..." when it is longer than 140; for
		// example, a 200-character url becomes 140 characters, and null becomes empty.
		textObject.text = (url == null ? "" : (url.length() > 140 ? (url.substring(0, 137) + "...") : url));
		weiboMessage.textObject = textObject;
		
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = com.sina.weibo.sdk.utils.Utility.generateGUID();
		mediaObject.title = (title == null ? "" : title);
		mediaObject.description = (summary == null ? "" : summary);
		if(bitmap != null)
			mediaObject.setThumbImage(bitmap);
		// The action URL takes the pictureUrl argument as given, and it may be null.
		mediaObject.actionUrl = pictureUrl;
		weiboMessage.mediaObject = mediaObject;
		return shareToWb(weiboMessage);
	}
	
	/** Returns whether the request was handed to Weibo. */
	public boolean shareAudioToWb(String title, String summary, String url, String streamUrl, String pictureUrl, Bitmap bitmap) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = (url == null ? "" : (url.length() > 140 ? (url.substring(0, 137) + "...") : url));
		weiboMessage.textObject = textObject;
		
		MusicObject mediaObject = new MusicObject();
		mediaObject.identify = com.sina.weibo.sdk.utils.Utility.generateGUID();
		mediaObject.title = (title == null ? "" : title);
		mediaObject.description = (summary == null ? "" : summary);
		if(bitmap != null)
			mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = pictureUrl;
		// The stream URL serves as both data URLs, and the duration is fixed at 10.
		mediaObject.dataUrl = streamUrl;
		mediaObject.dataHdUrl = streamUrl;
		mediaObject.duration = 10;
		weiboMessage.mediaObject = mediaObject;
		return shareToWb(weiboMessage);
	}
	
	/**
	 * Sends the message through the Weibo share API with the stored Sina token, or with an empty
	 * string when none is stored. If the SDK authorizes during the send, the new token is written
	 * back through AccessTokenKeeper for later lookups; errors and cancellation are ignored here.
	 */
	private boolean shareToWb(WeiboMultiMessage weiboMessage){
		IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext, ShareConstants.SINA_APP_KEY);
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		
		AuthInfo authInfo = new AuthInfo(mContext, ShareConstants.SINA_APP_KEY, ShareConstants.SINA_REDIRECT_URL,
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		
		String token = "";
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(mContext);
		if(accessToken != null){
			token = accessToken.getToken();
		}
		
		return weiboShareAPI.sendRequest((Activity)mContext, request, authInfo, token, new WeiboAuthListener() {
			
			@Override
			public void onWeiboException(WeiboException arg0) {}
			
			@Override
			public void onComplete(Bundle bundle) {
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenKeeper.writeAccessToken(mContext, newToken);
			}
			
			@Override
			public void onCancel() {}
		});
	}
	
	//************************************shareToQQ section*****************************************
	public interface ShareToQQListener{
		void onShareToQQSuccess();
		void onShareToQQError();
	}
	/**
	 * A null title is logged and dropped without any listener call, and a null summary becomes
	 * empty.
	 */
	public void shareToQQ(String title ,String imageUrl, String urlShare, String summary, String extendInformation, String referrer, ShareToQQListener shareToQQListener){
		if (title == null) {
			Log.e("","shareToQQ ERROR : no title");
			return;
		}
		if (summary == null) {
			summary = "";
		}
		
		Bundle bundle  = new Bundle();
		bundle.putString("title", title);  
		bundle.putString("imageUrl", imageUrl);  
		bundle.putString("targetUrl", urlShare);  
		bundle.putString("summary", summary);  
		bundle.putString("site", extendInformation);  
		bundle.putString("appName", referrer);  
		
		// A fresh SDK instance replaces mTencent on each share, and the reply goes to the
		// share_to_qq branch of BaseUiListener.
		mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
		if (mTencent != null) mTencent.shareToQQ((Activity)mContext, bundle , new BaseUiListener("share_to_qq"));
		// Stored after the request is issued; a later share overwrites it, so only the latest
		// listener hears results.
		mShareToQQListener = shareToQQListener;
	}
	
	/**
	 * Sends one image URL, wrapped in a list, to Qzone with the token of a freshly created
	 * instance. The reply goes to the share_to_qzone branch, which reports through the same
	 * ShareToQQListener field.
	 */
	public void shareToQZone(String title,String image, String targetUrl, String summary , ShareToQQListener shareToQQListener) {
		Bundle bundle  = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", title);
		bundle.putString("summary", summary);
		bundle.putString("targetUrl", targetUrl);
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(image);
		bundle.putStringArrayList("imageUrl", imageUrls);
		mTencent = Tencent.createInstance(ShareConstants.QQ_APP_ID, mContext.getApplicationContext());
		if (mTencent != null) new QzoneShare(mContext, mTencent.getQQToken()).shareToQzone((Activity)mContext, bundle, new BaseUiListener("share_to_qzone"));
		mShareToQQListener = shareToQQListener;
	}
	
	//************************************end shareToQQ section*****************************************
	
	//*******************************for weixin***********************************************
	public void shareToWeixinText(String text,int type,ShareToWeixinListener shareToWeixinListener) {
		// initIWXAPI reports -4 or -5 and returns null when WeChat cannot take the share, and
		// blank text then reports -6. Type 2 picks the timeline scene, and any other value picks
		// the chat session.
		IWXAPI api = initIWXAPI(type, shareToWeixinListener);
		if(api == null)return;
		
		if (text == null || text.trim().length() == 0) {
			shareToWeixinListener.onShareToWeixinResult(-6);
			return ;
		}
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "text" followed by the current millisecond count.
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = type == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
	
	/**
	 * Sends the url in val as a web page; a blank val reports -6, and nothing here reports
	 * success.
	 */
	public void shareToWeixinWebPage(String title,String description,String val,Bitmap bmp,int type,ShareToWeixinListener shareToWeixinListener){
		IWXAPI api = initIWXAPI(type, shareToWeixinListener);
		if(api == null)return;
		if(val == null || val.trim().length() == 0){
			shareToWeixinListener.onShareToWeixinResult(-6);
			return ;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = val;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// When the support level is below TIMELINE_SUPPORTED_VERSION, the title is shortened by
		// cutTitle to fit the screen height; otherwise null only becomes empty.
		if(api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION){
			title = cutTitle(title);
		}else{
			title = (title == null ? "" : title);
		}
		msg.title = title;
		description = (description == null ? "" : description);
		msg.description = description;
		if(bmp != null){
			// Scales the bitmap to 150 by 150. The scaled copy is recycled after compression only
			// when it is a new bitmap, so the caller's bitmap stays usable.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = bmpToByteArray(thumbBmp, thumbBmp != bmp);
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = type == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
		
	}
	
	/**
	 * val2 is required and becomes the music URL, and val1 becomes the music data URL; titles,
	 * descriptions and thumbnails are handled as in shareToWeixinWebPage.
	 */
	public void shareToWeixinMusic(String title ,String description,String val1,String val2,Bitmap bmp,int type,ShareToWeixinListener shareToWeixinListener){
		IWXAPI api = initIWXAPI(type, shareToWeixinListener);
		if(api == null)return;
		if(val2 == null || val2.trim().length() == 0){
			shareToWeixinListener.onShareToWeixinResult(-6);
			return ;
		}
		WXMusicObject musicObject = new WXMusicObject();
		musicObject.musicUrl = val2;
		musicObject.musicDataUrl = val1;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = musicObject;
		if(api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION){
			title = cutTitle(title);
		}else{
			title = (title == null ? "" : title);
		}
		msg.title = title;
		description = (description == null ? "" : description);
		msg.description = description;	
		
		if(bmp != null){
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = bmpToByteArray(thumbBmp, thumbBmp != bmp);
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("music");
		req.message = msg;
		req.scene = type == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
		
	}
	
	
	/**
	 * Stores the listener, then checks that WeChat is installed and, for type 2 only, checks the
	 * timeline support level. Callers must pass a non-null listener, because failures call it
	 * directly.
	 */
	private IWXAPI initIWXAPI(int type,ShareToWeixinListener shareToWeixinListener){
		mShareToWeixinListener = shareToWeixinListener;
		
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, ShareConstants.WEIXIN_APP_ID, true);
		
		if(!api.isWXAppInstalled()){
			mShareToWeixinListener.onShareToWeixinResult(-4);
			return null;
		}
		if(type == 2){
			if(api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION){
				mShareToWeixinListener.onShareToWeixinResult(-5);
				return null;
			};
		}
		
		return api;
	}
	
	/**
	 * Registers the app id before reading the installed WeChat support level.
	 */
	public int getWxAppSupportAPI(){
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, ShareConstants.WEIXIN_APP_ID, true);
		api.registerApp(ShareConstants.WEIXIN_APP_ID);
		int wxAppSupportAPI = api.getWXAppSupportAPI();
		return wxAppSupportAPI;
	}
	
	/**
	 * 4.0以上：true
	 */
	public boolean isWxAppApiabove4(){
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, ShareConstants.WEIXIN_APP_ID, true);
		api.registerApp(ShareConstants.WEIXIN_APP_ID);
		int api42 = api.getWXAppSupportAPI(); 
		// Uses the same threshold value as TIMELINE_SUPPORTED_VERSION.
		boolean isWxAppApi4 = 	api42 >= 0x21020001;	
		return isWxAppApi4;
	}
	
	/**
	 * Trims a title to a length chosen from the display height: 50 for heights up to 320, 70 up to
	 * 480, 80 below 1184, and 140 from 1184 up. On an 800-pixel screen, a 100-character title
	 * becomes its first 80 characters plus "...", 83 in all. Blank titles become empty, and
	 * mContext must be an Activity.
	 */
	private String cutTitle(String title){
		title = title == null ? "" : title;
		if("".equals(title.trim()))return "";
		Activity act = (Activity)mContext;
		Display display = act.getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int maxCount = 70;
		if(height <= 320){
			maxCount = 50;
		}else if(height > 320 && height <= 480){
			maxCount = 70;
		}else if(height > 480 && height < 1184){
			maxCount = 80;
		}else if(height >= 1184){
			maxCount = 140;
		}
		if(title.length() > maxCount)
			title = title.substring(0, maxCount) + "...";
		return title;
	}
	
	private String buildTransaction(final String type) {
		// A null type yields the millisecond count alone; otherwise the type is prefixed, for
		// example "music" followed by the count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	// 压缩图片并转换成字节流
	private byte[] bmpToByteArray(Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Produces PNG output, and the bitmap is recycled only after compression has read it.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	//********************************end weixin********************************************
	
	
	//***************************GetUserName*********************************************
	final void getUserNameSuccess(String platform, ShareAccountInfo shareAccountInfo){
		// Removing the timeout first keeps MyHandler from reporting a failure after this success;
		// the removal covers every pending timeout, not just this platform's.
		if (mMyHandler != null) {
			mMyHandler.removeMessages(GETUSERNAME_TIMEOUT_ID);
		}
		if (mGetUserNameListener != null) {
			mGetUserNameListener.onGetUserNameSuccess(shareAccountInfo, platform);
		}
	}
	
	/**
	 * 1 自己超时自己给自己发Fail Message 
	 * 2 拉取具体平台的用户名失败（包括网络出错，token失效）
	 * */
	final void getUserNameFailed(String platform){
		// Also reached from MyHandler when a timeout fires; the listener null check lets results
		// that arrive after cancelBind be dropped.
		if (mMyHandler != null) {
			mMyHandler.removeMessages(GETUSERNAME_TIMEOUT_ID);
		}
		if (mGetUserNameListener != null) {
			mGetUserNameListener.onGetUserNameFailed(platform);
		}
	}
	
	/**
	 * Stops pending timeouts and detaches the listener. getSinaUserName and getTencentUserName
	 * call onGetUserNameStart without a null check, so a listener must be set again before they
	 * run.
	 */
	public void cancelBind() {
		if (mMyHandler != null) {
			mMyHandler.removeMessages(GETUSERNAME_TIMEOUT_ID);
		}
		mGetUserNameListener = null;
	}
	
	public void setGetUserNameTimeOutTime(long timeOutTime) {
		GETUSERNAME_TIMEOUT_TIME = timeOutTime;
	}
	//***************************end GetUserName***************************************
	
	class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			switch (msg.what) {
			// The message object is the platform name posted by the lookup methods.
			case GETUSERNAME_TIMEOUT_ID:
				String tmpPlatform = (String)msg.obj;
				getUserNameFailed(tmpPlatform);
				break;
			}
		}
	}
	
	/**
	 * Set by initIWXAPI on each WeChat share; in this class only failure codes reach it.
	 */
	private ShareToWeixinListener mShareToWeixinListener;
	
	public interface ShareToWeixinListener{
		void onShareToWeixinResult(int errorCode);
	}
	
	/**
	 * Must be called from the host Activity's onActivityResult. A result code of 2 is read as
	 * carrying an OAuthV2 in the oauth extra; other results go to the Sina SSO handler if one
	 * exists, else to the QQ instance, so only one of them is served.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 2) {
			Bundle bundle = data.getExtras();
			OAuthV2 oAuthV2 = (OAuthV2) bundle.getSerializable("oauth");
			
			TencentWeibo tencentWeibo = new TencentWeibo();
			// A missing or unsaved OAuthV2 is an authorization error. A saved one for request code
			// 1 leads straight into the profile lookup, which then reports through
			// GetUserNameListener rather than onAuthorizeComplete.
			if (oAuthV2 != null && tencentWeibo.saveTencentWeiboUserInfo(mContext, oAuthV2)) {
				if(requestCode == 1){
					getTencentUserName();
				}
			} else {
				mAuthorizeResultListener.onAuthorizeError("tencent_weibo");
			}
		} else if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		} else if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}
