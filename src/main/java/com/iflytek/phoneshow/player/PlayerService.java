/*
 * Runs audio playback as a bound Android service around one PlaybackEngine, created in onCreate
 * and released in onDestroy. Clients bind, get the instance through LocalPlayerServiceBinder and
 * call play, playOrPause, pause, resume or stop. Engine callbacks come back through the
 * PlayerEventListener methods and become action intents for sendLocalBroadcast and, through
 * notifyChange, calls on the onPlayEnvironmentListener. onCalling and onCallFinish set _inCall and
 * pair forcePause with forceResume through mForceResumeAction. Receivers for media eject and
 * airplane mode stop or pause the current item when it needs setup or network, and a separate
 * PlaybackUrlLoader plays notification sounds.
 */
package com.iflytek.phoneshow.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.phoneshow.player.utilty.CustomPhoneCallListener;
import com.iflytek.player.MissionRunner;
import com.iflytek.player.PlayErrorMessages;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlaybackEngine;
import com.iflytek.player.PlaybackUrlLoader;
import com.iflytek.player.PlayerCore;
import com.iflytek.player.PlayerEventListener;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.utility.PhoneNoDisturb;
import com.iflytek.utility.PreferApnObserver;
import com.iflytek.utility.LogUtils;

import java.io.IOException;

public class PlayerService extends Service implements PlayerEventListener {
	
	public PlayerService()
	{
	}
	
	/**
	 * Receives media-state and airplane-mode events and every notifyChange action; it may be null,
	 * and each use checks it first.
	 */
	onPlayEnvironmentListener mListener;
	
	/**
	 * Intent action names sent by notifyChange, notifyError and the engine callbacks; the keys
	 * after them name intent extras, of which PLAY_ERROR_CODE, PLAY_ERROR_DESC and
	 * PLAY_BUFFER_VALUE are filled in by notifyError and onBuffering.
	 */
	public static final String PLAYBACK_ERROR = "com.iflytek.ringdiy.playbackerror";
	public static final String PLAYBACK_COMPLETE = "com.iflytek.ringdiy.playbackcomplete";
	public static final String PLAYSTATE_CHANGED = "com.iflytek.ringdiy.playstatechanged";
	public static final String PLAYBACK_PREPARE = "com.iflytek.ringdiy.playbackprepare";
	public static final String PLAYITEM_CHANGED = "com.iflytek.ringdiy.playitem_changed";
	public static final String PLAYER_REQUESTURL_START = "com.iflytek.ringdiy.requesturl.start";
	public static final String PLAYER_REQUESTURL_END = "com.iflytek.ringdiy.requesturl.end";
	public static final String PLAYBACK_VOL_CHANGED = "com.iflytek.ringdiy.volchenged";
	public static final String PLAYBACK_UPDATE_BUFFER = "com.iflytek.ringdiy.buffering";
	public static final String PLAYBACK_PHONE_INFO = "com.iflytek.woting.phone";
	public static final String PLAYBACK_PHONE_INFO_TAG = "com.iflytek.woting.phone.tag";
	public static final String PLAYBACK_STREAMDATA_END = "com.iflytek.ringdiy.streamdata_end";
	public static final String IMAGE_LOAD_COMPLETE = "com.iflytek.ringdiy.image";
	
	public static final String PLAY_ERROR_CODE = "playerrorcode";
	public static final String PLAY_ERROR_DESC = "playerrordesc";
	public static final String PLAY_BUFFER_VALUE = "buffervalue";
	public static final String PLAY_VOL_VALUE = "volumevalue";
	
	private LocalPlayerServiceBinder _playerServiceBinder = new LocalPlayerServiceBinder();
	private PlaybackEngine _player = null;
	/**
	 * Start id from the latest onStart, handed to stopSelf so the service stops only if no newer
	 * start request has arrived; it is -1 until the first start.
	 */
	private int _serviceStartId = -1;
	/**
	 * Set when a pause is asked for while the engine is still opening; onStarted consumes it by
	 * pausing once playback starts, onStopped clears it, and forceResume case 3 reads it.
	 */
	private boolean _requestPauseInOpening = false;
	private boolean _resumeAfterCall = false;
	/**
	 * True between onCalling and onCallFinish, or the matching call states; while set,
	 * play(String) and resume do nothing and forceResume waits.
	 */
	boolean _inCall  = false;
	private String mUrl = null;
	PlayableItem mCurPlayItem = null;
	/**
	 * Records what forcePause did so forceResume can undo it: 1 replays the kept item, 2 resumes,
	 * 3 means the URL was still being requested; -1 means nothing is pending, and 0 is seen only
	 * before the first forcePause.
	 */
	private int mForceResumeAction = 0;
	private CustomPhoneCallListener mPhoneCallListener;
	private PlaybackUrlLoader mNotifyPlayer;
	
	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// The engine gets a back reference to this service and reports every state change to its
		// callbacks; removePlayerListener undoes the second link.
		_player = new PlaybackEngine();
		_player.service = this;
		_player.setPlayerListener(this);
		
		AudioManager mAudioMananger = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The call-state listener is built with the AudioManager and registered for
		// LISTEN_CALL_STATE; onDestroy unregisters it with LISTEN_NONE.
		mPhoneCallListener = new CustomPhoneCallListener(mAudioMananger);
		
		TelephonyManager tmg = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		tmg.listen(mPhoneCallListener, android.telephony.PhoneStateListener.LISTEN_CALL_STATE);
		
		// Watches the preferred APN entry of the telephony provider; the observer's Handler is
		// bound to the thread that runs onCreate.
		Uri PREFERAPN_URI = Uri.parse("content://telephony/carriers/preferapn");
		getContentResolver().registerContentObserver(PREFERAPN_URI, false,
					new PreferApnObserver(new Handler()));
		
		registerReceiver();
		
		// Loader for notification sounds; playNotify recreates it if releaseNotifyPlayer has
		// cleared it.
		mNotifyPlayer = new PlaybackUrlLoader(this);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId)
	{
		_serviceStartId = startId;
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return _playerServiceBinder;
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Service#onRebind(android.content.Intent)
	 */
	@Override
	public void onRebind(Intent intent)
	{
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onUnbind(android.content.Intent)
	 */
	@Override
	public boolean onUnbind(Intent intent)
	{
		// Only an idle player in READY state stops the service when the last client unbinds, so a
		// playing or paused service keeps running; returning true asks the system to call onRebind
		// on a later bind.
		if (this.getPlayState() == PlayState.READY && !_resumeAfterCall)
		{
			stopPlayerService();
		}
		
		return true;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy()
	{
		if (this.getPlayState() == PlayState.PLAYING || this.getPlayState() == PlayState.OPENING) {
			LogUtils.warn("somusic", "stop service when is playing");
		}
		
		// Releases the engine and detaches this service from it, stops call-state updates and
		// unregisters both receivers from registerReceiver; unregisterReceiver throws for a
		// receiver that was never registered, so this must match onCreate.
		_player.release();
		removePlayerListener();
		
		((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneCallListener, android.telephony.PhoneStateListener.LISTEN_NONE);
		unregisterReceiver();
		
		super.onDestroy();
	}
	
	public String getUrl() {
		return mUrl;
	}
	private void registerReceiver() {
		// The media-eject broadcast carries the mount point as a file URI, so the filter needs the
		// "file" data scheme to match it.
		IntentFilter iF_mediaState = new IntentFilter("android.intent.action.MEDIA_EJECT");
		iF_mediaState.addDataScheme("file");
		registerReceiver(_mediaStateChangeRec, iF_mediaState);

		IntentFilter iF_planeMode = new IntentFilter("android.intent.action.AIRPLANE_MODE");
		registerReceiver(mPlaneModeChangeRec, iF_planeMode);
	}
	
	private void unregisterReceiver() {
		unregisterReceiver(_mediaStateChangeRec);
		unregisterReceiver(mPlaneModeChangeRec);
	}
	private final BroadcastReceiver _mediaStateChangeRec = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.debug("liangma", "PlayerService SD card action: " + intent.getAction());
			if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
				if (mListener != null) {
					mListener.onMediaStateChange();
				}
				
				LogUtils.debug("PlayerService", "play service SDCard will be removed");
				
				// Only items whose needsSetup() is true are stopped; other items keep playing when
				// storage is ejected.
				if (mCurPlayItem != null && mCurPlayItem.needsSetup())
				{
					stop();
				}
			}
		}
	};
	
	private final BroadcastReceiver mPlaneModeChangeRec = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
				// The mode is read from the system setting, with a missing value taken as 0, off;
				// only a switch to on triggers a reaction, and turning it off does nothing.
				boolean isAirPlaneModeOn = Settings.System.getInt(context.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) != 0;
				
				if (isAirPlaneModeOn && mListener != null) {
					mListener.onPlayModeChange(PLAYBACK_ERROR);
				}
				
			    // Only items that require network are paused; other items keep playing in airplane
			    // mode.
			    if (isAirPlaneModeOn && mCurPlayItem != null && mCurPlayItem.requiresNetwork())
			    {
					pause();
				}
			}
		}
	};
	
	public void removePlayerListener()
	{
		_player.setPlayerListener(null);
	}
	
	/**
	 * 播放器的状态
	 */
	public PlayState getPlayState()
	{
		return _player.getPlayState();
	}
	
	/**
	 * 是否已初始化
	 */
	public boolean isInitialized()
	{
		// Only PLAYING and PAUSED count, so during OPENING or PREPARE the duration and position
		// getters below return 0.
		return getPlayState() == PlayState.PLAYING || getPlayState() == PlayState.PAUSED;
	}
	
	/**
	 * 获取媒体的播放时间
	 */
	public int getDuration()
	{
		return isInitialized() ? _player.getDuration() : 0;
	}
	
	/**
	 * 获取当前媒体的播放位置
	 */
	public int getCurrentTime()
	{
		return isInitialized() ? _player.getPosition() : 0;
	}
	
	/**
	 * 播放或者暂停
	 */
	public void playOrPause()
	{
		synchronized (PlayerService.this)
		{
			playOrPause(false);
		}
	}
	
	/**
	 * 播放或者暂停
	 */
	public void playOrPause(boolean requestPause)
	{
		synchronized (PlayerService.this)
		{
			// Chooses by state: READY starts mUrl if set and otherwise the current item, PLAYING
			// pauses, PAUSED resumes, and OPENING records a pause request only when requestPause
			// is true; the no-argument overload passes false, so it ignores OPENING, and any other
			// state does nothing.
			switch (getPlayState())
			{
				case READY:
					if (mUrl != null)
					{
						play(mUrl);
					}else
					{
						if (mCurPlayItem != null)
						{
							play(mCurPlayItem);
						}
					}
					break;
				case PLAYING:
					pause();
					break;
				case PAUSED:
					resume();
					break;
				case OPENING:
					// Two presses during opening set and then clear the flag, so playback keeps
					// running; a single press leaves it set and onStarted pauses right after the
					// start.
					if (requestPause)
						_requestPauseInOpening = !_requestPauseInOpening;// 点下或者点上，Opening闭塞的时候能记录状态。
					break;
			}
		}
	}
	
	public void setListener(onPlayEnvironmentListener l)
	{
		mListener = l;
	}
	
	public void removeListener()
	{
		mListener = null;
	}
	
	public void play(String uri)
	{
		synchronized (PlayerService.this)
		{
			// During a call or for a null uri nothing is played, and mUrl and the current item are
			// left unchanged.
			if (_inCall || uri == null) {
				if (!_inCall && uri != null) {
					notifyChange(PLAYSTATE_CHANGED);
				}
				
				return;
			}
			mUrl = uri;
			
			// The ring name looked up for uri is set on a new ContactPlayableItem, which
			// setCurrentItem installs after releasing the previous item, before the engine plays
			// it.
			ContactPlayableItem item = new ContactPlayableItem(this);
			String ringName = MissionRunner.getRingName(this, uri);
			item.ringName = ringName;
			setCurrentItem(item);
			_player.play(item);
		}
	}
	
	public void seekTo(int pos)
	{
		if (_player != null)
		{
			_player.seek(pos);
		}
	}
	
	public boolean pause()
	{
		// The engine's result is passed back unchanged; stopForeground(false) leaves the
		// notification showing.
		boolean isResume = _player.pause();
		
		// 暂停时保留通知栏
		stopForeground(false);
		
		return isResume;
	}
	
	public boolean resume()
	{
		boolean isResume = false;
		// During a call resume is refused and returns false with the engine left paused;
		// forceResume restarts playback after the call.
		if (_inCall) {
			isResume = false;
		} else {
			isResume = _player.resume();
			// 恢复播放时移除通知栏
			stopForeground(true);
		}
		return isResume;
	}
	
	public void stop()
	{
		// After stop both mUrl and mCurPlayItem are null, so a following playOrPause in READY
		// state starts nothing until play is called again.
		mUrl = null;
		_player.stop();
		
		stopForeground(false);
		clearCurrentInfo();
	}
	
	private void stopPlayerService()
	{
		LogUtils.debug("PlayerService", "停止服务");

		stopSelf(_serviceStartId);
	}
	
	private void notifyChange(String what)
	{
		Intent intent = new Intent(what);
		// State actions reach the listener before the intent goes to sendLocalBroadcast; errors
		// and buffering skip the listener and go only through sendLocalBroadcast.
		if (mListener != null) {
			mListener.onPlayModeChange(what);
		}
		sendLocalBroadcast(intent);
	}
	
	private void notifyError(int code, String msg)
	{
		Intent intent = new Intent(PLAYBACK_ERROR);
		intent.putExtra(PLAY_ERROR_CODE, code);
		if (msg != null)
		{
			intent.putExtra(PLAY_ERROR_DESC, msg);
		}
		
		sendLocalBroadcast(intent);
	}
	
	@Override
	public void onBuffering(int progress) {
		Intent intent = new Intent(PLAYBACK_UPDATE_BUFFER);
		intent.putExtra(PLAY_BUFFER_VALUE, progress);
		sendLocalBroadcast(intent);
	}

	@Override
	public void onErrorOccured(int err, String msg) {
		// A null message is replaced by the PlayErrorMessages text for the code; notifyError adds
		// a description only when it is non-null.
		if (msg == null)
			msg = PlayErrorMessages.getMessage(err);
		
		notifyError(err, msg);
	}

	@Override
	public void onFinished() {
		// Clearing mUrl on completion means a later playOrPause from READY replays mCurPlayItem
		// instead of looking up the uri again through play(String).
		mUrl = null;
		notifyChange(PLAYBACK_COMPLETE);
	}

	@Override
	public void onPaused() {
		notifyChange(PLAYSTATE_CHANGED);
	}

	@Override
	public void onPrepare() {
		notifyChange(PLAYBACK_PREPARE);
	}

	@Override
	public void onResumed() {
		notifyChange(PLAYSTATE_CHANGED);
	}

	@Override
	public void onStopped() {
		notifyChange(PLAYSTATE_CHANGED);
		// Clearing the flag here stops a pause request made during one opening from pausing a
		// later playback.
		this._requestPauseInOpening = false;
	}

	@Override
	public void onStarted() {
		notifyChange(PLAYSTATE_CHANGED);
		
		// A pause requested while opening, by playOrPause(true) or forcePause action 3, is applied
		// here once the engine has actually started.
		if (_requestPauseInOpening)
		{
			this._requestPauseInOpening = false;
			pause();
		}
	}

	@Override
	public void onOpening() {
		notifyChange(PLAYSTATE_CHANGED);
	}
	
	public boolean getMediaPlayState() {
		return _player.isRunning();
	}

	public void play(PlayableItem item)
	{
		// stop clears mUrl and mCurPlayItem; the old item is put back so that setCurrentItem
		// releases it.
		PlayableItem oldItem = mCurPlayItem;
		stop();
		mCurPlayItem = oldItem;
		
		setCurrentItem(item);
		
		_player.play(item);
	}
	
	public PlayableItem getCurrentItem()
	{
		return mCurPlayItem;
	}
	
	public void setCurrentItem(PlayableItem item)
	{
		// The previous item is released before it is replaced; a failing release is only printed
		// and the new item is still installed.
		if (mCurPlayItem != null) {
			try {
				mCurPlayItem.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		mCurPlayItem = item;
		
		Intent intent = new Intent(PLAYITEM_CHANGED);
		sendLocalBroadcast(intent);
	}
	
	private void clearCurrentInfo()
	{
		mUrl = null;
		mCurPlayItem = null;
	}
	
	/**
	 * 手机电话状态改变时调用，强制暂停
	 */
	public void forcePause() {
		// A positive mForceResumeAction means a forced pause is already pending, so a second
		// call-state event cannot overwrite what forceResume must undo.
		if (mForceResumeAction > 0) //已经暂停了
			return;
		
		// This assigns -1, which stays for READY, PAUSED and any other state not handled below, so
		// forceResume then does nothing.
		mForceResumeAction =- 1;
		
		// While the URL is still being requested nothing is stopped; the pause is left for
		// onStarted through _requestPauseInOpening, and action 3 tells forceResume how to undo it.
		if (_player.isRequestingUrl())
		{
			// 3：恢复时若未请求暂停则继续播放
			mForceResumeAction = 3;
			
			_requestPauseInOpening = true;
			
			return;
		}
		
		switch (getPlayState()) {
			case PREPARE:
			case OPENING:
					// Opening is stopped rather than paused; stop() clears mCurPlayItem, so the
					// item is put back for forceResume to replay under action 1.
					PlayableItem openingItem = mCurPlayItem;
					stop();
					mCurPlayItem = openingItem;
					
					// 1：恢复时重新播放
					mForceResumeAction = 1;
				break;
			case PLAYING:
				// 2：恢复时继续播放
				mForceResumeAction = 2;
				_player.pause();
				break;
		}
	}
	
	/**
	 * 手机电话状态改变时调用，强制暂停后需要调用此method
	 */
	public void forceResume() {
		// Acts only after the call has ended and forcePause has recorded a positive action.
		if (_inCall || mForceResumeAction <= 0)
			return;
		
		switch (mForceResumeAction) {
			case 2: {
				//resume
				_player.resume();
				}
				break;
				
			case 1: {
				//replay
				_player.play(mCurPlayItem);
				}
				break;
			case 3: {
				//暂停
				if (!_player.isRequestingUrl()) {
					if (_requestPauseInOpening)
					{
						_requestPauseInOpening = false;
					} else {
						_player.resume();
					}
				}
				else
				{
					//正在解析ring url， 不能做任何修改，否则， Opening可能不能暂停
					return;
				}
				}
				break;
		}
		
		// Resetting to -1 marks the forced pause as handled; the early return in case 3 skips this
		// step.
		mForceResumeAction = -1;
	}
	
	@Override
	public void onReqeustUrlStart() {
		Intent intent = new Intent(PLAYER_REQUESTURL_START);
		sendLocalBroadcast(intent);
	}

	@Override
	public void onRequestUrlEnd() {
		Intent intent = new Intent(PLAYER_REQUESTURL_END);
		sendLocalBroadcast(intent);
	}
	
	public boolean isRequestingUrl()
	{
		return _player.isRequestingUrl();
	}

	public void addPlayer(PlayerCore listener, int index) {
		// index may equal the list size, which appends, as ArrayList.add allows; null listeners
		// and out-of-range indexes are ignored.
		if (listener != null && index >= 0 && index <= _player.players.size()) {
			_player.players.add(index, listener);
		}
	}
	
	public void appendPlayer(PlayerCore listener) {
		if (listener != null) {
			_player.players.add(listener);
		}
	}

	@Override
	public void onStreamDataEnd() {
		Intent intent = new Intent(PLAYBACK_STREAMDATA_END);
		sendLocalBroadcast(intent);
	}

	public void sendLocalBroadcast (Intent intent) {
		// 本地广播已停用
	}


	public void playNotify(String notiSms)
	{
		// Rebuilds the loader if releaseNotifyPlayer has cleared it after an earlier sound.
		if (mNotifyPlayer == null) {
			if (mNotifyPlayer == null) {
				mNotifyPlayer = new PlaybackUrlLoader(this);
			}
		}
		
		// This listener releases the loader on finish or error, so the next playNotify builds a
		// new one.
		mNotifyPlayer.setListener(mNotiPlayerListener);
		
		mNotifyPlayer.play(notiSms, this);
	}
	
	final void releaseNotifyPlayer() {
		if (mNotifyPlayer != null) {
			mNotifyPlayer.release();
			mNotifyPlayer = null;
		}
	}
	
	/**
	 * Ignores every event except onFinished and onErrorOccured, and both of those release the
	 * notification loader.
	 */
	private PlayerEventListener mNotiPlayerListener = new PlayerEventListener() {
		
		@Override
		public void onStreamDataEnd() {
		}
		
		@Override
		public void onStopped() {
		}
		
		@Override
		public void onStarted() {
		}
		
		@Override
		public void onResumed() {
		}
		
		@Override
		public void onRequestUrlEnd() {
		}
		
		@Override
		public void onReqeustUrlStart() {
		}
		
		@Override
		public void onPrepare() {
		}
		
		@Override
		public void onPaused() {
		}
		
		@Override
		public void onOpening() {
		}
		
		@Override
		public void onFinished() {
			releaseNotifyPlayer();
		}
		
		@Override
		public void onErrorOccured(int err, String msg) {
			releaseNotifyPlayer();
		}
		
		@Override
		public void onBuffering(int progress) {
		}
	};
	
	public void setNotDisturbData(PhoneNoDisturb data) {
		if (mPhoneCallListener != null) {
			mPhoneCallListener.setPhoneNoDisturb(data);
		}
	}
	/**
	 * _inCall is set before forcePause so play(String) and resume refuse to restart during the
	 * call; onCallFinish clears it first because forceResume returns early while it is set.
	 */
	public void onCalling() {
		_inCall = true;
		forcePause();
	}
	
	public void onCallFinish() {
		_inCall = false;
		forceResume();
	}

	/**
	 * Binder given to binding clients; getPlayerService returns this service itself, so callers in
	 * the same process call its methods directly.
	 */
	public class LocalPlayerServiceBinder extends Binder {

		public PlayerService getPlayerService()
		{
			return PlayerService.this;
		}

	}

	/**
	 * Maps call states the same way as onCalling and onCallFinish: idle ends the call, and
	 * off-hook or ringing starts it.
	 */
	class PlayPhoneCallListener extends PhoneStateListener {
		
		private PlayPhoneCallListener()
		{
		}
		
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				PlayerService.this._inCall = false;
				PlayerService.this.forceResume();
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				PlayerService.this._inCall = true;
				PlayerService.this.forcePause();
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	/**
	 * Callback interface for mListener: onMediaStateChange on media eject, and onPlayModeChange
	 * with a notifyChange action, or with PLAYBACK_ERROR when airplane mode turns on.
	 */
	public interface onPlayEnvironmentListener {

		public void onMediaStateChange();
		public void onPlayModeChange(String what);
	}
}
