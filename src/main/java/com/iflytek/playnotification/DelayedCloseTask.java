/*
 * Closes the app from the notification. It releases the notification manager, sends this app's
 * destroy-activity broadcast and stops the player service, in that order.
 */
package com.iflytek.playnotification;

import android.content.Context;
import android.content.Intent;

import com.iflytek.player.PlayerService;

/**
 * 从通知栏退出客户端：关闭所有界面并停止播放服务
 */
public class DelayedCloseTask implements Runnable {

	private final RingPlayNotificationReceiver receiver;
	private final Context context;

	public DelayedCloseTask(RingPlayNotificationReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		RingPlayAtNotificationManager.release();
		// setPackage limits the broadcast to receivers in this app.
		context.sendBroadcast(new Intent(RingPlayNotificationReceiver.destroyActivityAction)
				.setPackage(context.getPackageName()));
		context.stopService(new Intent(context, PlayerService.class));
	}
}
