/*
 * Plays entries of a PlayableList list through the app's PlayerService and reports progress to an
 * AutoNextCallback. For each entry it picks either an existing cache file or a network item. A
 * shared instance holds the list, the requested source and index, and the PlayableItem handed to
 * the service; startPlay is the one place that builds and starts an item, reached through playAt,
 * playNext and replay. A receiver on the player's local broadcasts ignores events for any item
 * other than currentItem. On completion or error it moves on to the next index under a retry
 * budget, and once a stream finishes it swaps the downloaded file into the cache path.
 */
package com.iflytek.player.autonextcompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.iflytek.cache.CacheManager;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayableList;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.data.ClientSettings;
import com.iflytek.ui.helper.AppStorageDir;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.NetworkUtil;

import java.io.File;
import java.util.List;

/**
 * 播放控制类
 */
public final class PlayerController2 {

    /**
     * Created lazily by getInstance or resetAndSetPlaylist; release clears the list and position
     * but leaves this field set.
     */
    public static PlayerController2 instance;

    public static PlayerController2 getInstance() {
        if (instance == null) {
            instance = new PlayerController2();
        }
        return instance;
    }
	
	//获取控制器并设置新的播放列表
	public static PlayerController2 resetAndSetPlaylist(final List<? extends PlayableList> items, AutoNextCallback listener) {
		if (instance == null) {
			instance = new PlayerController2();
		} else {
			// The outgoing list reference is kept in playlistHolder before setPlaylist overwrites
			// playList.
			instance.syncPlaylistHolder();
		}
		instance.setPlaylist(items, listener);
		return instance;
	}
	
	public PlayerController2() {
		// The saved client setting replaces the field's default of true, so playNext does nothing
		// when the user turned auto-next off.
		autoPlayNext = ClientSettings.loadSettings(MyApplication.getInstance().getApplicationContext()).isAutoPlayNext();
		if (receiver == null) {
			// The receiver is registered on the application context, so it outlives any screen
			// that set the playlist.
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
			LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(MyApplication.getInstance().getApplicationContext());
			lbm.registerReceiver(receiver, f);
		}
	}
	
	private PlaylistHolder playlistHolder;
	
	private final class PlaylistHolder {
		public List<? extends PlayableList> playlist;
	}
	
	/**
	 * Stores the same list object, not a copy, so later changes to that list show through the
	 * holder.
	 */
	public final void syncPlaylistHolder() {
		if (playlistHolder == null) {
			playlistHolder = new PlaylistHolder();
		}
		playlistHolder.playlist = playList;
	}
	
	public final void setCurrentItem(PlayableItem item) {
		currentItem = item;
		if (item != null) {
			// Copies the item's getFilePath() result into its public filePath field, which
			// startPlay also fills for the items it creates.
			currentItem.filePath = item.getFilePath();
		}
	}
	
	final void notifyPlayerStart(int messageType) {
		if(listener != null) {
			listener.onPlayerStart(messageType);
		}
	}
	
	/**
	 * Any value other than 0 or 1 makes startPlay return -1 on mobile data without asking.
	 */
	int playMode = 0; // 播放模式：0时在移动网络下询问是否继续播放，1时不询问
	public boolean autoPlayNext = true; // 是否自动播放下一首，而不是停止播放   
	AutoNextCallback listener;
	public  List<? extends PlayableList> playList = null; // 播放列表 
	/**
	 * Lowered by playNext for each failed start and by the error handler; set back to 3 on
	 * playbackprepare and when playNext runs out.
	 */
	int retryCount = 3; // 当出错时重试的次数
	/**
	 * Starting at -1 makes playNext begin at index 0.
	 */
	int playIndex = -1; // 当前播放的歌曲索引
	/**
	 * Opaque tag passed in by callers; startPlay records it and isSameItem compares it.
	 */
	private int playSource = -1; // 播放集合来源
	PlayableItem currentItem = null;
	
	/**
	 * 设置播放列表
	 */
	public final void setPlaylist(List<? extends PlayableList> items, AutoNextCallback listener) {
		this.playList = items;
		this.listener = listener;
	}
	
	/**
	 * 重新设置列表，并通知原监听器停止
	 */
	public final void replacePlaylist(List<? extends PlayableList> items, AutoNextCallback listener) {
		// The old listener is captured first so the stop notice reaches it and not the new one.
		AutoNextCallback tempListener = this.listener;
		this.playList = items;
		this.listener = listener;
		if (tempListener != null) {
			tempListener.onPlayerStop();
		}
	}
	
	//在线播放时的缓存文件路径
	String tempPath = null;
	/**
	 * Both are set only when a network item starts, and are consumed and cleared by the
	 * streamdata_end event.
	 */
	String cacheKey = null;
	
	/**
	 * After this, playIndex -1 makes replay return -2, and a null currentItem makes the receiver
	 * ignore every event; the listener is kept.
	 */
	public final void release(boolean stop) {
		if (stop) {
			stopCurrent();
		}
		RingPlayAtNotificationManager.release();
		playSource = -1;
		playIndex = -1;
		currentItem = null;
		playList = null;
	}
	
	public final void stopCurrent() {
		PlayerService service = MyApplication.getInstance().getPlayerService();
		if (service != null) {
			final PlayableItem item = service.currentItem;
			// Passing the stored source and index makes those two checks trivially true, so this
			// only asks whether the service is still on this controller's currentItem.
			if (isSameItem(item, playSource, playIndex)) {
				service.stopPlayback();
			}
		}
	}
	
	private boolean isSameItem(PlayableItem item, int source, int index) {
		// Items are compared by reference, not with PlayableItem.isSameItem.
		return (currentItem == item) && source == playSource && playIndex == index;
	}
	
	/**
	 * Passes checkMobile false, so a user tap never triggers the mobile-data prompt; returns
	 * startPlay's codes.
	 */
	public final int playAt(int playSource, int index) {
		return startPlay(playSource, index, false, true);
	}
	
	/**
	 * Shows a short toast when offline and returns false.
	 */
	private static boolean checkNetworkAvailable() {
        boolean networkAvailable = false;
        if (!com.iflytek.utility.NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
            Toast.makeText(MyApplication.getInstance()
                            .getApplicationContext(),
                    R.string.player_controller_network_tip, Toast.LENGTH_SHORT)
                    .show();
        } else {
            networkAvailable = true;
        }
        return networkAvailable;
    }
	
	/**
	 * 开始播放指定集
	 * @param checkMobile 是否在移动网络下询问是否继续播放
	 * @param doNothing 传给onPlayIndexChanged的标记
	 * @return 1-成功开始播放；0-停止了当前播放或该项无法在线播放；-1-等待询问移动网络播放；-2-播放项不存在；-3-无网络或播放服务不存在；-4-无法创建播放项(已停止)
	 */
	private int startPlay(final int source, final int index, final boolean checkMobile, boolean doNothing) {
		if (playList == null || playList.isEmpty() || index < 0 || index >= playList.size()) {
			return -2;
		}
		final PlayerService service = MyApplication.getInstance().getPlayerService();
		if (service != null) {
			PlayState preState = service.playbackEngine.getPlayState();
			// sameItem uses the requested source and index, so tapping a different row while one
			// plays starts that row rather than stopping.
			boolean sameItem = isSameItem(service.currentItem, source, index);
			// A second tap on the item that is preparing or playing acts as stop and returns 0.
			if ((preState == PlayState.PREPARE || preState == PlayState.PLAYING) && sameItem) {
				//正在缓冲、播放 
				service.stopPlayback();
				if(listener != null) {
					listener.onPlayerStop();
				}
				return 0;
			}
            PlayerService playerService = MyApplication.getInstance()
                    .getPlayerService();
			// Recorded before the outcome is known, so a -2, 0 or -3 result still moves playIndex
			// to the requested entry.
			playSource = source;
			playIndex = index;
			final PlayableList item = playList.get(index);
            if (item == null) {
                return -2;
            } else {
                int playType = item.getResType();
                // 判断在cache中是否存在
                String filePath = item.getCacheFilePath();
                boolean isInCache = filePath != null && new File(filePath)
                        .exists();
                // A cache hit plays locally whatever the entry's resource type is.
                if (isInCache) {
                    currentItem = new LocalPlayableItem(filePath);
                    currentItem.filePath = filePath;
                    LogUtil.d("PlayerController2", "startPlay: set play item");
                    CacheManager.record(filePath);
                    playerService.playItem(currentItem);
                    if(listener != null) {
                        listener.onPlayIndexChanged(item, playSource, playIndex, currentItem, doNothing);
                    }
                    return 1;
                } else {
                    // Only entries whose getResType() is 1 may stream; any other type with no
                    // cache file returns 0.
                    if (playType == 1) {
                        // Playback stops before the network check, so even the -3 path leaves the
                        // player stopped.
                        playerService.stopPlayback();
                        if (!checkNetworkAvailable()) {
                            RingPlayAtNotificationManager.release();
                            return -3;
                        }
                        Context applicationContext = MyApplication.getInstance()
                                .getApplicationContext();
                        // Example: playAt and replay pass checkMobile false and always go ahead;
                        // playNext passes true, so on mobile data with playMode 0 the listener is
                        // asked and -1 is returned.
                        if (!checkMobile || (playMode == 1) || com.iflytek.utility.NetworkUtils
                                .isWifi(applicationContext) || !NetworkUtil
                                .isMobileNetwork(applicationContext)) {
                            currentItem = item.createPlayableItem();
                            if (currentItem == null) {
                                playerService.stopPlayback();
                                if(listener != null) {
                                    listener.onPlayerStop();
                                }
                                return -4;
                            }
                            currentItem.filePath = item.getCacheFilePath();
                            // tempPath is the entry's cache path, and cacheKey is where the
                            // finished stream lands; both are used by the streamdata_end handling.
                            tempPath = filePath;
                            AppStorageDir.init();
                            cacheKey = AppStorageDir.getCacheKey(filePath);
                            playerService.playItem(currentItem);
                            if(listener != null) {
                                listener.onPlayIndexChanged(item, playSource, playIndex, currentItem, doNothing);
                            }
                            return 1;
                        }
                        if (listener != null) {
                            if (playMode == 0) {
                                listener.askIsContinuallyPlayAtPhoneNet();
                            }
                        }
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }
		}
		return -3;
	}
	
	/**
	 * Retries the same index i, which never changes inside the loop. Example: playIndex 2, size 5,
	 * retryCount 3 tries index 3 up to three times. On success it returns 1. If all three fail,
	 * the budget resets to 3 and the last failure code is returned. A -1 stops at once without
	 * using an attempt.
	 */
	final int playNext() {
		LogUtil.d("PlayerController2", "playNext: ");
		int ret = 0;
		int i = playIndex + 1;
		// 重试同一个下一项，直到成功、需要询问或重试次数用完
		while (autoPlayNext && playList != null && !playList.isEmpty() && i >= 0 && i < playList.size() && retryCount > 0 && ret != 1) {
			ret = startPlay(playSource, i, true, false);
			if (ret == -1) {
				break;
			}
			if (ret != 1) {
				retryCount--;
			}
		}
		// Only an exhausted budget is refilled here; after a success, playbackprepare does the
		// reset.
		if (retryCount <= 0) {
			this.retryCount = 3;
		}
		return ret;
	}
	
	/**
	 * 重新播放当前项
	 * @param resetLastPlayItem 是否先停止当前播放
	 * @return 播放结果，见startPlay；-3-无网络
	 */
	public final int replay(boolean resetLastPlayItem) {
		// Checked even when the current entry is cached, so replay fails offline.
		if (!checkNetworkAvailable()) {
		    return -3;
		}
		if (resetLastPlayItem) {
			PlayerService service = MyApplication.getInstance().getPlayerService();
			if (service != null) {
				service.stopPlayback();
			}
		}
		// Reuses the stored position; a -2, -3 or 0 result here makes the listener get
		// onPlayerStop.
		int playResult = startPlay(playSource, playIndex, false, false);
		if (playResult <= 0) {
			//已停止
			if (listener != null) {
				listener.onPlayerStop();
			}
		}
		return playResult;
	}
	
	public class PlayerEventReceiver extends BroadcastReceiver {

		@Override
        public final void onReceive(Context context, Intent intent) {
		    String action = intent.getAction();
			PlayerService service = MyApplication.getInstance().getPlayerService();
			// Every controller and the notification manager receive the same broadcasts, so events
			// for items this controller did not start are dropped here.
			if (service == null || action == null) {
				return;
			}
			PlayableItem playerItem = service.currentItem;
			if (currentItem == null || playerItem == null || playerItem != currentItem) {
				return;
			}
            // URL-request, volume and buffering actions are received but not acted on.
            if ("com.iflytek.ringdiy.requesturl.start".equals(action)) {
            } else if ("com.iflytek.ringdiy.requesturl.end".equals(action)) {
            } else if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
			    PlayState playerState = service.playbackEngine.getPlayState();
				if (playerState == null) {
					if (listener != null) {
						listener.onPlayerStop();
					}
				} else {
					switch (playerState) {
					case PLAYING:
						if (currentItem.isSameItem(playerItem)) {
							notifyPlayerStart(1);
						}
						break;
					default:
						break;
					}
				}
            } else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
				PlayableItem lastItem = MyApplication.getInstance().getPlayerService().currentItem;
				LogUtil.d("PlayerController2", "onPlayerStopped: ");
				// Short-circuit order matters: playNext runs only when the finished item is still
				// currentItem and the listener, if any, allows the next index. onPlayerStop
				// follows whenever any of those three fails, as long as a listener exists.
				if ((lastItem != currentItem || listener != null && !listener.canPlayNext(playIndex + 1) || playNext() != 1)
						&& listener != null) {
					listener.onPlayerStop();
				}
			}
            else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
				// A prepared item proves the last start worked, so the retry budget is refilled.
				retryCount = 3;
				if (currentItem.isSameItem(playerItem)) {
					notifyPlayerStart(2);
				}
			}
            else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
				if (currentItem.isSameItem(playerItem)) {
					String errorDesc = intent.getStringExtra("playerrordesc");
					LogUtil.d("PlayerController2", "onPlayerInnerError");
					RingPlayAtNotificationManager.release();
					//错误提示
					if (System.currentTimeMillis() - lastErrorToastTime >= 500) {
						lastErrorToastTime = System.currentTimeMillis();
						if (errorDesc != null) {
							Toast.makeText(MyApplication.getInstance(), errorDesc, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(MyApplication.getInstance(), R.string.playback_error, Toast.LENGTH_LONG).show();
						}
					}
					// The decrement here plus playNext's own means a budget of 3 allows at most 2
					// starts of the next index after an error.
					if (MyApplication.getInstance().getPlayerService().currentItem == currentItem && (listener == null || listener.canPlayNext(playIndex + 1))) {
						retryCount--;
						LogUtil.d("PlayerController2", "onPlayerError: ");
						if(listener != null) {
							listener.onPlayerError2(errorDesc);
						}
						if (playNext() != 1) {
							//stop current
							MyApplication.getInstance().getPlayerService().stopPlayback();
						}
					} else {
						if (listener != null) {
							listener.onPlayerError2(errorDesc);
						}
					}
				}
			}
            else if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {
				// 缓冲完成后把临时文件换成缓存文件
				if (tempPath == null || cacheKey == null) {
					return;
				}
				File tempFile = new File(tempPath);
				if (tempFile.exists()) {
					// The stale file at the cache path is removed first, then the finished file at
					// cacheKey is renamed onto it, so a later startPlay finds it as a cache hit.
					tempFile.delete();
				}
				File cacheFile = new File(cacheKey);
				if (cacheFile.exists()) {
					cacheFile.renameTo(tempFile);
					CacheManager.record(tempPath);
				}
				// Cleared so a repeated streamdata_end is ignored.
				tempPath = null;
				cacheKey = null;
			}
		}
	}
	
	/**
	 * Starting at 0 lets the first error always show a toast.
	 */
	long lastErrorToastTime = 0;
	
	public PlayerEventReceiver receiver;
}
