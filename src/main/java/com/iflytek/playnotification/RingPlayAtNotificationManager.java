/*
 * Keeps a status-bar notification for one ring in step with PlayerService playback. A lazily
 * created shared instance holds the ring shown, the RingNotification view, and the PlayableItem it
 * last gave the player. playRing turns that ring into a cached file, a saved local file or a
 * network stream and starts it. View changes go through a main-looper Handler: message 0 writes
 * title, author and button state, then schedules message 1 to refresh 100 ms later. A receiver on
 * the player's local broadcasts keeps the buttons in line with playback and forgets currentItem
 * once the service moves on. release unregisters that receiver, dismisses the notification and
 * clears the instance.
 */
package com.iflytek.playnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.iflytek.cache.CacheManager;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.BasePlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.PlayerType;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.player.item.NetPlayableItem;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.ui.helper.PathHelper;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.StringUtils;

import java.io.File;

public final class RingPlayAtNotificationManager {

	/** 通知栏上显示的铃声 */
	public static final class RingInfo extends NotificationRingItem {
		public RingInfo(String key, String id, String title, String author, RingResItem item) {
			super(key, id, title, author, item);
		}

		public RingInfo(String key, NotificationRingItem item) {
			super(key, item);
		}
	}

    Context context;

	public RingNotification notification;
	public NotificationRingItem currentInfo;
	/**
	 * Assigned only here, so if the service did not exist when the instance was built, playRing
	 * returns -1 and the receiver ignores all events until release and a fresh getInstance.
	 */
	PlayerService playerService;

	public RingPlayAtNotificationManager(Context context) {
		// Kept for the notification views, toasts and unregistering the receiver in release.
		this.context = context;
		playerService = MyApplication.getInstance().getPlayerService();
		if (receiver == null) {
			receiver = new PlayerEventReceiver();
			IntentFilter f = new IntentFilter();
			f.addAction("com.iflytek.ringdiy.requesturl.start");
			f.addAction("com.iflytek.ringdiy.requesturl.end");
			f.addAction("com.iflytek.ringdiy.playstatechanged");
			f.addAction("com.iflytek.ringdiy.playbackcomplete");
			f.addAction("com.iflytek.ringdiy.playbackprepare");
			f.addAction("com.iflytek.ringdiy.playbackerror");
			f.addAction("com.iflytek.ringdiy.volchenged");
			f.addAction("com.iflytek.ringdiy.buffering");
			f.addAction("com.iflytek.ringdiy.streamdata_end");
			LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
			// Registered on the given context, which release reuses to unregister it.
			lbm.registerReceiver(receiver, f);
		}
	}

	/**
	 * Runs on the main looper so remote view updates and refreshes happen on the UI thread
	 * whichever thread posts.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Needs both a ring and a view; a postNotification before a view exists creates
				// the view first.
				if (currentInfo == null || notification == null) {
					break;
				}
				if (notification.systemNotification != null) {
					notification.remoteViews.setTextViewText(R.id.ringname, currentInfo.title);
					notification.remoteViews.setTextViewText(R.id.author, currentInfo.author);
				}
				
				if (playerService != null) {
					// Adopts whatever the service is playing as this manager's item, even if it
					// was started elsewhere.
					currentItem = playerService.currentItem;
				}
				setNotificationButtonState();
				// Dropping any pending refresh before scheduling one merges several posts within
				// 100 ms into a single refresh.
				removeMessages(1);
				sendEmptyMessageDelayed(1, 100);
				break;
			case 1:
				if (notification != null) {
					notification.refresh();
				}
				break;
			default:
				break;
			}
		}
	};

	public static RingPlayAtNotificationManager instance;

	/**
	 * Set by playRing and handler message 0; cleared by the receiver when the service is on
	 * another item or reports an error.
	 */
	PlayableItem currentItem;

	public static RingPlayAtNotificationManager getInstance() {
		if (instance == null) {
			instance = new RingPlayAtNotificationManager(MyApplication.getInstance());
		}
		return instance;
	}

	/**
	 * The context is used only on first creation; later calls return the existing instance
	 * unchanged.
	 */
	public static RingPlayAtNotificationManager getInstance(Context context) {
		if (instance == null) {
			instance = new RingPlayAtNotificationManager(context);
		}
		return instance;
	}

	/**
	 * Also called by PlayerController2 on network failure and playback error. After it, the next
	 * getInstance builds a new manager with its own receiver and a freshly read playerService.
	 */
	public static void release() {
		if (instance != null) {
			if (instance.receiver != null) {
				LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(instance.context);
				lbm.unregisterReceiver(instance.receiver);
				instance.receiver = null;
			}
			instance.dismissNotification();
			instance = null;
		}
	}

	public final void setRingInfo(NotificationRingItem info) {
		if (info == null) {
			return;
		}
		// Accepts the ring when none is shown, when the shown one has no id, or when the ids
		// match; a ring with another id is ignored. No handler message is sent, so the view is not
		// refreshed.
		if (currentInfo == null || currentInfo.id == null
				|| currentInfo.id.equals(info.id)) {
			if (notification == null) {
				notification = new RingNotification(context, info.title,
						info.author, handler);
			}
			currentInfo = info;
			showErrorToast = false;
		}
	}

	/**
	 * Replaces the ring whatever its id and clears pending messages, so the message 0 sent next
	 * draws the new ring. Exceptions are swallowed.
	 */
	public final void postNotification(NotificationRingItem info) {
		try {
			if (null == info || null == context) {
				return;
			}
			if (notification == null) {
				notification = new RingNotification(context, info.title,
                        info.author, handler);
			}
			currentInfo = info;
			showErrorToast = false;
			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.sendEmptyMessage(0);
		} catch (Exception e) {

		}
	}

	public final boolean isCurrent(NotificationRingItem info) {
		// A null id never counts as current, even if both ids are null.
		if (currentInfo == null || info == null || info.id == null) {
			return false;
		}
		return info.id.equals(currentInfo.id);
	}

	/**
	 * Unlike dismissNotification, nothing is cancelled when no notification object is held.
	 */
	public final void cancelNotification() {
		if (notification != null) {
			notification.cancel();
			notification = null;
		}
		currentInfo = null;
	}

	public final void dismissNotification() {
		if (notification != null) {
			notification.cancel();
			notification = null;
		} else {
			// Builds a temporary RingNotification with empty text only to call cancel, so
			// dismissing still cancels when this instance holds no view.
			notification = new RingNotification(context, "", "", handler);
			notification.cancel();
		}
		currentInfo = null;
	}

	/** 播放器是否正在播放通知栏上的铃声 */
	public final boolean isPlaying() {
		// True only for the very item this manager started and only in PLAYING; PREPARE counts as
		// not playing.
		return playerService != null && currentItem != null && playerService.currentItem == currentItem
				&& playerService.playbackEngine.getPlayState() == PlayState.PLAYING;
	}

	/** 暂停通知栏上的铃声 */
	public final void pausePlayback() {
		if (isPlaying()) {
			playerService.pausePlayback();
		}
	}

	/**
	 * Maps playback to the two button flags: PLAYING gives (false, true), PREPARE or OPENING gives
	 * (true, false), and anything else gives (false, false). A local-music service item never
	 * shows as preparing.
	 */
	private void setNotificationButtonState() {
		if (notification == null || currentInfo == null
				|| currentItem == null) {
			return;
		}
		boolean isPlaying, isPreparing;
		PlayerService service = MyApplication.getInstance()
				.getPlayerService();
		if (service != null) {
			PlayableItem item = service.currentItem;
			PlayState status = service.playbackEngine.getPlayState();
			isPlaying = status == PlayState.PLAYING && currentItem == item;
			isPreparing = currentItem == item
					&& (status == PlayState.PREPARE || status == PlayState.OPENING);
			if (item != null && item.getPlayerType() == PlayerType.TypeLocalMusic) {
				isPreparing = false;
			}
		} else {
			isPlaying = false;
			isPreparing = false;
		}
		if (isPlaying) {
			notification.setButtonState(false, true);
		} else if (isPreparing) {
			notification.setButtonState(true, false);
		} else {
			notification.setButtonState(false, false);
		}
	}
	
	/**
	 * Returns -1 when there is no ring, no service or nothing playable, 0 when a second tap
	 * stopped the same ring, and 1 when playback was handed to the service.
	 */
	public final int playRing() {
		if (currentInfo == null ) {
			return -1;// 没有当前铃声不处理
		}
		NotificationRingItem ring = currentInfo;
		if (playerService == null) {
			return -1;
		}
		PlayState state = playerService.playbackEngine.getPlayState();
		PlayableItem lastItem = playerService.currentItem;
		boolean isLastPlayed = lastItem != null && lastItem.isSameItem(currentItem);
		// A tap while the same ring is preparing or playing acts as stop.
		if (isLastPlayed && (state == PlayState.PREPARE || state == PlayState.PLAYING)) {
			playerService.stopPlayback();
			return 0;
		}
		boolean inCache = false;
		String filePath = null;
		AppStorageDir.init();
		// The cache is checked for the AAC URL first and then the audio URL; filePath keeps the
		// path of the lookup that hit.
		filePath = AppStorageDir.getFilePath(ring.aacUrl,
            "");
		if (StringUtils.isNotEmpty(ring.aacUrl) && null != filePath) {
			File temp = new File(filePath);
			inCache |= temp.exists();
		}
		if (!inCache) {
			AppStorageDir.init();
			filePath = AppStorageDir.getFilePath(ring.audioUrl,"");
			if (null != filePath) {
				File temp = new File(filePath);
				inCache |= temp.exists();
			}
		}

		if (inCache) {// 如果本地已存在可以直接播放
			currentItem = new LocalPlayableItem(filePath);
			CacheManager.record(filePath);
		} else {
			BasePlayableItem item = null;
			if (ring != null) {
				String title = ring.title;
				String author = ring.author;
				String audioUrl = ring.audioUrl;
				String aacUrl = ring.aacUrl;
				// Fallback order when AAC is set: saved file for AAC, then saved file for audio,
				// then an AAC stream. Without AAC: saved file for audio, then an audio stream.
				// With neither URL, item stays null.
				if (!StringUtils.isEmpty(audioUrl) || !StringUtils.isEmpty(aacUrl)) {
					if (StringUtils.isEmpty(aacUrl)) {
						String ringPath = BaseViewEntity.getRingPath(title, author, audioUrl);
						if (ringPath != null && new File(ringPath).exists()) {
							item = new LocalPlayableItem(ringPath);
						} else {
							String playUrl = PathHelper.getPlayUrl(context, audioUrl);
							item = new NetPlayableItem(playUrl);
						}
					} else {
						// 优先使用aac地址对应的本地文件
						String ringPath = BaseViewEntity.getRingPath(title, author, aacUrl);
						if (ringPath != null && new File(ringPath).exists()) {
							item = new LocalPlayableItem(ringPath);
						} else {
							String audioRingPath = BaseViewEntity.getRingPath(title, author, audioUrl);
							if (audioRingPath != null && new File(audioRingPath).exists()) {
								item = new LocalPlayableItem(audioRingPath);
							} else {
								String playUrl = PathHelper.getPlayUrl(context, aacUrl);
								NetPlayableItem netItem = new NetPlayableItem(playUrl);
								item = netItem;
								netItem.streamType = 4;
							}
						}
					}
				}
			}
			currentItem = item;
			// Nothing playable: returns -1 without touching current playback.
			if (currentItem == null) {
				return -1;
			}
		}
		playerService.playItem(currentItem);
		return 1;
	}

	/**
	 * Reset to false whenever a ring is set or posted; the receiver shows its error toast only
	 * while this is true.
	 */
	public boolean showErrorToast = false;

	/** 通知栏上的铃声所在的页面已经退出 */
	public boolean exitSecondPage = false;

	/** 通知栏上的铃声正在下载时的下载状态（没有下载时为 null） */
	public Object downloadState;

	/** 回到首页时，通知栏的铃声要回到它喜欢的目标页 */
	public boolean likeTarget = false;

	public class PlayerEventReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			PlayerService service = playerService;
			if (service == null || action == null) {
				return;
			}
			PlayableItem playerItem = service.currentItem;
			// For an event about some other item, the buttons are recomputed as in
			// setNotificationButtonState. currentItem is then dropped, so later events are ignored
			// until playRing or handler message 0 sets it again.
			if (currentItem == null || playerItem == null
					|| playerItem != currentItem) {
				if (notification != null && currentInfo != null
						&& currentItem != null) {
					boolean isPlaying, isPreparing;
					PlayerService service2 = MyApplication.getInstance()
							.getPlayerService();
					if (service2 != null) {
						PlayableItem item = service2.currentItem;
						PlayState status = service2.playbackEngine.getPlayState();
						isPlaying = status == PlayState.PLAYING
								&& currentItem == item;
						isPreparing = currentItem == item
								&& (status == PlayState.PREPARE || status == PlayState.OPENING);
						if (item != null && item.getPlayerType() == PlayerType.TypeLocalMusic) {
							isPreparing = false;
						}
					} else {
						isPlaying = false;
						isPreparing = false;
					}
					if (isPlaying) {
						notification.setButtonState(false, true);
					} else if (isPreparing) {
						notification.setButtonState(true, false);
					} else {
						notification.setButtonState(false, false);
					}
				}
				currentItem = null;
				return;
			}
			if ("com.iflytek.ringdiy.requesturl.start".equals(action)) {
			} else if ("com.iflytek.ringdiy.requesturl.end".equals(action)) {
			} else if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
				PlayState playerState = service.playbackEngine.getPlayState();
				// A null state gets the same full recompute as setNotificationButtonState.
				if (playerState == null) {
					if (notification != null && currentInfo != null
							&& currentItem != null) {
						boolean isPlaying, isPreparing;
						PlayerService service2 = MyApplication.getInstance()
								.getPlayerService();
						if (service2 != null) {
							PlayableItem item = service2.currentItem;
							PlayState status = service2.playbackEngine.getPlayState();
							isPlaying = status == PlayState.PLAYING
									&& currentItem == item;
							isPreparing = currentItem == item
									&& (status == PlayState.PREPARE || status == PlayState.OPENING);
							if (item != null && item.getPlayerType() == PlayerType.TypeLocalMusic) {
								isPreparing = false;
							}
						} else {
							isPlaying = false;
							isPreparing = false;
						}
						if (isPlaying) {
							notification.setButtonState(false, true);
						} else if (isPreparing) {
							notification.setButtonState(true, false);
						} else {
							notification.setButtonState(false, false);
						}
					}
				} else {
					switch (playerState) {
					case OPENING:
					case PREPARE:
						if (currentItem.isSameItem(playerItem) && notification != null) {
							// Local files go straight to the idle look instead of preparing,
							// matching setNotificationButtonState.
							if (playerItem.getPlayerType() == PlayerType.TypeLocalMusic) {
								notification.setButtonState(false, false);
							}else {
								notification.setButtonState(true, false);
							}
						}
						break;
					case PLAYING:
						if (currentItem.isSameItem(playerItem) && notification != null) {
							notification.setButtonState(false, true);
						}
						if (RingPlayAtNotificationManager.this.context != null) {
							// The action string must match exactly, spelling included, for any
							// receiver of this local broadcast.
							Intent intent2 = new Intent("start_playring_at_notificaiton");
							LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(RingPlayAtNotificationManager.this.context);
							lbm.sendBroadcast(intent2);
						}
						break;
					default:
						break;
					}
				}
			}
			else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
				// Completion of this ring returns the buttons to idle.
				if (currentItem.isSameItem(playerItem) && notification != null) {
					notification.setButtonState(false, false);
				}
			}
			else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
				if (currentItem.isSameItem(playerItem)) {
					if (notification != null && currentInfo != null
							&& currentItem != null) {
						boolean isPlaying, isPreparing;
						PlayerService service2 = MyApplication.getInstance()
								.getPlayerService();
						if (service2 != null) {
							PlayableItem item = service2.currentItem;
							PlayState status = service2.playbackEngine.getPlayState();
							isPlaying = status == PlayState.PLAYING
									&& currentItem == item;
							isPreparing = currentItem == item
									&& (status == PlayState.PREPARE || status == PlayState.OPENING);
							if (item != null && item.getPlayerType() == PlayerType.TypeLocalMusic) {
								isPreparing = false;
							}
						} else {
							isPlaying = false;
							isPreparing = false;
						}
						if (isPlaying) {
							notification.setButtonState(false, true);
						} else if (isPreparing) {
							notification.setButtonState(true, false);
						} else {
							notification.setButtonState(false, false);
						}
					}
				}
			} else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
				LogUtil.d("notifyplay", "播放出错");
				// The item is forgotten only when the error concerns it, but the toast depends on
				// showErrorToast alone.
				if (currentItem.isSameItem(playerItem)) {
					if (notification != null) {
						notification.setButtonState(false, false);
					}
					currentItem = null;
				}
				if (showErrorToast) {
					Toast.makeText(RingPlayAtNotificationManager.this.context, "播放出错", Toast.LENGTH_LONG).show();
				}
			} else if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {
			}
		}
	}
	
	/**
	 * Null until the constructor registers one; release unregisters it and sets it back to null.
	 */
	private PlayerEventReceiver receiver = null;
	
}
