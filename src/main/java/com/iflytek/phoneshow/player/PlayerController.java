/*
 * Drives sequential playback of a list of ring resources through the shared PlayerService.
 * startPlay toggles an entry, and play turns each entry into a cached file, a local ring file or a
 * network stream, hands it to the player and registers this object as the player's listener.
 * Completion and error events arrive in onPlayModeChange, which advances with playNext while
 * mRetryTimes allows. The list, current index, current PlayableItem and retry budget are state
 * shared across these calls, and the listener hears about each started item or stop.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.os.Handler;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.player.adapter.UserWorkListAdapter2;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.lib.utility.system.FolderMgr;
import com.iflytek.utility.NetworkUtils3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayerController implements PlayerService.onPlayEnvironmentListener {

    /**
     * Holds the caller's list by reference from the constructor or setMusicList, so addMusicItem
     * and addMusicList change that same list until clear replaces it.
     */
    private List<RingResItem> mMusicList = new ArrayList<RingResItem>();
    /**
     * Index of the last entry play accepted; it is -1 before any, so the first playNext starts at
     * index 0.
     */
    private int mCurPlayIndex = -1;
    /**
     * When false, onPlayModeChange ignores player events; clear sets it false.
     */
    private boolean mIsCurPage = true;
    /**
     * The item this controller last handed to the player, compared by reference with the player's
     * current item to decide whether a toggle or an event concerns this controller.
     */
    private PlayableItem mCurPlayItem;
    private Handler mHandler = new Handler();
	private final int default_retryTimes = 5;
	/**
	 * Budget of failed attempts for playNext and playback errors; startPlay and the prepare event
	 * reset it, and once it reaches 0 playNext makes no further attempt.
	 */
	int mRetryTimes = default_retryTimes;
	private Context mContext;
	private OnPlayerControllerListener mListener;
    private UserWorkListAdapter2 mAdapter;

	public void setMusicList(List<RingResItem> list) {
		mMusicList = list;
    }

    public void addMusicItem(RingResItem item) {
        mMusicList.add(item);
    }

    public void addMusicList(List<RingResItem> list) {
        mMusicList.addAll(list);
    }

    public boolean isEmpty() {
        return mMusicList.isEmpty();
    }

	public PlayerController(ArrayList<RingResItem> musicList, Context context, OnPlayerControllerListener listener, UserWorkListAdapter2 adapter) {
		mMusicList = musicList;
		mContext = context;
		mListener = listener;
		mAdapter = adapter;
	}
	/**
	 * 清除列表
	 */
	public void clear() {
		if (mMusicList != null) {
			mMusicList.clear();
			// The list is left empty and no longer the caller's, so isEmpty, addMusicItem and
			// playNext work on it until setMusicList is called again.
			mMusicList = new ArrayList<RingResItem>();
		}
		mContext = null;
        mIsCurPage = false;
	}
	public void setIsCurPage(boolean isCurPage) {
        mIsCurPage = isCurPage;
    }

    public void setPlayItem(PlayableItem item) {
        mCurPlayItem = item;
    }
	/**
	 * 若正在播放同一资源则停止，否则开始播放
	 */
	public int startPlay(int index) {
        // Returns 0 when it stopped the entry, 1 when play accepted the index, and -1 when no
        // player exists or play failed.
        int result = -1;
	    // Each user-initiated start gives playNext a fresh retry budget.
	    mRetryTimes = default_retryTimes;
		PlayerService playerService = PlayerHelper.getPlayer(HomeActivity.getInstance().getContext());
		if (playerService == null) {
			return result;
		}
		PlayState state = playerService.getPlayState();
		PlayableItem item = playerService.getCurrentItem();
        // Only a stop when the player's current item is the one this controller started at the
        // same index and the state is PREPARE or PLAYING; any other state restarts the entry
        // through play with no network tip.
        boolean isSameMusic = ((mCurPlayItem == item) && (index == mCurPlayIndex));
        if (isSameMusic && ((state == PlayState.PREPARE) || (state == PlayState.PLAYING))) {
            playerService.stop();
            if (mListener != null) {
                mListener.onPlayerStop();
            }
            result = 0;
        } else {
            if (play(index, false)) {
                result = 1;
            }
        }
        return result;
	}
	
	/**
	 * 播放列表中下标为index的资源
	 */
	public boolean play(int index, boolean alertNetWork) {
        // Returns true when an item was handed to the player, and also when the mobile-network tip
        // is shown instead; false on an empty or null list, no player, an index outside 0..size-1,
        // a null entry or no playable source. mCurPlayIndex is updated before the entry is checked
        // for null.
        boolean isPlaying = false;
        if (mMusicList == null || mMusicList.isEmpty()) {
            return isPlaying;
        }

        PlayerService player = PlayerHelper.getPlayer(HomeActivity.getInstance().getContext());
        if (player == null) {
            return isPlaying;
        }

        if (index < 0 || index >= mMusicList.size()) {
			return isPlaying;
		}

		mCurPlayIndex = index;
        final RingResItem item = mMusicList.get(index);
        if (item == null) {
            return isPlaying;
        }

        player.setListener(this);
        // A cache hit plays the cached file directly; the path comes from
        // formatPlayCacheFileByRingItem, which prefers the low-quality file.
        String strFile = formatPlayCacheFileByRingItem(item);
        File file = null;
        boolean isCacheExist = false;
        if (strFile != null) {
            file = new File(strFile);
            isCacheExist = file.exists();
        }
        if (isCacheExist) {
            mCurPlayItem = new LocalPlayableItem(strFile);
            PlayerAudioFileCache.addToCache(strFile);
            player.play(mCurPlayItem);
            if (mListener != null) {
                mListener.onPlayerUpdateCurParam(item, mCurPlayIndex, mCurPlayItem, null, null);
            }
            isPlaying = true;
        } else {
            // With alertNetWork true and no cached file, a mobile connection (network available
            // but not Wi-Fi) shows the tip and returns true without starting playback, which also
            // ends playNext's retry loop.
            if (alertNetWork) {
                if (!ApnHelper.isWifi() && NetworkUtils3.isNetworkAvailable(mContext)) {
                    //文件不存在并提示用户当前是手机网络
                    showPhoneNetWorkTip(mCurPlayIndex);
                    isPlaying = true;
                    return isPlaying;
                }
            }
            //用".tmp"做了临时后缀
            String tmpAudioFile = formatAudioTempFilePath(strFile);
            // A leftover temp file from an earlier attempt is deleted before a new item is
            // created; with no cache path both paths stay null.
            if (tmpAudioFile != null) {
                File localAudioTempFile = new File(tmpAudioFile);
                if (localAudioTempFile.exists()) {
                    localAudioTempFile.delete();
                }
            }

            // With no usable source the player is stopped and the listener told, so the previous
            // item does not keep playing under the new index.
            mCurPlayItem = createPlayableItem(item);
            if (mCurPlayItem == null) {
                player.stop();
                if (mListener != null) {
                    mListener.onPlayerStop();
                }
                return isPlaying;
            }

            // The temp path becomes the item's source, and both the cache path and the temp path
            // go to the listener.
            mCurPlayItem.setSource(tmpAudioFile);
            player.play(mCurPlayItem);
            if (mListener != null) {
                mListener.onPlayerUpdateCurParam(item, mCurPlayIndex, mCurPlayItem, strFile, tmpAudioFile);
            }
            isPlaying = true;
        }
        return isPlaying;
	}
	
    /**
     * Appends .tmp, so a/b.mp3 becomes a/b.mp3.tmp; null stays null.
     */
    private String formatAudioTempFilePath(String audioPath) {
        String path = null;
        if (audioPath != null) {
            path = audioPath + ".tmp";
        }
        return path;
    }
	
	/**
	 * Joins the ring base directory with the title from getRingTitle, or returns null when there
	 * is no title, in which case createPlayableItem skips the local-file check.
	 */
	protected final String getRingPath(RingResItem item, String url) {
		String local_path = null;
		
		String title = getRingTitle(item, url);
		if (title == null) {
			return local_path;
		}
		
		local_path = FolderMgr.getInstance().getRingringBaseDir() + title;
		return local_path;
	}	
	
	protected final String getRingTitle(RingResItem item, String url) {
		item.getTitle();
		return null;
	}

    /**
     * Chooses a source in this order: local high-quality ring file, local low-quality ring file,
     * then a network stream whose URL first passes through FreeFlowHelper.replaceUrl. With no
     * low-quality URL only the high-quality URL is tried and its stream keeps the default cache
     * mode; with a low-quality URL the stream always uses that one. Returns null for a null item
     * or when both URLs are empty or blank.
     */
    private PlayableItem createPlayableItem(RingResItem item) {
        PlayableItem playableItem = null;
        if (item == null) {
            return playableItem;
        }

        String urlHigh = item.getAudioUrl();
        String urlLow = item.getAACUrl();
        if (StringUtil.isEmptyOrWhiteBlack(urlLow)) {       //只有高音质
            if (StringUtil.isEmptyOrWhiteBlack(urlHigh)) {
                return playableItem;
            }
            String localPathHigh = getRingPath(item, urlHigh);
            if (localPathHigh != null && new File(localPathHigh).exists()) {    //本地高音质存在播放本地的
                playableItem = new LocalPlayableItem(localPathHigh);
            } else {                                                                    //不播放本地的，先改代理然后播放网络的高音质
                String newUrl = FreeFlowHelper.replaceUrl(mContext, urlHigh);

                ContactPlayableItem contactPlayableItem = new ContactPlayableItem(newUrl);

                playableItem = contactPlayableItem;
            }
            return playableItem;
        } else {                                                                //有高低音质
            if (StringUtil.isNotEmpty(urlHigh)) {
                //有高音质，查询本地资源
                String localPathHigh = getRingPath(item, urlHigh);
                if (localPathHigh != null && new File(localPathHigh).exists()) {
                    playableItem = new LocalPlayableItem(localPathHigh);
                    return playableItem;
                }
            }

            //1.只有低音质。忽略高音质，直接播放本地低音质
            //2.有高低音质。但是本地没有高音质，直接播放本地低音质
            String localPathLow = getRingPath(item, urlLow);
            if (localPathLow != null && new File(localPathLow).exists()) {
                playableItem = new LocalPlayableItem(localPathLow);
            } else {
                //本地高低音质均无，查询线上资源，先改代理然后走网络低音质
                String newUrl = FreeFlowHelper.replaceUrl(mContext, urlLow);

                ContactPlayableItem contactPlayableItem = new ContactPlayableItem(newUrl);
                //对播放器取消缓存
                contactPlayableItem.cacheMode = 4;

                playableItem = contactPlayableItem;
            }
        }
        return playableItem;
    }
	
	/**
	 * The item must be non-null, as it is dereferenced at once. Without a low-quality URL the
	 * high-quality cache path is returned whether or not it exists; otherwise an existing low file
	 * wins, then an existing high file, and if neither exists the low-quality path is returned, so
	 * a cache miss yields the low-quality location.
	 */
	protected static final String formatPlayCacheFileByRingItem(RingResItem item) {
		String localLowPath = null;
        String localHighPath = null;
        String localPath;
		String urlLow = item.getAACUrl();
		String urlHigh = item.getAudioUrl();
        if (StringUtil.isEmptyOrWhiteBlack(urlLow)) {
            localHighPath = FolderMgr.getInstance().getAudioCacheFilePath(urlHigh);
            localPath = localHighPath;
        } else {
            localLowPath = FolderMgr.getInstance().getAudioCacheFilePath(urlLow);
            localHighPath = FolderMgr.getInstance().getAudioCacheFilePath(urlHigh);
            if(!new File(localLowPath).exists()) {
                if (new File(localHighPath).exists()) {
                    localPath = localHighPath;
                } else {
                    localPath = FolderMgr.getInstance().getAudioCacheFilePath(urlLow);
                }
            } else {
                localPath = localLowPath;
            }
        }
        return localPath;
	}
	
	/**
	 * Retries the entry after mCurPlayIndex until play succeeds or mRetryTimes runs out; with 5
	 * left and play failing each time, it calls play five times and leaves mRetryTimes at 0. Past
	 * the end of the list it does nothing.
	 */
	final void playNext() {
		int nextIndex = mCurPlayIndex + 1;
		if (nextIndex < 0 || nextIndex >= mMusicList.size()) {
			return;
		}
		
		while (mRetryTimes > 0) {
            boolean isPlaying;
			// The network tip is skipped when the service allows continuous playback on a mobile
			// network.
			if (CallShowService.getInstance().isPlayContinuallyAtPhoneNet()) {
                isPlaying = play(nextIndex, false);
			} else {
                isPlaying = play(nextIndex, true);
			}
            if (isPlaying) {
                break;
            }
            mRetryTimes--;
		}
	}
	
	@Override
	public void onMediaStateChange() {

	}

	@Override
	public void onPlayModeChange(String action) {
	    // Events are handled only when the player's current item is the one this controller
	    // started and its page is current, so another controller's playback does not advance this
	    // list.
	    PlayerService player = PlayerHelper.getPlayer(HomeActivity.getInstance().getContext());
	    PlayableItem item = player.getCurrentItem();
        boolean isSameMusic = (mCurPlayItem == item);
        if (isSameMusic && mIsCurPage) {
            // While the adapter's download state is 1 the event is dropped.
            if (mAdapter != null && mAdapter.getDownloadState() == 1) {
                return;
            }

            if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
                playNext();
            } else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
                // Posted so it runs later on the handler's thread; an error costs one retry and
                // then moves on to the entry after the failed one rather than replaying it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mMusicList == null) {
                            return;
                        }
                        mRetryTimes--;
                        playNext();
                    }
                });
            } else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
                // Each prepare event restores the full retry budget.
                mRetryTimes = default_retryTimes;
            }
        }
	}
    private void showPhoneNetWorkTip(final int position) {
    }

    /**
     * Callbacks for the item just handed to the player, with cache and temp paths only for network
     * streams and nulls for a cache hit, and for stops.
     */
    public interface OnPlayerControllerListener {
		public void onPlayerUpdateCurParam(RingResItem item, int curPosition, PlayableItem curPlayableItem, String cacheFile, String dowmloadFile);
		public void onPlayerStop();
	}
}
