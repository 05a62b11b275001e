/*
 * Abstract base for list-style view entities that play ring audio through the shared
 * PlayerService, order colorrings, download and set local ringtones, and send like, share, comment
 * and enjoy requests. Playback goes through playOrStop: a cached file is played directly,
 * otherwise a subclass-built streamed item writes into a temp path that the streamdata_end
 * broadcast later renames into the cache. Actions that need a logged-in user or bound phone save
 * their arguments in fields and a pending command in mBLIType; onActivityResult or the phone
 * dialog listeners then replay that command. Both local broadcast receivers are registered in
 * onCreate and removed in onDestroy, which also stops this entity's own playback. Subclasses
 * supply cache naming, item identity and item creation, and override the empty result hooks.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.iflytek.cache.CacheFileManager;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.OperationListener;
import com.iflytek.control.dialog.PhoneLoginStatusListener;
import com.iflytek.control.dialog.SavedPhoneHolder;
import com.iflytek.control.dialog.SetMyWorkWindow;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.control.dialog.ShareResultListener;
import com.iflytek.control.dialog.PhoneCallerDialog;
import com.iflytek.http.HttpLogHelper;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.addcomment.AddCommentRequest;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.querydymlist.RingLabel;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.queryfrienddynamic.FriendsDymInfo2;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResult;
import com.iflytek.http.protocol.setlocalringbyid.SetLocalRingRequest;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyRequest;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.http.protocol.sharedym.ShareDymRequest;
import com.iflytek.player.BasePlayableItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.player.item.StreamPlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.playnotification.RingPlayNotificationReceiver;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.share.ShareInvoker;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.RingDetailActivity;
import com.iflytek.ui.bussness.CallerBindTask;
import com.iflytek.ui.bussness.ColorringOrderTask;
import com.iflytek.ui.bussness.SetColorringListener;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.CompleteClickListener;
import com.iflytek.ui.helper.CpuFeatureHelper;
import com.iflytek.ui.helper.DownloadCallback;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.ui.helper.FileNameHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.sharehelper.ShareCallback;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.ContactsFetcher;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.PhoneInfoMgr;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.RingSetUtil;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;

import java.io.File;

/**
 * 带播放、彩铃设置、本地铃声设置、点赞、评论、分享等逻辑的ViewEntity基类
 */
@SuppressLint("InflateParams")
public abstract class BaseBLIViewEntity extends BaseViewEntity  implements SetColorringListener,
		DownloadCallback, ShareCallback {
	// 定制铃声界面结果码
		public final static int REQUEST_CODE_SET_SPECIAL = 103;
	// 查询铃声详情结果码
		public final static int ACTIVITYRESULT_QUERY_DETAIL = 101;
	// 登录及其他结果码
		public final static int ACTIVITYRESULT_LOGIN3 = 102;

		// 命令类型
		public static final int CMD_SET_COLORRING = 1;
		/**
		 * needCheckPerm treats commands from 1 up to this value as the ones that need a permission
		 * check after login.
		 */
		public static final int CMD_SET_LOCAL_RING = 2;
		public static final int CMD_SET_OR_CANCEL_LIKE = 3;
		public static final int CMD_ADD_COMMENT = 4;
		public static final int CMD_SHARE = 5;
		public static final int CMD_BIND_CALLER = 6;
		public static final int CMD_ADD_LABEL_COMMENT = 7;
		public static final int CMD_SHOW_SET_RINTONE_DIALOG = 8;
		public static final int CMD_SHOW_GET_TENCENTUSER_DIALOG = 10;
		public static final int CMD_ADD_USER_LABEL = 11;
		public static final int CMD_ENJOY_USER = 12;
		public static final int CMD_SHARE2 = 13;
		public static final int CMD_ENJOY_OR_CANCEL_RING2 = 14;
		public static final int CMD_LOGIN_GET_USERINFO1 = 15;
		public static final int CMD_ENJOY_THEME = 16;
		public static final int CMD_ADD_EVENT_COMMENT = 17;
		public static final int CMD_SHARE_THEME = 18;
		public static final int CMD_LOGIN_GET_USERINFO2 = 19;
		public static final int CMD_LOGIN_REQUEST_MAKEWORK = 20;
		public static final int CMD_LOGIN_REQUEST_LIKEWORK = 21;
		public static final int CMD_LOGIN_REQUEST_DOWNLOADWORK = 22;
		public static final int CMD_LOGIN_KURINGCOMMENTVIEW = 23;
		public static final int CMD_LOGIN_KURING_I_LIKE = 24;
		public static final int CMD_LOGIN_REQUEST_ADD_COMMENT = 25;
		public static final int CMD_LOGIN_REQUEST_SETHIS = 26;
		public static final int CMD_LOGIN_REQUEST_MSG = 27;
		public static final int CMD_SET_NEW_DIY_COLORRING = 26;
		// 登录后待执行的命令
		protected int mBLIType = -1;

		// 登录获取的权限类型
		protected int mCondition = -1;
		/**
		 * Like flag saved by requestLikeOrUnLike while the login screen is open; onActivityResult
		 * passes it back when replaying CMD_SET_OR_CANCEL_LIKE.
		 */
		private boolean mIsLike;

		protected boolean mIsReqDymForComment;

		private boolean mIsUnCheck;
		/**
		 * List position of the ring being ordered; each setColorRing overload writes it and
		 * getSetColorringStatInfo copies it into the StatInfo.
		 */
		protected int mCurSetColorringIndex; 
		// 设置类型
		protected String mSetType;
		// 铃声id
		protected String mWorkId;
		// 铃声类型
		private String mWorkType;
	
		// 默认铃声路径
		private String mAudioUrl;
	
		// 评论铃声id
		protected String mCommentWorkId;
		// 铃声动态id
		protected String mDymId;
		// 铃声动态或铃声 类型
		protected String mDymType;

		// 评论内容
		protected String mComentContent;
		/** 文件路径 */
		protected String mAudioFilePath;
		/** 临时文件路径 */
		protected String mTempFilePath;
		// 名称
		protected String mName;
		private RequestHandler mBackgroundReqHandler;
		/**
		 * Rebuilt by createDownloadHelper on every onDownloadRingring call, with this entity set
		 * as its callback.
		 */
		protected CompleteClickListener mDownloadHelper;

		/** 操作信息 */
		private String mResOperatorInfo;
		/** 操作信息的对象 */
		private String mOperatorInfo;
		/** c**r的截止时间 */
		private String mCRDeadLine;
		/** c**r的费用 */
		private String mCRFee;

		/** 弹出设置本地铃声的下拉菜单 */
		protected SetMyWorkWindow mSetMyWorkWindow;
		/**
		 * Only read by the dialog handlers, which call cancelBind on it for wait-dialog id 10.
		 */
		private ShareInvoker mShareInvoker;
		/**
		 * Attached to the bind dialogs from bindCaller and bindCallerAtSetColorring. Success goes
		 * to bindCallerSuccess, which replays a pending colorring order. Cancel and failure cancel
		 * both the background label request and the current foreground request held in
		 * mReqHandler.
		 */
		private final OperationListener mPhoneBindListener = new OperationListener() {
			@Override
			public void onTimeout(Dialog dialog, int operCode) {
				// A timeout only dismisses the dialog; the pending command in mBLIType stays set.
				if(dialog != null){
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(int result,Object data) {
				bindCallerSuccess();
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onStop() {

			}

			@Override
			public void onCancel(Dialog dialog) {
				cancelAddLabel();
				cancelReq();
			}

			@Override
			public boolean isInterceptRenewTips() {
				return false;
			}

			@Override
			public void onFail(int result,Object data) {
				cancelAddLabel();
				cancelReq();
			}
		};

		/**
		 * Attached to the login dialogs from loginWithCaller and loginWithCallerAtSetColorring.
		 * Only onSuccess does anything; cancel, timeout and failure leave mBLIType as it was.
		 */
		private final PhoneLoginStatusListener mPhoneLoginStatusListener = new PhoneLoginStatusListener() {

			@Override
			public void onTimeout(Dialog dialog, int operCode) {

			}

			@Override
			public void onSuccess(int result, Object data) {
				// When data is a ConfigInfo, a result of 0 or -1 counts as logged in. With any
				// other data, only a result of 4 does. For example, onSuccess(-1, configInfo)
				// calls onPhoneLoginSuccess, while onSuccess(-1, null) and onSuccess(4,
				// configInfo) do nothing.
				if (null != data && data instanceof ConfigInfo) {
					if (0 == result || -1 == result)
						onPhoneLoginSuccess();
				} else if (4 == result) {
					onPhoneLoginSuccess();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onStop() {

			}

			@Override
			public void onCancel(Dialog dialog) {

			}

			@Override
			public boolean isInterceptRenewTips() {
				return false;
			}

			@Override
			public void onFail(int result, Object data) {

			}
		};

		/**
		 * The exact object this entity last gave to the player. Player broadcasts are acted on
		 * only while player.currentItem is this same object. It is set to null after a playback
		 * error for it.
		 */
		public PlayableItem mCurPlayItem = null;
		/**
		 * Category and index last passed to playOrStop. stopPlayer compares them through
		 * isTheSamePlayableItem, and gotoRingDetailActivity matches them to decide the is_play
		 * extra.
		 */
		public int mCurPlayCategory = -1;
		public int mCurPlayIndex = -1;
		public RingResItem mCurPlayRingResItem;
		/**
		 * Source of the latest setLocalRing call. The FriendsDymInfo and RingResItem overloads
		 * each set one of these and null the other; the SuitRing overload leaves both unchanged.
		 */
		protected FriendsDymInfo mSetLocalInfo = null;
		protected RingResItem mSetLocalRing = null;
		/**
		 * Written in onPause by syncPausePlayState and consumed once in onResume by
		 * refreshPlayListIfNecessary.
		 */
		protected boolean mIsPlayingWhenPause = false;
		/**
		 * Reset to false on every onPause.
		 */
		public boolean mRequestMoreIng = false;

		public BaseBLIViewEntity(Context context, Application module,
				AnimationActivity activity) {
			super(context, module, activity);
		}
		
		public interface NotifyMenuActivityActionListener {
			public void onTipsClick();
			public void notifySetLocalRing();
		}
		
		protected NotifyMenuActivityActionListener mNotifyMenuListener ;
		
		public void setNotifyMenuListener(
				NotifyMenuActivityActionListener notifyMenuListener) {
			this.mNotifyMenuListener = notifyMenuListener;
		}
		
		/**
		 * Runs for every broadcast registered in registerReceiver. Only the start and error paths
		 * use isSameItem, and they run after the identity check below. Start events call
		 * onPlayerStarted, completion or a null state calls onPlayerStopped, and an error reports
		 * and drops mCurPlayItem. Actions not matched here, such as volchenged and buffering, fall
		 * through with no effect.
		 */
		protected void onReceivePlayerEvent(Context context, Intent intent) {
			final String action = intent.getAction();
			final PlayerService player = getPlayer();
			if (player != null && action != null) {
				PlayableItem item = player.currentItem;
				// This is a reference comparison, not isSameItem. Events for an item that another
				// entity started, or that arrive after mCurPlayItem was replaced or cleared, are
				// logged and dropped.
				if (null == mCurPlayItem || null == item || mCurPlayItem != item) {
					
					Log.e(getClass().getSimpleName(),  isActive() + " onReceivePlayerEvent: cur null:" + (null == mCurPlayItem) 
							+ " item null:" + (null == item) + " not same:" + (mCurPlayItem != item));
					return ;
				}

				if ("com.iflytek.ringdiy.requesturl.start".equals(action)) {
					// 无需处理
				} else if ("com.iflytek.ringdiy.requesturl.end".equals(action)) {
					// 无需处理
				}
				else if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
					final PlayState state = player.playbackEngine.getPlayState();
					// A null play state is handled like a stop, so the UI does not keep showing a
					// playing item.
					if (null == state) {
						onPlayerStopped();
					} else {
						// Only PLAYING changes the UI here. PREPARE and any other state are
						// ignored until a later event arrives.
						switch (state) {
						case PLAYING:
							if (mCurPlayItem.isSameItem(item)) {
								onPlayerStarted();
							}
							break;
						case PREPARE:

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
					LogUtils.log("player", "播放出错");
					if (mCurPlayItem.isSameItem(item)) {
						onPlayerError(intent.getStringExtra("playerrordesc"));
						mCurPlayItem = null;
					}
				} else if ("com.iflytek.ringdiy.streamdata_end".equals(action) && null != mAudioFilePath && null != mTempFilePath) {
					File destFile = new File(mAudioFilePath);
					if(destFile.exists()){
						destFile.delete();
					}
					File tmpFile = new File(mTempFilePath);
					if(tmpFile.exists())
					{
						//重命名文件名
						tmpFile.renameTo(destFile);
						CacheFileManager.record(mAudioFilePath);
					}
					mAudioFilePath = null;
					mTempFilePath = null;
				}
			}
		}
		
		protected void onGlobalNotificationClick() {
		}
		
		public void onClickNotificationPlay() {
		}

		/**
		 * Returns false when the notification manager has no current item; otherwise returns
		 * whether that item matches this entity's mCurNotificationRingItem.
		 */
		public boolean isTheCurNotifiRingItem() {
			NotificationRingItem it = RingPlayAtNotificationManager.getInstance().currentInfo;
			return null == it ? false
					: it.matches(mCurNotificationRingItem);
		}
		/*
		 * 返回值
		 * -1 出错
		 * 0 停止
		 * 1 播放
		 */
		protected int playOrStop(Object data, int publishId) {
			// Passes category -1, so isTheSamePlayableItem and mCurPlayCategory see -1 for items
			// played through this overload.
			return playOrStop(data, -1, publishId);
		}
		
		/**
		 * Toggles playback for data. It returns -1 when data or the player is missing, or when no
		 * item can be built. It returns 0 after stopping this entity's item while it was preparing
		 * or playing, and 1 after starting playback. A non-empty cache file named by
		 * formatAudioCacheFileName is played locally. Otherwise createPlayableItem builds an item,
		 * and a network item streams into the temp path.
		 */
		public int playOrStop(Object data, int type, int publishId) {
			if (null == data) {
				return -1;
			}

			PlayerService player = getPlayer();
			if (player == null) {
				return -1;
			}

			PlayState state = player.playbackEngine.getPlayState();
			PlayableItem item = player.currentItem;
			// The stop branch needs the current item to match under the subclass rule and be in
			// PREPARE or PLAYING. A matching item that is paused or finished is started again
			// instead.
			if (isTheSamePlayableItem(item, mCurPlayItem, type, publishId)
					&& (PlayState.PREPARE == state || PlayState.PLAYING == state)) {
				player.stopPlayback();
				onPlayerStopped();
				return 0;
			}
			
			// In the local-file branch these paths stay null, so the streamdata_end handler has
			// nothing to rename.
			mAudioFilePath = null;
			mTempFilePath = null;
					String fileName = formatAudioCacheFileName(data);
                    boolean fileExists = false;
					if(null != fileName){   
						File file = new File(fileName);
						// A zero-length file counts as missing, so the item is streamed again
						// instead of playing an empty file.
						if (file.exists() && file.length() > 0) {
							fileExists = true;
			
						}
					}
			
				// Category and index are recorded before either branch, so they change even when
				// item creation fails and -1 is returned.
				mCurPlayIndex = publishId;
				mCurPlayCategory = type;
			
			if(fileExists)
			{
				mCurPlayItem = new LocalPlayableItem(
						fileName);
				CacheFileManager.record(fileName);
	            player.playItem(mCurPlayItem);

			}else{
				// Example: a cache name ending in song.aac gives a temp name ending in
				// song.aac.tmp. A null cache name gives null for both paths, which also turns off
				// the rename on streamdata_end.
				String tmpFile = formatAudioTempFileName(fileName);
				mAudioFilePath = fileName;
				mTempFilePath = tmpFile;		
				//删除残留的临时文件
				if(null != mTempFilePath)
				{
					// A temp file left from an earlier stream is deleted so the new stream starts
					// without it.
					File tmpfile = new File(mTempFilePath);
					if(tmpfile.exists())
					{
						tmpfile.delete();
					}
				}

				mCurPlayItem = createPlayableItem(data, tmpFile);
				// When no item can be built, the player is stopped whatever it was playing, and
				// the subclass is told playback stopped.
				if (mCurPlayItem == null) {
					player.stopPlayback();
					onPlayerStopped();
					return -1;
				} else {
					// A network item's stream writes into the temp path. The streamdata_end
					// handler later renames that file to mAudioFilePath.
					if (mCurPlayItem.requiresNetwork()) {
						mCurPlayItem.setSource(mTempFilePath);
					}
					player.playItem(mCurPlayItem);
					// The buffering hook runs only for network items, after playItem has been
					// called, and gets the category and index stored above.
					if (mCurPlayItem.requiresNetwork()) {
						onPlayerBufferStarted(data, mCurPlayCategory, mCurPlayIndex, mCurPlayItem);
					}
				}
			}
			
			return 1;	}

		protected void onPlayerBufferStarted(Object data, int type, int index,
				PlayableItem playabitem) {

		}
		
		/**
		 * Returns the full cache path for data, or null when there is none; null means the item is
		 * always streamed and no temp file is kept.
		 */
		protected abstract String formatAudioCacheFileName(Object data);

		/**
		 * Example: a cache name ending in a.mp3 gives one ending in a.mp3.tmp; null stays null.
		 */
		protected String formatAudioTempFileName(String cacheFileName) {
			return null != cacheFileName ? cacheFileName + ".tmp" : null;
		}
		
		/**
		 * Decides identity for the stop toggle in playOrStop and for stopPlayer, using the stored
		 * category and index.
		 */
		protected abstract boolean isTheSamePlayableItem(PlayableItem item0, PlayableItem item1, int category, int index);
		
		/**
		 * Receives the temp path, which may be null, and returns null when data cannot be played;
		 * playOrStop then reports -1.
		 */
		protected abstract PlayableItem createPlayableItem(Object data, String tmpFile);

		/**
		 * 停止播放
		 */
		public final void stopPlayer2() {
			// Stops only when the player's current item is the very object this entity started,
			// ignoring category and index. onDestroy uses this form.
			PlayerService player = getPlayer();
			if (player == null) {
				return;
			}
			if (null != mCurPlayItem
					&& player.currentItem == mCurPlayItem) {
				player.stopPlayback();
			}
		}

		public final void stopPlayer() {
			PlayerService player = getPlayer();
			if (player == null) {
				return;
			}
			// Unlike stopPlayer2, identity here is decided by the subclass rule together with the
			// stored category and index.
			if (isTheSamePlayableItem(player.currentItem, mCurPlayItem, mCurPlayCategory, mCurPlayIndex)) {
				player.stopPlayback();
			}
		}

		/**
		 * Each setColorRing overload stores its source in exactly one of mSetColorRingDym,
		 * mSetColoRingInfo and mSetColorRingSuitRing and nulls the other two. This matters because
		 * both order methods take the first non-null source, checked in the order ring item, suit
		 * ring, dym. This overload reports no operation stat.
		 */
		protected final void setColorRing(FriendsDymInfo info,boolean isUserWork,int setIndex) {
			if (null != info) {
				mCurSetColorringIndex = setIndex;
				mSetColorRingDym = info;
				mSetColoRingInfo = null;
				mSetColorRingSuitRing = null;
				setColorRing(info.isNormalCR());
			}
		}
		
		public final void setColorRing(RingResItem info, boolean isUserWork,int setIndex) {
			if (null != info) {
				// An operation stat is reported before ordering; the act code depends on
				// isNormalCR.
				if (info.isNormalCR()) {
					analyseRingOptStat(
							info,
							"205",setIndex);
				} else {
					analyseRingOptStat(
							info,
							"201",setIndex);
				}
				
				mCurSetColorringIndex = setIndex;
				mSetColorRingDym = null;
				mSetColoRingInfo = info;
				mSetColorRingSuitRing = null;
				mIsUserWork  = isUserWork;
				setColorRing(info.isNormalCR());
			}
		}
		
		/**
		 * flag both turns on the operation stat and is stored as mSetSuitOnlyColorring. When that
		 * field is false, orderColorring shows a WaitDialog for the suit order.
		 */
		protected final void setColorRing(SuitItem.SuitRing info,String name,boolean isDicyRing,boolean flag,int setIndex) {
			if (null != info) {
				if(flag){
					if (info.isNormalCR()) {
						analyseRingOptStat(
								info,
								"205",setIndex);
					} else {
						analyseRingOptStat(
								info,
								"201",setIndex);
					}
				}
				
				mCurSetColorringIndex = setIndex;
				mSetColorRingDym  = null;
				mSetColoRingInfo = null;
				mSetColorRingSuitRing = info;
				mSuitName = name;
				mSetSuitOnlyColorring = flag;
				setColorRing(info.isNormalCR());
			}
		}
		
		/**
		 * Routes the order according to login and phone state. mBLIType is cleared first so no
		 * stale pending command is replayed. mIsNormlCR is kept so that bindCallerSuccess and
		 * onPhoneLoginSuccess can call back here with the same mode. Both the bind and login
		 * dialogs opened from here are tagged 1, which those callbacks check.
		 */
		private final void setColorRing(boolean isNormal) {
			mBLIType = -1;
			mIsNormlCR = isNormal;
			
			final ConfigInfo info = AppSession.getInstance()
					.getConfigInfo();
			
			// With supportMobileOpt, a normal ring goes to orderMobileOptColorring, except when
			// the config has a caller and an operator other than 1; that case uses orderColorring.
			if(mIsNormlCR){
				if(CpuFeatureHelper.getInstance().supportMobileOpt){
					if(info.hasCaller())
					{
						if(info.getOperator() == 1)
						{
							orderMobileOptColorring();
						}else{
							orderColorring(info, false,false);	
						}
					}else{
						orderMobileOptColorring();
					}
				}else{
					// A logged-in config or an app-level caller lets ordering go ahead. Otherwise
					// the login dialog is shown.
					if((null != info && !info.isNotLogin()) || MyApplication.getInstance().hasCaller()){
						if (info.hasCaller() || MyApplication.getInstance().hasCaller()) {
							// If only the app holds a caller, CallerBindTask binds it first and
							// the order continues in its callback.
							if(!info.hasCaller() && MyApplication.getInstance().hasCaller()){
								new CallerBindTask(mActivity)
								.start(new CallerBindTask.CallbackListener() {
									@Override
									public void onSuccessd(String result) {
										if (info.getOperator() == 1) {
											if (CpuFeatureHelper.hasMobileCard()) {
												toast(R.string.order_mobileoptring_nomobilecard);
											} else {
												toast(R.string.order_mobileoptring_unsupportsdk);
											}
											notifySetColorRingAdapter();
										} else {
											orderColorring(info, false,false);	
										}
									}
								});
							}else{
								// With operator 1 and no supportMobileOpt, nothing is ordered. A
								// toast chosen by hasMobileCard is shown, and
								// notifySetColorRingAdapter lets the subclass refresh.
								if(info.getOperator() == 1)
								{
									if (CpuFeatureHelper.hasMobileCard()) {
										toast(R.string.order_mobileoptring_nomobilecard);
									} else {
										toast(R.string.order_mobileoptring_unsupportsdk);
									}
									notifySetColorRingAdapter();
								}else{
									orderColorring(info, false,false);	
								}
							}

						} else {
							// 未绑定手机
							bindCallerAtSetColorring(
									1, !mIsNormlCR ? 1 : 2);
						}
					}else{
						// In this normal-ring branch mIsNormlCR is true, so the type argument is
						// always 2.
						loginWithCallerAtSetColorring(1, !mIsNormlCR ? 1 : 2);
					}
				}	

			}else{
				// Non-normal rings skip the operator check. A caller, or one bound from the app
				// first, leads straight to orderColorring.
				if((null != info && !info.isNotLogin()) || MyApplication.getInstance().hasCaller()){
					if (info.hasCaller() || MyApplication.getInstance().hasCaller()) {
						if(!info.hasCaller() && MyApplication.getInstance().hasCaller()){
							new CallerBindTask(mActivity)
							.start(new CallerBindTask.CallbackListener() {
								@Override
								public void onSuccessd(String result) {
									orderColorring(info, false,false);	
								}
							});
						}else{
							orderColorring(info, false,false);	
						}

					} else {
						// 未绑定手机
						bindCallerAtSetColorring(
								1, !mIsNormlCR ? 1 : 2);
					}
				}else{
					// In this branch mIsNormlCR is false, so the type argument is always 1.
					loginWithCallerAtSetColorring(1, !mIsNormlCR ? 1 : 2);
				}
			}


		}

		/**
		 * Sends the order through a new ColorringOrderTask. This entity is passed as its
		 * SetColorringListener, so results come back through the onSetColorring callbacks. The
		 * source is chosen in the order ring item, suit ring, dym; with none set, nothing is sent.
		 */
		final void orderColorring(ConfigInfo info,boolean flag1,boolean flag2) {
			final ColorringOrderTask task = new ColorringOrderTask();
			task.handleRetOut = getSetColorringHandleRetOut();
			if (null != mSetColoRingInfo) {
				task.orderColorring(mActivity,mSetColoRingInfo,flag1,flag2,mIsUserWork,getSetColorringStatInfo(mSetColoRingInfo.getId(), mSetColoRingInfo.getTitle(),mSetColoRingInfo.mSinger), this);
			} else if(null != mSetColorRingSuitRing){
				if(!mSetSuitOnlyColorring){
					// The dialog is also kept in mWaitDialog so the entity can dismiss it later;
					// suit-only orders run without it.
					mWaitDialog = new WaitDialog(mActivity);
					task.setWaitDialog(mWaitDialog,true);
				}
				task.orderColorring(mActivity,mSetColorRingSuitRing,mSuitName,flag1,flag2, getSetColorringStatInfo(mSetColorRingSuitRing.mWorkId, mSetColorRingSuitRing.mResName,mSetColorRingSuitRing.mSingerName),this);
			} else if(null != mSetColorRingDym) {
				task.orderColorring(mActivity,mSetColorRingDym,flag1,flag2, getSetColorringStatInfo(mSetColorRingDym.mWorkId, mSetColorRingDym.mName,mSetColorRingDym.mWorkAuthor),this);
			}
		}
		
		/**
		 * Uses the same source order as orderColorring and shows no WaitDialog.
		 */
		private void orderMobileOptColorring() {
			final ColorringOrderTask task = new ColorringOrderTask();
			task.handleRetOut = getSetColorringHandleRetOut();
			if (null != mSetColoRingInfo) {
				task.orderMobileOptColorring(mActivity,mSetColoRingInfo,getSetColorringStatInfo(mSetColoRingInfo.getId(), mSetColoRingInfo.getTitle(),mSetColoRingInfo.mSinger), this);
			} else if(null != mSetColorRingSuitRing){
				task.orderMobileOptColorring(mActivity, mSetColorRingSuitRing,getSetColorringStatInfo(mSetColorRingSuitRing.mWorkId, mSetColorRingSuitRing.mResName,mSetColorRingSuitRing.mSingerName),this);
			} 
			else if(null != mSetColorRingDym) {
				task.orderMobileOptColorring(mActivity,mSetColorRingDym,getSetColorringStatInfo(mSetColorRingDym.mWorkId, mSetColorRingDym.mName,mSetColorRingDym.mWorkAuthor),this);
			}
		}
		
		protected boolean getSetColorringHandleRetOut(){
			return false;
		}
		
		/**
		 * Returns null when mLoc is empty, so orders still go ahead but carry no stat. Otherwise
		 * the StatInfo joins the page location fields, the work id and mCurSetColorringIndex, with
		 * ring and singer names in a RingResExt.
		 */
		protected StatInfo getSetColorringStatInfo(String workid,String name,String singer){
			StatInfo statinfo = null;
			if(StringUtils.isNotEmpty(mLoc)){
				statinfo = new StatInfo(
				mLoc, mLocId, mLocName, mLocType,workid, NewStat.OBJTYPE_RING,mCurSetColorringIndex);
		
				RingResExt ext = new RingResExt();
				ext.ringname = name;
				ext.singername = singer;
				statinfo.ext = ext;
			}
			return statinfo;
		}
		
		/**
		 * mName must not be null, since replaceAll is called on it directly. Each * in the name
		 * becomes x before the name is used as the download file name.
		 */
		protected final void setLocalRing(String type, FriendsDymInfo info) {
			if (null != info) {
				mSetLocalInfo = info;
				mSetLocalRing = null;
				mLocalRingName = info.mName.replaceAll("[*]", "x");
	
				setLocalRing(info.mWorkId, info.mWorkType, type, info.getAudioUrl(), true);
			}
		}
		
		protected String mLocalRingName;

		/**
		 * Does nothing unless info has a non-empty title and audio url. Example: a title of
		 * Hit*Song becomes the download name HitxSong.
		 */
		public final void setLocalRing(String type, RingResItem info) {
	
			if (null != info && !StringUtils.isEmpty(info.getTitle())
					&& !StringUtils.isEmpty(info.getAudioUrl())) {
				mSetLocalRing = info;
				mSetLocalInfo = null;
				mLocalRingName = info.getTitle().replaceAll("[*]", "x");
				setLocalRing(info.getId(), info.getType(), type, info.getAudioUrl(), true);
			}
	
		}
	
		/**
		 * Checks title and url like the RingResItem overload, but leaves mSetLocalInfo and
		 * mSetLocalRing unchanged.
		 */
		protected final void setLocalRing(String type, SuitItem.SuitRing info) {
			if (null != info && !StringUtils.isEmpty(info.mResName)
					&& !StringUtils.isEmpty(info.getAudioUrl())) {
				mLocalRingName = info.mResName.replaceAll("[*]", "x");
				setLocalRing(info.mWorkId, info.mWorkType, type, info.getAudioUrl(), true);
			}
		}
	
		/**
		 * flag is true only for a fresh user action, so the click event is not counted again when
		 * onActivityResult replays CMD_SET_LOCAL_RING with false. Without an SD card it toasts and
		 * stores nothing. Otherwise the id, type, set type and url are saved so a later replay,
		 * and execute through mSetType, can use them.
		 */
		protected final void setLocalRing(String workId, String workType, String type,
				String url, boolean flag) {
			if (flag) {
				FlowerCollector.onEvent(mActivity,"click_set_localring");
			}
	    	StoragePathHelper.getInstance();
			if(!StoragePathHelper.isSdCardExist()){
				toast(R.string.sd_inexistence_tips, "BaseBLIViewEntity::6");
				return;
			}
			mBLIType = -1;
			mWorkId = workId;
			mWorkType = workType;
			mSetType = type;
			mAudioUrl = url;
			onDownloadRingring(mAudioUrl);
		}
		
		/**
		 * The request is queued without any listener, so its result is ignored. Nothing is sent
		 * when the thread pool is missing.
		 */
		protected void updateDownloadTimes(RingResItem info){
				if(null != info){
					ConfigInfo conf = AppSession.getInstance().getConfigInfo();
						SetLocalRingRequest req = new SetLocalRingRequest(
								conf.getUserId(), info.getId(),info.getType(),"4",null,null);
						RequestQueue mThreadRequestQueue = MyApplication
								.getInstance().getThreadPool();
						if (mThreadRequestQueue != null) {
							mThreadRequestQueue.add(req, null, null, null);
						}
				}
		}


		/**
		 * Normal or not for the current colorring order. It selects the order path in setColorRing
		 * and the dialog type, 2 or 1, passed to the bind and login dialogs.
		 */
		private boolean mIsNormlCR;



		/**
		 * Shows the player's error text when there is one; otherwise shows the default playback
		 * error string.
		 */
		protected void onPlayerError(String reason) {
			if (null != reason) {
				toast(reason);
			} else {
				toast(R.string.playback_error, "BaseBLIViewEntity::7");
			}
		}

		protected void onPlayerStarted() {

		}

		protected void onPlayerStopped() {

		}

		@Override
		protected void onCreate() {
			// Receivers are registered here and removed only in onDestroy or by an explicit
			// unRegisterReceiver call.
			super.onCreate();
			registerReceiver();
		}

		@Override
		public void onPause() {
			super.onPause();
			// Clears the load-more flag so a request still running does not block loading after
			// the page comes back.
			mRequestMoreIng = false;
			syncPausePlayState();
		}

		@Override
		public void onResume() {
			super.onResume();
			refreshPlayListIfNecessary();
		}
		
		/**
		 * 在onResume时，刷新播放列表
		 */
		protected void refreshPlayListIfNecessary() {
			// Consumes the pause flag once. If the same object is still the player's current item,
			// nothing changes. Otherwise onPlayerStopped lets the subclass redraw play state that
			// changed while the page was paused.
			if (mIsPlayingWhenPause) {
				mIsPlayingWhenPause = false;
				PlayerService player = getPlayer();
				if (player != null) {
					PlayableItem item = player.currentItem;
					if (mCurPlayItem != null && item != null
							&& mCurPlayItem == item) {
						return;
					} 
				}
				//刷新播放列表
				onPlayerStopped();
			}
		}
	
		/**
		 * 在onPause时，同步播放状态
		 */
		private void syncPausePlayState() {
			// The flag is true only when the player is PLAYING this entity's own item object; a
			// missing player or any other state gives false.
			PlayerService player = getPlayer();
			if (player == null) {
				mIsPlayingWhenPause = false;
				return;
			}
	
			final PlayState state = player.playbackEngine.getPlayState();
			if (state == PlayState.PLAYING) {
				PlayableItem item = player.currentItem;
				mIsPlayingWhenPause = null != mCurPlayItem && null != item
						&& mCurPlayItem == item;
			} else {
				mIsPlayingWhenPause = false;
			}
		}
		
		@Override
		public void onDestroy() {
			// Receivers are removed before stopping so the stop does not come back as an event.
			// Only an item this entity started is stopped, and any background label request is
			// cancelled.
			super.onDestroy();
			unRegisterReceiver();
			stopPlayer2();
			cancelAddLabel();
		}
		
		/**
		 * Acts only when the notification's current item matches this entity's item. It marks the
		 * notification as having left the second page and drops this entity's reference.
		 */
		public void setPlayNotifiExitSecPgFlag() {
			NotificationRingItem it = RingPlayAtNotificationManager.getInstance().currentInfo;
			if (null != it
	            && it.matches(mCurNotificationRingItem)) {
	            	RingPlayAtNotificationManager.getInstance().exitSecondPage = true;
	            	mCurNotificationRingItem = null;
	            }
		}
		
		/**
		 * Releases the notification manager only when its current item belongs to this entity.
		 */
		public void uninitPlayNotification() {
			NotificationRingItem it = RingPlayAtNotificationManager.getInstance().currentInfo;
			if (null != it
	            && it.matches(mCurNotificationRingItem)) {
	            	RingPlayAtNotificationManager.release();
	            }
		}
		
	    /**
	     * The notification item this entity started, compared by isTheCurNotifiRingItem,
	     * setPlayNotifiExitSecPgFlag and uninitPlayNotification.
	     */
	    public  NotificationRingItem mCurNotificationRingItem;
		/** 播放状态改变广播接收器 */
		private PlayerEventReceiver mPlayerEventListener = null;
		private BaseBLIViewEntity$PlayNotificationClickReceiver mPlayNotificationClickReceiver;
		
		/**
		 * The null checks make repeated calls safe. Both receivers use LocalBroadcastManager, so
		 * only broadcasts sent inside this process reach them.
		 */
		private void registerReceiver() {
			if (null == mPlayerEventListener) {
				// 注册
				mPlayerEventListener = new PlayerEventReceiver();
				IntentFilter itf = new IntentFilter();
				// 播放器播放
				itf.addAction("com.iflytek.ringdiy.requesturl.start");
				itf.addAction("com.iflytek.ringdiy.requesturl.end");
				itf.addAction("com.iflytek.ringdiy.playstatechanged");
				itf.addAction("com.iflytek.ringdiy.playbackcomplete");
				itf.addAction("com.iflytek.ringdiy.playbackprepare");
				itf.addAction("com.iflytek.ringdiy.playbackerror");
				itf.addAction("com.iflytek.ringdiy.volchenged");
				itf.addAction("com.iflytek.ringdiy.buffering");
				itf.addAction("com.iflytek.ringdiy.streamdata_end");
				LocalBroadcastManager.getInstance(mContext).registerReceiver(mPlayerEventListener,
						itf);
			}
			
			if (null == mPlayNotificationClickReceiver) {
				// 注册
				mPlayNotificationClickReceiver = new BaseBLIViewEntity$PlayNotificationClickReceiver(this);
				IntentFilter itf = new IntentFilter();
				itf.addAction(RingPlayNotificationReceiver.postPlayAction);
				LocalBroadcastManager.getInstance(mContext).registerReceiver(mPlayNotificationClickReceiver,
						itf);
			}	
		}
	
		/**
		 * The fields are nulled so a later registerReceiver call creates and registers fresh
		 * receivers.
		 */
		public void unRegisterReceiver() {
			if (null != mPlayerEventListener) {
				LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
						mPlayerEventListener);
				mPlayerEventListener = null;
			}
			
			if (null != mPlayNotificationClickReceiver) {
				LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
						mPlayNotificationClickReceiver);
				mPlayNotificationClickReceiver = null;
			}
		}
		
		/**
		 * 播放状态和进度改变广播接收器
		 * 
		 */
		private class PlayerEventReceiver extends BroadcastReceiver {
	
			@Override
			public void onReceive(Context context, Intent intent) {
				// 播放
				onReceivePlayerEvent(context, intent);
			}
		}
	
		protected void onClickSetOkBtn() {

		}
	
		//
		// 登陆，绑定，升级------------------------------------------------------------------
		//
		/**
		 * 登陆
		 */
		public void onDownloadLogin() {
			// Sets mBLIType to CMD_SET_LOCAL_RING, so a successful login replays the stored
			// local-ring download.
			login(2);
		}
	
		public void onNeedRegRingtone(int setType) {
			// Goes through registerBussness, which stores setType as mCondition so
			// onActivityResult checks that permission for the replayed command.
			registerBussness(setType, null, 2, false);
		}
	
		public void onDownloadTipError(String reason) {
			final String errReason = reason;
			// Posts the toast through mUIHandler, so this can be called from a download thread.
			mUIHandler.postEvent(new Runnable() {
				@Override
				public void run() {
					toast(errReason);
				}
			});
		}
	
		public void onBindCaller() {
			// Marks CMD_SET_LOCAL_RING as pending and opens the bind dialog; its success is
			// reported to bindCallerSuccess.
			bindCaller(2, 1);
		}
	
		/**
		 * 下载地址获取到以后开始下载并设定本地铃声
		 * 
		 * @param url
		 *            下载地址
		 */
		public void onDownloadRingring(final String url) {
			// Runs on the UI thread and does nothing for an empty url. A new helper is built each
			// time, and mLocalRingName is used as the file name.
			mActivity.runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					if (StringUtils.isNotEmpty(url)) {
						// 下载文件，然后进行设定操作
						createDownloadHelper(false);
						mDownloadHelper.startDownload(url, mLocalRingName);
					}
				}
			});
		}
	
		// 获取铃声本地路径---------------------------------------------------------------
		/**
		 * 获取铃声本地保存路径
		 * 
		 * @param info
		 *            铃声信息
		 * @param url
		 *            原始url
		 * @return 铃声本地路径
		 */
		protected final String getRingPath(FriendsDymInfo info, String url) {
			// Returns null when the ring has neither a title nor a singer; otherwise returns the
			// ring directory followed by the formatted title.
			final String realName = getRingTitle(info, url);
			if(null == realName)
			{
				return null;
			}
			
			StoragePathHelper.getInstance();
			return StoragePathHelper.getRingDir() + realName;
		}
	
		protected final String getRingPath(SuitItem.SuitRing info, String url) {
			final String realName = getRingTitle(info, url);
			if(null == realName)
			{
				return null;
			}
			StoragePathHelper.getInstance();
			return StoragePathHelper.getRingDir() + realName;
		}
		
		public final String getRingPath(RingResItem info, String url) {
			final String realName = getRingTitle(info, url);
			if(null == realName)
			{
				return null;
			}
			StoragePathHelper.getInstance();
			return StoragePathHelper.getRingDir() + realName;
		}
	
		/**
		 * 获取铃声标题名
		 * 
		 * @param info
		 *            铃声信息
		 * @param url
		 *            原始url
		 * @return 铃声标题名
		 */
		protected final String getRingTitle(FriendsDymInfo info, String url) {
			// Uses the author's formatted nick name as the singer; mAuthor must not be null.
			String singer = info.mAuthor.formatNickName();
	
			return getRingTitle(info.getTitle(), singer, url);
		}
	
		protected final String getRingTitle(SuitItem.SuitRing info, String url) {
			return getRingTitle(info.mResName, info.mSingerName, url);
		}
		
		public final String getRingTitle(RingResItem info, String url) {
			String singer = info.mSinger;
	
			return getRingTitle(info.getTitle(), singer, url);
		}
	
		/**
		 * Returns null only when name and singer are both empty. Example: Hit*Song by Ann becomes
		 * HitxSong_, the app name, _Ann, then passes through FileNameHelper.format, and finally
		 * gets the suffix that StringUtil2.getSuffix returns for path. Java string concatenation
		 * writes a null name or singer as the text null.
		 */
		public static final String getRingTitle(String name, String singer, String path) {
			if (StringUtils.isEmpty(name) && StringUtils.isEmpty(singer)) {
				return null;
			}
	
			if (StringUtils.isNotEmpty(name)) {
				name = name.replaceAll("[*]", "x");
			}
	
			if (StringUtils.isNotEmpty(singer)) {
				singer = singer.replaceAll("[*]", "x");
			}
	
			name += "_"
					+ MyApplication.getInstance()
							.getString(R.string.app_name) + "_" + singer;
			name = FileNameHelper.format(name);
			String audioSuf = StringUtil2.getSuffix(path);
			return name + audioSuf;
		}
	
		/**
		 * 创建铃声下载助手
		 * 
		 * @param isNeedOpenRingtone
		 *            是否需要开通彩铃
		 */
		protected void createDownloadHelper(boolean isNeedOpenRingtone) {
			// The helper copies mSetType when it is built, so setLocalRing must store the set type
			// before the download starts.
			StoragePathHelper.getInstance();
			mDownloadHelper = new CompleteClickListener(mContext, StoragePathHelper.getRingDir() ,mSetMyWorkWindow,isNeedOpenRingtone);
			mDownloadHelper.callback = this;
			mDownloadHelper.setType = mSetType;
		}
	
		/**
		 * Stores the pending command and opens the login screen with request code 1, the only code
		 * onActivityResult replays.
		 */
		public final void login(int type) {
			mBLIType = type;
			final Intent login = new Intent(mContext, LoginAndBindActivity.class);
			login.putExtra("login_bind_type", 0);
			mActivity.startActivityForResult(login, 1);

		}
	
		/**
		 * Unlike login, this leaves mBLIType unchanged, so any earlier pending command is still
		 * replayed on success.
		 */
		protected final void loginBindWeibo(int bindMode) {
			final Intent login = new Intent(mContext, LoginAndBindActivity.class);
			login.putExtra("login_bind_type", bindMode);
			mActivity.startActivityForResult(login, 1);
		}
	
		public void authorizeQQ() {
			if (null != mAuthorizeManager) {
				mAuthorizeManager.authorizeQQ(mContext, BaseBLIViewEntity.this);
			}
		}
	
		/**
		 * The config's isSupportSMSUpLink check for the caller id chooses between a
		 * PhoneCallerDialog and a titled SavedPhoneHolder. Both report through mPhoneBindListener.
		 */
		protected final void bindCaller(int tag, int type) {
			mBLIType = tag;
			String callerid = PhoneInfoMgr.getInstance().getCallerId();
			// 服务器控制是否显示短信上行
			if(AppSession.getInstance().getConfigInfo().isSupportSMSUpLink(callerid)){
				PhoneCallerDialog dialog = new PhoneCallerDialog(mActivity,
						4, null);
				dialog.bindStatusListener = mPhoneBindListener;
				dialog.setTipText(mContext
						.getString(R.string.phone_login_changetype_normal_settip));
				dialog.show();
			}else{
			SavedPhoneHolder loginHolder = new SavedPhoneHolder(mActivity, 1,
					type, null);
			loginHolder.setTitle("绑定手机号");
			loginHolder.bindStatusListener = mPhoneBindListener;
			loginHolder.show();
			}
		}
	
		/**
		 * 显示登录对话框
		 * 
		 * @param tag
		 *            登录后待执行的命令
		 * @param type
		 *            操作类型
		 */
		public final void loginWithCaller(int tag, int type) {
			// Chooses its dialog the same way as bindCaller, but both dialogs report through
			// mPhoneLoginStatusListener.
			mBLIType = tag;
			String callerid = PhoneInfoMgr.getInstance().getCallerId();
			// 服务器控制是否显示短信上行
			if(AppSession.getInstance().getConfigInfo().isSupportSMSUpLink(callerid)){
				PhoneCallerDialog dialog = new PhoneCallerDialog(mActivity, 5, mPhoneLoginStatusListener);
				
				dialog.setTipText(mContext.getString(R.string.phone_login_changetype_normal_settip));
				
				dialog.show();
				
			}else{
				SavedPhoneHolder loginHolder = new SavedPhoneHolder(mActivity,
						0, type, mPhoneLoginStatusListener);
				loginHolder.setTitle("登录");
				loginHolder.show();
			}
		}
	
		/**
		 * Same choice as bindCaller, except the SavedPhoneHolder gets no title.
		 */
		protected final void bindCallerAtSetColorring(int tag, int type) {
			mBLIType = tag;
			String callerid = PhoneInfoMgr.getInstance().getCallerId();
			// 服务器控制是否显示短信上行
			if(AppSession.getInstance().getConfigInfo().isSupportSMSUpLink(callerid)){
				PhoneCallerDialog dialog = new PhoneCallerDialog(mActivity,
						4, null);
				dialog.bindStatusListener = mPhoneBindListener;
				dialog.setTipText(mContext
						.getString(R.string.phone_login_changetype_normal_settip));
				dialog.show();
			}else{
			SavedPhoneHolder loginHolder = new SavedPhoneHolder(mActivity, 1,
					type, null);
			loginHolder.bindStatusListener = mPhoneBindListener;
			loginHolder.show();
			}
		}
	
		/**
		 * 设置彩铃时显示登录对话框
		 * 
		 * @param tag
		 *            登录后待执行的命令
		 * @param type
		 *            操作类型
		 */
		public final void loginWithCallerAtSetColorring(int tag, int type) {
			// The login counterpart used from setColorRing; its success is handled by
			// onPhoneLoginSuccess.
			mBLIType = tag;
			String callerid = PhoneInfoMgr.getInstance().getCallerId();
			// 服务器控制是否显示短信上行
			if(AppSession.getInstance().getConfigInfo().isSupportSMSUpLink(callerid)){
				PhoneCallerDialog dialog = new PhoneCallerDialog(mActivity, 5, mPhoneLoginStatusListener);
				
				dialog.setTipText(mContext.getString(R.string.phone_login_changetype_normal_settip));
				
				dialog.show();
				
			}else{
				new SavedPhoneHolder(mActivity,0,type, mPhoneLoginStatusListener).show();
			}

		}
	
		protected void bindCallerSuccess()
		{
			// Only a pending colorring order, tag 1, is replayed. The tag is cleared first so a
			// second success callback does not order twice.
			if(mBLIType == 1)
			{
				mBLIType = -1;
				if(!mIsNormlCR)
				{
				//漫开铃声绑定成功 加点
				FlowerCollector.onEvent(mActivity, "click_lvzuan_loginsuccess");
				}
				setColorRing(mIsNormlCR);
			}
	
		}
		
		/**
		 * 一键登陆手机号后的处理
		 */
		protected void onPhoneLoginSuccess() {
			// Same replay rule as bindCallerSuccess, for the phone login dialogs.
			if (mBLIType == 1) {
				mBLIType = -1;
				if(!mIsNormlCR)
				{
				//漫开铃声绑定成功 加点
				FlowerCollector.onEvent(mActivity, "click_lvzuan_loginsuccess");
				}
				setColorRing(mIsNormlCR);
			}
	
		}

	
		private void registerBussness(final int mode, final String mark,
				final int type, final boolean isNeedOpenRingtone) {
			// Posted to the UI handler so mCondition is set together with login on that thread.
			mUIHandler.postEvent(new Runnable() {
				@Override
				public void run() {
					// 登录后按权限类型校验并继续操作
					mCondition = mode;
					login(type);
				}
			});
		}
	
		public void authorizeSinaWeibo() {
			if (null != mAuthorizeManager) {
				mAuthorizeManager.authorizeSinaWeibo(mContext, BaseBLIViewEntity.this);
			}
		}
		
		public void authorizeTencentWeibo() {
			if (null != mAuthorizeManager) {
				mAuthorizeManager.authorizeTencentWeibo(mContext, BaseBLIViewEntity.this);
			}
		}
	
		/**
		 * The authorize manager sees every result first. A replay happens only for request code 1
		 * with RESULT_OK. The pending command and condition are copied and cleared before the
		 * replay, so a replayed call that asks for login again can store fresh values.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// 微博回调
			if (null != mAuthorizeManager) {
				mAuthorizeManager.onActivityResult(requestCode, resultCode, data);
			}
	
			if (resultCode == Activity.RESULT_OK
					&& requestCode == 1) {
				int type = mBLIType;
				int condition = mCondition;
				mBLIType = -1;
				mCondition = -1;
	
				final ConfigInfo info = AppSession
						.getInstance().getConfigInfo();
				boolean flag = true;
				boolean notify = false;
				// Permissions are checked only when a condition was stored and the command is 1 or
				// 2; every other case needs only isLogin. Example: command 2 with condition 2
				// replays only for a user for whom isDiyRingUser is true.
				if (-1 != condition && needCheckPerm(type)) {
					switch (condition) {
					case 1:
						flag = info.isRingtoneUser();
						notify = info.isNeedOpenOnOfficeWebsite() && !info.isRingtoneUser() ;// 判断官网开通彩铃配置
						break;
					case 2:
						flag = info.isDiyRingUser();
						break;
					case 3:
						flag = info.isDiyRingUser() && info.isRingtoneUser();
						notify = info.isNeedOpenOnOfficeWebsite() && !info.isRingtoneUser(); // 判断官网开通彩铃配置
						break;
					default:
						// An unknown condition ends here silently; the pending state has already
						// been cleared.
						return;
					}
				}
				else {
					flag = info.isLogin();
				}
	
				// Each branch reuses the arguments saved by the call that started the login.
				if (flag) {
					if (type == BaseBLIViewEntity.CMD_SET_LOCAL_RING) {
						setLocalRing(mWorkId, mWorkType, mSetType, mAudioUrl,
								false);
					} else if (type == CMD_SET_OR_CANCEL_LIKE) {
						requestLikeOrUnLike(mWorkId, mWorkType, mIsLike);
					} else if (type == CMD_ADD_COMMENT) {
						addComment(mDymId, mCommentWorkId, mDymType,
								mComentContent);
					} else if (type == CMD_ADD_LABEL_COMMENT) {
						// 无需处理
					} else if (type == CMD_SHARE) {
						requestShare(mWorkId, mWorkType, mAudioUrl);
					} else if (type == CMD_ADD_USER_LABEL) {
						// 无需处理
					} else if(type == CMD_ENJOY_USER)
					{
						setOrCancelEnjoyUser(mSetOrCancelEnjoyUserRequest, AppSession.getInstance().getConfigInfo());
					}
					else {
						// 去处理
						handleOtherCommand(type);
					}
				} else if(notify){
					toast(info.getOpenRingTypeDesc());
				}
			}
		}
	
		protected void handleOtherCommand(int command) {
			// 由子Entity处理
		}
	
		/**
		 * Example: commands 1 and 2 return true; -1, 0 and 3 return false.
		 */
		protected final boolean needCheckPerm(int command) {
			// 仅设置彩铃和设置本地铃声需要校验权限
			return command > 0 && command <= CMD_SET_LOCAL_RING;
		}
	
		/**
		 * Cancels and forgets the current foreground request; later responses for it are not
		 * expected here.
		 */
		private void cancelReq() {
			if (null != mReqHandler) {
				mReqHandler.cancel();
				mReqHandler = null;
			}
		}
	
		/**
		 * mReqHandler holds only the most recent request; each send overwrites it, so cancelReq
		 * cancels only the latest one.
		 */
		private BaseBLIViewEntity$HttpReqListener mReqListener = new BaseBLIViewEntity$HttpReqListener(this);
		private RequestHandler mReqHandler = null;
		protected SetOrCancelEnjoyRequest mSetOrCancelEnjoyUserRequest;


		/**
		 * 请求点赞或取消
		 * 
		 * @param workId
		 * @param type
		 * @param isLike
		 */
		protected final void requestLikeOrUnLike(String workId, String type,
				boolean isLike) {
			// 判断是否登陆
			ConfigInfo info = AppSession
					.getInstance().getConfigInfo();
	
			// When logged in, the request is sent and a wait dialog keyed by the request type is
			// shown, so onCancel and onTimeout can cancel it. Otherwise login(3) opens the login
			// screen and the arguments are stored for the replay.
			if(null != info && !info.isNotLogin()){
				//登陆成功
				String uid = info.getUserId();
				SetOrCancelLikeRequest setLikeReq = new SetOrCancelLikeRequest(uid,
						workId, type, isLike);
				String tag = setLikeReq.getRequestTag();
				mReqHandler = RequestSender.sendRequest(setLikeReq,
						mReqListener, tag);
				showWaitDialog(30000, true, setLikeReq.requestType);
			}else{
				login(3);
				mWorkId = workId;
				mWorkType = type;
				mIsLike = isLike;
			}
		}
	
		protected void onLikeOrUnLikeOK(ShareResult result) {
			
		}
		
		/**
		 * The request is stored first so CMD_ENJOY_USER can be replayed after login. Acting on
		 * one's own user id sends nothing. Before sending, the request's userId is filled with the
		 * logged-in id.
		 */
		protected final void setOrCancelEnjoyUser(SetOrCancelEnjoyRequest request,ConfigInfo info){
			mSetOrCancelEnjoyUserRequest = request;
			// 判断是否登陆
			
			if(null != info && !info.isNotLogin()){
				String uid = info.getUserId();
				// 不能对自己操作
				if(!uid.equals(request.targetUserId)){
					mSetOrCancelEnjoyUserRequest.userId = uid;
					String tag = request.getRequestTag();
					mReqHandler = RequestSender.sendRequest(request, mReqListener, tag);
					showWaitDialog(30000, true, request.requestType);
				}
			}else{
				login(CMD_ENJOY_USER);
			}
			
		}
		
		protected void onEnjoyOrUnEnjoyPerson(BaseResult result) {
			
		}
		
		/**
		 * 请求分享
		 * 
		 * @param workId
		 * @param type
		 * @param strUrl
		 */
		protected final void requestShare(String workId, String type,
				String strUrl) {
			// 判断是否登陆
			ConfigInfo info = AppSession
					.getInstance().getConfigInfo();
	
			// Logged in: the share request is sent with a wait dialog timeout of 0. Not logged in:
			// the arguments are stored and login(5) starts the CMD_SHARE replay.
			if(null != info && !info.isNotLogin()){
				//登陆成功
				String uid = info.getUserId();
				SetLocalRingRequest shareReq = new SetLocalRingRequest(
						uid, workId, type, "3",strUrl,null);
				String tag = shareReq.getRequestTag();
				mReqHandler = RequestSender
						.sendRequest(shareReq, mReqListener, tag);
				showWaitDialog(0, true, shareReq.requestType);
			}else{
				// 未登陆
				mWorkId = workId;
				mWorkType = type;
				mAudioUrl = strUrl;
				login(5);
			}
		}
		
		protected final void requestWxShare(String workId, String type,
				String strUrl,String shareType) {
			// Needs only a config, not a login check, and passes shareType as the last request
			// argument.
			ConfigInfo info = AppSession
					.getInstance().getConfigInfo();
	
			if(null != info ){
				String uid = info.getUserId();
				SetLocalRingRequest shareReq = new SetLocalRingRequest(
						uid, workId, type, "3",strUrl,shareType);
				String tag = shareReq.getRequestTag();
				mReqHandler = RequestSender
						.sendRequest(shareReq, mReqListener, tag);
				showWaitDialog(0, true, shareReq.requestType);
			}
		}
	
		protected void onShareOK(ShareResult result) {
			
		}
		
		protected void addComment(String dymid,String workid,String type,String content) {
			
			// 判断是否登陆
			ConfigInfo info = AppSession
					.getInstance().getConfigInfo();
	
			// The same pattern as requestLikeOrUnLike: send when logged in, otherwise store the
			// comment and wait for the CMD_ADD_COMMENT replay.
			if(null != info && !info.isNotLogin()){
				//登陆成功
				String uid = info.getUserId();
				AddCommentRequest request = new AddCommentRequest(
						uid, dymid, workid, type, content);
				String tag = request.getRequestTag();
				mReqHandler = RequestSender.sendRequest(request,
						mReqListener, tag);
				showWaitDialog(0, true, request.requestType);
			}else{
				mDymId = dymid;
				mCommentWorkId = workid;
				mDymType = type;
				mComentContent = content;
				login(4);
			}
			
		}
	
		protected void onAddCommentOK() {
			dismissWaitDialog();
		}

		// 对话框监听------------------------------------------------------------------------------------------------

		@Override
		public void onCancel(DialogInterface dialog) {
			if(null != dialog && dialog instanceof WaitDialog){
				final WaitDialog dlg = (WaitDialog)dialog;
				final int id = dlg.requestId;
				switch (id) {
				case -100:
					break;
				case 10:
					if (null != mShareInvoker) {
						mShareInvoker.cancelBind();
					}
					break;
				case GET_CONTACTS_DIALOGID:
					if (null != mContactsFetcherHelper) {
						mContactsFetcherHelper.canceled = true;
						mContactsFetcherHelper = null;
					}
					return;
				case 133:
				case 134:
				case 135:
				case 145:
					cancelReq();
					return;
				case 229:
				case 234:
					HttpLogHelper.instance.record(id);
					return;
				default:
					return;
				}
				if (null != mContactsFetcherHelper) {
					mContactsFetcherHelper.canceled = true;
					mContactsFetcherHelper = null;
				}
			}
	
		}
	
		@Override
		public void onTimeout(WaitDialog dialog, int arg0) {
			// Handles the same ids as onCancel, and also shows a toast describing what timed out.
			switch (arg0) {
			case -100:
				if (null != mContactsFetcherHelper) {
					mContactsFetcherHelper.canceled = true;
					mContactsFetcherHelper = null;
				}
				toast("未获取到联系人");
				break;
			case 10:
				if (null != mShareInvoker) {
					mShareInvoker.cancelBind();
				}
				toast("未获到微博好友动态");
				break;
			case GET_CONTACTS_DIALOGID:
				if (null != mContactsFetcherHelper) {
					mContactsFetcherHelper.canceled = true;
					mContactsFetcherHelper = null;
				}
				toast("未获取到通讯录好友");
				break;
			case 133:
			case 134:
			case 135:
			case 145:
				cancelReq();
				toast(R.string.network_timeout, "BaseBLIViewEntity::11");
				break;
			case 229:
			case 234:
				HttpLogHelper.instance.record(arg0);
				toast(R.string.network_timeout);
				break;
			default:
				break;
			}
		}
		
		protected final void saveUpdateTime(String time) {
			// Does nothing when time is null or getUpdateTimeFileName returns null, its default.
			// commit writes synchronously.
			if(null != time)
			{
				String fileName = getUpdateTimeFileName();
				if (null != fileName) {
	
					SharedPreferences shareData = this.mContext
							.getSharedPreferences(fileName, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = shareData.edit();
					editor.putString("time", time);
					editor.commit();
				}
			}
	
		}
	
		protected final String loadUpdateTime() {
			// Returns null when no file name is defined or no time was saved.
			String fileName = getUpdateTimeFileName();
			if (null != fileName) {
				SharedPreferences shareData = this.mContext
						.getSharedPreferences(fileName, Context.MODE_PRIVATE);
				String time = shareData.getString("time",
						null);
				return time;
			}
	
			return null;
		}
	
		protected String getUpdateTimeFileName() {
			return null;
		}
	
		/**
		 * 手动点击下载设置手机类按钮的响应事件
		 * 
		 * @param item
		 */
		@Override
		public void execute(final WebMusicItem item) {
			onUpdateLocalRingtone(item);
		}
	
		protected final void onUpdateLocalRingtone(WebMusicItem item) {
			// Needs a set type other than 0 and an existing file in the ring directory. The title
			// is the file name without its last extension, so a.b.mp3 gives a.b, while .mp3 stays
			// whole because lastIndexOf returns 0. Type 1 calls setAlarm and type 2 calls setSms;
			// any other type returns without a toast.
			if (null == item || null == mSetType || "0".equals(mSetType)) {
				return;
			}
	
			String fileName = item.getFileName();
	    	StoragePathHelper.getInstance();
			String path = StoragePathHelper.getRingDir() + fileName;
			File file = new File(path);
			if (!file.exists()) {
				return;
			}
	
			int size = fileName.lastIndexOf('.');
			if (size > 0) {
				fileName = fileName.substring(0, size);
			}
	
			boolean sucess = false;
			int okmsg = 0;
			int errmsg = 0;
			if ("1".equals(mSetType)) {
				sucess = RingSetUtil.setAlarm(mContext, file
						.getAbsolutePath(), fileName, AppUtil.isInstalled(mActivity, "com.ali.money.shield"));
				okmsg = R.string.set_alarm_success;
				errmsg = R.string.set_alarm_failed;
			} else if ("2".equals(mSetType)) {
				sucess = RingSetUtil.setSms(mContext, file
						.getAbsolutePath(), fileName, AppUtil.isInstalled(mActivity, "com.ali.money.shield"));
				okmsg = R.string.set_sms_success;
				errmsg = R.string.set_sms_failed;
			} else {
				return;
			}
			if (sucess) {
				toast(okmsg, "BaseBLIViewEntity::14");
			} else {
				toast(errmsg, "BaseBLIViewEntity::15");
			}
		}
		
		/**
		 * Wait-dialog id that onCancel and onTimeout match to stop the contacts fetch.
		 */
		private final static int GET_CONTACTS_DIALOGID = 123;
	
		ContactsFetcher mContactsFetcherHelper;
	
		/**
		 * The fetch starts before the wait dialog is shown on the UI thread. Both callbacks are
		 * posted to the UI handler and dismiss the dialog; only success reaches
		 * onGetContactsSuccess.
		 */
		public final void getContacts() {
			mContactsFetcherHelper = new ContactsFetcher();
			mContactsFetcherHelper.fetch(mContext, true, new ContactsFetcher.CallbackListener() {
	
				@Override
				public void onSuccess(final WeiboFriends friends) {
					mUIHandler.postEvent(new Runnable() {
						@Override
						public void run() {
							dismissWaitDialog();
							onGetContactsSuccess(friends);
						}
					});
				}
	
				@Override
				public void onFail(int errorCode) {
					mUIHandler.postEvent(new Runnable() {
						@Override
						public void run() {
							dismissWaitDialog();
						}
					});
				}
	
			});
			mActivity.runOnUiThread(new Runnable() {
	
				@Override
				public void run() {
					showWaitDialog(30000, true, GET_CONTACTS_DIALOGID);
				}
			});
		}
	
	
		public void onGetContactsSuccess(WeiboFriends friends) {
			
		}
		
		/**
		 * Returns null when both urls are empty. Without an aac url, a saved mp3 is played
		 * locally, or else the mp3 is streamed into path. With an aac url, the order is saved mp3,
		 * then saved aac, then a streamed aac with streamType 4. A null saved path counts as
		 * missing.
		 */
		protected final PlayableItem createPlayableItemByDym(
				FriendsDymInfo dymInfo, String path) {
			PlayableItem play = null;
			String audioUrl = dymInfo.getAudioUrl();
			String aacUrl = dymInfo.getAACUrl();
					
			if(StringUtils.isEmpty(aacUrl)){
				if(StringUtils.isEmpty(audioUrl)){
					play = null;
				}else{
					String realName = getRingPath(dymInfo.getTitle(), dymInfo.mAuthor.formatNickName(), audioUrl);
					File file = null != realName ? new File(realName) : null;
					//存在mp3
					if(null != file && file.exists()){
						BasePlayableItem locItem = new LocalPlayableItem(realName);
						play = locItem;
					}else{
						String remotePath = DownloadPathHelper.getPlayUrl(mActivity, audioUrl);
						//否则播放远程mp3
						BasePlayableItem iflyItem = new StreamPlayableItem(remotePath);
						iflyItem.tempFilePath = path;
						play = iflyItem;
					}
				}
			}else{
				//优先判断mp3是否已在本地缓存
				if(StringUtils.isNotEmpty(audioUrl)){
					String realName = getRingPath(dymInfo.getTitle(), dymInfo.mAuthor.formatNickName(), audioUrl);
					File file = null != realName ? new File(realName) : null;
					//存在mp3
					if(null != file && file.exists()){
						BasePlayableItem locItem = new LocalPlayableItem(realName);
						return locItem;	
					}
				}
				
				String realName = getRingPath(dymInfo.getTitle(), dymInfo.mAuthor.formatNickName(), aacUrl);
				File file = null != realName ? new File(realName) : null;
				//存在aac
				if(null != file && file.exists()){
					BasePlayableItem locItem = new LocalPlayableItem(realName);
					play = locItem;
				}else{
					String remotePath = DownloadPathHelper.getPlayUrl(mActivity, aacUrl);
				   //否则播放远程aac
					StreamPlayableItem iflyItem = new StreamPlayableItem(remotePath);
					iflyItem.tempFilePath = path;
					iflyItem.streamType = 4;
					play = iflyItem;
				}
			}
			
			return play;
		}
		
		protected final PlayableItem createPlayableItemByDym(
				FriendsDymInfo2 dymInfo, String path) {
			// Returns null when the info or its ring item is missing; otherwise uses the ring-item
			// rules.
			if(null == dymInfo || null == dymInfo.mResItem){
				return null;
			}else{
				return createPlayableItemByRingItem(dymInfo.mResItem, path);
			}
		}
		
		public final PlayableItem createPlayableItemByRingItem(
				RingResItem resItem, String path) {
			// Same priority as createPlayableItemByDym, with the singer taken from mSinger.
			PlayableItem play = null;
			String audioUrl = resItem.getAudioUrl();
			String aacUrl = resItem.getAACUrl();
			if(StringUtils.isEmpty(aacUrl)){
				if(StringUtils.isEmpty(audioUrl)){
					play = null;
				}else{
					String realName = getRingPath(resItem.getTitle(), resItem.mSinger, audioUrl);
					File file = null != realName ? new File(realName) : null;
					//存在mp3
					if(null != file && file.exists()){
						BasePlayableItem locItem = new LocalPlayableItem(realName);
						play = locItem;
					}else{
						String remotePath = DownloadPathHelper.getPlayUrl(mActivity, audioUrl);
						//否则播放远程mp3
						BasePlayableItem iflyItem = new StreamPlayableItem(remotePath);
						iflyItem.tempFilePath = path;
						play = iflyItem;
					}
				}
			}else{
				//优先判断mp3是否已在本地缓存
				if(StringUtils.isNotEmpty(audioUrl)){
					String realName = getRingPath(resItem.getTitle(), resItem.mSinger, audioUrl);
					File file = null != realName ? new File(realName) : null;
					//存在mp3
					if(null != file && file.exists()){
						BasePlayableItem locItem = new LocalPlayableItem(realName);
						return locItem;	
					}
				}
				
				String realName = getRingPath(resItem.getTitle(), resItem.mSinger, aacUrl);
				File file = null != realName ? new File(realName) : null;
				//存在aac
				if(null != file && file.exists()){
					BasePlayableItem locItem = new LocalPlayableItem(realName);
					play = locItem;
				}else{
					String remotePath = DownloadPathHelper.getPlayUrl(mActivity, aacUrl);
				   //否则播放远程aac
					StreamPlayableItem iflyItem = new StreamPlayableItem(remotePath);
					iflyItem.tempFilePath = path;
					iflyItem.streamType = 4;
					play = iflyItem;
				}
			}
			
			return play;
		}
	
		protected final PlayableItem createPlayableItemBySuitRing(SuitItem.SuitRing resItem, String path) {
			// Same priority as createPlayableItemByDym, using the suit ring's resource and singer
			// names.
			PlayableItem play = null;
			String audioUrl = resItem.getAudioUrl();
			String aacUrl = resItem.getAACUrl();
			if(StringUtils.isEmpty(aacUrl)){
				if(StringUtils.isEmpty(audioUrl)){
					play = null;
				}else{
					String realName = getRingPath(resItem.mResName, resItem.mSingerName, audioUrl);
					File file = null != realName ? new File(realName) : null;
					//存在mp3
					if(null != file && file.exists()){
						BasePlayableItem locItem = new LocalPlayableItem(realName);
						play = locItem;
					}else{
						String remotePath = DownloadPathHelper.getPlayUrl(mActivity, audioUrl);
						//否则播放远程mp3
						BasePlayableItem iflyItem = new StreamPlayableItem(remotePath);
						iflyItem.tempFilePath = path;
						play = iflyItem;
					}
				}
			}else{
				//优先判断mp3是否已在本地缓存
				if(StringUtils.isNotEmpty(audioUrl)){
					String realName = getRingPath(resItem.mResName, resItem.mSingerName, audioUrl);
					File file = null != realName ? new File(realName) : null;
					//存在mp3
					if(null != file && file.exists()){
						BasePlayableItem locItem = new LocalPlayableItem(realName);
						return locItem;	
					}
				}
				
				String realName = getRingPath(resItem.mResName,  resItem.mSingerName, aacUrl);
				File file = null != realName ? new File(realName) : null;
				//存在aac
				if(null != file && file.exists()){
					BasePlayableItem locItem = new LocalPlayableItem(realName);
					play = locItem;
				}else{
					String remotePath = DownloadPathHelper.getPlayUrl(mActivity, aacUrl);
				   //否则播放远程aac
					StreamPlayableItem iflyItem = new StreamPlayableItem(remotePath);
					iflyItem.tempFilePath = path;
					iflyItem.streamType = 4;
					play = iflyItem;
				}
			}
			
			return play;
		}
	
		final void onRingResListResult(QueryRingResListResult result) {
			
		}
	
		protected void onClickPizzaItem(RingLabel label) {
			
		}
		
		public BaseBLIVFragment.PlayDetailData mCurPlayDetailData;
		protected FriendsDymInfo mCurPlayDymInfo;
	
		protected FriendsDymInfo mSetColorRingDym = null;
		/**弹出cr界面确定后，对调用函数的封装*/
		public abstract void notifySetColorRingAdapter();
	
		/**
		 * Ring-item source for the current colorring order; each setColorRing overload leaves only
		 * one of the three sources non-null.
		 */
		protected RingResItem mSetColoRingInfo = null;
		protected SuitItem.SuitRing mSetColorRingSuitRing = null;
		private String mSuitName;
		/**
		 * Set from the flag argument of the SuitRing setColorRing; when false, orderColorring
		 * shows a wait dialog.
		 */
		private boolean mSetSuitOnlyColorring;
		protected boolean mIsUserWork = false;
	
		protected void gotoRingDetailActivity(FriendsDymInfo info,
				final int category,
				final int index,
				boolean isReqDetailEffect,
				boolean mIsReqDymForComment,
				String logSource,
				String logActId,
				String logActName,
				String logPId,
				StatInfo statInfo) {
			// All three overloads send the same extras. is_play is added only when the category
			// and index match the playing entry and the player is PLAYING this entity's exact item
			// object, so the detail page continues playback only for that case.
			final Intent intent = new Intent(mContext,
					RingDetailActivity.class);
			intent.putExtra("workid", info.mWorkId);
			intent.putExtra("from_type", logSource);
			intent.putExtra("from_actid", logActId);
			intent.putExtra("from_actname",logActName);
			intent.putExtra("from_pid", logPId);
			intent.putExtra("statinfo", statInfo);
			if (mIsReqDymForComment)
				intent.putExtra("reqforcomment", true);
	
			final PlayerService player = getPlayer();
			if (null != player) {
				PlayState state = player.playbackEngine.getPlayState();
				PlayableItem item = player.currentItem;
				if (mCurPlayCategory == category && mCurPlayIndex == index
						&& state == PlayState.PLAYING && item == mCurPlayItem) {
					intent.putExtra("is_play", true);
				}
			}
			mActivity.startActivityForResult(intent,
					ACTIVITYRESULT_QUERY_DETAIL,R.anim.push_left_in,R.anim.push_right_out);
		}
	
		public void gotoRingDetailActivity(RingResItem info,
				final int category,
				final int index,
				boolean isReqForComment,
				String logSource,
				String logActId,
				String logActName,
				String logPId,
				StatInfo statInfo) {
			// Same as the dym overload, but the work id comes from getId.
			String workId = info.getId();
			final Intent intent = new Intent(mContext,
					RingDetailActivity.class);
			intent.putExtra("workid", workId);
			intent.putExtra("from_type", logSource);
			intent.putExtra("from_actid", logActId);
			intent.putExtra("from_actname",logActName);
			intent.putExtra("from_pid", logPId);
			intent.putExtra("statinfo", statInfo);
			if (isReqForComment)
				intent.putExtra("reqforcomment", true);
			
			final PlayerService player = getPlayer();
			if (null != player) {
				PlayState state = player.playbackEngine.getPlayState();
				PlayableItem item = player.currentItem;
				if (mCurPlayCategory == category && mCurPlayIndex == index
						&& state == PlayState.PLAYING && item == mCurPlayItem) {
					intent.putExtra("is_play", true);
				}
			}
			mActivity.startActivityForResult(intent,
					ACTIVITYRESULT_QUERY_DETAIL,R.anim.push_left_in,R.anim.push_right_out);
		}

		protected void gotoRingDetailActivity(String workId,
				String workType,
				boolean isReqForComment,
				String logSource,
				String logActId,
				String logActName,
				String logPId,
				final int category,
				final int index,
				StatInfo statInfo) {
			// Same extras as the other overloads; here the work id and category come in directly
			// as arguments.
			final Intent intent = new Intent(mActivity,
					RingDetailActivity.class);
			intent.putExtra("workid", workId);
			intent.putExtra("from_type", logSource);
			intent.putExtra("from_actid", logActId);
			intent.putExtra("from_actname",logActName);
			intent.putExtra("from_pid", logPId);
			intent.putExtra("statinfo", statInfo);
			if (isReqForComment)
				intent.putExtra("reqforcomment", true);

			final PlayerService player = getPlayer();
			if (null != player) {
				PlayState state = player.playbackEngine.getPlayState();
				PlayableItem item = player.currentItem;
				if (mCurPlayCategory == category && mCurPlayIndex == index
						&& state == PlayState.PLAYING && item == mCurPlayItem) {
					intent.putExtra("is_play", true);
				}
			}
			mActivity.startActivityForResult(intent,
					ACTIVITYRESULT_QUERY_DETAIL,R.anim.push_left_in,R.anim.push_right_out);
		}
		
		@Override
		public void onSetColorringChangerCaller() {
			// Logged in with a caller: nothing happens. Logged in without one: the bind dialog
			// opens. Not logged in: the login dialog opens. Both dialogs are tagged 1. Example:
			// for a non-normal ring the type is 1, otherwise 2.
			int type = 2;
			
			ConfigInfo info = AppSession
					.getInstance().getConfigInfo();
			
			if(null != info && !info.isNotLogin()){
				final boolean bindFlag = info.hasCaller() ? true : false;
				if(!bindFlag){
					bindCallerAtSetColorring(1, !mIsNormlCR ? 1 : type);
				}
			}else{
				loginWithCallerAtSetColorring(1, !mIsNormlCR ? 1 : type);
			}
		}
		
		@Override
		public void onSetColorringFailed(S_task_syncResult result, StatInfo2 stat,String workId) {
		}
		
		@Override
		public void onSetColorringSuccess(S_task_syncResult result, StatInfo2 stat,String workId) {
		}
		
		@Override
		public void onSetOptColorringNotSupport() {
			// Tells the user the order is not supported, then lets the subclass refresh its list.
			toast(R.string.cannot_set_colorring_tip);
			notifySetColorRingAdapter();
		}

		@Override
		public void onSetColorringOkBtn(String uri) {
			
		}
		
		@Override
		public void onSetColorringOrderDiySuccess() {
	
		}

		public void shareRingItem(RingResItem item, StatInfo statInfo, ShareResultListener listener) {		
			// A null item shows nothing. The dialog is filled with the ring's id, type, url, title
			// and singer before init and show.
			if (null == item) {
				return;
			}
	
			final ShareDialog shareDialog = new ShareDialog(mActivity, listener, item.getPicUrl());
			shareDialog.setRingInfo(item.getId(), item.getType(), item.getAudioUrl(), item.getTitle(),
					item.mSinger);
			shareDialog.init();
			shareDialog.setStatInfo(statInfo);
			shareDialog.show();
		}
		
		public static final String formatRefreshTime() {
			return "更新时间：" + TimeUtils.getCurrentTime();
		}
		
		public static final String formatPlayCacheFileByRingItem(RingResItem info)
		{
			// Prefers the aac cache file when it exists, then the mp3 cache file, and falls back
			// to the aac path so a new stream has a target. Without an aac url the mp3 cache path
			// is used, and nothing checks that the mp3 url is non-empty.
			String audioUrl = info.getAudioUrl();
			String aacUrl = info.getAACUrl();
			String file = null;
			if(StringUtils.isEmpty(aacUrl)){
				StoragePathHelper.getInstance();
				file = StoragePathHelper.getCacheFilePath(audioUrl, "");
			}else{
				StoragePathHelper.getInstance();
				file = StoragePathHelper.getCacheFilePath(aacUrl, "");
				
				StoragePathHelper.getInstance();
				String mp3File = StoragePathHelper.getCacheFilePath(audioUrl, "");
				  
				File aacFile = new File(file);
				if(!aacFile.exists())
				{
					File mp3File2 = new File(mp3File);
					
					if(mp3File2.exists())
					{
						file = mp3File;
						
					}else
					{
						StoragePathHelper.getInstance();
						file = StoragePathHelper.getCacheFilePath(aacUrl, "");
					}
				}
				
			}
			return file;
		}
		
		public static final String formatPlayCacheFileByDym(FriendsDymInfo info)
		{
			// Same rules as the ring-item version, except it returns null when both urls are
			// empty.
			String audioUrl = info.getAudioUrl();
			String aacUrl = info.getAACUrl();
			String file = null;
			if(StringUtils.isEmpty(aacUrl)){
				if(StringUtils.isEmpty(audioUrl)){
					file = null;
				}else{
					StoragePathHelper.getInstance();
					file = StoragePathHelper.getCacheFilePath(audioUrl, "");
				}
			}else{
				StoragePathHelper.getInstance();
				file = StoragePathHelper.getCacheFilePath(aacUrl, "");
				
				StoragePathHelper.getInstance();
				String mp3File = StoragePathHelper.getCacheFilePath(audioUrl, "");
				  
				File aacFile = new File(file);
				if(!aacFile.exists())
				{
					File mp3File2 = new File(mp3File);
					
					if(mp3File2.exists())
					{
						file = mp3File;
						
					}else
					{
						StoragePathHelper.getInstance();
						file = StoragePathHelper.getCacheFilePath(aacUrl, "");
					}
				}
				
			}
			return file;
		}
		
		protected static final String formatPlayCacheFileBySuitRing(SuitItem.SuitRing info)
		{
			// Same rules as formatPlayCacheFileByDym, applied to the suit ring's urls.
			String audioUrl = info.getAudioUrl();
			String aacUrl = info.getAACUrl();
			String file = null;
			if(StringUtils.isEmpty(aacUrl)){
				if(StringUtils.isEmpty(audioUrl)){
					file = null;
				}else{
					StoragePathHelper.getInstance();
					file = StoragePathHelper.getCacheFilePath(audioUrl, "");
				}
			}else{
				StoragePathHelper.getInstance();
				file = StoragePathHelper.getCacheFilePath(aacUrl, "");
				
				StoragePathHelper.getInstance();
				String mp3File = StoragePathHelper.getCacheFilePath(audioUrl, "");
				  
				File aacFile = new File(file);
				if(!aacFile.exists())
				{
					File mp3File2 = new File(mp3File);
					
					if(mp3File2.exists())
					{
						file = mp3File;
						
					}else
					{
						StoragePathHelper.getInstance();
						file = StoragePathHelper.getCacheFilePath(aacUrl, "");
					}
				}
				
			}
			return file;
		}
		
		/**
		 * 返回mp3/aac下载地址：本地已有aac则用aac，否则本地已有mp3则用mp3，都没有则用aac
		 */
		public final String getDownloadUrl(RingResItem info) {
			if(null == info){
				return null;
			}
			String audioUrl = info.getAudioUrl();
			String aacUrl = info.getAACUrl();
			String url = audioUrl;
			if(!StringUtils.isEmpty(aacUrl)){
				String mp3RealName = getRingPath(info, audioUrl);
				String aacRealName = getRingPath(info,aacUrl);
				StoragePathHelper.getInstance();
				String cacheName =  StoragePathHelper.getCacheFilePath(aacUrl, "");
				
				StoragePathHelper.getInstance();
				String audioCacheName =  StoragePathHelper.getCacheFilePath(audioUrl, "");

				
				//是否本地存在aac
				boolean flag = new File(cacheName).exists() || new File(aacRealName).exists();
				if(!flag){
					
					//是否本地存在mp3
					flag = new File(audioCacheName).exists() || new File(mp3RealName).exists();
					if(!flag){
						url = aacUrl;
					}
					
				}else{
					url = aacUrl;
				}
			}
			return url;
		}
		
		/**
		 * 返回mp3/aac下载地址
		 */
		protected final String getDownloadUrl(FriendsDymInfo info)
		{
			// Same decision as the ring-item overload, using the dym's title and formatted author
			// name for the saved paths.
			if(null == info){
				return null;
			}
			String audioUrl = info.getAudioUrl();
			String aacUrl = info.getAACUrl();
			String url = audioUrl;
			if(!StringUtils.isEmpty(aacUrl)){
				String mp3RealName = getRingPath(info, audioUrl);
				String aacRealName = getRingPath(info,aacUrl);
				StoragePathHelper.getInstance();
				String cacheName =  StoragePathHelper.getCacheFilePath(aacUrl, "");
				
				StoragePathHelper.getInstance();
				String audioCacheName =  StoragePathHelper.getCacheFilePath(audioUrl, "");

				
				//是否本地存在aac
				boolean flag = new File(cacheName).exists() || new File(aacRealName).exists();
				if(!flag){
					
					//是否本地存在mp3
					flag = new File(audioCacheName).exists() || new File(mp3RealName).exists();
					if(!flag){
						url = aacUrl;
					}
					
				}else{
					url = aacUrl;
				}
			}
			return url;
		}
		
		protected final String getDownloadUrl(SuitItem.SuitRing info)
		{

			// Same decision as the ring-item overload, using the suit ring's resource and singer
			// names.
			if(null == info){
				return null;
			}
			String audioUrl = info.getAudioUrl();
			String aacUrl = info.getAACUrl();
			String url = audioUrl;
			if(!StringUtils.isEmpty(aacUrl)){
				String mp3RealName = getRingPath(info, audioUrl);
				String aacRealName = getRingPath(info,aacUrl);
				StoragePathHelper.getInstance();
				String cacheName =  StoragePathHelper.getCacheFilePath(aacUrl,"");
				
				StoragePathHelper.getInstance();
				String audioCacheName =  StoragePathHelper.getCacheFilePath(audioUrl, "");

				
				//是否本地存在aac
				boolean flag = new File(cacheName).exists() || new File(aacRealName).exists();
				if(!flag){
					
					//是否本地存在mp3
					flag = new File(audioCacheName).exists() || new File(mp3RealName).exists();
					if(!flag){
						url = aacUrl;
					}
					
				}else{
					url = aacUrl;
				}
			}
			return url;
		}
		
	// 统计----------------------------------------------------------------------------
		
		/**
		 * 统计铃声操作行为
		 * @param ring 铃声
		 * @param act 操作类型
		 * @param idx 位置
		 */
		protected void analyseRingOptStat(RingResItem ring,String act,int idx){
			// Does nothing without a page location. Otherwise it reports the act, position and
			// ring details, with cansetcolorring given as 1 or 0 for the current operator.
			if(null != ring && StringUtils.isNotEmpty(mLoc)){
				RingResExt ext = new RingResExt();
				ext.ringname = ring.getTitle();
				ext.audiourl = ring.getAudioUrl();
				ext.singername = ring.mSinger;
				ext.desc = ring.mRingResDesc;
				ext.cansetcolorring = ring.isCanSetColorRing(AppSession.getInstance().getConfigInfo().getOperator()) ? "1":"0";
				ext.cansetlocal = ring.mSetLocal;
				ext.canshare = ring.mCanShare;
				StatHelper.getInstance().reportOpt(mLoc, mLocId, mLocName, mLocType, ring.getId(), 
						NewStat.OBJTYPE_RING, act,idx,ext);
			}
		}
		
		protected void analyseRingOptStat(SuitItem.SuitRing ring,String act,int idx){
			// Same report as the ring-item overload, using the suit ring's fields.
			if(null != ring && StringUtils.isNotEmpty(mLoc)){
				RingResExt ext = new RingResExt();
				ext.ringname = ring.mResName;
				ext.audiourl = ring.getAudioUrl();
				ext.singername = ring.mSingerName;
				ext.desc = ring.mRingResDesc;
				ext.cansetcolorring = ring.isCanSetColorRing(AppSession.getInstance().getConfigInfo().getOperator()) ? "1":"0";
				ext.cansetlocal = ring.mSetLocal;
				ext.canshare = ring.mCanShare;
				StatHelper.getInstance().reportOpt(mLoc, mLocId, mLocName, mLocType, ring.mWorkId, 
						NewStat.OBJTYPE_RING, act,idx,ext);
			}
		}
		
		/**
		 * 统计铃声服务端行为
		 * @param ring 铃声
		 * @param idx 位置
		 */
		protected void analyseRingServerStat(RingResItem ring,String logSource,String logActId,String logActName,String logPid, StatInfo2 stat,int idx){
			// Does nothing for a null ring; otherwise passes its id, title and url on.
			if (null != ring)
				analyseRingServerStat(ring.getId(),ring.getTitle(),ring.getAudioUrl(),logSource, logActId, logActName, logPid, stat, idx);
		}
		
		/**
		 * 统计铃声服务端行为
		 * @param workID 铃声资源ID
		 * @param title 铃声名称
		 * @param url 铃声地址
		 */
		protected void analyseRingServerStat(String workID,String title,String url,String logSource,String logActId,String logActName,String logPid, StatInfo2 statinfo, int idx){
			// Does nothing without a page location; only the title and url go into the RingResExt.
			if(StringUtils.isNotEmpty(mLoc)){
				RingResExt ext = new RingResExt();
				ext.ringname = title;
				ext.audiourl = url;
				
				StatHelper.getInstance().reportServer(mLoc, mLocId, mLocName, mLocType, workID, 
						NewStat.OBJTYPE_RING, logSource,logActId,logActName,logPid,statinfo,idx,ext);
			}
		}

		protected final void requestShareUrl(String workId,String type) {
			// There is no login check, and the config must not be null. The request is tracked in
			// mReqHandler and shows a cancellable wait dialog.
			ConfigInfo info = AppSession.getInstance().getConfigInfo();
			String uid = info.getUserId();
			ShareDymRequest request = new ShareDymRequest(
					uid, workId, type);
			String tag = request.getRequestTag();
			mReqHandler = RequestSender.sendRequest(request,
					mReqListener, tag);
			showWaitDialog(30000, true, request.requestType);
		}
		
		protected void onDynShareUrlGet(ShareResult result){
			
		}
		
		/**
		 * 加标签动画
		 */
		protected  void onAddLabelAnim(){
			
		}
		public void cancelAddLabel(){
			// Cancels and clears the background request; onDestroy and the bind listener's cancel
			// and fail paths call this.
			if(null != mBackgroundReqHandler){
				mBackgroundReqHandler.cancel();
				mBackgroundReqHandler = null;
			}
		}
		
		@Override
		public void onWbLoginSuccess(String loginName) {
			
		}

		@Override
		public void onWbBindSuccess(String bindName) {
			
		}

		/**
		 * May return null when the application has no player service; every caller here checks for
		 * that.
		 */
		public final PlayerService getPlayer() {
			return MyApplication.getInstance()
					.getPlayerService();
		}

	}
