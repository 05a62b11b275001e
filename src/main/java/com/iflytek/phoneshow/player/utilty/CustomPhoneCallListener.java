/*
 * Reacts to phone call state changes, ignoring repeats of the previous state. Each change records
 * the number and time, applies do-not-disturb when mNoDisturb is working, and tells PlayerService
 * that a call started or ended. Do-not-disturb works across calls: when the phone rings inside the
 * configured window and the number is blocked, it saves the ringer mode and silences it. The saved
 * mode is restored on off-hook or idle. With mRepeatEnable, a second call from the same number
 * within 30 minutes still rings, tracked through mCallTimeMap.
 */
package com.iflytek.phoneshow.player.utilty;

import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.player.PlayerService;
import com.iflytek.utility.PhoneNoDisturb;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CustomPhoneCallListener extends PhoneStateListener
{
	private AudioManager mAudioManager; // 音频管理
	
	/**
	 * Stays "0" until the first state change.
	 */
	private String mInNumber = "0";

	private PhoneNoDisturb mNoDisturb; // 免打扰
	
	/**
	 * Read at each ring and written back when the call is answered or ends.
	 */
	private int mUserRingMode = AudioManager.RINGER_MODE_NORMAL; // 用户选择的响铃模式
	/**
	 * Ensures the ringer is restored only after this class silenced it.
	 */
	private boolean mRingerSilenced = false; // 响铃是否已被免打扰静音
	//上一次的电话状态
	private int mLastState = TelephonyManager.CALL_STATE_IDLE; 
	
	private Long mNowInTime; // 来电时间
	//保存每个来电号码最后的来电时间
	private HashMap<String, Long> mCallTimeMap = new HashMap<String, Long> (50);
	
	/**
	 * 构造
	 * 
	 * @param audioManager 音频管理
	 */
	public CustomPhoneCallListener(AudioManager audioManager)
	{
		super();
		mAudioManager = audioManager;
	}
	
	/**
	 * 功能：添加免打扰设定
	 * 
	 * @param noDisturb 免打扰类
	 */
	public void setPhoneNoDisturb(PhoneNoDisturb noDisturb)
	{
		mNoDisturb = noDisturb;
	}
	
	/**
	 * 功能：获取来电号码
	 * 
	 * @return 来电号码
	 */
	public String getIncommingNumber()
	{
		return mInNumber;
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber)
	{
		// A new number arriving in the same state is ignored, since only a state change counts.
		if (state != mLastState) //去除重复的通知
		{
			mLastState = state;
			mInNumber = incomingNumber;
			// Set before onNotDisturb runs, because isIntercept and checkIsRepeat both read it.
			mNowInTime = new Long (System.currentTimeMillis());
			if (mNoDisturb != null && mNoDisturb.mWorking)
			{
				onNotDisturb(state, incomingNumber);
			}
			PlayerService playerService = HomeActivity.getInstance().getPlayer(PhoneShowAPI.getApplicationContext());
			if (playerService!=null)
			{
				switch (state)
				{
					case TelephonyManager.CALL_STATE_RINGING:
					case TelephonyManager.CALL_STATE_OFFHOOK:
						playerService.onCalling();
						break;
					case TelephonyManager.CALL_STATE_IDLE:
						playerService.onCallFinish();
						break;
				}
			}
			super.onCallStateChanged(state, incomingNumber);
		}
		
	}
	
	private void onNotDisturb(int state, String incomingNumber)
	{
		// Checked for every state, so the ringer is restored on off-hook or idle only if the time
		// is still inside the window.
		if (isIntercept())
		{
			switch (state)
			{
				case TelephonyManager.CALL_STATE_RINGING:

					mUserRingMode = mAudioManager.getRingerMode();
					if (isNumIntercept(incomingNumber))
					{
						mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						mRingerSilenced = true;
					}
					else
					{
						mAudioManager.setRingerMode(mUserRingMode);
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					if (mRingerSilenced)
					{
						mAudioManager.setRingerMode(mUserRingMode);
						mRingerSilenced = false;
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE:
					if (mRingerSilenced)
					{
						mAudioManager.setRingerMode(mUserRingMode);
						mRingerSilenced = false;
					}
					break;
			}
		}
	}
	
	/**
	 * 功能：检测免打扰时间是否生效
	 * 
	 * @return 是否位于免打扰时间内
	 */
	private boolean isIntercept()
	{
		Calendar calendar;
		long startTime;
		long endTime;
		boolean b = false;
		if (mNoDisturb != null && mNoDisturb.isValid())
		{
			calendar = Calendar.getInstance();
			// Both bounds are today's date at whole minutes, so a call 30 seconds into the end
			// minute already falls outside.
			calendar.set(Calendar.HOUR_OF_DAY, mNoDisturb.mStartHour);
			calendar.set(Calendar.MINUTE, mNoDisturb.mStartMinute);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			startTime = calendar.getTimeInMillis();
			calendar.set(Calendar.HOUR_OF_DAY, mNoDisturb.mEndHour);
			calendar.set(Calendar.MINUTE, mNoDisturb.mEndMinute);
			endTime = calendar.getTimeInMillis();
			if (startTime < endTime) // 设置的起止时间不跨日
			{
				if (mNowInTime < startTime || mNowInTime > endTime) // 来电时间未处于起止时间内
				{
					b = false;
				}
				else
				{
					b = true;
				}
			}
			else
				// 设置的起止时间跨日
			{
				if (startTime <= endTime) // 起止时间相同
				{
					b = false;
				}
				else // 起止时间不同
				{
					// For a window that crosses midnight, such as 22:00 to 07:00, a call at 23:30
					// is inside because it is not before 22:00. A call at 12:00 is before 22:00
					// and after 07:00, so it is outside.
					if (mNowInTime < startTime && mNowInTime > endTime) // 来电时间未处于起止时间内
					{
						b = false;
					}
					else
					{
						b = true;
					}
				}
			}
		}
		return b;
	}
	
	/**
	 * 功能：检测来电是否屏蔽
	 * 
	 * @return 检测来电号码是否被屏蔽
	 */
	private boolean isNumIntercept(String incomingNumber)
	{
		boolean b = false;
		if (mNoDisturb != null)
		{
			if (mNoDisturb.mRepeatEnable)
			{
				// Blocks unless checkIsRepeat finds a recent earlier call. Without repeat mode
				// every call in the window is blocked. The parameter is not read, because
				// checkIsRepeat uses mInNumber, set to the same value.
				b = checkIsRepeat() ? false : true;
			}
			else
			{
				b = true;
			}
		}
		return b;
	}
	
	/**
	 * 功能：检测30分钟内是否第二次拨打
	 * 
	 * @return 30分钟内是否第二次拨打
	 */
	private boolean checkIsRepeat()
	{
		boolean b = false;
		if (mCallTimeMap.containsKey(mInNumber))
		{
			Long lastCallTimeLong = mCallTimeMap.get(mInNumber);
			if (lastCallTimeLong.longValue() == 0)
			{
				b = true;
			}
			else
			{
				// The limit is 1,800,000 ms. Calls at 10:00 and 10:20 are 20 minutes apart, so the
				// second counts as a repeat and rings.
				b = mNowInTime - lastCallTimeLong <= 30 * 60 * 1000 ? true : false;
			}
			mCallTimeMap.remove(mInNumber);
		}
		if (mCallTimeMap.size() >= 50)
		{
			// The entry removed is whichever HashMap iteration returns first, which is not
			// necessarily the oldest.
			Map.Entry<String, Long> entry = mCallTimeMap.entrySet().iterator().next();
			String key = entry.getKey();
			mCallTimeMap.remove(key);
		}
		// Every checked call records its time, so the next call is measured against this one.
		mCallTimeMap.put(mInNumber, mNowInTime);
		return b;
	}

	public interface OnPhoneStateListener
	{
	}
}
