/*
 * Runs playback, colorring ordering, local-ring setting and commenting for the ring, colorring and
 * ring-suit pages that extend this fragment. playOrStop plays a cached file when one exists;
 * otherwise it streams into a ".tmp" file, and the player broadcasts, routed through
 * PlayerEventReceiver to onReceivePlayerEvent, later move that file into the cache path. A
 * colorring order starts in one of three public setColorRing overloads, each of which leaves
 * exactly one target field set, and then goes through a private decision step that may first open
 * login, caller binding or automatic caller lookup. mBLIType records the action waiting on login
 * or binding, so the success callbacks and onActivityResult can resume it. Receivers are
 * registered in onCreate and unregistered in onDestroy, and subclasses react through the empty
 * hook methods and notifySetColorRingAdapter.
 */
package com.iflytek.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.BaseAdapter;

import com.iflytek.cache.CacheHelper;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.PhoneBindListener;
import com.iflytek.control.dialog.PhoneLoginStatusListener;
import com.iflytek.control.dialog.SavedPhoneHolder;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.control.dialog.ShareResultListener;
import com.iflytek.control.dialog.PhoneCallerDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.addcomment.AddCommentRequest;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.http.protocol.setlocalringbyid.SetLocalRingByIdRequest;
import com.iflytek.http.request.HttpLogHelper;
import com.iflytek.player.BasePlayableItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.playnotification.RingPlayNotificationReceiver;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.RingDetailActivity;
import com.iflytek.ui.bussness.AutoGetCallerHelper;
import com.iflytek.ui.bussness.AutoGetCallerListener;
import com.iflytek.ui.bussness.ColorringBusinessExt;
import com.iflytek.ui.bussness.SetColorringListener;
import com.iflytek.ui.helper.CpuFeatureHelper;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.sharehelper.ShareCallback;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;
import com.iflytek.utility.ContactsFetcher;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.PhoneInfoMgr;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.StringUtils;

import java.io.File;

/**
 * 铃声，彩铃和铃声套装 页面里面需要继承的类，播放处理，设置功能处理
 *
 */
@SuppressLint({"InflateParams"})
public abstract class BaseBLIVFragment extends BaseFragment implements SetColorringListener, ShareCallback {
	// Request code for login(); onActivityResult acts on results with this code only.
	public static final int REQUEST_CODE_LOGIN = 1;	
	// Command codes stored in mBLIType while login or binding is pending; the colorring flow
	// stores 1 and checks it in onPhoneLoginSuccess and bindCallerSuccess.
	public static final int CMD_SET_COLORRING = 1;
	// onActivityResult replays the saved local-ring arguments for this code after a successful
	// login.
	public static final int CMD_SET_LOCAL_RING = 2;
	public static final int CMD_SHOW_SET_RINTONE_DIALOG = 8;
	public static final int CMD_SHOW_GET_TENCENTUSER_DIALOG = 10;
	// onActivityResult replays the saved comment fields for this code; codes it does not handle go
	// to handleOtherCommand.
	public static final int CMD_ADD_COMMENT = 4;//弹出评论对话框后
	public static final int CMD_BIND_CALLER = 6;//绑定手机号
	public static final int CMD_SHARE2 = 13;
	public static final int CMD_ENJOY_OR_CANCEL_RING2 = 14;//取消关注
	public static final int CMD_LOGIN_GET_USERINFO1 = 15;//取用户信息
	public static final int CMD_ENJOY_THEME = 16;
	public static final int CMD_ADD_EVENT_COMMENT = 17;
	public static final int CMD_SHARE_THEME = 18;
	public static final int CMD_LOGIN_GET_USERINFO2 = 19;//取用户信息
	public static final int CMD_LOGIN_REQUEST_MAKEWORK = 20;//去制作取用户信息
	public static final int CMD_LOGIN_REQUEST_LIKEWORK = 21;//去点赞取用户信息
	public static final int CMD_LOGIN_REQUEST_DOWNLOADWORK = 22;//去下载取用户信息
	public static final int CMD_LOGIN_REQUEST_ADD_COMMENT = 23;//去评论
	public static final int CMD_LOGIN_SEEKRING_ABOUTME = 24;//邀请-关于我
	public static final int CMD_LOGIN_ANSWER_SEEKRING = 25;//回应
	public static final int CMD_SET_NEW_DIY_COLORRING = 26;//设置动态新作品-彩铃
	
	// Used as a WaitDialog requestId; onCancel and onTimeout match it to stop the contacts
	// fetcher.
	private static final int GET_CONTACTS_DIALOGID = 123;
	
	// Request code passed by each gotoRingDetailActivity overload.
	public static final int REQUEST_CODE_ACTIVITYRESULT_QUERY_DETAIL = 101;
	public static final int REQUEST_CODE_SET_SPECIAL = 102;

	//播放相关
	public PlayDetailData mCurPlayDetailData;//当前播放的详细信息
	protected FriendsDymInfo mCurPlayDymInfo;
	public RingResItem mCurPlayRingResItem;
	protected SuitItem.SuitRing mCurPlaySuitRing;
	
	public NotificationRingItem mCurNotificationRingItem;//通知信息
	
	// Instance started by this page; events and stop requests act only when the player's
	// currentItem is this same object.
	public PlayableItem mCurPlayItem = null;//当前播放
	// Position of the playing row; -1 means none, and playOrStop(param, flag) always stores -1
	// here.
	public int mCurPlayCategory = -1;//当前播放某个列表的category
	public int mCurPlayIndex = -1;//当前播放某个列表的index
	// Non-null only while registered, which lets registerReceiver and unRegisterReceiver run more
	// than once safely.
	private PlayerEventReceiver mPlayerEventListener = null;
	
	// Pending action to resume after login or binding; -1 means nothing is pending.
	protected int mBLIType = -1;//记录点击动作
	//彩铃编号
	protected FriendsDymInfo mSetColorRingDym = null;//设置动态彩铃
	public RingResItem mSetColoRingInfo = null;//设置普通彩铃
	protected SuitItem.SuitRing mSetColorRingSuitRing = null;//设置套装里面的彩铃项
	// List position passed to statistics by getSetColorringStatInfo.
	protected int mCurSetColorringIndex;
	// Passed to orderRingColorring; only the RingResItem overload of setColorRing writes it.
	protected boolean mIsUserWork = false;
	//设铃音
	protected FriendsDymInfo mSetLocalInfo = null;
	//评论
	protected String mDymId, mCommentWorkId, mDymType, mComentContent;//弹出评论对话框后，添加评论用
	
	// Set by playOrStop for a streamed item and consumed by the streamdata_end event, which
	// renames the temp file to the audio path; both null means no rename is pending.
	protected String mAudioFilePath, mTempFilePath;//本地音频文件缓存路径，临时文件路径
	
	// mReqHandler is the in-flight add-comment request; cancelReq and cancelAllRequest cancel it
	// and drop the reference.
	private HttpReqListener mReqListener = new HttpReqListener();
	private RequestHandler mReqHandler = null;

	// These four fields are stored by the five-argument setLocalRing so onActivityResult can call
	// it again after login.
	private String mAudioUrl;//下载文件地址
	private String mWorkId;//音频编号
	private String mWorkType;//音频类型
	public String mSetType;//设置类型
	
	protected String mLocalRingName;//铃声名称
	protected String mName;

	private String mCRDeadLine;
	private String mCRFee;
	private boolean mIsUnCheck;
	private String mOperatorInfo;

	private ContactsFetcher mContactsFetcherHelper;
	
	// On failure, shows the server's description when the result has one, else a generic
	// login-failed message; success resumes the pending action through onPhoneLoginSuccess.
	private final PhoneLoginStatusListener mPhoneLoginStatusListener = new PhoneLoginStatusListener() {

		@Override
		public void onCancel() {
		}

		@Override
		public void onFailed(LoginResult result) {
			String retDesc = result != null ? result.getReturnDesc() : null;
			if (retDesc != null) {
				toast(retDesc);
			} else {
				toast(R.string.login_failed);
			}
		}

		public void onSkip() {
		}

		@Override
		public void onSuccess() {
			onPhoneLoginSuccess();
		}
		
	};
	
	// Only success has an effect: it resumes the pending colorring action through
	// bindCallerSuccess.
	private final PhoneBindListener mPhoneBindListener = new PhoneBindListener() {
		
		@Override
		public void onSuccess() {
			bindCallerSuccess();
		}
		
		@Override
		public void onFailed() {
		}
		
		@Override
		public void onCancel() {
		}

		public void onCallerChanged() {
		}
	};

	// 刷新播放列表
	protected boolean mIsPlayingWhenPause = false;// 暂停时是否正在播放

	/** 正在请求下一页（请求更多）时为 true，期间不再发第二个 */
	protected boolean mRequestMoreIng = false;
	
	// Colorring kind of the current target, kept so a resume after login or binding repeats the
	// same branch in setColorRing(boolean).
	private boolean mIsNormlCR;
	
	//只设置套装中的彩铃
	private boolean mSetSuitOnlyColorring;
	// Suit name passed to orderSuitColorring.
	private String mSuitName;
	
	// Handles player broadcasts for this page's item only, so playback started by another page
	// cannot change this page's state; the requesturl start and end actions are ignored, and
	// volume and buffering actions fall through with no branch.
	protected void onReceivePlayerEvent(Context context, Intent intent){
		String action = intent.getAction();
		PlayerService player = this.getPlayer();
		if (player != null && action != null) {
			PlayableItem item = player.currentItem;// 当前正在播放的item
			// The check compares object identity; a new item built by another playOrStop call does
			// not match even when it plays the same audio.
			if (mCurPlayItem != null && item != null && item == mCurPlayItem
					&& !"com.iflytek.ringdiy.requesturl.start".equals(action)
					&& !"com.iflytek.ringdiy.requesturl.end".equals(action)) {
				if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
					// A null state is treated the same as a stopped player.
					final PlayState state = player.playbackEngine.getPlayState();
					if (state == null) {
						onPlayerStopped();
					} else {
						switch (state) {
						case PLAYING:
							// Only the PLAYING state starts the UI; other states are left to
							// playbackcomplete and playbackerror.
							if(mCurPlayItem.isSameItem(item))
								onPlayerStarted();
							break;
						default:
							break;
						}
					}
				} else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
					onPlayerStopped();
				} else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
					if(mCurPlayItem.isSameItem(item))
						onPlayerStarted();
				} else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
					LogUtils.log("devtester", "播放出错");
					if(mCurPlayItem.isSameItem(item)){
						String desc = intent.getStringExtra("playerrordesc");
						onPlayerError(desc);
						// Dropping the item makes later events for it fail the identity check and
						// makes the next playOrStop start a fresh item.
						mCurPlayItem = null;//播放出错，释放该item
					}
				} else if("com.iflytek.ringdiy.streamdata_end".equals(action)){
					// Stream finished: any old file at the cache path is deleted, and then the
					// completed temp file is moved there and registered with the cache. Both paths
					// are cleared afterwards, so a second stream-end event does nothing.
					if (mAudioFilePath != null && mTempFilePath != null) {
						File audioFile = new File(mAudioFilePath);
						if (audioFile.exists()) {
							audioFile.delete();
						}

						File tmpFile = new File(mTempFilePath);
						if (tmpFile.exists()) {
							tmpFile.renameTo(audioFile);
							CacheHelper.addDymAudioCacheFile(mAudioFilePath);
						}
						
						mAudioFilePath=null;
						mTempFilePath = null;
					}
				}
			}
		}		
	}
	
	// Called by PlayNotificationClickReceiver when the notification's current item matches this
	// page's item.
	public void onClickNotificationPlay(){
	}
	
	// Called for a notification play click that belongs to some other page's item.
	protected void onGlobalNotificationClick(){
	}
	
	// 设置从脱离页面，返回时，onResume不再刷新标识
	public void setPlayNotifiExitSecPgFlag(){
		// Only when the notification shows this page's item: it sets the manager's exitSecondPage
		// flag and forgets the page's own reference.
		NotificationRingItem crnt = RingPlayAtNotificationManager.getInstance().currentInfo;//正在播放的铃声项
		if(crnt!=null && crnt.matches(mCurNotificationRingItem)){
			RingPlayAtNotificationManager.getInstance().exitSecondPage = true;
			mCurNotificationRingItem = null;
		}
	}
	
	public void uninitPlayNotification(){
		// Releases the shared notification manager only when its current item is this page's, so a
		// notification started elsewhere survives this page exiting.
		NotificationRingItem crnt = RingPlayAtNotificationManager.getInstance().currentInfo;//正在播放的铃声项
		if(crnt!=null && crnt.matches(mCurNotificationRingItem)){
			//如果退出Activity，则清楚数据
			RingPlayAtNotificationManager.release();
		}
	}
	
	public boolean isTheCurNotifiRingItem(){
		NotificationRingItem crnt = RingPlayAtNotificationManager.getInstance().currentInfo;//正在播放的铃声项
		// False when the manager has no current item.
		return crnt==null ? false:crnt.matches(mCurNotificationRingItem);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Receivers are registered before any playback can start from this page, so the first
		// broadcasts are not missed.
		this.registerReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After unregistering, only this page's own item is stopped; playback started by another
		// page keeps running.
		this.unRegisterReceiver();
		
		this.stopPlayer2();//退出页面，停止播放
	}
	
	// Uses LocalBroadcastManager, so only broadcasts sent inside the app process arrive; each
	// receiver is created and registered at most once while its field is non-null.
	private void registerReceiver() {
		if (mPlayerEventListener == null) {
			mPlayerEventListener = new PlayerEventReceiver();

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.iflytek.ringdiy.requesturl.start");
			filter.addAction("com.iflytek.ringdiy.requesturl.end");
			filter.addAction("com.iflytek.ringdiy.playstatechanged");
			filter.addAction("com.iflytek.ringdiy.playbackcomplete");
			filter.addAction("com.iflytek.ringdiy.playbackprepare");
			filter.addAction("com.iflytek.ringdiy.playbackerror");
			filter.addAction("com.iflytek.ringdiy.volchenged");
			filter.addAction("com.iflytek.ringdiy.buffering");
			filter.addAction("com.iflytek.ringdiy.streamdata_end");
			LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPlayerEventListener, filter);
		}
		
		if(mPlayNotificationClickReceiver==null){
			mPlayNotificationClickReceiver = new PlayNotificationClickReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(RingPlayNotificationReceiver.postPlayAction);
			LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPlayNotificationClickReceiver, filter);
		}
	}
	
	// Clearing the fields lets registerReceiver register again later.
	protected void unRegisterReceiver() {
		if (mPlayerEventListener != null) {
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPlayerEventListener);
			mPlayerEventListener = null;
		}
		
		if(mPlayNotificationClickReceiver!=null){
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPlayNotificationClickReceiver);
			mPlayNotificationClickReceiver = null;
		}
	}
	
	/**
	 * 获取服务播放器
	 */
	public final PlayerService getPlayer() {
		// May return null; each caller in this class checks for that before using the player.
		return MyApplication.getInstance().getPlayerService();
	}
	
	// Uses the description from the playbackerror broadcast when present, otherwise a generic
	// playback-error message.
	protected void onPlayerError(String desc) {
		if(desc!=null)
			toast(desc);
		else
			toast(R.string.playback_error, "BaseBLIFragment::2");
	}
	
	protected void onPlayerStarted() {
	}
	
	protected void onPlayerStopped() {
	}

	// The second argument becomes the index, and the category is -1.
	public int playOrStop(Object param, int flag) {
		return playOrStop(param, -1, flag);
	}
	
	/**
	 * 
	 * @param param
	 * 
	 * @return -1 参数为空或无法播放，0 停止播放，1 开始播放
	 */
	public int playOrStop(Object param, int category, int index) {
		// Toggles playback. If the player is preparing or playing this page's item at the same
		// category and index, playback stops and 0 is returned. Otherwise a new item starts and 1
		// is returned, or -1 if no item can be built. A paused or stopped match is started again
		// as a new item, not resumed.
		if (param == null) {
			return -1;
		}

		PlayerService player = this.getPlayer();
		if (player == null) {
			return -1;
		}

		int ret = 0;
		PlayableItem currentItem = player.currentItem;// 本地正在播放的item
		PlayState state = player.playbackEngine.getPlayState();// 歌曲播放状态

		// The comparison must run before mCurPlayCategory and mCurPlayIndex are overwritten below,
		// since the default isTheSamePlayableItem compares against the old values.
		if(isTheSamePlayableItem(currentItem, this.mCurPlayItem, category, index) &&
				(state==PlayState.PREPARE || state==PlayState.PLAYING)
				){
			player.stopPlayback();
			this.onPlayerStopped();
		}else{
			// Clears any rename still pending from the previous item before a new one is chosen.
			mAudioFilePath = null;
			mTempFilePath = null;
			String audioFilePath = formatAudioCacheFileName(param);
			boolean isLocalExsit = false;
			if (audioFilePath != null) {
				File audioFile = new File(audioFilePath);
				// A zero-length cache file is treated as missing, so an empty file is streamed
				// again rather than played.
				if (audioFile.exists() && audioFile.length() > 0) {
					isLocalExsit = true;
				}
			}
			mCurPlayIndex = index;
			mCurPlayCategory = category;

			if (isLocalExsit) {
				// Example: a RingResItem whose cache path P holds a non-empty file plays P
				// directly, and no temp path is set.
				mCurPlayItem = new LocalPlayableItem(audioFilePath);
				CacheHelper.addDymAudioCacheFile(audioFilePath);
				ret = 1;
				player.playItem(mCurPlayItem);
			} else {
				// With cache path P the temp file is P + ".tmp"; if P is null, both paths stay
				// null and the stream-end handler will not rename anything.
				String tmpFile = formatAudioTempFileName(audioFilePath);
				mAudioFilePath = audioFilePath;
				mTempFilePath = tmpFile;
				if (mTempFilePath != null) {
					File audioFile = new File(mTempFilePath);
					if (audioFile.exists()) {
						// Removes a leftover temp file from an earlier stream at the same path.
						audioFile.delete();
					}
				}

				mCurPlayItem = createPlayableItem(param, tmpFile);
				if (mCurPlayItem == null) {
					ret = -1;
					// Stops whatever is playing so the page is not left showing another item as
					// active while this one failed.
					player.stopPlayback();//无法创建播放项时停止播放
					this.onPlayerStopped();
					return ret;
				}
				
				// A network item's source is set to the temp path, which is where the stream data
				// is written; the stream-end handler renames it later.
				if (mCurPlayItem.requiresNetwork()) {
					mCurPlayItem.setSource(mTempFilePath);
				}
				player.playItem(mCurPlayItem);
				
				if(mCurPlayItem.requiresNetwork()){
					// The buffering hook runs only for items that stream from the network; local
					// files start without it.
					onPlayerBufferStarted(param, category, index, mCurPlayItem);
				}

				ret = 1;
			}
		}

		return ret;
	}
	
	/**
	 * 判断是否为同一播放项，子类实现
	 * @param curPlayItem 播放器当前播放项
	 * @param seekPlayItem 本页面的播放项
	 * @param category，所在列表类型
	 * @param index，在该列表的序号
	 */
	protected boolean isTheSamePlayableItem(PlayableItem curPlayItem,
			PlayableItem seekPlayItem, int category, int index) {
		// Pages that play only their own items compare the item and where it stands.
		return curPlayItem == seekPlayItem && category == mCurPlayCategory && index == mCurPlayIndex;
	}

	// Uses the possibly overridden isTheSamePlayableItem with the stored category and index; it
	// does not call onPlayerStopped itself.
	public final void stopPlayer() {
		PlayerService player = this.getPlayer();
		if (player != null) {
			PlayableItem currentItem = player.currentItem;// 本地正在播放的item

			if (isTheSamePlayableItem(currentItem, this.mCurPlayItem,
					mCurPlayCategory, mCurPlayIndex)) {
				player.stopPlayback();
			}
		}
	}
	
	/**
	 * 停止当前类（BaseBLIVFragment的mCurPlayItem）的播放
	 */
	protected void stopPlayer2(){
		// Stops only on object identity with the player's current item, whatever the category or
		// index.
		if(this.mCurPlayItem!=null){
			PlayerService player = this.getPlayer();
			if (player != null && player.currentItem==mCurPlayItem) {
				player.stopPlayback();
			}
		}
	}

	// Called by playOrStop right after a network item starts playing.
	protected void onPlayerBufferStarted(Object param, int category, int index, PlayableItem plyitem) {
	}

	/**
	 * 格式化语音文件缓存路径
	 * @param param
	 * @return
	 */
	protected String formatAudioCacheFileName(Object param) {
		// Only a RingResItem gets a cache path; any other param gives null, which skips the
		// local-file check and the temp file.
		return param instanceof RingResItem ? formatPlayCacheFileByRingItem((RingResItem) param) : null;
	}

	protected String formatAudioTempFileName(String audioFilePath) {
		if (audioFilePath != null) {
			// Example: a cache path P gives P + ".tmp".
			return audioFilePath + ".tmp";
		}

		return null;
	}
	
	/**
	 * 创建 PlayableItem 对象
	 * @param params
	 * @param tmpFile
	 * @return
	 */
	protected PlayableItem createPlayableItem(Object params, String tmpFile) {
		// A PlayableItem param is used as it is, and tmpFile is ignored for it.
		if (params instanceof PlayableItem) {
			return (PlayableItem) params;
		}
		return params instanceof RingResItem ? createPlayableItemByRingItem((RingResItem) params, tmpFile) : null;
	}

	/**
	 * 根据动态创建 PlayableItem，本地已有文件时播放本地文件
	 * @param ring
	 * @param tmpFile
	 * @return
	 */
	protected final PlayableItem createPlayableItemByDym(FriendsDymInfo ring, String tmpFile) {
		// Picks the source in this order: with no AAC URL, a copy of the MP3 in the ring folder,
		// else a stream of the MP3 URL into tmpFile. With an AAC URL, a ring-folder copy of the
		// MP3 first, then a ring-folder copy of the AAC, else a stream of the AAC URL marked with
		// streamType 4. Both URLs empty gives null.
		BasePlayableItem playitem = null;

		String audioUrl = ring.getAudioUrl();
		String aacUrl = ring.getAACUrl();

		if (StringUtils.isEmpty(aacUrl)) {
			if(StringUtils.isEmpty(audioUrl)){
				return null;
			}
			
			String mp3LocalPath = this.getRingPath(ring, audioUrl);
			if(mp3LocalPath != null && new File(mp3LocalPath).exists()){
				playitem = new LocalPlayableItem(mp3LocalPath);
			}else{
				String audioFile = DownloadPathHelper.formatPlayUrl(mActivity, audioUrl);
				playitem = new ContactPlayableItem(audioFile);
				playitem.tempFilePath = tmpFile;
			}
		} else {
			// Example: an AAC URL with an empty MP3 URL skips the MP3 check and goes straight to
			// the AAC copy or stream.
			if (StringUtils.isNotEmpty(audioUrl)) {
				String mp3LocalPath = this.getRingPath(ring, audioUrl);
				if(mp3LocalPath != null && new File(mp3LocalPath).exists()){
					return new LocalPlayableItem(mp3LocalPath);
				}
			}
			String aacLocalPath = this.getRingPath(ring, aacUrl);
			if(aacLocalPath != null && new File(aacLocalPath).exists()){
				playitem = new LocalPlayableItem(aacLocalPath);
			}else{
				String audioFile = DownloadPathHelper.formatPlayUrl(mActivity, aacUrl);
				playitem = new ContactPlayableItem(audioFile);
				playitem.tempFilePath = tmpFile;
				((ContactPlayableItem) playitem).streamType = 4;
			}
		}
		
		return playitem;
	}
	
	// Same source order as createPlayableItemByDym, read from the ring's URLs and its title and
	// singer.
	public final PlayableItem createPlayableItemByRingItem(RingResItem ring, String tmpFile) {
		BasePlayableItem playitem = null;

		String audioUrl = ring.getAudioUrl();
		String aacUrl = ring.getAACUrl();

		if (StringUtils.isEmpty(aacUrl)) {
			if(StringUtils.isEmpty(audioUrl)){
				return null;
			}
			
			String mp3LocalPath = this.getRingPath(ring, audioUrl);
			if(mp3LocalPath != null && new File(mp3LocalPath).exists()){
				playitem = new LocalPlayableItem(mp3LocalPath);
			}else{
				String audioFile = DownloadPathHelper.formatPlayUrl(mActivity, audioUrl);
				playitem = new ContactPlayableItem(audioFile);
				playitem.tempFilePath = tmpFile;
			}
		} else {
			if (StringUtils.isNotEmpty(audioUrl)) {
				String mp3LocalPath = this.getRingPath(ring, audioUrl);
				if(mp3LocalPath != null && new File(mp3LocalPath).exists()){
					return new LocalPlayableItem(mp3LocalPath);
				}
			}
			String aacLocalPath = this.getRingPath(ring, aacUrl);
			if(aacLocalPath != null && new File(aacLocalPath).exists()){
				playitem = new LocalPlayableItem(aacLocalPath);
			}else{
				String audioFile = DownloadPathHelper.formatPlayUrl(mActivity, aacUrl);
				playitem = new ContactPlayableItem(audioFile);
				playitem.tempFilePath = tmpFile;
				((ContactPlayableItem) playitem).streamType = 4;
			}
		}
		
		return playitem;
	}
	
	// Same source order as createPlayableItemByDym, read from the suit ring's URLs, resource name
	// and singer name.
	public final PlayableItem createPlayableItemBySuitRing(SuitItem.SuitRing ring,String tmpFile){
		BasePlayableItem playitem = null;
		
		String audioUrl = ring.getAudioUrl();
		String aacUrl = ring.getAACUrl();
		
		if (StringUtils.isEmpty(aacUrl)) {
			if(StringUtils.isEmpty(audioUrl)){
				return null;
			}
			
			String mp3LocalPath = this.getRingPath(ring, audioUrl);
			if(mp3LocalPath != null && new File(mp3LocalPath).exists()){
				playitem = new LocalPlayableItem(mp3LocalPath);
			}else{
				String audioFile = DownloadPathHelper.formatPlayUrl(mActivity, audioUrl);
				playitem = new ContactPlayableItem(audioFile);
				playitem.tempFilePath = tmpFile;
			}
		} else {
			if (StringUtils.isNotEmpty(audioUrl)) {
				String mp3LocalPath = this.getRingPath(ring, audioUrl);
				if(mp3LocalPath != null && new File(mp3LocalPath).exists()){
					return new LocalPlayableItem(mp3LocalPath);
				}
			}
			String aacLocalPath = this.getRingPath(ring, aacUrl);
			if(aacLocalPath != null && new File(aacLocalPath).exists()){
				playitem = new LocalPlayableItem(aacLocalPath);
			}else{
				String audioFile = DownloadPathHelper.formatPlayUrl(mActivity, aacUrl);
				playitem = new ContactPlayableItem(audioFile);
				playitem.tempFilePath = tmpFile;
				((ContactPlayableItem) playitem).streamType = 4;
			}
		}
		
		return playitem;
	}
	
	/**
	 * 设置彩铃
	 * @param dym
	 * @param bStat
	 * @param position
	 */
	protected final void setColorRing(FriendsDymInfo dym, boolean bStat, int position) {
		// Makes the dynamic the only colorring target and records no operation statistic;
		// mIsUserWork keeps whatever value it had before.
		if (dym != null) {
			mCurSetColorringIndex = position;
			mSetColorRingDym = dym;
			mSetColoRingInfo = null;
			mSetColorRingSuitRing = null;
			setColorRing(mSetColorRingDym.isNormalCR());
		}
	}
	
	/**
	 * 设置彩铃
	 * @param ring
	 * @param bStat 是否用户作品
	 * @param position
	 */
	public final void setColorRing(RingResItem ring, boolean bStat, int position) {
		// Records an operation statistic, "205" for a normal colorring and "201" otherwise, then
		// makes this ring the only target.
		if (ring != null) {
			if (ring.isNormalCR()) {
				this.analyseRingOptStat(ring, "205", position);
			} else {
				this.analyseRingOptStat(ring, "201", position);
			}

			mCurSetColorringIndex = position;
			mSetColorRingDym = null;
			mSetColoRingInfo = ring;
			mSetColorRingSuitRing = null;
			mIsUserWork = bStat;
			
			setColorRing(mSetColoRingInfo.isNormalCR());
		}
	}
	
	/**
	 * 设置彩铃
	 * @param suitRing
	 */
	protected final void setColorRing(SuitItem.SuitRing suitRing, String suitName, boolean bStat, boolean setSuitOnlyColorring,
			int position) {
		// The statistic is recorded only when setting just the suit's colorring; the same flag
		// later decides whether orderColorring shows a wait dialog.
		if (suitRing != null) {
			if (setSuitOnlyColorring) {
				if (suitRing.isNormalCR()) {
					this.analyseRingOptStat(suitRing, "205", position);
				} else {
					this.analyseRingOptStat(suitRing, "201", position);
				}
			}

			mCurSetColorringIndex = position;
			mSetColorRingDym = null;
			mSetColoRingInfo = null;
			mSetColorRingSuitRing = suitRing;
			
			mSetSuitOnlyColorring = setSuitOnlyColorring;
			mSuitName = suitName;
			
			setColorRing(mSetColorRingSuitRing.isNormalCR());
		}
	}
	
	// Resets any pending action, then chooses how to order. A normal colorring with the optional
	// feature on goes straight to ordering. Otherwise a user with no login and no caller is sent
	// to login, a logged-in user with no caller anywhere is sent to binding, a caller known only
	// to the app triggers automatic caller lookup, and a known caller orders directly. Operator 1
	// without the optional feature only shows a tip and refreshes the list.
	private final void setColorRing(boolean isNormalCR){
		mBLIType = -1;
		mIsNormlCR = isNormalCR;
		final ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();

		if (mIsNormlCR) {
			if(CpuFeatureHelper.getInstance().optColorringEnabled){
				// With a caller on record, operator 1 uses the mobile-opt order and any other
				// operator uses the normal order; with no caller, the mobile-opt order is used.
				if(cfgInfo.hasCaller()){
					int operator = cfgInfo.getOperator();
					if (operator == 1) {
						this.orderMobileOptColorring();
					}else{
						this.orderColorring(cfgInfo, false, false);
					}
				}else{
					this.orderMobileOptColorring();
				}
			}else{
				if ((cfgInfo != null && !cfgInfo.isNotLogin()) || MyApplication.getInstance().hasCaller()) {
					if ((!cfgInfo.hasCaller() && !MyApplication.getInstance().hasCaller())) {
						// The start type is 2 for a normal colorring and 1 otherwise, so in this
						// branch it is always 2.
						this.bindCallerAtSetColorring(1, mIsNormlCR ? 2 : 1);
					} else if(!cfgInfo.hasCaller() && MyApplication.getInstance().hasCaller()){
						// After automatic caller lookup succeeds, operator 1 only shows a tip and
						// refreshes the list; other operators order with orSetColorRing true.
						AutoGetCallerListener autoGetCallerListener = new AutoGetCallerListener() {
							@Override
							public void onAutoGetCallerRequestSuccess(boolean carrierOrAutoGet) {
								FlowerCollector.onEvent(mActivity, "open_colorring_autogetcaller_success");
								if (cfgInfo.getOperator() == 1) {
									toast(R.string.order_mobileoptring_nomobilecard);
									notifySetColorRingAdapter();
								} else {
									orderColorring(cfgInfo, carrierOrAutoGet, true);
								}
							}
						};
						new AutoGetCallerHelper(mActivity).request(autoGetCallerListener);
					} else {
						if (cfgInfo.getOperator() == 1) {
							if (CpuFeatureHelper.isSdkSupport()) {
								this.toast(R.string.order_mobileoptring_nomobilecard);
							} else {
								this.toast(R.string.order_mobileoptring_unsupportsdk);
							}
							this.notifySetColorRingAdapter();
						} else {
							this.orderColorring(cfgInfo, false, false);
						}
					}
				} else {
					this.loginWithCallerAtSetColorring(1, mIsNormlCR ? 2 : 1);
				}
			}
		}else{
			if ((cfgInfo != null && !cfgInfo.isNotLogin()) || MyApplication.getInstance().hasCaller()) {
				if ((!cfgInfo.hasCaller() && !MyApplication.getInstance().hasCaller())) {
					// mIsNormlCR is false in this branch, so the start type passed is always 1.
					this.bindCallerAtSetColorring(1, mIsNormlCR ? 2 : 1);
				} else if(!cfgInfo.hasCaller() && MyApplication.getInstance().hasCaller()){
					// After automatic caller lookup succeeds, ordering goes ahead for every
					// operator, with orSetColorRing true.
					AutoGetCallerListener autoGetCallerListener = new AutoGetCallerListener() {
						@Override
						public void onAutoGetCallerRequestSuccess(boolean carrierOrAutoGet) {
							FlowerCollector.onEvent(mActivity, "open_colorring_autogetcaller_success");
							orderColorring(cfgInfo, carrierOrAutoGet, true);
						}
					};
					new AutoGetCallerHelper(mActivity).request(autoGetCallerListener);
				} else {
					orderColorring(cfgInfo, false, false);
				}
			} else {
				this.loginWithCallerAtSetColorring(1, mIsNormlCR ? 2 : 1);
			}
		}
	}
	
	// Builds a fresh business helper per order, passing this fragment as the listener so the
	// results return to the onSetColorring callbacks below.
	final void orderColorring(ConfigInfo cfgInfo, boolean carrierOrAutoGet, boolean orSetColorRing) {
		final ColorringBusinessExt colorringBusinessExt = new ColorringBusinessExt();
		colorringBusinessExt.handleRetOut = this.getSetColorringHandleRetOut();

		if (mSetColoRingInfo != null) {
			colorringBusinessExt.orderRingColorring(mActivity, mSetColoRingInfo, carrierOrAutoGet, orSetColorRing, mIsUserWork,
					this.getSetColorringStatInfo(mSetColoRingInfo.getId(), mSetColoRingInfo.getTitle(),
							mSetColoRingInfo.mSinger), this);
		} else if (mSetColorRingSuitRing != null) {
			if (!mSetSuitOnlyColorring) {
				// A whole-suit order gets a wait dialog, stored in mWaitDialog; ordering only the
				// suit's colorring shows none.
				mWaitDialog = new WaitDialog(mActivity);
				colorringBusinessExt.setWaitDialog(mWaitDialog, true);
			}
			colorringBusinessExt.orderSuitColorring(mActivity, mSetColorRingSuitRing, mSuitName, carrierOrAutoGet, orSetColorRing,
					this.getSetColorringStatInfo(mSetColorRingSuitRing.mWorkId, mSetColorRingSuitRing.mResName,
							mSetColorRingSuitRing.mSingerName), this);
		} else if (mSetColorRingDym != null) {
			colorringBusinessExt.orderDymColorring(mActivity, mSetColorRingDym, carrierOrAutoGet, orSetColorRing,
					this.getSetColorringStatInfo(mSetColorRingDym.mWorkId, mSetColorRingDym.mName,
							mSetColorRingDym.mWorkAuthor), this);
		}
	}

	/**
	 * 设置彩铃代理接口
	 * @return
	 */
	protected boolean getSetColorringHandleRetOut() {
		return false;
	}
	
	// Same dispatch order as orderColorring, but using the mobile-opt order calls, which take no
	// caller or auto-get flags.
	private void orderMobileOptColorring(){
		final ColorringBusinessExt colorringBusinessExt = new ColorringBusinessExt();
		colorringBusinessExt.handleRetOut = this.getSetColorringHandleRetOut();

		if (mSetColoRingInfo != null) {
			colorringBusinessExt.orderRingMobileOpt(mActivity, mSetColoRingInfo,
					this.getSetColorringStatInfo(mSetColoRingInfo.getId(), mSetColoRingInfo.getTitle(),
							mSetColoRingInfo.mSinger), this);
		} else if (mSetColorRingSuitRing != null) {
			colorringBusinessExt.orderSuitMobileOpt(mActivity, mSetColorRingSuitRing,
					this.getSetColorringStatInfo(mSetColorRingSuitRing.mWorkId, mSetColorRingSuitRing.mResName,
							mSetColorRingSuitRing.mSingerName), this);
		} else if (mSetColorRingDym != null) {
			colorringBusinessExt.orderDymMobileOpt(mActivity, mSetColorRingDym,
					this.getSetColorringStatInfo(mSetColorRingDym.mWorkId, mSetColorRingDym.mName,
							mSetColorRingDym.mWorkAuthor), this);
		}
	}

	/**
	 * 登录，绑卡
	 * 
	 * @param bliType
	 * @param loginPageStartType
	 */
	public final void loginWithCallerAtSetColorring(int bliType, int loginPageStartType) {
		// Records the action to resume. When the config supports SMS uplink for the subscriber ID,
		// a PhoneCallerDialog in mode 5 is used; otherwise a SavedPhoneHolder of type 0 opens with
		// the given start type. Success reaches onPhoneLoginSuccess.
		mBLIType = bliType;

		String phone = PhoneInfoMgr.getInstance().getSubscriberId();
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		boolean isSupportSmsAuthen = configInfo.isSupportSMSUpLink(phone);

		if (isSupportSmsAuthen) {
			PhoneCallerDialog dlg = new PhoneCallerDialog(mActivity, 5, mPhoneLoginStatusListener);
			dlg.setTipText(mActivity.getString(R.string.phone_login_changetype_normal_settip));
			dlg.show();
		} else {
			SavedPhoneHolder pageHolder = new SavedPhoneHolder(mActivity, 0, loginPageStartType, mPhoneLoginStatusListener);
			pageHolder.show();
		}
	}

	/**
	 * 手机号登录（同 loginWithCallerAtSetColorring），登录框上提示 title；登录成功后 onPhoneLoginSuccess 按 bliType 继续
	 */
	public final void loginWithCaller(int bliType, String title) {
		// Same dialog choice as loginWithCallerAtSetColorring, except the fallback uses start type
		// 0 and both dialogs show the given title.
		mBLIType = bliType;
		String phone = PhoneInfoMgr.getInstance().getSubscriberId();
		PhoneCallerDialog dlg = AppSession.getInstance().getConfigInfo().isSupportSMSUpLink(phone)
				? new PhoneCallerDialog(mActivity, 5, mPhoneLoginStatusListener)
				: new SavedPhoneHolder(mActivity, 0, 0, mPhoneLoginStatusListener);
		dlg.setTipText(title);
		dlg.show();
	}

	/**
	 * 手机登录成功回调
	 */
	protected void onPhoneLoginSuccess(){
		// Resumes only a pending colorring order (code 1) and clears the code first so a repeated
		// callback does not order twice; an override that skips super loses this resume.
		if (mBLIType == 1) {
			mBLIType = -1;
			if(!mIsNormlCR)
				FlowerCollector.onEvent(mActivity, "click_lvzuan_loginsuccess");
			setColorRing(mIsNormlCR);
		}
	}
	
	/**
	 * 绑卡
	 * @param bliType
	 * @param loginPageStartType
	 */
	public final void bindCallerAtSetColorring(int bliType, int loginPageStartType){
		// Binding uses mode 4 or a SavedPhoneHolder of type 1 with no login listener, so the
		// result arrives only through mPhoneBindListener and bindCallerSuccess.
		mBLIType = bliType;

		String phone = PhoneInfoMgr.getInstance().getSubscriberId();
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		boolean isSupportSmsAuthen = configInfo.isSupportSMSUpLink(phone);

		if (isSupportSmsAuthen) {
			PhoneCallerDialog dlg = new PhoneCallerDialog(mActivity, 4, null);
			dlg.bindStatusListener = mPhoneBindListener;
			dlg.setTipText(mActivity.getString(R.string.phone_login_changetype_normal_settip));
			dlg.show();
		} else {
			SavedPhoneHolder pageHolder = new SavedPhoneHolder(mActivity, 1, loginPageStartType, null);
			pageHolder.bindStatusListener = mPhoneBindListener;
			pageHolder.show();
		}
	}
	
	protected void bindCallerSuccess(){
		// Same resume rule as onPhoneLoginSuccess, reached after binding instead of login.
		if (mBLIType == 1) {
			mBLIType = -1;
			if(!mIsNormlCR)
				FlowerCollector.onEvent(mActivity, "click_lvzuan_loginsuccess");
			setColorRing(mIsNormlCR);
		}
	}

	/**
	 * 设置铃音
	 * @param ring
	 */
	protected final void setLocalRing(String source, FriendsDymInfo ring) {
		// Keeps the dynamic in mSetLocalInfo and replaces each '*' in the name with 'x', so "a*b"
		// becomes "axb".
		if (ring != null) {
			mSetLocalInfo = ring;
			
			mLocalRingName = ring.mName.replaceAll("[*]", "x");
			setLocalRing(ring.mWorkId, ring.mWorkType, source, ring.getAudioUrl(), true);
		}
	}
	
	/**
	 * 设置到换机铃音
	 * @param ring
	 */
	public final void setLocalRing(String source, RingResItem ring, int position) {
		// Nothing happens when the ring has no title.
		if (ring != null && ring.getTitle()!=null) {
			mLocalRingName = ring.getTitle().replaceAll("[*]", "x");
			setLocalRing(ring.getId(), ring.getType(), source, ring.getAudioUrl(), true);
		}
	}

	public final void setLocalRing(String source, RingResItem ring) {
		setLocalRing(source, ring, -1);
	}

	// Uses the suit ring's work ID, type and resource name, with the same '*' to 'x' replacement.
	protected final void setLocalRing(String source,
			SuitItem.SuitRing suitRing) {
		if (suitRing != null) {
			mLocalRingName = suitRing.mResName.replaceAll("[*]", "x");
			setLocalRing(suitRing.mWorkId, suitRing.mWorkType, source,
					suitRing.getAudioUrl(), true);
		}
	}
	
	/**
	 * 设置到换机铃音
	 * @param workid
	 * @param type
	 * @param source
	 * @param audiourl
	 * @param isAddClick 是否添加点击设置铃音统计
	 */
	protected final void setLocalRing(String workid, String type, String source, String audiourl, boolean isAddClick) {
		// Counts the click only when isAddClick is true; the replay from onActivityResult passes
		// false, so a resumed action is not counted twice. Without an SD card it shows a tip and
		// returns before storing anything. Otherwise it stores the arguments and hands the URL to
		// onDownloadRingring.
		if(isAddClick)
			FlowerCollector.onEvent(mActivity, "click_set_localring");
		StoragePathHelper.getInstance();
		if (!StoragePathHelper.isSdcardExist()) {
			this.toast(R.string.sd_inexistence_tips, "BaseBLIFragment::8");
			return;
		}

		mBLIType = -1;// 标识符
		mWorkId = workid;// 设置换机铃音
		mWorkType = type;
		mSetType = source;// 来源位置
		mAudioUrl = audiourl;// 音频地址

		this.onDownloadRingring(mAudioUrl);
	}
	
	public void updateDownloadTimes(RingResItem ring){
		// Sends a SetLocalRingByIdRequest with fixed type "4" on the app thread pool with no
		// listener, so its result is not observed; nothing is sent when the pool is null.
		if(ring!=null){
			ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
			final SetLocalRingByIdRequest localRingForSystem = new SetLocalRingByIdRequest(
					cfgInfo.getUserId(), ring.getId(), ring.getType(),
					"4", null, null);
			RequestQueue rq = MyApplication.getInstance().getThreadPool();
			if (rq != null) {
				rq.execute(localRingForSystem, null, null, null);
			}
		}
	}
	
	// Receives the audio URL chosen by the five-argument setLocalRing; the default does nothing.
	protected void onDownloadRingring(String audiourl) {
	}
	
	protected final String getRingPath(FriendsDymInfo info, String audiourl) {
		// Joins the ring folder and the title with no separator added here; a null title gives
		// null, which the item builders treat as no local copy.
		String ringTitle = this.getRingTitle(info, audiourl);
		String ringPath = null;

		if (ringTitle == null) {
			ringPath = null;
		} else {
			StoragePathHelper.getInstance();
			ringPath = StoragePathHelper.getRingDir() + ringTitle;
		}

		return ringPath;
	}
	
	// Same as the dynamic overload, using the ring's title.
	protected final String getRingPath(RingResItem ring, String audiourl) {
		String ringTitle = this.getRingTitle(ring, audiourl);
		String ringPath = null;

		if (ringTitle == null) {
			ringPath = null;
		} else {
			StoragePathHelper.getInstance();
			ringPath = StoragePathHelper.getRingDir() + ringTitle;
		}

		return ringPath;
	}

	// Same as the dynamic overload, using the suit ring's title.
	protected final String getRingPath(SuitItem.SuitRing suitRing, String audiourl) {
		String ringTitle = this.getRingTitle(suitRing, audiourl);
		String ringPath = null;

		if (ringTitle == null) {
			ringPath = null;
		} else {
			StoragePathHelper.getInstance();
			ringPath = StoragePathHelper.getRingDir() + ringTitle;
		}

		return ringPath;
	}

	protected final String getRingTitle(FriendsDymInfo info, String audiourl) {
		// The author's formatted nickname takes the place of the singer when building the file
		// title.
		return BaseBLIViewEntity.getRingTitle(info.getTitle(),
				info.mAuthor.formatNickName(), audiourl);
	}
	
	public final String getRingTitle(RingResItem ring, String audiourl) {
		return BaseBLIViewEntity.getRingTitle(ring.getTitle(),ring.mSinger, audiourl);
	}
	
	protected final String getRingTitle(SuitItem.SuitRing suitRing, String audiourl) {
		return BaseBLIViewEntity.getRingTitle(suitRing.mResName,suitRing.mSingerName, audiourl);
	}
	
	/**
	 * 添加评论
	 * @param dymId
	 * @param wrkType
	 * @param dymType
	 * @param content 评论内容
	 */
	protected void addComment(String dymId, String wrkType, String dymType, String content) {
		// A logged-in user's comment is sent at once with a wait dialog whose ID is the request
		// type; onCancel and onTimeout match that ID against 134 to cancel. Otherwise the
		// arguments are saved and login starts with CMD_ADD_COMMENT, and onActivityResult calls
		// this method again.
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		if (configInfo != null && !configInfo.isNotLogin()) {
			String account = configInfo.getUserId();
			AddCommentRequest reqParam = new AddCommentRequest(account, dymId, wrkType, dymType, content);
			String cacheKey = reqParam.getCacheKey();
			mReqHandler = RequestSender.sendRequest(reqParam, mReqListener, cacheKey);
			this.showWaitDialog(true, 0, reqParam.requestType);
		} else {
			mDymId = dymId;
			mCommentWorkId = wrkType;
			mDymType = dymType;
			mComentContent = content;
			this.login(CMD_ADD_COMMENT);
		}
	}

	// Called on the handler after the add-comment request succeeds and its wait dialog is
	// dismissed.
	protected void onAddCommentOK() {
	}

	protected void gotoRingDetailActivity(FriendsDymInfo dym, int category, int index,
			boolean isPlay, boolean isToComment, String loc, String locid,
			String locName, String locType,StatInfo statinfo) {
		// The is_play extra is set only when this page's item, at the same category and index, is
		// playing right now.
		Intent it = new Intent(mActivity, RingDetailActivity.class);
		it.putExtra("workid", dym.mWorkId);
		it.putExtra("from_type", loc);
		it.putExtra("from_actid", locid);
		it.putExtra("from_actname", locName);
		it.putExtra("from_pid", locType);
		it.putExtra("statinfo", statinfo);
		if (isToComment) {
			it.putExtra("reqforcomment", true);
		}

		PlayerService player = this.getPlayer();
		boolean isSamePlayItem = false;
		if (player != null) {
			PlayState state = player.playbackEngine.getPlayState();
			PlayableItem item = player.currentItem;
			if (mCurPlayCategory == category
					&& mCurPlayIndex == index && state == PlayState.PLAYING
					&& item == mCurPlayItem) {
				isSamePlayItem = true;
			}
		}
		if (isSamePlayItem) {
			it.putExtra("is_play", true);
		}
		startActivityForResult(it, REQUEST_CODE_ACTIVITYRESULT_QUERY_DETAIL,R.anim.push_left_in, R.anim.push_right_out);
	}
	
	/**
	 * 跳转到铃声详情页
	 * @param ring
	 * @param category
	 * @param index
	 * @param isPlay
	 * @param loc
	 * @param locid
	 * @param locName
	 * @param locType
	 */
	public void gotoRingDetailActivity(RingResItem ring, int category, int index,
			boolean isPlay, String loc, String locid,
			String locName, String locType,StatInfo statinfo) {
		// Returns without navigating when the activity or ring is missing; here the reqforcomment
		// extra follows isPlay.
		if (null == mActivity || null == ring) {
			return;
		}
		String workId = ring.getId();
		
		Intent it = new Intent(mActivity, RingDetailActivity.class);
		it.putExtra("workid", workId);
		it.putExtra("from_type", loc);
		it.putExtra("from_actid", locid);
		it.putExtra("from_actname", locName);
		it.putExtra("from_pid", locType);
		it.putExtra("statinfo", statinfo);
		if (isPlay) {
			it.putExtra("reqforcomment", true);
		}

		PlayerService player = this.getPlayer();
		boolean isSamePlayItem = false;
		if (player != null) {
			PlayState state = player.playbackEngine.getPlayState();
			PlayableItem item = player.currentItem;
			if (mCurPlayCategory == category
					&& mCurPlayIndex == index 
					&& state == PlayState.PLAYING 
					&& item != null 
					&& item == mCurPlayItem) {
				isSamePlayItem = true;
			}
		}
		if (isSamePlayItem) {
			it.putExtra("is_play", true);
		}
		startActivityForResult(it, REQUEST_CODE_ACTIVITYRESULT_QUERY_DETAIL,R.anim.push_left_in, R.anim.push_right_out);
	}

	protected void gotoRingDetailActivity(String ringid, String ringName,
			boolean isPlay, String loc, String locid, String locName,
			String locType, int category, int index,StatInfo statinfo) {
		// Same extras as the ring overload, built from a bare ring ID; ringName is not put into
		// the intent.
		Intent it = new Intent(mActivity, RingDetailActivity.class);
		it.putExtra("workid", ringid);
		it.putExtra("from_type", loc);
		it.putExtra("from_actid", locid);
		it.putExtra("from_actname", locName);
		it.putExtra("from_pid", locType);
		it.putExtra("statinfo", statinfo);
		if (isPlay) {
			it.putExtra("reqforcomment", true);
		}

		PlayerService player = this.getPlayer();
		boolean isSamePlayItem = false;
		if (player != null) {
			PlayState state = player.playbackEngine.getPlayState();
			PlayableItem item = player.currentItem;
			if (mCurPlayCategory == category
					&& mCurPlayIndex == index && state == PlayState.PLAYING
					&& item == mCurPlayItem) {
				isSamePlayItem = true;
			}
		}
		if (isSamePlayItem) {
			it.putExtra("is_play", true);
		}
		startActivityForResult(it, REQUEST_CODE_ACTIVITYRESULT_QUERY_DETAIL,
				R.anim.push_left_in, R.anim.push_right_out);
	}

	public final void login(int bliType) {
		// Records the pending action before starting the login screen in login mode 0;
		// FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top, and the result returns with
		// REQUEST_CODE_LOGIN.
		mBLIType = bliType;
		Intent it = new Intent(mActivity, LoginAndBindActivity.class);
		it.putExtra("login_bind_type", 0);
		it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(it, REQUEST_CODE_LOGIN, R.anim.push_left_in,R.anim.push_right_out);
	}

	public void authorizeQQ() {
		// Does nothing when the authorize manager is null.
		if (mAuthorizeManager != null) {
			mAuthorizeManager.authorizeQQ(mActivity, this);
		}
	}

	public void authorizeSinaWeibo() {
		if (mAuthorizeManager != null) {
			mAuthorizeManager.authorizeSinaWeibo(mActivity, this);
		}
	}

	@Override
	public void onWbLoginSuccess(String token) {}

	@Override
	public void onWbBindSuccess(String nickname) {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reads and clears the pending code before dispatch, so a replayed action starts clean and
		// a cancelled login leaves no stale code behind after the next successful one. Nothing is
		// replayed unless the config now reports a login.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LOGIN) {
			int bliType = this.mBLIType;
			mBLIType = -1;

			ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
			if (cfgInfo.isLogin()) {
				if (bliType == CMD_SET_LOCAL_RING) {
					this.setLocalRing(mWorkId, mWorkType, mSetType, mAudioUrl, false);
				} else if (bliType == CMD_ADD_COMMENT) {
					this.addComment(mDymId, mCommentWorkId, mDymType, mComentContent);
				} else {
					this.handleOtherCommand(bliType);
				}
			}
		}
	}

	// Receives every pending code other than CMD_SET_LOCAL_RING and CMD_ADD_COMMENT after a
	// successful login, for example CMD_LOGIN_REQUEST_LIKEWORK (21).
	protected void handleOtherCommand(int bliType) {
	}
	
	@Override
	public void onCancel(DialogInterface d) {
		// Only wait dialogs carry a requestId; other dialogs are ignored.
		if(d==null || !(d instanceof WaitDialog))
			return;
		
		WaitDialog dlg = (WaitDialog) d;
		int command = dlg.requestId;

		switch(command) {
		case GET_CONTACTS_DIALOGID:
			if (mContactsFetcherHelper != null) {
				// Marks the running fetch as cancelled and drops the reference to it.
				mContactsFetcherHelper.cancelled = true;
				mContactsFetcherHelper = null;
			}
			
			break;
		// IDs 229 and 234 are cancelled through HttpLogHelper, and ID 134 cancels the add-comment
		// request.
		case 229: 
		case 234: {
			Integer id = command;
			HttpLogHelper.cancel(id);
			break;
		}
		case 134: {
			this.cancelReq();

			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onTimeout(WaitDialog d, int command) {
		switch(command) {
		case GET_CONTACTS_DIALOGID:
			if (mContactsFetcherHelper != null) {
				mContactsFetcherHelper.cancelled = true;
				mContactsFetcherHelper = null;
			}
			toast(R.string.getcontacts_failed);
			
			break;
		case 229: 
		case 234: {
			Integer id = command;
			HttpLogHelper.cancel(id);
			toast(R.string.network_timeout);
			break;
		}
		case 134: {
			this.cancelReq();
			this.toast(R.string.network_timeout, "BaseBLIFragment::9");

			break;
		}
		default:
			break;
		}
	}
	
	private void cancelReq() {
		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
	}
	
	@Override
	protected void cancelAllRequest() {
		super.cancelAllRequest();

		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
	}
	
	//统一播放
	public static final String formatPlayCacheFileByRingItem(RingResItem ring) {
		String format = "";
		if (ring == null) {
			return format;
		}

		String audioUrl = ring.getAudioUrl();
		String aacUrl = ring.getAACUrl();
		String aacFile = null;

		if (StringUtils.isEmpty(aacUrl)) {
			StoragePathHelper.getInstance();
			aacFile = StoragePathHelper.getCacheFilePath(audioUrl, "");
		} else {
			StoragePathHelper.getInstance();
			aacFile = StoragePathHelper.getCacheFilePath(aacUrl, "");

			// 兼容mp3缓存文件
			StoragePathHelper.getInstance();
			String mp3File = StoragePathHelper.getCacheFilePath(audioUrl, "");
			File aacFileIns = new File(aacFile);

			if (!aacFileIns.exists()) {
				File mp3FIleIns = new File(mp3File);
				if (mp3FIleIns.exists()) {
					aacFile = mp3File;
				} else {
					StoragePathHelper.getInstance();
					aacFile = StoragePathHelper.getCacheFilePath(aacUrl, "");
				}
			}
		}

		format = aacFile;
		return format;
	}
	
	// Same choice as formatPlayCacheFileByRingItem for a suit ring; there is no null-ring check
	// here.
	public static final String formatPlayCacheFileBySuitRing(
			SuitItem.SuitRing suitRing) {
		String format = "";
		String audioUrl = suitRing.getAudioUrl();
		String aacUrl = suitRing.getAACUrl();
		String aacFile = null;

		if (StringUtils.isEmpty(aacUrl)) {
			StoragePathHelper.getInstance();
			aacFile = StoragePathHelper.getCacheFilePath(audioUrl, "");
		} else {
			StoragePathHelper.getInstance();
			aacFile = StoragePathHelper.getCacheFilePath(aacUrl, "");

			// 兼容mp3缓存文件
			StoragePathHelper.getInstance();
			String mp3File = StoragePathHelper.getCacheFilePath(audioUrl, "");
			File aacFileIns = new File(aacFile);

			if (!aacFileIns.exists()) {
				File mp3FIleIns = new File(mp3File);
				if (mp3FIleIns.exists()) {
					aacFile = mp3File;
				} else {
					StoragePathHelper.getInstance();
					aacFile = StoragePathHelper.getCacheFilePath(aacUrl, "");
				}
			}
		}

		format = aacFile;
		return format;
	}

	// Same choice for a dynamic, but both URLs empty gives null.
	protected static final String formatPlayCacheFileByDym(FriendsDymInfo ring) {
		String audioUrl = ring.getAudioUrl();
		String aacUrl = ring.getAACUrl();

		String aacFile = null;

		if (StringUtils.isEmpty(aacUrl)) {
			if(StringUtils.isEmpty(audioUrl)){
				return null;
			}else{
				StoragePathHelper.getInstance();
				aacFile = StoragePathHelper.getCacheFilePath(audioUrl, "");
			}
		} else {
			StoragePathHelper.getInstance();
			aacFile = StoragePathHelper.getCacheFilePath(aacUrl, "");

			// 兼容mp3缓存文件
			StoragePathHelper.getInstance();
			String mp3File = StoragePathHelper.getCacheFilePath(audioUrl, "");
			File aacFileIns = new File(aacFile);

			if (!aacFileIns.exists()) {
				File mp3FIleIns = new File(mp3File);
				if (mp3FIleIns.exists()) {
					aacFile = mp3File;
				} else {
					StoragePathHelper.getInstance();
					aacFile = StoragePathHelper.getCacheFilePath(aacUrl, "");
				}
			}
		}

		return aacFile;
	}
	
	// Chooses which URL to download. With no AAC URL it is the MP3 URL. Otherwise the first
	// existing file wins, in this order: AAC cache, AAC ring folder, MP3 cache, MP3 ring folder;
	// if none exists, the AAC URL. Example: only the MP3 cache file exists, so the MP3 URL is
	// returned.
	public final String getDownloadUrl(RingResItem ring) {
		String format = null;
		if (ring == null) {
			return format;
		}

		String audioUrl = ring.getAudioUrl();
		String aacUrl = ring.getAACUrl();
		format = audioUrl;

		if (StringUtils.isEmpty(aacUrl)) {
			return format;
		}

		String mp3LocalPath = this.getRingPath(ring, audioUrl);
		String aacLocalPath = this.getRingPath(ring, aacUrl);

		// 缓存路径
		StoragePathHelper.getInstance();
		String aacCacheFile = StoragePathHelper.getCacheFilePath(aacUrl, "");
		StoragePathHelper.getInstance();
		String mp3CacheFile = StoragePathHelper.getCacheFilePath(audioUrl, "");

		if (new File(aacCacheFile).exists()) {
			format = aacUrl;
		} else if (new File(aacLocalPath).exists()) {
			format = aacUrl;
		} else if (new File(mp3CacheFile).exists()) {
			format = audioUrl;
		} else if (new File(mp3LocalPath).exists()) {
			format = audioUrl;
		} else {
			format = aacUrl;
		}

		return format;
	}
	
	// Same choice as the RingResItem overload, with paths built from the dynamic's title and
	// author.
	protected final String getDownloadUrl(FriendsDymInfo dym) {
		String format = null;
		if (dym == null) {
			return format;
		}

		String audioUrl = dym.getAudioUrl();
		String aacUrl = dym.getAACUrl();
		format = audioUrl;

		if (StringUtils.isEmpty(aacUrl)) {
			return format;
		}

		String mp3LocalPath = this.getRingPath(dym, audioUrl);
		String aacLocalPath = this.getRingPath(dym, aacUrl);

		// 缓存路径
		StoragePathHelper.getInstance();
		String aacCacheFile = StoragePathHelper.getCacheFilePath(aacUrl, "");
		StoragePathHelper.getInstance();
		String mp3CacheFile = StoragePathHelper.getCacheFilePath(audioUrl, "");

		if (new File(aacCacheFile).exists()) {
			format = aacUrl;
		} else if (new File(aacLocalPath).exists()) {
			format = aacUrl;
		} else if (new File(mp3CacheFile).exists()) {
			format = audioUrl;
		} else if (new File(mp3LocalPath).exists()) {
			format = audioUrl;
		} else {
			format = aacUrl;
		}

		return format;
	}
	
	// Same choice as the RingResItem overload, with paths built from the suit ring's name and
	// singer.
	protected final String getDownloadUrl(SuitItem.SuitRing suitRing) {
		String format = null;
		if (suitRing == null) {
			return format;
		}

		String audioUrl = suitRing.getAudioUrl();
		String aacUrl = suitRing.getAACUrl();
		format = audioUrl;

		if (StringUtils.isEmpty(aacUrl)) {
			return format;
		}

		String mp3LocalPath = this.getRingPath(suitRing, audioUrl);
		String aacLocalPath = this.getRingPath(suitRing, aacUrl);

		// 缓存路径
		StoragePathHelper.getInstance();
		String aacCacheFile = StoragePathHelper.getCacheFilePath(aacUrl, "");
		StoragePathHelper.getInstance();
		String mp3CacheFile = StoragePathHelper.getCacheFilePath(audioUrl, "");

		if (new File(aacCacheFile).exists()) {
			format = aacUrl;
		} else if (new File(aacLocalPath).exists()) {
			format = aacUrl;
		} else if (new File(mp3CacheFile).exists()) {
			format = audioUrl;
		} else if (new File(mp3LocalPath).exists()) {
			format = audioUrl;
		} else {
			format = aacUrl;
		}

		return format;
	}
	
	/**
	 * 对铃声设置彩铃
	 * @param ring
	 * @param optCode
	 * @param position
	 */
	public void analyseRingOptStat(RingResItem ring, String optCode, int position){
		// Recorded only when the page has a location (mLoc). The extra data holds the ring's name,
		// URL, singer and description, "1" or "0" for whether the current operator can set it as a
		// colorring, and its local-set and share flags.
		if(ring!=null && StringUtils.isNotEmpty(mLoc)){
			String objId = ring.getId();
			String objType = NewStat.OBJTYPE_RING;
			RingResExt ext = new RingResExt();
			ext.ringname = ring.getTitle();
			ext.audiourl = ring.getAudioUrl();
			ext.singername = ring.mSinger;
			ext.desc = ring.mRingResDesc;
			ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
			ext.cansetcolorring = ring.isCanSetColorRing(
					configInfo.getOperator())?"1":"0";
			ext.cansetlocal = ring.mSetLocal;
			ext.canshare = ring.mCanShare;

			NewStat stat = StatHelper.getNewStat();
			stat.addOptStat(mLoc, mLocId, mLocName, mLocType,
					objId, objType, optCode, position, ext);
		}
	}
	
	/**
	 * 对铃声套装设置彩铃
	 * @param suitRing
	 * @param optCode
	 * @param position
	 */
	protected void analyseRingOptStat(SuitItem.SuitRing suitRing, String optCode,
			int position) {
		// Same record as the RingResItem overload, built from the suit ring's fields.
		if (suitRing != null && StringUtils.isNotEmpty(mLoc)) {
			String objId = suitRing.mWorkId;
			String objType = NewStat.OBJTYPE_RING;
			RingResExt ext = new RingResExt();
			ext.ringname = suitRing.mResName;
			ext.audiourl = suitRing.getAudioUrl();
			ext.singername = suitRing.mSingerName;
			ext.desc = suitRing.mRingResDesc;
			ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
			ext.cansetcolorring = suitRing.isCanSetColorRing(configInfo.getOperator())?"1":"0";
			ext.cansetlocal = suitRing.mSetLocal;
			ext.canshare = suitRing.mCanShare;

			NewStat stat = StatHelper.getNewStat();
			stat.addOptStat(mLoc, mLocId, mLocName, mLocType,
					objId, objType, optCode, position, ext);
		}
	}
	
	/**
	 * 对铃声进行Server端的Stat
	 * 
	 * @param suitRing
	 * @param mRequestCode
	 * @param setColorringType
	 * @param trace
	 * @param priceType
	 * @param position
	 */
	protected void analyseRingServerStat(RingResItem suitRing,
			String mRequestCode, String setColorringType, String trace, String priceType,
			StatInfo2 statInfo2, int position) {
		// Unpacks the ring's ID, title and URL into the general server-stat method.
		if (suitRing != null) {
			this.analyseRingServerStat(suitRing.getId(), suitRing.getTitle(), suitRing.getAudioUrl(), mRequestCode, setColorringType, trace, priceType, statInfo2, position);
		}
	}
	
	/**
	 * 对铃声进行Server端的Stat
	 * 
	 * @param objId
	 * @param ringName
	 * @param ringUrl
	 * @param mRequestCode
	 * @param setColorringType
	 * @param trace
	 * @param priceType
	 * @param position
	 */
	protected void analyseRingServerStat(String objId, String ringName,
			String ringUrl, String mRequestCode, String setColorringType, String trace, String priceType,
			StatInfo2 statInfo2, int position) {
		// Also needs mLoc; here the extra data holds only the ring name and URL.
		if (StringUtils.isNotEmpty(mLoc)) {
			String objType = NewStat.OBJTYPE_RING;
			RingResExt ext = new RingResExt();
			ext.ringname = ringName;
			ext.audiourl = ringUrl;

			NewStat stat = StatHelper.getNewStat();
			stat.addServerStat(mLoc, mLocId, mLocName, mLocType,
					objId, objType, mRequestCode, setColorringType, trace, priceType, statInfo2, position, ext);
		}
	}
	
	protected StatInfo getSetColorringStatInfo(String workId, String ringName, String singerName){
		// Returns null when the page has no location; otherwise the position is
		// mCurSetColorringIndex, which each setColorRing overload sets before ordering.
		StatInfo statInfo = null;
		
		if (StringUtils.isNotEmpty(mLoc)) {
			statInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType,workId, NewStat.OBJTYPE_RING, mCurSetColorringIndex);
			RingResExt ext = new RingResExt();
			ext.ringname = ringName;
			ext.singername = singerName;
			statInfo.ext = ext;
		}
		
		return statInfo;
	}

	@Override
	public void onSetColorringChangerCaller() {
		ConfigInfo cfgInfo = AppSession.getInstance().getConfigInfo();
		if (cfgInfo != null && !cfgInfo.isNotLogin()) {					
			if (!cfgInfo.hasCaller()) {
				this.bindCallerAtSetColorring(1, mIsNormlCR ? 2 : 1);
			}
		} else {
			this.loginWithCallerAtSetColorring(1, mIsNormlCR ? 2 : 1);
		}
	}
	
	@Override
	public void onSetOptColorringNotSupport() {
		// Shows a tip and refreshes the list so the row drops any in-progress state.
		this.toast(R.string.cannot_set_colorring_tip);
		notifySetColorRingAdapter();
	}

	@Override
	public void onSetColorringFailed(S_task_syncResult optcr, StatInfo2 statInfo2, String msg) {
	}

	@Override
	public void onSetColorringSuccess(S_task_syncResult optcr, StatInfo2 statInfo2, String msg) {
		// The colorring state is refreshed only when the host activity is HomeTabFragmentActivity.
		if (mActivity instanceof HomeTabFragmentActivity) {
			HomeTabFragmentActivity owner = (HomeTabFragmentActivity) mActivity;
			owner.refreshColorringState();
		}
	}

	@Override
	public void onSetColorringOkBtn(String desc) {
	}

	@Override
	public void onSetColorringOrderDiySuccess() {
	}

	// Called when a colorring order ends early, such as for operator 1 without the optional
	// feature, so the subclass can redraw its list.
	public abstract void notifySetColorRingAdapter();
	
	public void shareRingItem(RingResItem item,StatInfo statInfo,ShareResultListener shareListener) {
		// A null item opens no dialog; ring info is set before init() and the statistic info after
		// it.
		if (item != null) {
			ShareDialog dialog = new ShareDialog(mActivity,shareListener,item.getPicUrl());
			dialog.setRingInfo(item.getId(), item.getType(), item.getAudioUrl(),
					item.getTitle(), item.mSinger);
			dialog.init();
			dialog.setStatInfo(statInfo);
			dialog.show();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// onResume and onPageStart check the state saved by onPause and onPageEnd.
		this.refreshPlayListIfNecessary();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		this.syncPausePlayState();
	}
	
	@Override
	public void onPageStart(){
		super.onPageStart();
		this.refreshPlayListIfNecessary();
	}
	
	@Override
	public void onPageEnd(){
		super.onPageEnd();
		this.syncPausePlayState();
	}

	protected void refreshPlayListIfNecessary() {
		// Runs only if this page's item was playing when the page was hidden, and clears the flag
		// so the check happens once. If the player is gone or now holds a different object,
		// onPlayerStopped resets the page's playing row.
		if (mIsPlayingWhenPause) {
			mIsPlayingWhenPause = false;

			boolean isStoppedPlay = false;
			PlayerService player = this.getPlayer();
			if (player != null) {
				PlayableItem item = player.currentItem;// 本地正在播放的item

				if (mCurPlayItem == null || item == null || mCurPlayItem != item) {
					isStoppedPlay = true;
				}
			} else {
				isStoppedPlay = true;
			}

			if (isStoppedPlay) {
				this.onPlayerStopped();
			}

		}
	}
	
	/**
	 * 记录暂停时本页面是否正在播放
	 */
	private void syncPausePlayState() {
		// True only when the player state is PLAYING and the current item is this page's exact
		// object.
		boolean isPlaying = false;

		PlayerService player = this.getPlayer();
		if (player != null) {
			PlayState state = player.playbackEngine.getPlayState();
			if (state == PlayState.PLAYING) {
				PlayableItem item = player.currentItem;// 本地正在播放的item

				if (mCurPlayItem != null && item != null
						&& mCurPlayItem == item) {
					isPlaying = true;
				}
			}
		}

		mIsPlayingWhenPause = isPlaying;
	}
	
	/** The time of a list's refresh as the pull-to-refresh header shows it. */
	protected static String formatRefreshTime() {
		return BaseBLIViewEntity.formatRefreshTime();
	}

	/**
	 * Brings the playing row (mCurPlayIndex) into view when it is off the list, placing it a third
	 * of the given height from the top.
	 */
	protected void scrollListView(android.widget.ListView listView, int height) {
		if (listView == null || mCurPlayIndex < 0) {
			return;
		}
		// Adds the header rows to the data index. Example: one header and mCurPlayIndex 5 give
		// position 6; if the first visible position is 10, row 6 is placed height/3 pixels from
		// the top, so 300 for a height of 900.
		int position = mCurPlayIndex + listView.getHeaderViewsCount();
		if (position < listView.getFirstVisiblePosition() || position > listView.getLastVisiblePosition()) {
			listView.setSelectionFromTop(position, height / 3);
		}
	}

	// Groups the category, index, adapter and notification item of a playing row into one value.
	public static class PlayDetailData {
		public int mCurPlayCat;
		public int mCurPlayIndex;
		public BaseAdapter mCurPlayAdatper;
		public NotificationRingItem mPlayNotiItem;
		
		public PlayDetailData(int curplayCat, int curplayIndex,BaseAdapter curPlayAdatper,NotificationRingItem notiItem){
			mCurPlayCat = curplayCat;
			mCurPlayIndex = curplayIndex;
			mCurPlayAdatper = curPlayAdatper;
			mPlayNotiItem = notiItem;
		}
	}

	// onReceive is final, so subclasses change event handling by overriding onReceivePlayerEvent
	// instead.
	public class PlayerEventReceiver extends BroadcastReceiver {	
		@Override
		public final void onReceive(Context context, Intent intent) {
			onReceivePlayerEvent(context, intent);
		}
	}
	
	// Non-null only while registered, the same as mPlayerEventListener.
	private PlayNotificationClickReceiver mPlayNotificationClickReceiver;
	class PlayNotificationClickReceiver extends BroadcastReceiver{ 
        @Override 
        public void onReceive(Context context, Intent intent) { 
            String action = intent.getAction();
            
            // Sends a play click to onClickNotificationPlay when the notification shows this
            // page's item, and to onGlobalNotificationClick otherwise.
            if(RingPlayNotificationReceiver.postPlayAction.equals(action)){
            	if(isTheCurNotifiRingItem()){
            		onClickNotificationPlay();
            	}else{
            		onGlobalNotificationClick();
            	}
            }
        }
	}

	// Receives the add-comment response; all UI work is posted through mHandler.
	class HttpReqListener implements HttpRequestListener2 {

		@Override
		public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, StatInfo2 statInfo2) {
			// A null result is treated as a network error with type -1.
			if (result == null) {
				onHttpRequestError(-1, requestTypeId, null, null);
			} else {
				mHandler.postEvent(new Runnable() {
					@Override
					public void run() {
						if (result.requestSuccess()) {
							// Only request type 134, the add-comment request, has a success
							// action. Failed results dismiss the wait dialog and show the server's
							// message.
							switch (requestTypeId) {
							case 134:
								dismissWaitDialog();
								onAddCommentOK();
								
								break;
							default:
								break;
							}
						} else {
							dismissWaitDialog();
							BaseBLIVFragment.this.toast(result.getReturnDesc());
						}
					}
				});
			}
		}

		@Override
		public void onHttpRequestError(int errorType, final int requestTypeId, String errorMsg, StatInfo2 stat2) {
			// Each error dismisses the wait dialog and shows a generic retry message, whatever the
			// request type.
			BaseBLIVFragment.this.mHandler.postEvent(new Runnable() {
				@Override
				public void run() {
					dismissWaitDialog();
					toast(R.string.network_exception_retry_later, "BaseBLIFragment::1");
				}
			});
		}
	}
}
