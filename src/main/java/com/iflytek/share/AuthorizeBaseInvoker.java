/*
 * Holds the shared plumbing for per-platform authorization and user-info lookups: a context, two
 * listener slots, and a Handler that turns an unanswered lookup into a failure. A subclass starts
 * a lookup by posting a delayed GETUSERINFO_TIMEOUT_ID message whose obj is the platform name.
 * getUserInfoSuccess or getUserInfoFailed removes that message and forwards the result to the
 * listener. If neither arrives within GETUSERINFO_TIMEOUT_TIME, MyHandler calls getUserInfoFailed
 * with the stored name. cancelBind drops the pending timeout and the listener, so later results go
 * nowhere.
 */
package com.iflytek.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 授权基类，抽象授权的通用方法
 */
public abstract class AuthorizeBaseInvoker {
	
	/**
	 * The what code of the delayed timeout message. removeMessages with this code clears every
	 * pending timeout of this invoker, whatever platform it was posted for.
	 */
	protected static final int GETUSERINFO_TIMEOUT_ID = 1;
	
	/**
	 * 获取用户信息的超时时间，默认为20秒
	 */
	protected long GETUSERINFO_TIMEOUT_TIME = 20000;
	
	protected Context mContext;
	
	protected GetUserInfoListener  mGetUserInfoListener;
	
	protected AuthorizeResultListener mAuthorizeResultListener;
	
	protected MyHandler mMyHandler;
	
	public AuthorizeBaseInvoker(Context context){
		this.mContext = context;
		// Handler() binds to the Looper of the calling thread, so the invoker must be built on a
		// thread that has one, normally the main thread; timeouts are delivered on that thread.
		mMyHandler = new MyHandler(this);
		
	}
	
	/**
	 * 用于授权的回调接口
	 *
	 */
	public interface AuthorizeResultListener{
		/**
		 * 获取授权码回调函数
		 * @param platformName 平台名称
		 */
		public void onAuthorizeComplete(String platformName);
		
		/**
		 * 授权失败时执行该函数
		 * @param platformName 平台名称
		 */
		public void onAuthorizeError(String platformName);
	}
	
	/**
	 * 获取用户信息的回调接口类
	 *
	 */
	public interface GetUserInfoListener{
		
		/**
		 * 开始获取用户信息回调
		 * @param platformName 平台名称
		 */
		public void onGetUserInfoStart(String platformName);
		
		/**
		 * 成功获取用户信息回调
		 * @param userInfo
		 * @param platformName
		 */
		public void onGetUserInfoSuccess(ShareAccountInfo userInfo, String platformName);
		
		/**
		 * 失败获取用户信息回调
		 * @param platformName
		 */
		public void onGetUserInfoFailed(String platformName);
	}
	
	/**
	 *	获取用户信息成功后执行该函数
	 **/
	public void getUserInfoSuccess(String type, ShareAccountInfo userInfo){
		if(mMyHandler != null)
		{
			mMyHandler.removeMessages(GETUSERINFO_TIMEOUT_ID);
			
		}
		if(mGetUserInfoListener != null)
		{
			// Runs on whatever thread called this method, which for the worker-thread lookups is
			// not the Looper thread.
			mGetUserInfoListener.onGetUserInfoSuccess(userInfo, type);
		}
	}
	
	/**
	 *	获取用户信息失败后执行该函数
	 **/
	public void getUserInfoFailed(String type){
		if(mMyHandler != null)
		{
			mMyHandler.removeMessages(GETUSERINFO_TIMEOUT_ID);
		}
		if(mGetUserInfoListener != null)
		{
			mGetUserInfoListener.onGetUserInfoFailed(type);
		}
	}
	
	/**
	 * 设置授权的回调接口
	 * @param listener
	 */
	public void setAuthorizeResultListener(AuthorizeResultListener listener){
		mAuthorizeResultListener = listener;
	}
	
	/**
	 * 设置获取用户信息的回调接口
	 * @param listener
	 */
	public void setGetUserInfoListener(GetUserInfoListener listener){
		mGetUserInfoListener = listener;
	}
	
	
	/**
	 * 取消获取用户信息的回调
	 */
	public void cancelBind(){
		if(mMyHandler != null)
		{
			mMyHandler.removeMessages(GETUSERINFO_TIMEOUT_ID);
		}
		mGetUserInfoListener = null;
	}
	
	/**
	 * 设置获取用户信息时超时时间
	 * @param time 毫秒数
	 */
	public void setGetUserInfoTimeOutTime(long time){
		// Applies only to lookups started after this call; a timeout already posted keeps its
		// original delay.
		GETUSERINFO_TIMEOUT_TIME = time;
	}
	
	 class MyHandler extends Handler{
		final AuthorizeBaseInvoker invoker;
		 MyHandler(AuthorizeBaseInvoker obj){
			 super();
			 invoker = obj;
		 }
		 public void handleMessage(Message msg){
				super.handleMessage(msg);
				switch(msg.what)
				{
				// msg.obj carries the platform name given when the timeout was posted, such as
				// "qq", so the failure callback names the right platform.
				case GETUSERINFO_TIMEOUT_ID:
					String platName = (String) msg.obj;
					invoker.getUserInfoFailed(platName);
					break;
					
				}
			}
		};
}
