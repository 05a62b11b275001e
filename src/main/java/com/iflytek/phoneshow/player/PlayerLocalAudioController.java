/*
 * Plays a list of local audio files one after another through the shared PlayerService, in the
 * same way as PlayerController but without any network or cache lookup. startPlay toggles an
 * entry, play hands the entry's mPath to the player as a LocalPlayableItem and registers this
 * object as the listener, and onPlayModeChange advances with playNext on completion or error. The
 * list, current index, current item and retry budget are shared between these calls.
 */
package com.iflytek.phoneshow.player;

import android.os.Handler;

import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.LocalPlayableItem;

import java.util.ArrayList;
import java.util.List;

public class PlayerLocalAudioController implements PlayerService.onPlayEnvironmentListener {

    /**
     * Shared with the caller by reference until clear replaces it.
     */
    private List<AudioInfo> mMusicList = new ArrayList<AudioInfo>();
    /**
     * Stays -1 until play accepts an index, so the first playNext starts at 0.
     */
    private int mCurPlayIndex = -1;
    private boolean mIsCurPage = true;
    private PlayableItem mCurPlayItem;
    private Handler mHandler = new Handler();
    private final int default_retryTimes = 5;
	/**
	 * Retry budget used up by playNext failures and playback errors, refilled by startPlay and the
	 * prepare event.
	 */
	int mRetryTimes = default_retryTimes;
	private OnPlayerLocalControllerListener mListener;

	public void setMusicList(List<AudioInfo> list) {
		mMusicList = list;
    }

    public boolean isEmpty() {
        return mMusicList.isEmpty();
    }

	public PlayerLocalAudioController(List<AudioInfo> musicList, OnPlayerLocalControllerListener listener) {
		mMusicList = musicList;
		mListener = listener;
	}
	/**
	 * 清除列表
	 */
	public void clear() {
		if (mMusicList != null) {
			mMusicList.clear();
			// The list is left empty and no longer the caller's, until setMusicList is called.
			mMusicList = new ArrayList<AudioInfo>();
		}
        mIsCurPage = false;
	}
	public void setIsCurPage(boolean isCurPage) {
        mIsCurPage = isCurPage;
    }

    /**
     * 若正在播放同一资源则停止，否则开始播放
     */
    public int startPlay(int index) {
        // Returns 0 after stopping the same entry while it is preparing or playing, 1 when play
        // started the entry, and -1 when there is no player or play failed.
        int result = -1;
        mRetryTimes = default_retryTimes;
        PlayerService playerService = PlayerHelper.getPlayer(HomeActivity.getInstance().getContext());
        if (playerService == null) {
            return result;
        }
        PlayState state = playerService.getPlayState();
        PlayableItem item = playerService.getCurrentItem();
        boolean isSameMusic = ((mCurPlayItem == item) && (index == mCurPlayIndex));
        if (isSameMusic && ((state == PlayState.PREPARE) || (state == PlayState.PLAYING))) {
            playerService.stop();
            if (mListener != null) {
                mListener.onPlayerStop();
            }
            result = 0;
        } else {
            if (play(index)) {
                result = 1;
            }
        }
        return result;
    }

	public boolean play(int index) {
        // Fails only on an empty or null list, no player, an index out of range or a null entry;
        // otherwise the path is added to PlayerAudioFileCache and played without checking that the
        // file exists.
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
        AudioInfo audioinfo = mMusicList.get(index);
        if (audioinfo == null) {
            return isPlaying;
        }

        player.setListener(this);
        mCurPlayItem = new LocalPlayableItem(audioinfo.mPath);
        PlayerAudioFileCache.addToCache(audioinfo.mPath);
        player.play(mCurPlayItem);
        if (mListener != null) {
            mListener.onPlayerLocalUpdateCurParam(audioinfo, mCurPlayIndex, mCurPlayItem);
        }
        isPlaying = true;
        return isPlaying;
	}
	
	final void playNext() {
		// Retries the entry after mCurPlayIndex until play succeeds or mRetryTimes reaches 0; at
		// the end of the list nothing happens.
		int nextIndex = mCurPlayIndex + 1;
		if (nextIndex < 0 || nextIndex >= mMusicList.size()) {
			return;
		}

		while (mRetryTimes > 0) {
		    if (play(nextIndex)) {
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
	    PlayerService player = PlayerHelper.getPlayer(HomeActivity.getInstance().getContext());
	    PlayableItem item = player.getCurrentItem();
        // Only events for the item this controller started, while its page is current, are
        // handled.
        boolean isSameMusic = (mCurPlayItem == item);
        if (isSameMusic && mIsCurPage) {
            if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
                playNext();
            } else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
                // Posted to the handler, an error costs one retry and then skips to the entry
                // after the failed one.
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
                // Each prepare event refills the retry budget.
                mRetryTimes = default_retryTimes;
            }
        }
	}

    public interface OnPlayerLocalControllerListener {
        public abstract void onPlayerLocalUpdateCurParam(AudioInfo audioInfo, int curPlayIndex, PlayableItem curPlayableItem);
        public abstract void onPlayerStop();
    }

}
