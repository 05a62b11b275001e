/*
 * Plays one entry of a list of AudioInfo or RingResItem through the shared PlayerService. Driven
 * by local broadcasts from that service, it moves on to the next entry when one completes or
 * fails. Events are acted on only while the service's current item is the one this controller
 * started, so playback begun elsewhere is ignored. The constructor registers the receiver, so
 * release() must be called to unregister it; release also clears mIsActive, which stops
 * auto-advance.
 */
package com.iflytek.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.AudioInfo;

import java.util.List;

/**
 * 列表播放控制：播放本地音频列表或铃声列表中的一项，播放结束后自动播放下一项
 */
public class PlayerController {

	/** 本地音频列表播放的回调，出错时另有通知 */
	public interface PlayerListener extends PlayerCallback {
		void onPlayError(int error);
	}

	/**
	 * The budget of failures before the list stops. It is refilled whenever a prepare event
	 * arrives for this controller's item.
	 */
	private static final int RETRY_TIMES = 5;

	/** 播放列表（AudioInfo 或 RingResItem） */
	public List<?> mInfoList;
	public PlayerCallback mCallback;
	/**
	 * Listener for ring lists, while mCallback serves local lists; notifyStop informs both.
	 */
	private com.iflytek.player.PlayerListener ringListener;
	/** 当前播放项 */
	public PlayableItem currentItem;
	/** 当前播放的下标 */
	public int playIndex = -1;
	/** 播放来源，由调用者解释 */
	public int playCategory;
	/** 播放类型，由调用者解释 */
	public int mPlayType;
	/** 播放完是否自动播放下一项 */
	public boolean autoPlay = true;
	/** 页面可见时才自动播放下一项 */
	public boolean mIsActive = true;
	private int retryTimes = RETRY_TIMES;
	private BroadcastReceiver receiver;

	public PlayerController(List<AudioInfo> list, PlayerCallback callback) {
		mInfoList = list;
		mCallback = callback;
		register();
	}

	public PlayerController(List<RingResItem> list, Context context, com.iflytek.player.PlayerListener listener,
			Object adapter) {
		mInfoList = list;
		ringListener = listener;
		register();
	}

	private void register() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onPlayerEvent(intent);
			}
		};
		IntentFilter f = new IntentFilter();
		f.addAction("com.iflytek.ringdiy.playbackcomplete");
		f.addAction("com.iflytek.ringdiy.playbackerror");
		f.addAction("com.iflytek.ringdiy.playbackprepare");
		LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(receiver, f);
	}

	/**
	 * 播放列表中下标为index的一项
	 * @return 是否开始播放
	 */
	public boolean play(int index) {
		PlayerService service = MyApplication.getInstance().getPlayerService();
		// Returns false without touching playIndex when the service is not bound or the index is
		// outside the list.
		if (service == null || mInfoList == null || index < 0 || index >= mInfoList.size()) {
			return false;
		}
		playIndex = index;
		Object info = mInfoList.get(index);
		if (info instanceof AudioInfo) {
			AudioInfo audio = (AudioInfo) info;
			currentItem = new LocalPlayableItem(audio.mPath);
			service.playItem(currentItem);
			if (mCallback != null) {
				mCallback.onPlayerLocalUpdateCurParam(audio, index, currentItem);
			}
			return true;
		}
		if (info instanceof RingResItem) {
			RingResItem ring = (RingResItem) info;
			// Prefers the audio url and uses the AAC url when it is empty. If both are empty, play
			// returns false, so playNext tries the following entry.
			String url = ring.getAudioUrl() != null && ring.getAudioUrl().length() > 0 ? ring.getAudioUrl()
					: ring.getAACUrl();
			if (url == null || url.length() == 0) {
				return false;
			}
			currentItem = new ContactPlayableItem(url);
			service.playItem(currentItem);
			if (ringListener != null) {
				ringListener.onPlayerUpdateCurParam(ring, index, currentItem, null, null);
			}
			return true;
		}
		return false;
	}

	private void playNext() {
		// Tries the entries after playIndex in order, and each entry play() refuses costs one
		// retry. For example, with retryTimes 2 and the next two entries both refused, the loop
		// ends and notifyStop runs. It also stops when autoPlay is off or the end of the list is
		// reached.
		int next = playIndex + 1;
		while (autoPlay && mInfoList != null && next < mInfoList.size() && retryTimes > 0) {
			if (play(next)) {
				return;
			}
			retryTimes--;
			next++;
		}
		notifyStop();
	}

	private void notifyStop() {
		if (mCallback != null) {
			mCallback.onPlayerStop();
		}
		if (ringListener != null) {
			ringListener.onPlayerStop();
		}
	}

	final void onPlayerEvent(Intent intent) {
		PlayerService service = MyApplication.getInstance().getPlayerService();
		// Ignores events once this controller's item is no longer the service's current one, for
		// example after another controller has started playing.
		if (service == null || currentItem == null || service.currentItem != currentItem) {
			return;
		}
		String action = intent.getAction();
		if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
			retryTimes = RETRY_TIMES;
		} else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
			// When inactive, a completed item ends the list instead of advancing.
			if (mIsActive) {
				playNext();
			} else {
				notifyStop();
			}
		} else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
			if (mCallback instanceof PlayerListener) {
				((PlayerListener) mCallback).onPlayError(intent.getIntExtra("playerrorcode", 0));
			}
			// Each error costs one retry. With RETRY_TIMES 5, the fifth error in a row with no
			// prepare in between stops the list instead of skipping on.
			retryTimes--;
			if (mIsActive && retryTimes > 0) {
				playNext();
			} else {
				notifyStop();
			}
		}
	}

	/** 停止本控制器开始的播放 */
	public void stop() {
		PlayerService service = MyApplication.getInstance().getPlayerService();
		// Stops only this controller's item and leaves playback started by others alone.
		if (service != null && currentItem != null && service.currentItem == currentItem) {
			service.stopPlayback();
		}
	}

	/** 不再接收播放事件 */
	public void release() {
		if (receiver != null) {
			LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(receiver);
			receiver = null;
		}
		mIsActive = false;
	}
}
