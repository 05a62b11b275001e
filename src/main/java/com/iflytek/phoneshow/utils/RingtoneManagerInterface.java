/*
 * The contract that the device-specific ring managers implement. The setters take a file path and
 * a title and report success as a boolean. The getters read the current ringtone, SMS sound and
 * alarm sound.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;

import com.iflytek.phoneshow.activity.album.RingInfo;

/**
 * Sets a sound file as the phone's ringtone, SMS sound, notification, alarm or a contact's ring,
 * and reads the current ones.
 */
public interface RingtoneManagerInterface {
	boolean setRingtone(Context context, String path, String title);

	boolean setSmsAudio(Context context, String path, String title);

	boolean setNotification(Context context, String path, String title);

	boolean setAlarm(Context context, String path, String title);

	/**
	 * contactId names the contact whose own ring is set, leaving the phone-wide ringtone as it is.
	 */
	boolean setSpecifyRing(Context context, String path, String title, String contactId);

	RingInfo getCurrentRingtone(Context context);

	RingInfo getCurrentSms(Context context);

	RingInfo getCurrentAlarm(Context context);
}
