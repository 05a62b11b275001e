/*
 * Holds the current do-not-disturb config in the service process and hands it to a call-state
 * listener. While the config is working, it also hands the config to an SMS content observer. The
 * constructor starts call-state listening, and updateNoDisturbConfig switches SMS observing on or
 * off to match each new config.
 */
package com.iflytek.ipc.kyremoteservice.nodisturb;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.SmsContentObserver;

/**
 * 处理勿扰事件，目前主要有电话和短信两类
 *
 * 
 */
public class NoDisturbEvtHandler {
	
	private PhoneCallListener mPhoneCallListener;
	private boolean mBindSms=false;
    private PhoneNoDisturb mPhoneNoDisturb;
    private SmsContentObserver mSmsContentObserver;
	
	public NoDisturbEvtHandler(Context context){
		// 监听电话状态
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mPhoneCallListener = new PhoneCallListener(audioManager);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneCallListener,
        		PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	   /**
     * 更新勿扰配置
     * @param config
     * @return
     */
    public boolean updateNoDisturbConfig(PhoneNoDisturb config){
        boolean flag = false;
        mPhoneNoDisturb=config;
        // The listener is set in the constructor, so an update reaches it and returns true once
        // the handler exists.
        if(null != mPhoneCallListener){
        	mPhoneCallListener.phoneNoDisturb = config;
        	if (config!=null && config.mWorking) {
        		observeSms(config);
			}
        	else {
        		unObserveSms();
			}
            flag = true;
        }
        return flag;
    }
    

	
	
    public PhoneNoDisturb getNoDisturbConfig(){
    	// Falls back to the cached copy only while no config is held, including after an update
    	// with null.
    	if(mPhoneNoDisturb==null){
    		 mPhoneNoDisturb=CacheForEverHelper.readPhoneNoDisturb();//从本地获取
    	}
    	
    	return mPhoneNoDisturb;
    }

    private void observeSms(final PhoneNoDisturb config) {

    	// The observer and its config are set up on the first call only; later calls while
    	// registered do nothing.
    	if(!mBindSms){
    		if (mSmsContentObserver == null) {
    			//当前线程没有Looper时先准备
    			 if (Looper.myLooper() == null) {
    	                Looper.prepare();
    	            }
    			mSmsContentObserver = new SmsContentObserver(new Handler(),
    					MyApplication.getInstance());
    			mSmsContentObserver.noDisturbConfig = config;
			}
            final Uri SMS_CONTENT = Uri.parse("content://sms/");
            MyApplication.getInstance().getContentResolver()
                    .registerContentObserver(SMS_CONTENT, true, mSmsContentObserver);
            mBindSms=true;
            
    	}
       
    }
    
    /**
     * 取消注册短信监听
     */
    public void unObserveSms()
    {
    	// If no observer was ever created, nothing is unregistered and mBindSms keeps its value.
    	if (mSmsContentObserver != null) {
    		MyApplication.getInstance().getContentResolver().unregisterContentObserver(mSmsContentObserver);
    		mBindSms=false;
		}
       
    }
	
	
}
