/*
 * Reacts to phone-state broadcasts other than outgoing calls by pausing or resuming the player
 * and, while a do-not-disturb rule is working, silencing the ringer for unwanted incoming calls.
 * onReceive records the number and arrival time for each real state change, then onNotDisturb
 * consults isIntercept for the time window and isNumIntercept for the whitelist and repeat-call
 * rule. The ringer mode saved when silencing is restored on a later idle or off-hook change, so
 * that state lives in fields across broadcasts.
 */
package com.iflytek.phoneshow.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.utility.PhoneNoDisturb;

import java.util.Calendar;
import java.util.LinkedHashMap;

public class CallInterceptReceiver extends BroadcastReceiver{

	private String mInNumber = "0";
	private AudioManager mAudioManager;
	private int mUserRingMode = AudioManager.RINGER_MODE_NORMAL;
	private int mLastState = TelephonyManager.CALL_STATE_IDLE;
	private Long mNowInTime ;
	private LinkedHashMap<String, Long> mCallTimeMap = new LinkedHashMap<String, Long>(REPEAT_NUM_MAX);
	private boolean mIntecepted = false;
	private final static int REPEAT_NUM_MAX = 50;
	private PhoneNoDisturb mNoDisturb;


	@Override
	public void onReceive(Context context, Intent intent) {
		if (mAudioManager == null) {
			mAudioManager = (AudioManager)context
			.getSystemService(Context.AUDIO_SERVICE);
		}
		// Refreshed from CallShowService on every broadcast, so a value given through
		// setPhoneNoDisturb lasts only until the next one.
		mNoDisturb = CallShowService.getInstance().getPhoneNoDisturb();
		
		String action = intent.getAction();
		
		// 去电不处理,只处理来电状态变化
		if(!action.equals(Intent.ACTION_NEW_OUTGOING_CALL)){
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		    int callState = tm.getCallState();
		    // Only real transitions go on; a second broadcast for an unchanged state returns here.
		    if(callState==mLastState){
		    	return;
		    }
		    
		    mLastState = callState; 
			mInNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			mNowInTime = System.currentTimeMillis();

			if(mNoDisturb!=null&&mNoDisturb.mWorking){
				onNotDisturb(callState, mInNumber);
			}
			
			PlayerService player = HomeActivity.getInstance().getPlayer(PhoneShowAPI.getApplicationContext());
			if (player != null) {
				switch (callState) {
					case TelephonyManager.CALL_STATE_RINGING:
						player.onCalling();
						break;

					case TelephonyManager.CALL_STATE_IDLE:
						player.onCallFinish();
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						player.onCalling();
						break;
					default:
						break;
				}
			}
		}
	}

	public void setPhoneNoDisturb(PhoneNoDisturb phoneNoDisturb) {
		mNoDisturb = phoneNoDisturb;
	}


	public String getIncommingNumber(){
		return mInNumber;
	}
	
	private void onNotDisturb(int callState, String inNumber) {
		switch (callState) {
		case TelephonyManager.CALL_STATE_RINGING:
			if(isIntercept()){
				if(isNumIntercept(inNumber)){
					String numTag = (String)mNoDisturb.mWhiteMap.get(mInNumber);
					String numTagAndNum = numTag+"|"+mInNumber;
					AnalyseEventPlatformManager.getInstance().addAvoidDisturbEvent("8", null, null,numTagAndNum, null);
					// The user's mode is saved first; if it was already silent nothing is marked,
					// so the later restore leaves the ringer alone.
					mUserRingMode = mAudioManager.getRingerMode();
					if(mUserRingMode == AudioManager.RINGER_MODE_SILENT){
						mIntecepted = false;
					}else{
						mIntecepted = true;
						mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					}
				}else{
					AnalyseEventPlatformManager.getInstance().addAvoidDisturbEvent("9", null, null,mInNumber, null);
				}
			} else {
				AnalyseEventPlatformManager.getInstance().addAvoidDisturbEvent("9", null, null,mInNumber, null);
			}
			break;
		
		// Answering or ending the call both restore the saved mode, once.
		case TelephonyManager.CALL_STATE_IDLE:
			if(mIntecepted){
				mIntecepted = false;
				mAudioManager.setRingerMode(mUserRingMode);
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if(mIntecepted){
				mIntecepted = false;
				mAudioManager.setRingerMode(mUserRingMode);
			}
			break;
		default:
			
			break;
		}

	}

	private boolean isIntercept(){
		boolean ret = false;
		if(mNoDisturb!=null&&mNoDisturb.isValid()){
			// Both bounds are set on today's date with seconds zeroed, so an end of 07:00 reaches
			// only 07:00:00.000.
			Calendar timeCal = Calendar.getInstance();
			timeCal.set(Calendar.HOUR_OF_DAY, mNoDisturb.mStartHour);
			timeCal.set(Calendar.MINUTE, mNoDisturb.mStartMinute);
			timeCal.set(Calendar.SECOND, 0);
			timeCal.set(Calendar.MILLISECOND, 0);
			long startTime = timeCal.getTimeInMillis();
			timeCal.set(Calendar.HOUR_OF_DAY, mNoDisturb.mEndHour);
			timeCal.set(Calendar.MINUTE, mNoDisturb.mEndMinute);
			long endTime = timeCal.getTimeInMillis();

			// For an overnight window of 22:00 to 07:00, a call at 23:30 passes the first test and
			// one at 06:00 the second, while 12:00 fails both; equal start and end never
			// intercept.
			if(startTime<endTime){
				ret = mNowInTime>=startTime && mNowInTime<=endTime;
			}else{
				// 跨天的时间段
				ret = startTime>endTime && (mNowInTime>=startTime || mNowInTime<=endTime);
			}
		}
		return ret;
	}
	
	/**
	 * With a non-empty whitelist, listed numbers always ring and others are silenced unless repeat
	 * calls are enabled and this is a repeat; an empty whitelist applies that repeat rule to every
	 * number.
	 */
	private boolean isNumIntercept(String inNumber) {
		boolean ret = false;
		if(mNoDisturb!=null){
			if(mNoDisturb.mWhiteMap!=null&&mNoDisturb.mWhiteMap.size()>0){
				if(!mNoDisturb.mWhiteMap.containsKey(inNumber)){
					if(mNoDisturb.mRepeatEnable){
						if(!checkIsRepeat()){
							ret = true;
						}
					}else{
						ret = true;
					}
				}
			}else if(mNoDisturb.mRepeatEnable){
				if(!checkIsRepeat()){
					ret = true;
				}
			}else {
				ret = true;
			}
		}
		
		return ret;
	}

	/**  
	 * 判断是否重复拨打电话
	 */
	private boolean checkIsRepeat(){
		// A repeat is a number last recorded at 0 or within 180000 ms: calls at t and t + 120000
		// make the second a repeat that rings through.
		boolean ret = false;
		if(mCallTimeMap.containsKey(mInNumber)){
			Long oldTime = mCallTimeMap.get(mInNumber);
			ret = oldTime==0 || (mNowInTime-oldTime)<=3*60*1000;
			mCallTimeMap.remove(mInNumber);
		}
		// The earlier remove and the put below move a number to the end of insertion order, so
		// evicting the first entry at 50 drops the number seen longest ago.
		if(mCallTimeMap.size()>=REPEAT_NUM_MAX){
			String del = mCallTimeMap.entrySet().iterator().next().getKey();
			mCallTimeMap.remove(del);
		}
		mCallTimeMap.put(mInNumber, mNowInTime);
		return ret;
	}
}
