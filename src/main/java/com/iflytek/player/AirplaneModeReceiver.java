/*
 * Pauses the service's playback when airplane mode is switched on and the current item needs the
 * network; switching it off does nothing and never resumes playback.
 */
package com.iflytek.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开飞行模式时，暂停需要网络的播放
 */
public class AirplaneModeReceiver extends BroadcastReceiver {

	private final PlayerService service;

	public AirplaneModeReceiver(PlayerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {
			return;
		}
		// Reads the global setting instead of the intent, treating a missing value as off.
		boolean on = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		if (on && service.currentItem != null && service.currentItem.requiresNetwork()) {
			service.pausePlayback();
		}
	}
}
