/*
 * Gives web pages the login state and an access token. cdv_isLogin answers "1" or "0" from the
 * AppSession config. cdv_getToken returns a cached unexpired token; if there is none, it stores
 * the callback in mCallbackContext and runs a silent login whose listener reads the token again
 * and answers. A delayed handler message is posted when the login starts and cleared by every
 * login outcome and by cancel. onTimeOut and onCancel cancel the login and fail the stored
 * callback.
 */
package com.iflytek.ringdiyclient.cordova.plugin;

import android.content.DialogInterface;

import com.iflytek.control.WaitDialog;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.login.LoginHelper;
import com.iflytek.ui.login.LoginListener;
import com.iflytek.utility.StringUtils;

import org.apache.cordova.CallbackContext;

public class UserInfoPlugin extends BasePlugin {
    private static final String ACTION_GETTOKEN = "cdv_getToken";//获取token
    private static final String ACTION_ISLOGIN = "cdv_isLogin";//是否登录
    
    /**
     * Passed as arg1 of the delayed message and matched in onTimeOut and onCancel.
     */
    private final static int GETTOKEN_DIALOG_ID = 1;
    
    @Override
    public String getVersion() {
    	return "1.0.1";
    }
    
    @Override
    public String getFunctions() {
        return ACTION_GETTOKEN+","+ACTION_ISLOGIN;
    }
    
    public String isLogin(){
    	boolean result = false;
    	ConfigInfo configinfo = AppSession.getInstance().getConfigInfo();
    	if(configinfo != null && configinfo.isLogin()){
    		result = true;
    	}
    	return result ? "1" : "0";
    }

    @Override
    public boolean execute(String action, String args, CallbackContext callbackContext) {
    	boolean isSupport = true;
		if (ACTION_GETTOKEN.equals(action)) {
			isSupport = getToken(callbackContext);
		} else if (ACTION_ISLOGIN.equals(action)) {
			// isLogin always answers through success, so "0" is a result, not an error.
			callbackContext.success(isLogin());
		}else {
			callBackError(callbackContext, action);
			isSupport = false;
		}
		return isSupport;
    }
    
    /**
     * Holds only the latest waiting callback; a second token request before the first finishes
     * replaces it.
     */
    CallbackContext mCallbackContext;
    private boolean getToken(CallbackContext callbackContext){
    	boolean listenerresult = true;
    	ConfigInfo configinfo = AppSession.getInstance().getConfigInfo();
		boolean bLogin = configinfo != null && configinfo.isLogin();
		// When not logged in, the request fails at once with "not login" and false.
		if (bLogin) { // 为登录用户必须先登录否则callback
			String token = UserInfoHelper.getToken(cordova.getActivity());
			if (StringUtils.isNotEmpty(token)) {
				callbackContext.success(token);
			}else{
				mCallbackContext = callbackContext;
				requestToken();
			}
		}else {//未登录
			callbackContext.error("not login");
			listenerresult = false;
		}
    	return listenerresult;
    }
    
	private void requestToken() {
		// getConfigInfo is non-null here because getToken checked it before calling.
		AccountInfo minfo = AppSession.getInstance().getConfigInfo().getAccountInfo();

		if (minfo != null) {
			// A new LoginHelper replaces any earlier one, which onDestroy then no longer cancels.
			mLoginManager = new LoginHelper();
			mLoginManager.silentLogin = true; // 静默登录
			mLoginManager.login(cordova.getActivity(), minfo.mAccType, minfo.mAccount,
					minfo.mNickName, minfo.mHeadPicUrl, null, new LoginListener() {

						@Override
						public void onSuccess(LoginResult bResult, String url) {
							// Each outcome first clears pending handler messages, so the timeout
							// branch does not also answer the callback.
							if(mHandler != null){
		    					mHandler.removeCallbacksAndMessages(null);
		    				}
							// A missing or finishing host activity ends here without answering the
							// callback.
							if(cordova == null || cordova.getActivity() == null || cordova.getActivity().isFinishing()){
								return;
							}
							// The token is read back from the cache after login, and an empty read
							// is reported as an error.
							String token = UserInfoHelper.getToken(cordova.getActivity());
							if(StringUtils.isNotEmpty(token) && mCallbackContext != null)
								mCallbackContext.success(token);
							else 
								mCallbackContext.error("");
						}

						@Override
						public void onFailed(LoginResult result) {
							if(mHandler != null){
		    					mHandler.removeCallbacksAndMessages(null);
		    				}
							if(mCallbackContext != null)
								mCallbackContext.error("");
						}

						@Override
						public void onError() {
							if(mHandler != null){
		    					mHandler.removeCallbacksAndMessages(null);
		    				}
							if(mCallbackContext != null)
								mCallbackContext.error("");
						}

						@Override
						public void onStart() { //增加超时处理
							// The handler is created lazily and reused across requests.
							if(mHandler == null)
								mHandler = new PluginHandler(UserInfoPlugin.this);
							// 消息10为超时，15秒后触发
							mHandler.sendMessageDelayed(mHandler.obtainMessage(10,
												GETTOKEN_DIALOG_ID, 0), 15000L);
						}
					});
		}
	}
    
    PluginHandler mHandler;
    private LoginHelper mLoginManager;
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(mHandler != null){
        	mHandler.removeCallbacksAndMessages(null);
        }
        // Assumes every dialog reported here is a WaitDialog; its requestId picks the branch.
        int dialogid = ((WaitDialog)dialog).requestId;
    	switch (dialogid) {
		case GETTOKEN_DIALOG_ID:
	    	if(mLoginManager != null){
	    		mLoginManager.cancel();
	    	}
	    	if(mCallbackContext != null)
	    		mCallbackContext.error("");
			break;	
		}
    }
    
    @Override
    protected void onTimeOut(int dialogId) {
        // For GETTOKEN_DIALOG_ID the login is abandoned and the waiting page gets an error with an
        // empty message.
        switch (dialogId) {
            case GETTOKEN_DIALOG_ID:
            	if(mLoginManager != null){
            		mLoginManager.cancel();
            	}
            	if(mCallbackContext != null)
            		mCallbackContext.error("");
                break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any login still in progress and drops the helper.
        if(mLoginManager != null){
		    mLoginManager.cancel();
		    mLoginManager = null;
        }
    }
    
}
