/*
 * Handles the buttons of the now-playing notification. The play action pauses when playback is
 * active, otherwise it raises a local broadcast so another component can start playback. The close
 * action stops the player, downloads, notifications and session, then schedules DelayedCloseTask
 * half a second later on a Handler.
 */
package com.iflytek.playnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.config.AppConfig;
import com.iflytek.player.PlayerService;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.SessionManager;

/**
 * “正在播放”通知栏的广播接收器
 */
public class RingPlayNotificationReceiver extends BroadcastReceiver{
	/**
	 * Each action string ends with the app key, so builds with different keys do not receive each
	 * other's broadcasts.
	 */
	public static final String playAction = "RPNReceiver.play_" + AppConfig.getInstance().appKey;
	public static final String logoutAction = "RPNReceiver.logoutclient_" + AppConfig.getInstance().appKey;
	public static final String postPlayAction = "RPNReceiver.post_play_" + AppConfig.getInstance().appKey;
	public static final String destroyActivityAction = "destroy_activity_" + AppConfig.getInstance().appKey;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (playAction.equals(action)) {//播放或暂停
			FlowerCollector.onEvent(MyApplication.getInstance(), "playnotification_click_play");

			if (RingPlayAtNotificationManager.getInstance().isPlaying()) {//当前正在播放，点击暂停
				RingPlayAtNotificationManager.getInstance().pausePlayback();
			} else {// 当前没有播放，点击发出post播放广播
				// LocalBroadcastManager delivers only to receivers registered in this process, so
				// whatever starts playback must have registered for postPlayAction at runtime.
				Intent postPlay = new Intent();
				postPlay.setAction(postPlayAction);
	            LocalBroadcastManager.getInstance(context).sendBroadcast(postPlay);
			}
		}
		else if (logoutAction.equals(action)){//关闭所有，退出客户端
			FlowerCollector.onEvent(MyApplication.getInstance(), "playnotification_click_close");
			
			PlayerService player = MyApplication.getPlayer();
			
			// getPlayer() may return null when no player exists; then only the remaining cleanup
			// runs.
			if (player != null){
				player.stopPlayback();
			}
			KuRingManagerService.stopDownloadTask(MyApplication.getInstance());
		
			MyApplication.getInstance().cancelNotifications();
			RingPlayAtNotificationManager.getInstance().cancelNotification();
			// All cleanup runs synchronously before the delayed close task is posted; the Handler
			// built with no looper argument binds to the thread running onReceive.
			SessionManager.getInstance().clear();

			// 延迟500毫秒执行关闭任务
			new Handler().postDelayed(new DelayedCloseTask(this, context), 500L);
		}
	}
}
