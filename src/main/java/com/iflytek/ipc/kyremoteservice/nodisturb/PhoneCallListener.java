/*
 * Phone-state listener that silences a ringing call inside the do-not-disturb window and restores
 * the previous ringer mode when the phone returns to idle. shouldSilence holds the window and
 * whitelist rule, and SmsContentObserver uses it too.
 */
package com.iflytek.ipc.kyremoteservice.nodisturb;

import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Calendar;

/**
 * 勿扰时段内，不在白名单里的号码来电时静音，通话结束后恢复原来的铃声模式
 */
public class PhoneCallListener extends PhoneStateListener {

	private final AudioManager audioManager;
	public PhoneNoDisturb phoneNoDisturb;
	/**
	 * -1 means nothing is saved; any value of 0 or more is the ringer mode to restore.
	 */
	private int savedRingerMode = -1;

	public PhoneCallListener(AudioManager audioManager) {
		this.audioManager = audioManager;
	}

	/** 现在是否应该对该号码静音 */
	static boolean shouldSilence(PhoneNoDisturb config, String number, Calendar now) {
		if (config == null || !config.mWorking || !config.isValid()) {
			return false;
		}
		// The number is stripped to digits and '+' before the whitelist lookup, so "(010) 123-45"
		// is looked up as "01012345".
		if (number != null && config.mWhiteMap.containsKey(number.replaceAll("[^0-9+]", ""))) {
			return false;
		}
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		int start = config.mStartHour * 60 + config.mStartMinute;
		int end = config.mEndHour * 60 + config.mEndMinute;
		// When isBetween() is true the window lies within one day: 13:00 to 14:00 gives 780 to
		// 840, and 13:59 (839) is silenced. When it is false the window wraps midnight: 22:00 to
		// 07:00 gives 1320 and 420, so 23:30 (1410) and 06:59 (419) are silenced, but 07:00 is
		// not.
		return config.isBetween() ? minutes >= start && minutes < end : minutes >= start || minutes < end;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			// While a mode is already saved, a second ring is not checked, so the mode saved
			// before the first ring is kept.
			if (savedRingerMode < 0 && shouldSilence(phoneNoDisturb, incomingNumber, Calendar.getInstance())) {
				savedRingerMode = audioManager.getRingerMode();
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
		} else if (state == TelephonyManager.CALL_STATE_IDLE && savedRingerMode >= 0) {
			audioManager.setRingerMode(savedRingerMode);
			savedRingerMode = -1;
		}
	}
}
