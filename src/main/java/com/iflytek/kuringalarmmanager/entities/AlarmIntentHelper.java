/*
 * Wraps an alarm's converted Bundle as the extras of a blank Intent; a null alarm gives a null
 * Intent rather than an empty one.
 */
package com.iflytek.kuringalarmmanager.entities;

import android.content.Context;
import android.content.Intent;

import com.iflytek.kuringalarmmanager.tools.AlarmBundleConverter;

/**
 * 带着闹钟数据的Intent
 */
public final class AlarmIntentHelper {

	private AlarmIntentHelper() {
	}

	public static Intent createIntent(Context context, KuringAlarm alarm) {
		if (alarm == null) {
			return null;
		}
		Intent intent = new Intent();
		intent.putExtras(AlarmBundleConverter.convert(alarm));
		return intent;
	}
}
