/*
 * Asks the device-specific manager chosen by RingtoneManagerFactory for the current ringtone,
 * picking it again on every call.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;

import com.iflytek.phoneshow.activity.album.RingInfo;

/**
 * The phone's current ringtone, as a file and a name (null when none is set).
 */
public class RingManager {

	public RingInfo getCurrentRingtone(Context context) {
		return RingtoneManagerFactory.getRingtoneManager(context).getCurrentRingtone(context);
	}
}
