/*
 * Runs as an Android service that owns the playback engine, forwards its events as local
 * broadcasts, and pauses and resumes playback around phone calls. onCreate() builds the engine,
 * makes itself the engine's listener, and registers call-state, APN, media-eject, airplane-mode,
 * phone-state and SMS watchers; onDestroy() releases the engine and unregisters them. Callers
 * drive playback through playItem(), playUrl(), pausePlayback() and stopPlayback(). Engine
 * callbacks become intents sent through LocalBroadcastManager, most of them also passed to
 * eventListener when one is set. Start intents with two custom actions schedule or cancel a
 * local-push alarm instead of recording the start id.
 */
package com.iflytek.player;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Telephony;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.data.ClientSettings;
import com.iflytek.ui.helper.LocalPushHelper;
import com.iflytek.ui.viewentity.SettingsViewEntity;
import com.iflytek.utility.CallStateListener;
import com.iflytek.utility.LogUtils;
import com.iflytek.ipc.kyremoteservice.nodisturb.PhoneNoDisturb;
import com.iflytek.utility.PhoneStateReceiver;
import com.iflytek.utility.PreferApnObserver;
import com.iflytek.utility.SmsReceiver;

import java.io.IOException;

public class PlayerService extends Service implements PlayerEventListener {
	/** 音频服务管理类 */
	private PlayerBinder binder = new PlayerBinder(this);
	/** 上次启动Id */
	private int lastStartId = -1;
	/** 开始播放后是否需要立即暂停 */
	private boolean resumeOnStart = false;
	/** 是否保持服务运行 */
	private boolean stayAlive = false;
	/** 是否被外部中断暂停  */
	private boolean userPaused = false;
	
	// 播放引擎
	public PlaybackEngine playbackEngine = null;
	
	// 获取地址 
	PlaybackUrlLoader urlLoader;
	private String currentUrl = null;
	
	/**
	 * Item being played; stopPlayback() clears it, while lastItem keeps whatever playItem() last
	 * received.
	 */
	public PlayableItem currentItem = null;
	public PlayableItem lastItem = null;
	/**
	 * Records what pauseForCall() interrupted so resumeAfterCall() can undo it: 1 replays
	 * currentItem from the start, 2 resumes the paused engine, and 3 means the URL was still being
	 * fetched. A value of 0 or -1 means nothing is pending.
	 */
	private int pendingAction = 0;
	private final BroadcastReceiver mediaEjectReceiver = new MediaEjectReceiver(this);
	private final BroadcastReceiver airplaneModeReceiver = new AirplaneModeReceiver(this);
	private final SmsReceiver smsReceiver = new SmsReceiver();
	// 播放事件通知
	private PlayerEventListener serviceCallback = new PlayerEventAdapter(this);
	/**
	 * Optional; when set, it also receives each action string sent by broadcastAction(), plus the
	 * error and completion actions.
	 */
	ServiceStateListener eventListener;
	private  CallStateListener callStateListener;
	private PhoneStateReceiver phoneStateReceiver;
	/** 本地推送的帮助类 */
	private LocalPushHelper localPushHelper;

	/** 释放地址获取器 */
	static void releaseUrlLoader(PlayerService service) {
		// Nulling the field makes playUrl() build a fresh loader on its next call.
		if (service.urlLoader != null) {
			service.urlLoader.release();
			service.urlLoader = null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The engine keeps a back-reference to this service and reports its events to the
		// callbacks below.
		playbackEngine = new PlaybackEngine();
		playbackEngine.service = this;
		playbackEngine.setPlayerListener(this);
		
		// Failures while loading or applying the handset setting are only logged, so the service
		// still finishes creating.
		try {
			ClientSettings settings = ClientSettings.loadSettings(this);
			if(settings!=null){
				SettingsViewEntity.setHandset(this, settings,
						settings.isHandsetOpen());
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		
		
		//关注系统电话状态
		callStateListener = new CallStateListener((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		((TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		//监听当前接入点变化
		getContentResolver().registerContentObserver (
				Uri.parse("content://telephony/carriers/preferapn"),
                false, new PreferApnObserver(new Handler()));
		//监听SD卡状态
		final IntentFilter mediaEjectFilter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
        // Media intents carry file: data URIs, and a filter with no data scheme would not match
        // them.
        mediaEjectFilter.addDataScheme("file");
        registerReceiver(mediaEjectReceiver, mediaEjectFilter);
        //监听飞行模式变化
        final IntentFilter airplaneModeFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        registerReceiver(airplaneModeReceiver, airplaneModeFilter);
        
        //监听系统电话广播
        final IntentFilter phoneStateFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Highest receiver priority, so this receiver is among the first when the broadcast is
        // delivered in order.
        phoneStateFilter.setPriority(Integer.MAX_VALUE);
        phoneStateReceiver = new PhoneStateReceiver();
        registerReceiver(phoneStateReceiver, phoneStateFilter);

        //监听短信
        final IntentFilter smsFilter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        phoneStateFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, smsFilter);
        
        
        urlLoader = new PlaybackUrlLoader(this);		
	}
	
	
	/** 启动播放服务 */
	public static void init(Context context) {
		context.startService(new Intent(context, PlayerService.class));
	}

	public static void startLocalPushAlarm(Context context) {
		Intent itent = new Intent(context, PlayerService.class);
		itent.setAction("start_local_push_alarm");
		context.startService(itent);
	}
	
	public static void cancelLocalPushAlarm(Context context) {
		Intent itent = new Intent(context, PlayerService.class);
		itent.setAction("cancel_local_push_alarm");
		context.startService(itent);
	}
	
	/**
	 * The two alarm actions return early without touching lastStartId, so it keeps the id of the
	 * last plain start, such as one from init().
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null) {
			if ("start_local_push_alarm".equals(intent.getAction())) {
				if (localPushHelper == null) {
					localPushHelper = new LocalPushHelper(this);
				}
				
				QueryConfigsResult configs = MyApplication.getInstance().getConfigs();
				if (configs != null && configs.mLocalPushConfig != null && configs.mLocalPushConfig.isalarm && configs.mLocalPushConfig.interval > 0) {
					LocalPushHelper helper = localPushHelper;
					// The interval is in seconds and the long product gives milliseconds: 3600
					// gives 3600000 ms, an alarm one hour from now.
					long delay = configs.mLocalPushConfig.interval * 1000L;
					if (LocalPushHelper.isEnabled() && delay > 0) {
						if (helper.alarmManager == null) {
							helper.alarmManager = (AlarmManager) helper.context.getSystemService(Context.ALARM_SERVICE);
						}
						helper.cancelAlarm();
						Intent alarmAction = new Intent();
						alarmAction.setAction(LocalPushHelper.ACTION_ALARM);
						// Request code 0, flags 0 and the fixed action give the same PendingIntent
						// identity on every call; RTC_WAKEUP wakes the device at that wall-clock
						// time.
						helper.alarmIntent = PendingIntent.getBroadcast(helper.context, 0, alarmAction, 0);
						helper.alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, helper.alarmIntent);
						Log.e("", "localpush startAlarm = " + delay);
					}
				}
				
				localPushHelper.refresh();
				
				return;
			} else if ("cancel_local_push_alarm".equals(intent.getAction())) {
				if (localPushHelper == null) {
					localPushHelper = new LocalPushHelper(this);
				}
				localPushHelper.cancelAlarm();
				localPushHelper.refresh();
				return;
			}
		}
		
		lastStartId = startId;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onRebind(Intent intent) { }
	
	@Override
	public boolean onUnbind(Intent intent) {
		// Only an idle engine (READY) with stayAlive off stops the service.
		if(playbackEngine.getPlayState() == PlayState.READY && !stayAlive)
		{
			// 停止服务
			LogUtils.info("PlayerService","停止服务");
			// stopSelf(int) stops the service only if no later start has arrived since this id.
			stopSelf(lastStartId);
		}
		// Returning true makes the system call onRebind() on the next bind.
		return true;
	}
	
	@Override
	public void onDestroy() {
		// Playback still in progress is only logged before the engine is released.
		if (playbackEngine.getPlayState() == PlayState.PLAYING
				|| playbackEngine.getPlayState() == PlayState.OPENING) {
			LogUtils.debug("somusic", "stop service when is playing");
		}
		playbackEngine.release();
		playbackEngine.setPlayerListener(null);
		
		// Every receiver registered in onCreate must be unregistered here. The content observer
		// is not.
		((TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		this.unregisterReceiver(mediaEjectReceiver);
		this.unregisterReceiver(airplaneModeReceiver);
		unregisterReceiver(phoneStateReceiver);
		unregisterReceiver(smsReceiver);

		super.onDestroy();
	}

	/**
	 * Other states make getPosition() and getDuration() return 0.
	 */
	private boolean isActive() {
		return playbackEngine.getPlayState() == PlayState.PLAYING
				|| playbackEngine.getPlayState() == PlayState.PAUSED;
	}

	/**
	 * 获取当前的媒体文件的播放到的位置。时间单位：毫秒
	 * 
	 */
	public final int getPosition() {
		if (!isActive())
			return 0;
		return playbackEngine.getPosition();
	}

	/**
	 * 获取当前的媒体文件的播放时间。时间单位：毫秒
	 * 
	 */
	public final int getDuration() {
		if (!isActive())
			return 0;
		return playbackEngine.getDuration();
	}

	/**
	 * 暂停播放
	 */
	public final boolean pausePlayback() {
		boolean returnValue = playbackEngine.pause();
		// false drops foreground status but keeps the notification shown.
		stopForeground(false);
		return returnValue;
	}
	
	/**
	 * 停止播放
	 */
	public final void stopPlayback() {
		// Because this clears currentItem, playItem() and pauseForCall() copy it before calling
		// here.
		currentUrl = null;
		playbackEngine.stop();
		stopForeground(false);
		currentUrl = null;
		currentItem = null;
	}
	
	/** 广播播放状态 */
	private void broadcastAction(String what) {
		Intent intent = new Intent(what);
		if (eventListener != null) {
			eventListener.onBroadcastAction(what);
		}
		sendLocalBroadcast(intent);
	}
	
	@Override
	public void onBuffering(int percent) {
		Intent intent = new Intent("com.iflytek.ringdiy.buffering");
		intent.putExtra("buffervalue", percent);
		sendLocalBroadcast(intent);
	}

	@Override
	public void onErrorOccured(int errorType, String description) {
		// A missing description is looked up from the error code, and the extra is left out if
		// none is found.
		if(description == null)
			description = PlayErrorMessages.getMessage(errorType);
		Intent intent = new Intent("com.iflytek.ringdiy.playbackerror");
		intent.putExtra("playerrorcode", errorType);
		if(description != null)
			intent.putExtra("playerrordesc", description);
		sendLocalBroadcast(intent);
		if(eventListener!=null){
			eventListener.onBroadcastAction("com.iflytek.ringdiy.playbackerror");
		}
	}

	@Override
	public void onFinished() {
		// currentItem is kept after completion; only the URL is cleared.
		currentUrl = null;
		final Intent intent = new Intent("com.iflytek.ringdiy.playbackcomplete");
		if (eventListener != null) {
			eventListener.onBroadcastAction("com.iflytek.ringdiy.playbackcomplete");
		}
		sendLocalBroadcast(intent);

	}

	@Override
	public void onPaused() {
		 broadcastAction("com.iflytek.ringdiy.playstatechanged");
	}


	@Override
	public void onPrepare() {
		broadcastAction("com.iflytek.ringdiy.playbackprepare");
	}

	@Override
	public void onResumed() {
		broadcastAction("com.iflytek.ringdiy.playstatechanged");
	}


	@Override
	public void onStopped() {
		broadcastAction("com.iflytek.ringdiy.playstatechanged");
		// Clears a pending pause-on-start, so a later start after this stop plays normally.
		resumeOnStart = false;
	}

	@Override
	public void onStarted() {
		broadcastAction("com.iflytek.ringdiy.playstatechanged");
		// pauseForCall() sets resumeOnStart when a call arrives while the URL is still being
		// fetched, so playback that starts later is paused at once.
		if(resumeOnStart) {
			resumeOnStart = false;
			pausePlayback();
		}
	}

	@Override
	public void onOpening() {
		broadcastAction("com.iflytek.ringdiy.playstatechanged");
	}


	public final void playItem(PlayableItem item) {
		// The old item is released only after the engine has stopped, and an IOException from it
		// is only logged.
		PlayableItem oldItem = currentItem;
		stopPlayback();
		if(oldItem!=null){
			try {
				oldItem.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		currentItem = item;
		lastItem = item;
		// Sent after currentItem is updated and before play(), so receivers that read currentItem
		// see the new item.
		sendLocalBroadcast(new Intent("com.iflytek.ringdiy.playitem_changed"));
		playbackEngine.play(item);
	}
	

	@Override
	public void onReqeustUrlStart() {
		sendLocalBroadcast(new Intent("com.iflytek.ringdiy.requesturl.start"));
	}

	@Override
	public void onRequestUrlEnd() {
		sendLocalBroadcast(new Intent("com.iflytek.ringdiy.requesturl.end"));
	}

	@Override
	public void onStreamDataEnd() {
		sendLocalBroadcast(new Intent("com.iflytek.ringdiy.streamdata_end"));
	}
	
	
	/**
	 * 发送本地广播
	 */
	private void sendLocalBroadcast(Intent intent) {
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	
	
	//播放网络URL
	public final void playUrl(String url){
		if(urlLoader == null && urlLoader == null){
			urlLoader = new PlaybackUrlLoader(this);
		}
		// The loader reports through serviceCallback rather than directly to this service.
		urlLoader.setListener(serviceCallback);
		urlLoader.play(url, this);
	}
	
	public final void setNoDisturb(PhoneNoDisturb noDisturb){
		// Calls made before onCreate() are ignored, since the listener is created there.
		if(callStateListener!=null){
			callStateListener.noDisturb = noDisturb;
		}
	}
	

	public final void pauseForCall() {
		userPaused = true;
		// Acts only when nothing is pending, so a second call keeps the first recorded action. In
		// READY, UNINIT or PAUSED, pendingAction stays -1 and nothing resumes later.
		if (pendingAction <= 0) {
			pendingAction = -1;
			if (playbackEngine.isRequestingUrl()) {
				pendingAction = 3;
				resumeOnStart = true;
			} else {
				switch (playbackEngine.getPlayState()) {
				case PREPARE:
				case OPENING:
					// currentItem is restored after stopPlayback() cleared it, so
					// resumeAfterCall() can replay it.
					PlayableItem interruptedItem = currentItem;
					stopPlayback();
					currentItem = interruptedItem;
					pendingAction = 1;
					break;
					
				case PLAYING:
					pendingAction = 2;
					playbackEngine.pause();
					break;
			
				}
			}
		}
	}
	
	public final void resumeAfterCall() {
		userPaused = false;
		if (!userPaused && pendingAction > 0) {
			switch (pendingAction) {
			case 1:
				playbackEngine.play(currentItem);
				break;
			case 2:
				playbackEngine.resume();
				break;
			case 3:
				// If the URL is still loading, this returns and leaves 3 pending. If resumeOnStart
				// is still true, playback never started, so clearing it keeps onStarted() from
				// pausing. Otherwise onStarted() already paused playback, and it is resumed here.
				if (!playbackEngine.isRequestingUrl()) {
					if (resumeOnStart) {
						resumeOnStart = false;
					} else {
						playbackEngine.resume();
					}
				} else {
					return;
				}
				break;
			}
			// Cleared so that a repeated resumeAfterCall() does nothing.
			pendingAction = -1;
		}
	}

}
