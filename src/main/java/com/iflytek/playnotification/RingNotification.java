/*
 * Builds the ongoing "now playing" notification from a custom layout. Its play and close buttons
 * send broadcasts to RingPlayNotificationReceiver, and tapping the body opens
 * NotificationStartClientActivity. Callers change remoteViews and then call refresh
 * (setButtonState does so itself) to post the notification again under the fixed id. cancel
 * removes it.
 */
package com.iflytek.playnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.iflytek.ringdiyclient.R;

/**
 * “正在播放”通知：铃声名、歌手，播放/暂停和关闭按钮
 */
public class RingNotification {

	public static final int NOTIFICATION_ID = 0x52504e;
	private static final String CHANNEL_ID = "ring_play";

	private final Context context;
	private final Handler handler;
	public Notification systemNotification;
	public RemoteViews remoteViews;

	public RingNotification(Context context, String title, String author, Handler handler) {
		this.context = context;
		this.handler = handler;
		// The views belong to the notification; changes reach the screen only after refresh posts
		// it again.
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.ring_play_notification);
		remoteViews.setTextViewText(R.id.ringname, title);
		remoteViews.setTextViewText(R.id.author, author);
		// Request codes 1 and 2 give each button its own PendingIntent.
		remoteViews.setOnClickPendingIntent(R.id.noti_play, broadcast(RingPlayNotificationReceiver.playAction, 1));
		remoteViews.setOnClickPendingIntent(R.id.noti_close, broadcast(RingPlayNotificationReceiver.logoutAction, 2));
		Intent open = new Intent(context, NotificationStartClientActivity.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
		PendingIntent content = PendingIntent.getActivity(context, 0, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Channels exist only from API 26; on older systems the channel id passed to the builder
		// has no effect.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "正在播放", NotificationManager.IMPORTANCE_LOW));
		}
		// setOngoing keeps the notification from being swiped away; only cancel removes it.
		systemNotification = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.ic_media_play)
				.setContent(remoteViews)
				.setContentIntent(content)
				.setOngoing(true)
				.build();
	}

	private PendingIntent broadcast(String action, int requestCode) {
		Intent intent = new Intent(context, RingPlayNotificationReceiver.class);
		intent.setAction(action);
		return PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * @param preparing 正在缓冲，显示进度
	 * @param playing 正在播放，显示暂停按钮
	 */
	public void setButtonState(boolean preparing, boolean playing) {
		// While preparing, the loading view replaces the play button; for example (false, true)
		// shows the play button with the pause icon.
		remoteViews.setViewVisibility(R.id.noti_loading, preparing ? View.VISIBLE : View.GONE);
		remoteViews.setViewVisibility(R.id.noti_play, preparing ? View.GONE : View.VISIBLE);
		remoteViews.setImageViewResource(R.id.noti_play,
				playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		refresh();
	}

	/** 把当前内容显示到通知栏 */
	public void refresh() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again under the same id replaces the shown notification instead of adding a
		// second one.
		nm.notify(NOTIFICATION_ID, systemNotification);
	}

	public void cancel() {
		if (handler != null) {
			// Pending messages with what 1 on the handler from the constructor are removed before
			// the notification goes.
			handler.removeMessages(1);
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTIFICATION_ID);
	}
}
