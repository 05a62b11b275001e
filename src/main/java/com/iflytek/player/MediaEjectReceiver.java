/*
 * Stops playback when storage is about to be ejected and the service's current item reports
 * needsSetup().
 */
package com.iflytek.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 存储卡将被移除时，停止播放存储卡上的文件
 */
public class MediaEjectReceiver extends BroadcastReceiver {

	private final PlayerService service;

	public MediaEjectReceiver(PlayerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction()) && service.currentItem != null
				&& service.currentItem.needsSetup()) {
			service.stopPlayback();
		}
	}
}
