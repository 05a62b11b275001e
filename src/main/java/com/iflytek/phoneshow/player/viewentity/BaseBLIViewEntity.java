/*
 * Plays ring audio through a shared player service and saves rings as local files, as an abstract
 * base for list-style view entities. playOrStop asks the subclass for a cache file name and plays
 * that file if it already holds data. Otherwise it builds a network item through
 * createPlayableItem that streams into a ".tmp" file, and onReceivePlayerEvent renames that file
 * into the cache when the stream ends. The setLocalRing overloads record a name and set type and
 * call onDownloadRingring, whose download helper calls back into execute to apply the file as
 * alarm or SMS sound. Static and final helpers choose between an AAC URL and a plain URL by
 * checking which file already exists on disk.
 */
package com.iflytek.phoneshow.player.viewentity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.iflytek.http.WebMusicItem;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.phoneshow.player.AnalyseEventPlatformManager;
import com.iflytek.phoneshow.player.BaseRequestHandler;
import com.iflytek.phoneshow.player.DefaultRingNameBuilder;
import com.iflytek.phoneshow.player.FreeFlowHelper;
import com.iflytek.phoneshow.player.FriendsDymInfo;
import com.iflytek.phoneshow.player.HttpRequestInvoker;
import com.iflytek.phoneshow.player.NewStat;
import com.iflytek.phoneshow.player.PlayerAudioFileCache;
import com.iflytek.phoneshow.player.PlayerHelper;
import com.iflytek.phoneshow.player.PlayerService;
import com.iflytek.phoneshow.player.activity.AnimationActivity;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.ConfigInfo;
import com.iflytek.phoneshow.player.http.HttpRequestListener;
import com.iflytek.phoneshow.player.http.RingringBussness.OnDownloadRingringListener;
import com.iflytek.phoneshow.player.http.ServerInfo;
import com.iflytek.phoneshow.player.http.SetLocalRingByIDRequest;
import com.iflytek.phoneshow.player.item.RingLabel;
import com.iflytek.phoneshow.player.item.SuitRing;
import com.iflytek.phoneshow.player.queryringreslist.QueryRingResListResult;
import com.iflytek.phoneshow.player.queryringreslist.RingResItem;
import com.iflytek.phoneshow.player.utilty.ContactsFetcherHelper;
import com.iflytek.phoneshow.player.utilty.PackageHelper;
import com.iflytek.phoneshow.player.utilty.SetMyWorkDownloadHelper;
import com.iflytek.phoneshow.player.utilty.SetMyWorkDownloadHelper.OnDownloadCompleteCommand;
import com.iflytek.phoneshow.player.utilty.TimeUtil;
import com.iflytek.phoneshow.player.view.SetMyWorkPopupWindow;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.RingtoneManagerEnhanced;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.phoneshow.views.dialog.CustomProgressDialog;
import com.iflytek.player.BasePlayableItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.lib.utility.system.FolderMgr;
import com.iflytek.utility.NetworkUtils3;
import com.iflytek.utility.StringUtil2;

import java.io.File;

/**
 * Subclasses decide how player items are compared, where a source is cached and how a playable
 * item is built; the callbacks onPlayerStarted, onPlayerStopped, onPlayerError,
 * onPlayerBufferStarted and getUpdateTimeFileName may be overridden. The class implements the
 * download listener and completion command so the download helper can call back into it.
 */
@SuppressLint("InflateParams")
public abstract class BaseBLIViewEntity extends BaseViewEntity implements
		OnDownloadRingringListener, OnDownloadCompleteCommand {
	/**
	 * Command codes for callers; no method in this class switches on them, and handleOtherCommand
	 * ignores its argument here.
	 */
	public static final int CMD_SET_COLORRING = 1;
	public static final int CMD_SET_LOCAL_RING = 2;
	public static final int CMD_SET_OR_CANCEL_LIKE = 3;
	public static final int CMD_ADD_COMMENT = 4;
	public static final int CMD_SHARE = 5;
	public static final int CMD_BIND_CALLER = 6;
	public static final int CMD_ADD_LABEL_COMMENT = 7;
	public static final int CMD_SHOW_SET_RINTONE_DIALOG = 8;
	public static final int CMD_SHOW_GET_TENCENTUSER_DIALOG = 10;
	// 添加用户标签
	public static final int CMD_ADD_USER_LABEL = 11;
	// 点赞别人
	public static final int CMD_ENJOY_USER = 12;
	// 分享
	public static final int CMD_SHARE2 = 13;
	// 点赞彩铃或作者或专辑等
	public static final int CMD_ENJOY_OR_CANCEL_RING2 = 14;
	// 登陆 获取用户信息
	public static final int CMD_LOGIN_GET_USERINFO1 = 15;
	// 点赞电子相册
	public static final int CMD_ENJOY_THEME = 16;
	// ugc评论
	public static final int CMD_ADD_EVENT_COMMENT = 17;
	public static final int CMD_SHARE_THEME = 18;

	// 登陆 获取用户信息
	public static final int CMD_LOGIN_GET_USERINFO2 = 19;
	public static final int CMD_LOGIN_REQUEST_MAKEWORK = 20;
	public static final int CMD_LOGIN_REQUEST_LIKEWORK = 21;
	public static final int CMD_LOGIN_REQUEST_DOWNLOADWORK = 22;
	public static final int CMD_LOGIN_KURINGCOMMENTVIEW = 23;
	public static final int CMD_LOGIN_KURING_I_LIKE = 24;
	public static final int CMD_LOGIN_REQUEST_ADD_COMMENT = 25;
	public static final int CMD_LOGIN_REQUEST_SETHIS = 26;
	public static final int CMD_SET_NEW_DIY_COLORRING = 26;
	public static final int CMD_LOGIN_REQUEST_MSG = 27;

	/**
	 * Request codes for started activities; onActivityResult here ignores every code, so only a
	 * subclass override can act on them.
	 */
	public static final int ACTIVITYRESULT_QUERY_DETAIL = 101;
	public static final int ACTIVITYRESULT_LOGIN3 = 102;
	public static final int REQUEST_CODE_SET_SPECIAL = 103;

	/**
	 * Set by each setLocalRing overload with every '*' replaced by 'x'; onDownloadRingring uses it
	 * as the start of the downloaded file's name.
	 */
	protected String mLocalRingName;

	protected NotifyMenuActivityActionListener mNotifyMenuListener;

	/**
	 * The item this entity last gave the player. Player events are handled only while the player's
	 * current item is this same object, and a playback error sets it back to null.
	 */
	public PlayableItem mCurPlayItem = null;

	/**
	 * Recorded by playOrStop with mCurPlayIndex and passed to isTheSamePlayableItem by stopPlayer;
	 * -1 means no category was given.
	 */
	protected int mCurPlayCategory = -1;

	// 列表的播放位置
	public int mCurPlayIndex = -1;

	private PlayerEventReceiver mPlayerEventListener = null;

	/**
	 * Reset to -1 by setLocalRing before each download.
	 */
	protected int mBLIType = -1;

	protected int mCondition = -1;

	private HttpReqListener mReqListener = new HttpReqListener();

	private BaseRequestHandler mReqHandler = null;

	private String mCRFee;

	private String mCRDeadLine;

	/**
	 * Cache path for the stream in progress, paired with mTempFilePath: both are set only when a
	 * network item is started, and both are cleared once the streamdata_end event has moved the
	 * temp file into place.
	 */
	protected String mAudioFilePath;

	protected String mTempFilePath;

	protected FriendsDymInfo mSetLocalInfo = null;

	/**
	 * Written in onPause by syncPausePlayState and consumed once by refreshPlayListIfNecessary on
	 * resume.
	 */
	protected boolean mIsPlayingWhenPause = false;

	public boolean mRequestMoreIng = false;

	/** 彩铃操作缓存 */
	protected FriendsDymInfo mSetColorRingDym = null;
	protected RingResItem mSetColoRingInfo = null;
	protected SuitRing mSetColorRingSuitRing = null;
	protected int mCurSetColorringIndex;

	private ContactsFetcherHelper mContactsFetcherHelper;

	/**
	 * Set type for the download: "0" makes the download helper refresh the play list, while after
	 * download "1" sets an alarm sound and "2" an SMS sound; any other value changes no system
	 * sound.
	 */
	protected String mSetType;

	private String mAudioUrl;

	private String mWorkType;

	// 作品ID
	protected String mWorkId;

	private String mSuitName;

	private String mOperatorInfo;

	private String mResOperatorInfo;

	private boolean mIsNormlCR;

	private boolean mIsUnCheck;

	private boolean mIsLike;

	private boolean mSetSuitOnlyColorring;

	/**
	 * Created lazily by the first onDownloadRingring and reused afterwards, with its flag, popup
	 * window and set type updated on each reuse.
	 */
	protected SetMyWorkDownloadHelper mDownloadHelper;

	protected SetMyWorkPopupWindow mSetMyWorkWindow;

	protected FriendsDymInfo mCurPlayDymInfo;

	public RingResItem mCurPlayRingResItem;

	protected String mDymId;

	protected boolean mIsReqDymForComment;

	protected String mDymType;

	protected boolean mIsUserWork = false;

	protected RingResItem mSetLocalRing = null;

	protected String mComentContent;

	protected String mCommentWorkId;

	protected String mName;

	/**
	 * Cancelled and cleared by cancelAddLabel, which onDestroy calls.
	 */
	private BaseRequestHandler mBackgroundReqHandler;

	/**
	 * Dialog id matched in onCancel and onTimeout to stop the contacts fetcher.
	 */
	private static final int GET_CONTACTS_DIALOGID = 123;

	public BaseBLIViewEntity(Context context, Application app,
			AnimationActivity activity) {
		super(context, app, activity);
	}

	public void setNotifyMenuListener(
			NotifyMenuActivityActionListener notifyMenuListener) {
		mNotifyMenuListener = notifyMenuListener;
	}

	/**
	 * Handles a player broadcast only if the player's current item is the very object in
	 * mCurPlayItem; a different or missing item is only logged, so events from playback started
	 * elsewhere never reach the callbacks.
	 */
	protected void onReceivePlayerEvent(Context context, Intent intent) {
		String action = intent.getAction();
		PlayerService player = getPlayer();
		if (player == null || action == null) {
			return;
		}
		PlayableItem item = player.getCurrentItem();
		if (mCurPlayItem == null || item == null || !(mCurPlayItem == item)) {
			Log.e(getClass().getSimpleName(), isActive()
					+ " onReceivePlayerEvent: cur null:"
					+ (mCurPlayItem == null) + " item null:" + (item == null)
					+ " not same:"
					+ (mCurPlayItem != item));
		} else {
			// The start and end of the play-URL request bring no callback.
			if ("com.iflytek.ringdiy.requesturl.start" == action
					|| "com.iflytek.ringdiy.requesturl.end".equals(action)) {
				// 请求播放地址的开始和结束事件不处理
			} else if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
				// A null state counts as stopped. Only PLAYING calls onPlayerStarted, and only
				// when isSameItem also agrees; other states bring no callback.
				PlayState state = player.getPlayState();
				if (state == null) {
					onPlayerStopped();
				} else {
					switch (state) {
					case PLAYING:
						if (mCurPlayItem.isSameItem(item)) {
							onPlayerStarted();
						}
						break;
					default:
						break;
					}
				}
			} else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
				onPlayerStopped();

			} else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
				if (mCurPlayItem.isSameItem(item)) {
					onPlayerStarted();
				}
			} else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
				// 播放出错
				LoggerEx.e("liangma", "播放出错");
				// After the error is reported, mCurPlayItem is cleared, so later events for this
				// item fail the identity check and are only logged.
				if (mCurPlayItem.isSameItem(item)) {
					onPlayerError(intent.getStringExtra("playerrordesc"));
					mCurPlayItem = null;
				}
			} else if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {
				// The finished stream replaces the cache file: the old file is deleted first so
				// renameTo has a free target, then the temp file is renamed and registered in
				// PlayerAudioFileCache. Both paths are cleared even if the temp file is missing,
				// so a repeated end event does nothing.
				if (mAudioFilePath != null && mTempFilePath != null) {
					File file = new File(mAudioFilePath);
					if (file.exists()) {
						file.delete();
					}
					file = new File(mTempFilePath);
					if (file.exists()) {
						file.renameTo(new File(mAudioFilePath));
						PlayerAudioFileCache.addToCache(mAudioFilePath);
					}
					mAudioFilePath = null;
					mTempFilePath = null;
				}
			}
		}

	}

	public void onClickNotificationPlay() {
	}

	/**
	 * Uses category -1, so only the index tells items apart.
	 */
	public int playOrStop(Object audioSource, int index) {
		return playOrStop(audioSource, -1, index);
	}

	/**
	 * Toggles playback for one row and returns 1, or -1 when there is no source, no player or no
	 * playable item. Example: tapping the row that is PLAYING stops it; tapping another row, or
	 * the same row while paused, starts it from the cache or from the network.
	 */
	protected int playOrStop(Object audioSource, int testCategory, int index) {
		if (audioSource == null) {
			return -1;
		}
		PlayerService player = getPlayer();
		if (player == null) {
			return -1;
		}
		PlayState state = player.getPlayState();
		PlayableItem item = player.getCurrentItem();
		boolean sameItem = isTheSamePlayableItem(item, mCurPlayItem,
				testCategory, index);

		boolean isPlaying = false;
		// Only PREPARE and PLAYING count as running; a paused or stopped item of the same row is
		// played again.
		if (sameItem
				&& (state == PlayState.PREPARE || state == PlayState.PLAYING)) {
			player.stop();
			onPlayerStopped();
		} else {
			// Drops any pending stream paths so a local play leaves nothing for a later
			// streamdata_end to rename.
			mAudioFilePath = null;
			mTempFilePath = null;
			String audioFilePath = formatAudioCacheFileName(audioSource);
			if (audioFilePath != null) {
				File file = new File(audioFilePath);
				// A zero-length cache file counts as missing and the audio is fetched again.
				if (file.exists() && file.length() > 0) {
					isPlaying = true;
				}
			}
			// Index and category are stored before play so stopPlayer can match this item
			// afterwards.
			mCurPlayIndex = index;
			mCurPlayCategory = testCategory;
			if (isPlaying) {
				mCurPlayItem = new LocalPlayableItem(audioFilePath);
				// item也要加入到缓存
				PlayerAudioFileCache.addToCache(audioFilePath);
				player.play(mCurPlayItem);
			} else {
				// Example: cache path "/r/a.mp3" gives temp path "/r/a.mp3.tmp". A stale temp file
				// is deleted so the new stream starts from an empty file.
				String tmp = formatAudioTempFileName(audioFilePath);
				mAudioFilePath = audioFilePath;
				mTempFilePath = tmp;

				if (mTempFilePath != null) {
					File file = new File(mTempFilePath);
					if (file.exists()) {
						file.delete();
					}
				}
				mCurPlayItem = createPlayableItem(audioSource, tmp);
				// No playable item: the player is stopped and the view told, and -1 is returned.
				if (mCurPlayItem == null) {
					player.stop();
					onPlayerStopped();
					return -1;
				}
				// For a network item the player writes the streamed data to the temp path; the
				// end event later renames it to mAudioFilePath.
				if (mCurPlayItem.requiresNetwork()) {
					mCurPlayItem.setSource(mTempFilePath);
				}
				player.play(mCurPlayItem);
				// The buffering hook runs only for network items and after play has been called.
				if (mCurPlayItem.requiresNetwork()) {
					onPlayerBufferStarted(audioSource, testCategory, index,
							mCurPlayItem);
				}
			}
		}
		return 1;
	}

	protected void onPlayerBufferStarted(Object audioSource, int testCategory,
			int index, PlayableItem item) {
	}

	/**
	 * Appends ".tmp" to the cache path; a null path gives null, and playOrStop then skips the
	 * temp-file handling.
	 */
	protected String formatAudioTempFileName(String audioFilePath) {
		return audioFilePath != null ? audioFilePath + ".tmp" : null;
	}

	/**
	 * Decides whether the player's current item is the one at this category and index; stopPlayer
	 * relies on it.
	 */
	public abstract boolean isTheSamePlayableItem(PlayableItem currentItem,
			PlayableItem playItem, int category, int index);

	/**
	 * Returns the cache path for a source, or null when it has none; playOrStop plays that file
	 * directly if it exists with data.
	 */
	public abstract String formatAudioCacheFileName(Object audioSource);

	/**
	 * Builds the item to play, given the temp path to stream into; returning null makes playOrStop
	 * stop and return -1.
	 */
	public abstract PlayableItem createPlayableItem(Object audioSource,
			String audioFilePathTmp);

	/**
	 * Stops only when the player's current item is the identical object in mCurPlayItem, so
	 * playback started by another entity keeps running when this one is destroyed.
	 */
	protected final void stopPlayer2() {
		PlayerService player = getPlayer();
		if (player != null && mCurPlayItem != null) {
			PlayableItem item = player.getCurrentItem();
			if (item == mCurPlayItem) {
				player.stop();
			}
		}
	}

	/**
	 * Unlike stopPlayer2, matches through the subclass comparison with the stored category and
	 * index instead of object identity.
	 */
	public final void stopPlayer() {
		PlayerService player = getPlayer();
		if (player != null) {
			if (isTheSamePlayableItem(player.getCurrentItem(), mCurPlayItem,
					mCurPlayCategory, mCurPlayIndex)) {
				player.stop();
			}
		}
	}

	/**
	 * Records the dynamic info and clears mSetLocalRing, so at most one of the two sources is
	 * remembered; its name is not checked for blanks before the '*' replacement.
	 */
	protected final void setLocalRing(String type, FriendsDymInfo dymInfo) {
		if (dymInfo == null) {
			return;
		}
		mSetLocalInfo = dymInfo;
		mSetLocalRing = null;
		mLocalRingName = dymInfo.mName.replaceAll("[*]", "x");
		setLocalRing(dymInfo.mWorkId, dymInfo.mWorkType, type,
				dymInfo.getAudioUrl(), true);
	}

	/**
	 * Returns silently when the title or audio URL is blank. Records the item and clears
	 * mSetLocalInfo, the reverse of the FriendsDymInfo overload.
	 */
	public final void setLocalRing(String type, RingResItem dymInfo) {
		if (dymInfo == null
				|| StringUtil.isEmptyOrWhiteBlack(dymInfo.getTitle())
				|| StringUtil.isEmptyOrWhiteBlack(dymInfo.getAudioUrl())) {
			return;
		}
		mSetLocalRing = dymInfo;
		mSetLocalInfo = null;
		mLocalRingName = dymInfo.getTitle().replaceAll("[*]", "x");
		setLocalRing(dymInfo.getId(), dymInfo.getType(), type,
				dymInfo.getAudioUrl(), true);
	}

	/**
	 * Checks name and URL like the RingResItem overload but leaves mSetLocalInfo and mSetLocalRing
	 * as they were.
	 */
	protected final void setLocalRing(String type, SuitRing dymInfo) {
		if (dymInfo == null
				|| StringUtil.isEmptyOrWhiteBlack(dymInfo.mResName)
				|| StringUtil.isEmptyOrWhiteBlack(dymInfo.getAudioUrl())) {
			return;
		}
		mLocalRingName = dymInfo.mResName.replaceAll("[*]", "x");
		setLocalRing(dymInfo.mWorkId, dymInfo.mWorkType, type,
				dymInfo.getAudioUrl(), true);
	}

	/**
	 * Does nothing when external storage is unavailable; otherwise stores id, work type, set type
	 * and URL, then starts the download through onDownloadRingring.
	 */
	protected final void setLocalRing(String id, String workType, String type,
			String audioUrl, boolean changeDefaultColorring) {
		if (FolderMgr.getInstance().isExternalStorageAvailabl()) {
			mBLIType = -1;
			mWorkId = id;
			mWorkType = workType;
			mSetType = type;
			mAudioUrl = audioUrl;
			onDownloadRingring(audioUrl);
		}
	}

	/**
	 * Shows the player's error text; a null text shows nothing.
	 */
	public void onPlayerError(String error) {
		if (error != null) {
			toast(error);
		}
	}

	public void onPlayerStarted() {
	}

	public void onPlayerStopped() {
	}

	@Override
	protected void onCreate() {
		super.onCreate();
	}

	/**
	 * Receives the result of request type 120 from HttpReqListener; the body is empty here.
	 */
	final void onRingResListResult(QueryRingResListResult result) {
	}

	/**
	 * Snapshots whether this entity's own item is playing so onResume can tell whether it stopped
	 * meanwhile.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mRequestMoreIng = false;
		syncPausePlayState();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshPlayListIfNecessary();
	}

	/**
	 * Runs only after a pause that caught this entity playing. If the player's current item is no
	 * longer the same object, onPlayerStopped lets the view drop its playing state; the flag is
	 * cleared first so this happens once per pause.
	 */
	protected void refreshPlayListIfNecessary() {
		if (mIsPlayingWhenPause) {
			mIsPlayingWhenPause = false;
			boolean isPlaying = false;
			PlayerService player = getPlayer();
			if (player != null) {
				PlayableItem item = player.getCurrentItem();
				if (mCurPlayItem != null && item != null
						&& mCurPlayItem == item) {
					isPlaying = true;
				}
			}
			if (!isPlaying) {
				onPlayerStopped();
			}
		}
	}

	/**
	 * True only when the player is PLAYING and its current item is the identical object in
	 * mCurPlayItem.
	 */
	private void syncPausePlayState() {
		boolean isPlaying = false;
		PlayerService player = getPlayer();
		if (player != null) {
			PlayState state = player.getPlayState();
			if (state == PlayState.PLAYING) {
				PlayableItem item = player.getCurrentItem();
				if (mCurPlayItem != null && item != null
						&& mCurPlayItem == item) {
					isPlaying = true;
				}
			}
		}
		mIsPlayingWhenPause = isPlaying;
	}

	/**
	 * Stops only this entity's own item and cancels the background request.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		stopPlayer2();

		cancelAddLabel();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		default:
			break;
		}
	}

	protected void onClickSetOkBtn() {
	}

	/**
	 * Runs on the UI thread. Returns silently when the network type is -1 or the storage check
	 * fails, and toasts a failure for a blank URL. The helper is created on first use; later calls
	 * refresh its flag, popup window and set type because these may have changed since it was
	 * created.
	 */
	@Override
	public void onDownloadRingring(final String audioUrl) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				int nt = NetworkUtils3.getInstance(mContext).getNetworkType();
				if (-1 == nt) {
					return;
				}
				if (audioUrl == null || "".equals(audioUrl.trim())) {
					toast("设置失败，请稍后再试");
				} else {
					if (!SDCardHelper.isExternalStorageAvailableWithTip(mContext))
						return; // sdcard错误
					boolean flag = false;

					if ("0".equals(mSetType)) {
						flag = true;
					}
					if (mDownloadHelper == null) {
						createDownloadHelper(flag);
					} else {
						mDownloadHelper.setFlag(flag);
						mDownloadHelper.setPopupWindow(mSetMyWorkWindow);
						mDownloadHelper.setSetType(mSetType);
					}
					// The file name is the ring name, a fixed infix and whatever
					// StringUtil2.getFileExtension returns for the URL; unlike getRingTitle it
					// holds no singer.
					String fileName = mLocalRingName
							+ "_酷音铃声_"
							+ StringUtil2.getFileExtension(audioUrl);
					WebMusicItem downloadItem = new WebMusicItem();
					downloadItem.setFileDownloadUrl(audioUrl);
					downloadItem.setFileName(fileName);
					mDownloadHelper.start(downloadItem);

				}
			}
		});
	}

	/**
	 * Ring base directory plus getRingTitle; null when the title is null, that is when both name
	 * and singer are blank.
	 */
	protected final String getRingPath(FriendsDymInfo info, String audioUrl) {
		String ringTitle = getRingTitle(info, audioUrl);
		if (ringTitle == null) {
			return null;
		}
		return FolderMgr.getInstance().getRingringBaseDir() + ringTitle;
	}

	protected final String getRingPath(SuitRing info, String audioUrl) {
		String ringTitle = getRingTitle(info, audioUrl);
		if (ringTitle == null) {
			return null;
		}
		return FolderMgr.getInstance().getRingringBaseDir() + ringTitle;
	}

	protected final String getRingPath(RingResItem info, String audioUrl) {
		String ringTitle = getRingTitle(info, audioUrl);
		if (ringTitle == null) {
			return null;
		}
		return FolderMgr.getInstance().getRingringBaseDir() + ringTitle;
	}

	/**
	 * Uses the author's formatted nickname in the singer position.
	 */
	protected final String getRingTitle(FriendsDymInfo mainInfo, String audioUrl) {
		return getRingTitle(mainInfo.getTitle(),
				mainInfo.mAuthor.formatNickName(), audioUrl);
	}

	protected final String getRingTitle(SuitRing info, String audioUrl) {
		return getRingTitle(info.mResName, info.mSingerName, audioUrl);
	}

	public final String getRingTitle(RingResItem info, String audioUrl) {
		return getRingTitle(info.getTitle(), info.mSinger, audioUrl);
	}

	/**
	 * Null only when name and singer are both blank; a blank one is kept as it is, and a null is
	 * concatenated as "null". Example: name "a*b", singer "S" gives "axb", the infix and "S",
	 * which goes through DefaultRingNameBuilder.ringNameFilter before the URL's extension is
	 * appended, so the extension is not filtered.
	 */
	public static final String getRingTitle(String ringName, String singer,
			String audioUrl) {
		if (StringUtil.isEmptyOrWhiteBlack(ringName)
				&& StringUtil.isEmptyOrWhiteBlack(singer)) {
			return null;
		}

		String name = StringUtil.isNotEmpty(ringName) ? ringName.replaceAll(
				"[*]", "x") : ringName;// 替换文件名中的*号
		String artist = StringUtil.isNotEmpty(singer) ? singer.replaceAll(
				"[*]", "x") : singer;// 替换文件名中的*号
		String title = name + "_酷音铃声_" + artist;
		title = DefaultRingNameBuilder.ringNameFilter(title);
		return title + StringUtil2.getFileExtension(audioUrl);
	}

	/**
	 * The helper saves into the ring base directory and calls execute on this object when a
	 * download completes; refreshPlayList is true when mSetType is "0".
	 */
	protected void createDownloadHelper(boolean refreshPlayList) {
		mDownloadHelper = new SetMyWorkDownloadHelper(mContext,
				FolderMgr.getInstance().getRingringBaseDir(), mSetMyWorkWindow,
				refreshPlayList);
		mDownloadHelper.setOnDownloadCompleteCmd(this);
		mDownloadHelper.setSetType(mSetType);
	}

	// 请求通用。
	private void registerBussness(final int type, String test,
			final int requestBussnessType, boolean forSpecial) {

		// Posted to the UI handler so mCondition and mBLIType are assigned together on that
		// handler's thread.
		mUIHandler.postEvent(new Runnable() {

			@Override
			public void run() {
				mCondition = type;

				mBLIType = requestBussnessType;
			}
		});
	}

	public void handleOtherCommand(int command) {

	}

	/**
	 * True only for 1 and 2, the values of CMD_SET_COLORRING and CMD_SET_LOCAL_RING; 0 or 3 give
	 * false.
	 */
	protected final boolean needCheckPerm(int condition) {
		return condition > 0 && condition <= 2;
	}

	/**
	 * Cancels and clears the handler, so a second call does nothing.
	 */
	private void cancelReq() {
		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
	}

	protected void onEnjoyOrUnEnjoyPerson(BaseResult result) {
	}

	/**
	 * Does nothing without a config. The handler is kept in mReqHandler so a dialog cancel or
	 * timeout can stop it, and the wait dialog takes the request type id as its id, which is why
	 * onCancel and onTimeout match the same numbers that HttpReqListener receives.
	 */
	protected final void requestWxShare(String resId, String resType,
			String requestUrl, String url) {
		ConfigInfo configInfo = App.getInstance().getConfig();
		if (configInfo != null) {
			String userId = configInfo.getUserId();
			SetLocalRingByIDRequest request = new SetLocalRingByIDRequest(
					userId, resId, resType, "3", requestUrl, url);
			String initString = request.getPostContent();
			mReqHandler = HttpRequestInvoker.execute(request, mReqListener,
					initString, mContext);
			showWaitDialog(0, true, request.getRequestTypeId());
		}
	}

	/**
	 * Called by HttpReqListener for a successful request of type 134, after it has dismissed the
	 * wait dialog itself.
	 */
	protected void onAddCommentOK() {
		dismissWaitDialog();
	}

	/**
	 * Ignores any dialog that is not a CustomProgressDialog. Request ids cancel the pending HTTP
	 * request and the contact ids cancel the contacts fetcher.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (dialog == null || !(dialog instanceof CustomProgressDialog)) {
			return;
		}
		int requestId = ((CustomProgressDialog) dialog).getDialogId();
		switch (requestId) {
		case 133:
		case 134:
		case 135:
		case 145: {
			cancelReq();
		}
			break;
		case GET_CONTACTS_DIALOGID:
			if (mContactsFetcherHelper != null) {
				mContactsFetcherHelper.cancel();
				mContactsFetcherHelper = null;
			}
			break;
		case -100:
		case 10:
			if (mContactsFetcherHelper != null) {
				mContactsFetcherHelper.cancel();
				mContactsFetcherHelper = null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Same cancellations as onCancel, but the two contact timeouts also show a toast.
	 */
	@Override
	public void onTimeout(CustomProgressDialog dialog, int dialogID) {
		switch (dialogID) {
		case 133:
		case 134:
		case 135:
		case 145:
			cancelReq();
			break;
		case -100: {
			if (mContactsFetcherHelper != null) {
				mContactsFetcherHelper.cancel();
				mContactsFetcherHelper = null;
			}
			toast("未获取到联系人");
			break;
		}
		case GET_CONTACTS_DIALOGID: {
			if (mContactsFetcherHelper != null) {
				mContactsFetcherHelper.cancel();
				mContactsFetcherHelper = null;
			}
			toast("未获取到通讯录好友");
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Stores the time under key "time" in the private preferences file named by
	 * getUpdateTimeFileName; nothing is written when the time or that name is null. commit writes
	 * synchronously.
	 */
	protected final void saveUpdateTime(String time) {
		if (time != null) {
			String tag = getUpdateTimeFileName();
			if (tag != null) {
				SharedPreferences.Editor editor = mContext
						.getSharedPreferences(tag, Context.MODE_PRIVATE).edit();
				editor.putString("time", time);
				editor.commit();
			}
		}
	}

	/**
	 * Null when there is no file name or nothing was saved.
	 */
	protected final String loadUpdateTime() {
		String tag = getUpdateTimeFileName();
		if (tag != null) {
			return mContext.getSharedPreferences(tag, Context.MODE_PRIVATE)
					.getString("time", null);
		}
		return null;
	}

	/**
	 * Default null turns off both saving and loading of the update time.
	 */
	protected String getUpdateTimeFileName() {
		return null;
	}

	/**
	 * Download-complete callback from the helper.
	 */
	@Override
	public void execute(WebMusicItem item) {
		onUpdateLocalRingtone(item);
	}

	/**
	 * Acts only for a set type other than null or "0". The file is looked up in the ring base
	 * directory and the title drops the text after the last dot: "Song.mp3" gives "Song", while
	 * ".mp3" stays whole because index 0 is not above 0. The last argument tells whether a
	 * particular package is installed.
	 */
	protected final void onUpdateLocalRingtone(WebMusicItem item) {
		if (item == null) {
			return;
		}
		if (mSetType != null && !"0".equals(mSetType)) {
			String fileName = item.getFileName();
			File outFile = new File(
					FolderMgr.getInstance().getRingringBaseDir() + fileName);
			if (outFile.exists()) {
				// 设置铃声为目标铃声
				int index = fileName.lastIndexOf('.');
				if (index > 0) {
					fileName = fileName.substring(0, index);
				}
				if ("1".equals(mSetType)) {
					RingtoneManagerEnhanced.setAlarm(
							mContext,
							outFile.getAbsolutePath(),
							fileName,
							PackageHelper.isAppInstalled(mActivity,
									"com.ali.money.shield"));
				} else if ("2".equals(mSetType)) {
					RingtoneManagerEnhanced.setSmsAudio(
							mContext,
							outFile.getAbsolutePath(),
							fileName,
							PackageHelper.isAppInstalled(mActivity,
									"com.ali.money.shield"));
				}

			}
		}
	}

	/**
	 * Returns null only when both URLs are blank. Without an AAC URL it plays the saved ring file
	 * for the plain URL, or else streams that URL into the temp path. With one, a saved plain-URL
	 * ring file wins at once, then a saved AAC one, and else the AAC URL is streamed with
	 * streamType 4. Remote URLs first pass through FreeFlowHelper.replaceUrl.
	 */
	public final PlayableItem createPlayableItemByRingItem(RingResItem resItem,
			String audioFilePathTmp) {
		String url = resItem.getAudioUrl();
		String aacUrl = resItem.getAACUrl();
		BasePlayableItem item = null;
		if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
			if (StringUtil.isEmptyOrWhiteBlack(url)) {
				item = null;
			} else {
				String ringPath = getRingPath(resItem.getTitle(),
						resItem.mSinger, url);
				if (ringPath != null && new File(ringPath).exists()) {
					item = new LocalPlayableItem(ringPath);
				} else {
					url = FreeFlowHelper.replaceUrl(mActivity, url);
					ContactPlayableItem urlItem = new ContactPlayableItem(url);
					item = urlItem;
					item.tempFilePath = audioFilePathTmp;
				}

			}
		} else {
			if (StringUtil.isNotEmpty(url)) {
				// 看指环是否存在 双保险。
				String path = getRingPath(resItem.getTitle(), resItem.mSinger,
						url);
				if (path != null && new File(path).exists()) {
					item = new LocalPlayableItem(path);
					return item;
				}
			}
			// 优先获取特征音频url。
			String path = getRingPath(resItem.getTitle(), resItem.mSinger,
					aacUrl);
			if (path != null && new File(path).exists()) {
				item = new LocalPlayableItem(path);
			} else {
				url = FreeFlowHelper.replaceUrl(mActivity, aacUrl);
				ContactPlayableItem aacItem = new ContactPlayableItem(url);
				item = aacItem;
				item.tempFilePath = audioFilePathTmp;
				aacItem.streamType = 4;
			}
		}

		return item;
	}

	/**
	 * Same order as createPlayableItemByRingItem, using the resource name and singer name.
	 */
	protected final PlayableItem createPlayableItemBySuitRing(
			SuitRing resItem, String audioFilePathTmp) {
		String url = resItem.getAudioUrl();
		String aacUrl = resItem.getAACUrl();
		BasePlayableItem item = null;
		if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
			if (StringUtil.isEmptyOrWhiteBlack(url)) {
				item = null;
			} else {
				String ringPath = getRingPath(resItem.mResName,
						resItem.mSingerName, url);
				if (ringPath != null && new File(ringPath).exists()) {
					item = new LocalPlayableItem(ringPath);
				} else {
					url = FreeFlowHelper.replaceUrl(mActivity, url);
					ContactPlayableItem urlItem = new ContactPlayableItem(url);
					item = urlItem;
					item.tempFilePath = audioFilePathTmp;
				}

			}
		} else {
			if (StringUtil.isNotEmpty(url)) {
				// 看指环是否存在 双保险。
				String path = getRingPath(resItem.mResName,
						resItem.mSingerName, url);
				if (path != null && new File(path).exists()) {
					item = new LocalPlayableItem(path);
					return item;
				}
			}
			// 优先获取特征音频url。
			String path = getRingPath(resItem.mResName, resItem.mSingerName,
					aacUrl);
			if (path != null && new File(path).exists()) {
				item = new LocalPlayableItem(path);
			} else {
				url = FreeFlowHelper.replaceUrl(mActivity, aacUrl);
				ContactPlayableItem aacItem = new ContactPlayableItem(url);
				item = aacItem;
				item.tempFilePath = audioFilePathTmp;
				aacItem.streamType = 4;
			}
		}

		return item;
	}

	public abstract void notifySetColorRingAdapter();

	protected void onClickPizzaItem(RingLabel figure) {
	}

	protected void onAddLabelAnim() {
	}

	public void cancelAddLabel() {
		if (mBackgroundReqHandler != null) {
			mBackgroundReqHandler.cancel();
			mBackgroundReqHandler = null;
		}
	}

	/**
	 * May return null; every caller here checks before use.
	 */
	protected final PlayerService getPlayer() {
		return PlayerHelper.getPlayer(HomeActivity.getInstance().getContext());
	}

	public static final String formatRefreshTime() {
		return "更新时间：" + TimeUtil.getCurrentYMDHm();
	}

	/**
	 * Prefers the AAC cache file, falls back to the plain-URL cache file when only that one
	 * exists, and else returns the AAC path again as the place to fill. Unlike the other two
	 * variants it does not return null early for a blank plain URL.
	 */
	public static final String formatPlayCacheFileByRingItem(
			RingResItem resItem) {
		String url = resItem.getAudioUrl();
		String aacUrl = resItem.getAACUrl();
		String fileCache = null;
		if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
			fileCache = FolderMgr.getInstance().getAudioCacheFilePath(url);
		} else {
			fileCache = FolderMgr.getInstance().getAudioCacheFilePath(aacUrl);
			String fileCache2 = FolderMgr.getInstance().getAudioCacheFilePath(
					url);
			if (!new File(fileCache).exists()) {
				if (new File(fileCache2).exists()) {
					fileCache = fileCache2;
				} else {
					fileCache = FolderMgr.getInstance()
							.getAudioCacheFilePath(aacUrl);
				}
			}
		}
		return fileCache;
	}

	/**
	 * Same choice as formatPlayCacheFileByRingItem, but null when both URLs are blank.
	 */
	protected static final String formatPlayCacheFileByDym(
			FriendsDymInfo resItem) {
		String url = resItem.getAudioUrl();
		String aacUrl = resItem.getAACUrl();
		String fileCache = null;
		if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
			if (StringUtil.isEmptyOrWhiteBlack(url)) {
				fileCache = null;
			} else {
				fileCache = FolderMgr.getInstance().getAudioCacheFilePath(url);
			}
		} else {
			fileCache = FolderMgr.getInstance().getAudioCacheFilePath(aacUrl);
			String fileCache2 = FolderMgr.getInstance().getAudioCacheFilePath(
					url);
			if (!new File(fileCache).exists()) {
				if (new File(fileCache2).exists()) {
					fileCache = fileCache2;
				} else {
					fileCache = FolderMgr.getInstance()
							.getAudioCacheFilePath(aacUrl);
				}
			}
		}
		return fileCache;
	}

	/**
	 * Same choice as formatPlayCacheFileByDym, for a suit ring.
	 */
	protected static final String formatPlayCacheFileBySuitRing(
			SuitRing resItem) {
		String url = resItem.getAudioUrl();
		String aacUrl = resItem.getAACUrl();
		String fileCache = null;
		if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
			if (StringUtil.isEmptyOrWhiteBlack(url)) {
				fileCache = null;
			} else {
				fileCache = FolderMgr.getInstance().getAudioCacheFilePath(url);
			}
		} else {
			fileCache = FolderMgr.getInstance().getAudioCacheFilePath(aacUrl);
			String fileCache2 = FolderMgr.getInstance().getAudioCacheFilePath(
					url);
			if (!new File(fileCache).exists()) {
				if (new File(fileCache2).exists()) {
					fileCache = fileCache2;
				} else {
					fileCache = FolderMgr.getInstance()
							.getAudioCacheFilePath(aacUrl);
				}
			}
		}
		return fileCache;
	}

	/**
	 * Picks the URL whose audio is already on disk: AAC if its cache or ring file exists, else
	 * plain if either of its files exists, else AAC. Example: only the plain ring file is saved,
	 * so the plain URL is returned and that file can be reused.
	 */
	public final String getDownloadUrl(RingResItem resItem) {
		if (resItem == null) {
			return null;
		}
		String url = resItem.getAudioUrl();
		String aacUrl = resItem.getAACUrl();
		if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
			return url;
		} else {

			String ringPath = getRingPath(resItem, url);
			String ringPath2 = getRingPath(resItem, aacUrl);
			String fileCache = FolderMgr.getInstance().getAudioCacheFilePath(
					aacUrl);
			String fileCache2 = FolderMgr.getInstance().getAudioCacheFilePath(
					url);
			if (new File(fileCache).exists() || new File(ringPath2).exists()) {
				return aacUrl;
			} else {
				if (new File(fileCache2).exists() || new File(ringPath).exists()) {
					return url;
				} else {
					return aacUrl;
				}
			}
		}
	}

	/**
	 * Same choice as the RingResItem overload, with ring paths built from the author nickname.
	 */
	protected final String getDownloadUrl(FriendsDymInfo resItem) {
		if (resItem == null) {
			return null;
		}
		String url = resItem.getAudioUrl();
		String aacUrl = resItem.getAACUrl();
		if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
			return url;
		} else {
			String ringPath = getRingPath(resItem, url);
			String ringPath2 = getRingPath(resItem, aacUrl);
			String fileCache = FolderMgr.getInstance().getAudioCacheFilePath(
					aacUrl);
			String fileCache2 = FolderMgr.getInstance().getAudioCacheFilePath(
					url);
			if (new File(fileCache).exists() || new File(ringPath2).exists()) {
				return aacUrl;
			} else {
				if (new File(fileCache2).exists() || new File(ringPath).exists()) {
					return url;
				} else {
					return aacUrl;
				}
			}
		}
	}

	/**
	 * Same choice as the RingResItem overload, with ring paths built from the resource and singer
	 * names.
	 */
	protected final String getDownloadUrl(SuitRing resItem) {
		if (resItem == null) {
			return null;
		}
		String url = resItem.getAudioUrl();
		String aacUrl = resItem.getAACUrl();
		if (StringUtil.isEmptyOrWhiteBlack(aacUrl)) {
			return url;
		} else {
			String ringPath = getRingPath(resItem, url);
			String ringPath2 = getRingPath(resItem, aacUrl);
			String fileCache = FolderMgr.getInstance().getAudioCacheFilePath(
					aacUrl);
			String fileCache2 = FolderMgr.getInstance().getAudioCacheFilePath(
					url);
			if (new File(fileCache).exists() || new File(ringPath2).exists()) {
				return aacUrl;
			} else {
				if (new File(fileCache2).exists() || new File(ringPath).exists()) {
					return url;
				} else {
					return aacUrl;
				}
			}
		}
	}

	/**
	 * Reports nothing without a location in mLoc. cansetcolorring becomes "1" or "0" from the
	 * operator in the app config, and the event is keyed by the ring id.
	 */
	protected void analyseRingOptStat(RingResItem dy, String optOrigin,
			int resultCode) {
		if (dy == null) {
			return;
		}
		if (!StringUtil.isNotEmpty(mLoc)) {
			return;
		}
		RingResExt ext = new RingResExt();
		ext.ringname = dy.getTitle();
		ext.audiourl = dy.getAudioUrl();
		ext.singername = dy.mSinger;
		ext.desc = dy.mRingResDesc;
		ConfigInfo info = App.getInstance().getConfig();
		ext.cansetcolorring = dy.isCanSetColorRing(info.getOperator()) ? "1"
				: "0";
		ext.cansetlocal = dy.mSetLocal;
		ext.canshare = dy.mCanShare;
		AnalyseEventPlatformManager
				.getInstance()
				.addUserOptStat(mLoc, mLocId, mLocName, mLocType, dy.getId(),
						NewStat.OBJTYPE_RING, optOrigin, resultCode, ext);
	}

	/**
	 * Same report for a suit ring, keyed by its work id.
	 */
	protected void analyseRingOptStat(SuitRing dy, String optOrigin,
			int resultCode) {
		if (dy == null) {
			return;
		}
		if (!StringUtil.isNotEmpty(mLoc)) {
			return;
		}
		RingResExt ext = new RingResExt();
		ext.ringname = dy.mResName;
		ext.audiourl = dy.getAudioUrl();
		ext.singername = dy.mSingerName;
		ext.desc = dy.mRingResDesc;
		ConfigInfo info = App.getInstance().getConfig();
		ext.cansetcolorring = dy.isCanSetColorRing(info.getOperator()) ? "1"
				: "0";
		ext.cansetlocal = dy.mSetLocal;
		ext.canshare = dy.mCanShare;
		AnalyseEventPlatformManager
				.getInstance()
				.addUserOptStat(mLoc, mLocId, mLocName, mLocType, dy.mWorkId,
						NewStat.OBJTYPE_RING, optOrigin, resultCode, ext);
	}

	protected void analyseRingServerStat(RingResItem dy, String reqId,
			String reqUrl, String reqType, String fromType,
			ServerInfo serverInfo, int resultCode) {
		if (dy == null) {
			return;
		}
		analyseRingServerStat(dy.getId(), dy.getTitle(), dy.getAudioUrl(),
				reqId, reqUrl, reqType, fromType, serverInfo, resultCode);
	}

	/**
	 * Only the ring name and audio URL go into the extra data; as in the other reports, nothing is
	 * sent without mLoc.
	 */
	protected void analyseRingServerStat(String objId, String ringName,
			String audioUrl, String reqId, String reqUrl, String reqType,
			String fromType, ServerInfo serverInfo, int resultCode) {
		if (!StringUtil.isNotEmpty(mLoc)) {
			return;
		}
		RingResExt ext = new RingResExt();
		ext.ringname = ringName;
		ext.audiourl = audioUrl;
		AnalyseEventPlatformManager
				.getInstance()
				.addServerClientStat(mLoc, mLocId, mLocName, mLocType, objId,
						NewStat.OBJTYPE_RING, reqId, reqUrl, reqType, fromType,
						serverInfo, resultCode, ext);
	}

	public interface NotifyMenuActivityActionListener {
		void onMenuTitleChange(boolean isHideNewView);

	}

	/**
	 * onReceive is final, so subclasses change behaviour by overriding onReceivePlayerEvent.
	 */
	public class PlayerEventReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			onReceivePlayerEvent(context, intent);
		}

	}

	/**
	 * Routes HTTP results by request type id to dialog dismissal and the matching hooks.
	 */
	class HttpReqListener implements HttpRequestListener {

		@Override
		public void onHttpRequestCompleted(final BaseResult result,
				final int requestTypeId, final ServerInfo serverInfo) {
			// A null result is treated as error -1, which still dismisses the wait dialog.
			if (result == null) {
				onHttpRequestError(-1, requestTypeId, null, null);
				return;
			}
			// Posted through mUIHandler so the dialog and hook calls run on that handler's thread.
			mUIHandler.postEvent(new Runnable() {

				@Override
				public void run() {
					if (result.requestSuccess()) {
						switch (requestTypeId) {
						case 120:
							// The cast relies on type 120 always carrying a
							// QueryRingResListResult.
							onRingResListResult((QueryRingResListResult) result);
							break;
						case 133:
							dismissWaitDialog();
							break;
						case 134: {
							dismissWaitDialog();
							onAddCommentOK();
							break;
						}
						case 135: {
							dismissWaitDialog();
							break;
						}
						case 136: {
							dismissWaitDialog();
							break;
						}
						case 145:
							dismissWaitDialog();
							onEnjoyOrUnEnjoyPerson(result);
							break;
						default:
							break;
						}
					} else {
						// A failed result only dismisses the wait dialog for the known ids; no
						// hook is called.
						switch (requestTypeId) {
						case 133:
						case 134:
						case 135:
						case 136:
						case 145: {
							dismissWaitDialog();
							break;
						}
						default:
							break;
						}
					}
				}
			});
		}

		@Override
		public void onHttpRequestError(final int errorCode,
				final int requestTypeId, String detailStr, ServerInfo serverInfo) {
			// Error handling also dismisses for 120, which on success calls the list hook instead
			// of dismissing.
			mUIHandler.postEvent(new Runnable() {

				@Override
				public void run() {
					switch (requestTypeId) {
					case 120:
					case 133:
					case 134:
					case 135:
					case 145: {
						dismissWaitDialog();
						break;
					}
					default:
						break;
					}
				}
			});
		}

	}

}
