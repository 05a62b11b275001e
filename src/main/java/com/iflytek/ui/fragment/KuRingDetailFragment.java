/*
 * Runs the album detail page: a header with a cover image or an inline video, a pull-to-refresh
 * list of the album's rings followed by its comments, and a comment box at the bottom. createView
 * reads the arguments, and onAsyncAction works out the album id and hands LoadAlbumTask to
 * CacheForEverHelper.runAsync. onLoadAlbumCacheOK then shows whatever was cached and starts a
 * refresh, which asks for the album and the first comment page. Responses come back through
 * onVolleyResponse or the older HTTP listener and are merged into mAlbumResult and mCommentResult,
 * which feed the RingDetailAdapter. Video playback is driven by initPlayer, startPlay, the surface
 * callbacks and onPrepared, and each request or playback wait is bounded by a timer code that
 * onTickTimeout answers. Ring actions (play, like, download, share, comment) come back through the
 * adapter listener, and audio and video are kept from playing at the same time.
 */
package com.iflytek.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.deviceinfo.ApnUtil;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.AlwaysMarqueeTextView;
import com.iflytek.control.CommentParam;
import com.iflytek.control.CommentViewListener;
import com.iflytek.control.KuRingCommentView;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.LikeRingResultDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.ShareDialog2;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.addalbumcomment.AddAlbumCommentRequest;
import com.iflytek.http.protocol.addcommentv5.AddCommentv5Result;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryalbum.QueryAlbumRequest;
import com.iflytek.http.protocol.queryalbum.QueryAlbumResult;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryalbumcomment.QueryAlbumCommentRequest;
import com.iflytek.http.protocol.queryalbumcomment.QueryAlbumCommentResult;
import com.iflytek.http.protocol.queryalbumcomment.ReComment;
import com.iflytek.http.protocol.queryalbumres.QueryAlbumResRequest;
import com.iflytek.http.protocol.queryalbumres.QueryAlbumResResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeListener;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequestHelper;
import com.iflytek.http.protocol.queryhomeres.AlbumItem;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.http.protocol.sharealbum.ShareAlbumRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.VideoPlayer;
import com.iflytek.player.VideoPlayerListener;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.FreeSendActivity;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.PlayVideoActivity;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.fragment.adapter.RingDetailAdapter;
import com.iflytek.ui.fragment.adapter.RingListListener;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.ui.helper.RingOperationListener;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.ShareHelper;
import com.iflytek.ui.helper.ShareUrlHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.utility.AppUtil;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.ClickableColorSpan;
import com.iflytek.utility.ClickableLinkMovement;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.NetworkUtils3;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.ScreenInfo;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;
import android.net.ConnectivityManager;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.ui.helper.ShareListener;
import java.lang.ref.WeakReference;

/**
 * 微彩铃详情
 */

@SuppressLint("InflateParams")
public class KuRingDetailFragment extends BaseBLIVFragment implements SurfaceHolder.Callback, View.OnClickListener,
        AbsListView.OnScrollListener, SeekBar.OnSeekBarChangeListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        CommentViewListener, DialogCancelListener, DownloadInfoListener, FreeSendThemeListener,
        VolleyResponseListener, VideoPlayerListener, RingListListener, RingOperationListener, BackgroundPoolListener {
	/**
	 * Argument keys read in createView: the album object, an optional cover URL, whether the
	 * caller asked for playback, a resource id and type used when no album object is passed, the
	 * source page id and name, and a request URL kept in mRequestForMsgUrl.
	 */
	public static final String TAG_KURING_ALBUM = "kuring_album";
	public static final String TAG_KURING_ALBUM_FRONT_COVER = "kuring_album_front_cover";
	public static final String TAG_CLICK_PLAY = "click_play";
	public static final String TAG_KURING_RES_ID = "kuring_res_id";
	public static final String TAG_KURING_RES_TYPE = "kuring_res_type";
	public static final String TAG_FROM_PID = "from_pid";
	public static final String TAG_FROM_PNAME = "from_pname";
	public static final String TAG_KURING_REQUEST_URL = "kuring_request_url";
	public static final int PROGRESS_STEP = 5;
	/**
	 * What value for AnimHandler messages, which answers it by calling changeScreenConfig to
	 * release the orientation for video albums. It is posted one second after an album request or
	 * result, and five seconds after leaving landscape while the video is still on screen.
	 */
	public static final int FROM_TYPE_MSG = 2;

	/**
	 * Private timer codes passed to startTimer and answered in onTickTimeout: the first resets a
	 * video that is not ready within 60 s, the second hides the video controls 5 s after playback
	 * starts or after the surface is tapped.
	 */
	private static final int TIMEOUT_CODE_PLAYVIDEO = 1001;
	private static final int DELAY_TIME_HIDE_PLAYCONTROL = 1002;

	/**
	 * What values handled by handleMessage: LOAD_ALBUM_CACHE_COMPLETE comes from LoadAlbumTask,
	 * and RESET_REFRESH_VIEW ends the pull-to-refresh animation when a pull starts no request.
	 */
	public static final int LOAD_ALBUM_CACHE_COMPLETE = 100001;
	public static final int INIT_PLAYER_COMPLETE = 100003;
	public static final int RESET_REFRESH_VIEW = 100004;

	/**
	 * Request id given to follow-up comment page requests, so onVolleyResponse and onTickTimeout
	 * can tell them from the first-page request, which is answered under id 180.
	 */
	private static final int REQUESTID_QUERY_MORE_COMMENT = 1000;

	/**
	 * Error view, inflated from mReqFailedViewStub on the first failure; the stub reference is
	 * then cleared because a ViewStub can be inflated only once.
	 */
	private View mReqFailedView;

	private ViewStub mReqFailedViewStub;

	private View mReqFailedImageIv;

	private TextView mTitleTv;

	private TextView mContentTv;

	private AlwaysMarqueeTextView mSubTitleTv;

	private TextView mSubDescTv;

	private PullToRefreshListView mRingListView;

	/**
	 * Video length used for mTimeTv; the remaining-time text is this value minus the player
	 * position, and on completion the full length is shown.
	 */
	int mDuration;
	private int mVideoWidth;
	private int mVideoHeight;

	/**
	 * Replaced together with mTimerTask in initPlayer, because a cancelled Timer cannot schedule
	 * new tasks.
	 */
	private Timer mTimer = new Timer();

	private SurfaceView mSurfaceView;

	private SurfaceHolder mSurfaceHolder;

	View mPlayVideoLayout;

	private View mPlayVideoBtn;

	View mLoadingView;

	private View mVideoControlView;

	ImageView mPlayBtn;

	private ImageView mFullScreenBtn;

	SeekBar mProgressBar;

	TextView mTimeTv;

	private EnjoyRingItemLabel mEnjoyRingMark;

	private View mShareBtn;

	View mNetWorkErrorTip;

	VideoPlayer mVideoPlayer;

	private String mVideoPlayUrl;

	SetLocalRingDialog mSetLocalRingDlg;

	private ImageView mBackIV;

	private SimpleDraweeView mPicIv;

	/**
	 * Last Wi-Fi state seen by NetWorkChangeReceiver; a broadcast only toasts when this or
	 * mMobileState differs from the new state.
	 */
	NetworkInfo.State mWifiState;
	private View mBackAppLayout;

	private TextView mBackAppTv;

	private String mWebFrom;

	private KuRingCommentView mCommentView;

	private String mAlbumCoverUrl;

	private AlbumItem mAlbumItem;

	/**
	 * Album number that keys the cache entries, the comment requests and the statistics; it comes
	 * from the album object, or from mResId when mResType is "3".
	 */
	String mAlbumID;

	/**
	 * When set, a pull-down refresh does not request the first comment page separately.
	 */
	private String mRequestForMsgUrl;

	private RequestHandler mRequestHandler;

	NetworkInfo.State mMobileState;

	private PowerManager mPowerManager;
	private PowerManager.WakeLock mWakeLock;

	private View mRootView;

	RingDetailAdapter mRingAdapter;
	/**
	 * Set true by onClickOnlyDownload and false by onClickDownload just before the shared
	 * setLocalRing path runs.
	 */
	boolean mOnlyDown;
	
	private RingResItem mShareRingItem;

	private SendSongThemeManager mSendSongThemeManager;

	private ThemeRequestHelper mThemeRequestHelper;

	private FreeSendThemeResult mSendThemeResult;

	/**
	 * Defaults for the source page; createView overwrites both with whatever the arguments hold.
	 */
	private String mFromPid = "1";

	private String mFromPName="推荐TAB";

	private String mResId;

	private String mResType;

	View mWifiTip;
	private boolean mClickTabPlayBtn = false;

	private int mDownloadPos;

	/**
	 * Drives the Wi-Fi tip and the delayed orientation release; holds the fragment only weakly.
	 */
	private AnimHandler mAnimHandler = new AnimHandler(this);

	private View mTopLayout;

	/**
	 * Ticks once a second while the video plays; recreated in initPlayer each time the video URL
	 * changes.
	 */
	private TimerTask mTimerTask = new MyTimerTask(this);

	private boolean mIsFullScreen = false;

	/**
	 * Seek target in the player's time units, computed while the bar is dragged and applied in
	 * onStopTrackingTouch.
	 */
	private int mProgress;

	int mProgressTick = 0;

	private View mHeaderLayout;

	/**
	 * Latest album response, from the cache or the network. While it is null nothing has loaded,
	 * which is the condition requestInfoFailed uses to show the error view.
	 */
	QueryAlbumResult mAlbumResult;

	/**
	 * True when the loaded album reported zero comments; comment responses then replace the shown
	 * count with the number of comments actually loaded.
	 */
	private boolean mNoCommentTimes = false;

	/**
	 * Targets of startDownload; the ring item is used when both are set, and both download entries
	 * clear the suite ring.
	 */
	RingResItem mDownloadingItem;

	private SuitItem.SuitRing mDownloadingSuitRing;

	private WebDownloader mWebDownload;

	WebMusicItem mMusicItem;

	private KuRingDetailRequestHttpListener mHttpListener = new KuRingDetailRequestHttpListener(this);

	private LikeRingResultDialog mLikeRingResultDlg;

	/**
	 * Like state of the ring before the last toggle in enjoyRing; likeRingOK stores it as the
	 * app-wide like snapshot.
	 */
	private boolean mIsRingEnjoy = false;

	/**
	 * Lets analyseDetailEvt report the page view, and extend mLoc with the album name, only once
	 * per fragment.
	 */
	private boolean mHasAnalyse = false;

	private String mObjType;

	/**
	 * Set when startPlay runs before the surface exists; surfaceCreated clears it and calls
	 * startPlay again.
	 */
	private boolean mPlayAuto = false;

	private boolean mSurfaceCreated = false;

	/**
	 * Comment pages merged so far. LoadAlbumTask may replace it with the cached copy, and the
	 * adapter is built over its comment list.
	 */
	QueryAlbumCommentResult mCommentResult = new QueryAlbumCommentResult();

	/**
	 * Kept so handleOtherCommand can resend the post after login (command 23).
	 */
	private CommentParam mCurCommentParam;

	private ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver(this);

	private NetWorkChangeReceiver mNetWorkChangeReceiver = new NetWorkChangeReceiver(this);

	/**
	 * Cleared by the first network broadcast after registration, which NetWorkChangeReceiver
	 * skips.
	 */
	boolean mFirstReg = true;
	private BroadcastReceiver mPlayNotifiReceiver = new KuRingDetailFragment$PlayNotificationReceiver(this);

	@SuppressLint("HandlerLeak")
	Handler mHandleProgress = new KuRingDetailFragment$VideoProgressHandler(this);

	/**
	 * True while a comment page request is in flight; requestMoreComment refuses to start another,
	 * and onPullUpToRefresh ends the refresh at once.
	 */
	private boolean mRequestComment = false;

	/** 是否是上划加载首页评论，如果是的话，出错的话要toast */
	private boolean mPullUpRequestFirstPageComment = false;

	private SimpleDraweeView mVideoPicIv;

	private View mVideoPicLayout;

	private ShareHelper mShareHelper;
    /**
     * Passed to the free-send page with the shared ring.
     */
    private boolean mIsShareRingPlaying=false;
    private View mHeaderBottomLine;

    /**
     * Keeps the screen bright while a video album is shown. Nothing happens when the activity is
     * gone or a lock is already held, so repeated calls from onResume and the album callbacks hold
     * a single lock.
     */
    private void forbidAutoLock() {
		if (mActivity != null && mWakeLock == null) {
			mPowerManager= (PowerManager)mActivity.getSystemService(Context.POWER_SERVICE);
			mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
			        PowerManager.ON_AFTER_RELEASE, "CreateAcitivty");
			// Without reference counting, the single release in onPause undoes the acquire made
			// here by onResume or the album callbacks.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		}
	}

	/**
	 * Releases the lock and drops both references, so the next forbidAutoLock builds a new one.
	 */
	private void releaseWakeLock() {
		if (mWakeLock != null) {
			mWakeLock.release();
			mPowerManager = null;
			mWakeLock = null;
		}
	}

	/**
	 * Registered in onCreate and removed in onDestroy; unRegisterNetworkReceiver nulls the field,
	 * so a second call does nothing.
	 */
	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		mActivity.registerReceiver(mNetWorkChangeReceiver, filter);
	}

	private void unRegisterNetworkReceiver() {
		if (mNetWorkChangeReceiver != null) {
			mActivity.unregisterReceiver(mNetWorkChangeReceiver);
			mNetWorkChangeReceiver = null;
		}
	}
	
	/**
	 * Uses the in-process LocalBroadcastManager, not the system bus, for the action sent when a
	 * ring starts from the notification.
	 */
	private void registerPlayNotifiReceiver(){
		IntentFilter filter = new IntentFilter("start_playring_at_notificaiton");
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPlayNotifiReceiver, filter);
	}
	
	private void unRegisterPlayNotifiReceiver(){
		if(mPlayNotifiReceiver!=null){
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPlayNotifiReceiver);
			mPlayNotifiReceiver=null;
		}
	}

	/**
	 * Unregisters the screen on/off receiver once; the null field makes later calls no-ops.
	 */
	private void stopScreenStateUpdate() {
		if (null != mScreenReceiver) {
			mActivity.unregisterReceiver(mScreenReceiver);
			mScreenReceiver = null;
		}
	}

	final void onScreenOn() {

	}

	/**
	 * Pausing on screen-off also cancels the prepare timeout, so a paused video is not later reset
	 * as if it had timed out.
	 */
	final void onScreenOff() {
		if (null != mVideoPlayer && mVideoPlayer.isPlaying()) {
			mVideoPlayer.pause();
			playBtnPause();
			stopTimer(TIMEOUT_CODE_PLAYVIDEO);
		}
	}

	/**
	 * Shows the play overlay with the start icon and hides the network tip. Guarded on
	 * mPlayVideoLayout because the video views exist only after inflateSurfaceView.
	 */
	final void playBtnPause() {
		if (null != mPlayVideoLayout) {
			mPlayBtn.setImageResource(R.drawable.kuring_detail_video_play_start);
			mPlayVideoLayout.setVisibility(View.VISIBLE);
			mNetWorkErrorTip.setVisibility(View.GONE);
		}
	}

	private void startScreenBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.SCREEN_OFF");
		mActivity.registerReceiver(mScreenReceiver, filter);
	}

	/**
	 * The base player hands back the PlayObject built in onClickPlayRing; the ring item is used
	 * when both fields are set, and null is returned when neither is.
	 */
	@Override
	protected String formatAudioCacheFileName(Object ringItem) {
		String audioCacheFileName = null;
		PlayObject playItem = (PlayObject) ringItem;
		if (playItem != null && (playItem.mRingItem != null || playItem.mSuitRing != null)) {
			if (playItem.mRingItem != null) {
				audioCacheFileName = formatPlayCacheFileByRingItem(playItem.mRingItem);
			} else {
				audioCacheFileName = formatPlayCacheFileBySuitRing(playItem.mSuitRing);
			}
		}
		return audioCacheFileName;
	}

	/**
	 * Same dispatch as formatAudioCacheFileName: a ring item is preferred over a suite ring, and a
	 * PlayObject with neither gives null.
	 */
	@Override
	protected com.iflytek.player.PlayableItem createPlayableItem(Object ringItem, String audioPath) {
		PlayableItem playableItem = null;
		PlayObject playItem = (PlayObject) ringItem;
		if (playItem != null && (playItem.mRingItem != null || playItem.mSuitRing != null)) {
			if (playItem.mRingItem != null) {
				playableItem = createPlayableItemByRingItem(playItem.mRingItem, audioPath);
			} else {
				playableItem = createPlayableItemBySuitRing(playItem.mSuitRing, audioPath);
			}
		}
		return playableItem;
	}

	/**
	 * Sameness needs the very same item object and mCurPlayIndex equal to the fourth argument; the
	 * third argument is not part of the test.
	 */
	@Override
	protected boolean isTheSamePlayableItem(PlayableItem playableItem, PlayableItem curPlayItem, int curPlayIndex, int curPlayIndex2) {
		boolean theSame = (playableItem == curPlayItem) && mCurPlayIndex == curPlayIndex2;
		return theSame;
	}

	/**
	 * Clears the playing mark in the list, where -1 means no row plays.
	 */
	@Override
	protected void onPlayerError(String errorMessage) {
		super.onPlayerError(errorMessage);
		if (mRingAdapter != null) {
			mRingAdapter.setPlayingPosition(-1);
		}
	}

	/**
	 * The list is redrawn through NotifyRingListRunnable 250 ms after the start rather than at
	 * once.
	 */
	@Override
	protected void onPlayerStarted() {
		super.onPlayerStarted();
		mHandler.postDelayed(new KuRingDetailFragment$NotifyRingListRunnable(this), 250);
	}

	/**
	 * Redraws the rows so they reflect the stopped state.
	 */
	@Override
	protected void onPlayerStopped() {
		if (mRingAdapter != null) {
			mRingAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The three receivers are registered before any view exists, and onDestroy unregisters each of
	 * them.
	 */
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// 注册屏幕解锁广播
		startScreenBroadcastReceiver();
		registerNetworkReceiver();
		registerPlayNotifiReceiver();
	}

	/**
	 * Builds the views, then reads the arguments. Missing arguments, or no album object and an
	 * incomplete id/type pair, finish the activity; the root view is still returned so the
	 * fragment has a view until it closes. Without an album object, the album id is worked out
	 * later in startLoadNetData.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.kuring_detail_layout, container, false);
		mBackAppTv = (TextView) mRootView.findViewById(R.id.back_to_app_tv);
		mBackAppLayout = mRootView.findViewById(R.id.back_to_app);
		mBackAppLayout.setOnClickListener(this);
		mWifiTip = mRootView.findViewById(R.id.toast_text);

		mBackIV = (ImageView) mRootView.findViewById(R.id.mp_back);
		mBackIV.setOnClickListener(this);
		mShareBtn = mRootView.findViewById(R.id.share_btn);
		mShareBtn.setOnClickListener(this);

		mTitleTv = (TextView) mRootView.findViewById(R.id.title);
		mSubTitleTv = (AlwaysMarqueeTextView) mRootView.findViewById(R.id.sub_title);

		mCommentView = (KuRingCommentView) mRootView.findViewById(R.id.comment_view);
		mCommentView.setAddLayoutVisible(false);
		mCommentView.setListener(this);
		mCommentView.setType("comment_type_ring");
		mCommentView.setHint("添加评论...");

		mRingListView = (PullToRefreshListView) mRootView.findViewById(R.id.list_view);
		mRingListView.setClickBackTopListener(new KuRingDetailFragment$BackTopListener(this));
		mReqFailedViewStub = (ViewStub) mRootView.findViewById(R.id.network_error_view_stub);

        // Refresh header height is 50 dp converted to pixels for this screen.
        mRingListView.setHeaderDefaultSize(DensityUtils.dp2px(50, mActivity));

		mRingListView.setOnScrollListener(this);
		mTopLayout = mRootView.findViewById(R.id.top_layout);

		// The header must be added before setAdapter, which runs later in initRingAdapter; older
		// ListView versions reject headers added after an adapter.
		initHeaderView(inflater);
		((ListView) mRingListView.getRefreshableView()).addHeaderView(mHeaderLayout);
		mRingListView.setOnRefreshListener(this);

		Bundle arg = getArguments();
		if (arg == null) {
			mActivity.finish();
			return mRootView;
		}
		// The "from" argument picks the back-to-app button: "QQ" or "wx", case-insensitive, shows
		// it with matching text, an empty value hides it, and any other value leaves the layout's
		// default visibility.
		mWebFrom = arg.getString("from");

		if (StringUtils.isEmpty(mWebFrom)) {
			mBackAppLayout.setVisibility(View.GONE);
		} else {
			if (mWebFrom.equalsIgnoreCase("QQ")) {
				mBackAppLayout.setVisibility(View.VISIBLE);
				mBackAppTv.setText("返回QQ");
			} else if (mWebFrom.equalsIgnoreCase("wx")) {
				mBackAppLayout.setVisibility(View.VISIBLE);
				mBackAppTv.setText("返回微信");
			}
		}
		mClickTabPlayBtn = arg.getBoolean(TAG_CLICK_PLAY);

		mAlbumItem = (AlbumItem) arg.getSerializable(TAG_KURING_ALBUM);

		if (mAlbumItem == null) {
			mResId = arg.getString(TAG_KURING_RES_ID);
			mResType = arg.getString(TAG_KURING_RES_TYPE);
			if (StringUtils.isEmpty(mResId) || StringUtils.isEmpty(mResType)) {
				mActivity.finish();
				return mRootView;
			}
		}

		// Bundle.getString gives null for absent keys, so the field defaults are replaced by null
		// when the caller omits them.
		mFromPid = arg.getString(TAG_FROM_PID);
		mFromPName = arg.getString(TAG_FROM_PNAME);
		mRequestForMsgUrl = arg.getString(TAG_KURING_REQUEST_URL);
		mAlbumCoverUrl = arg.getString(TAG_KURING_ALBUM_FRONT_COVER);
        mLoc = arg.getString("tag_loc");
		return mRootView;
	}

	/**
	 * Sizes the cover/video area at 5/9 of the screen width; for a 1080 px screen, 1080 * 5 / 9 =
	 * 600 px. mVideoWidth and mVideoHeight are kept so onConfigurationChanged can restore them
	 * after landscape.
	 */
	private void initHeaderView(LayoutInflater inflater) {
		mHeaderLayout = inflater.inflate(R.layout.kuring_detail_header, null);
        mVideoPicLayout = mHeaderLayout.findViewById(R.id.video_pic_layout);
		mPicIv = (SimpleDraweeView) mHeaderLayout.findViewById(R.id.pic);

		mContentTv = (TextView) mHeaderLayout.findViewById(R.id.desc);
		mSubDescTv = (TextView) mHeaderLayout.findViewById(R.id.sub_desc);
		mHeaderBottomLine = mHeaderLayout.findViewById(R.id.bottom_line);
		
		mVideoWidth = ScreenUtils.getScreenWidth(mActivity);
		ViewGroup.LayoutParams params = mVideoPicLayout.getLayoutParams();
		mVideoHeight = mVideoWidth * 5 / 9;
		params.height = mVideoHeight;
		mVideoPicLayout.setLayoutParams(params);
	}

	/**
	 * Swaps between the error view and the list plus comment box; the error view is inflated on
	 * its first use and reused afterwards.
	 */
	private void setFailedImageVisibility(boolean show, boolean systemBusy) {
		if (show) {
			if (null == mReqFailedView) {
				mReqFailedView = mReqFailedViewStub.inflate();
				mReqFailedImageIv = mReqFailedView.findViewById(R.id.empty_image);
				mReqFailedView.setOnClickListener(this);
				mReqFailedViewStub = null;
			}

			mReqFailedImageIv.setVisibility(View.VISIBLE);
			mReqFailedView.setVisibility(View.VISIBLE);
			mCommentView.setVisibility(View.GONE);
			mRingListView.setVisibility(View.GONE);
		} else {
			if (null != mReqFailedView) {
				mReqFailedView.setVisibility(View.GONE);
			}
			mCommentView.setVisibility(View.VISIBLE);
			mRingListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fills the header from mAlbumItem. A picture album loads the passed cover URL, falling back
	 * to the album image, and the share image is preloaded. A video album inflates the surface and
	 * builds the player, and its controls are shown only when the video URL changed. Empty title
	 * makes the title invisible; empty subtitle or description removes those views.
	 */
	private void initViewData() {
		String title = null;
		String content = null;
		String subTitle = null;
		if (mAlbumItem != null) {
			title = mAlbumItem.mAlbumName;
			content = mAlbumItem.mAlbumDesc;
			subTitle = mAlbumItem.mContent;
			if (mAlbumItem.isPicAlbum()) {
				String imgUrl = mAlbumCoverUrl;

				if (StringUtils.isEmpty(imgUrl)) {
					imgUrl = mAlbumItem.mImgUrl;
				}
				loadCenterImg(mPicIv, imgUrl);
			}
			setAlbumOptTimes();
			//预加载分享Image
			loadShareImg(mAlbumItem.mSmallImgUrl);
		}

		if (!StringUtils.isEmpty(title)) {
			mTitleTv.setVisibility(View.VISIBLE);
			mTitleTv.setText(title);
		} else {
			mTitleTv.setVisibility(View.INVISIBLE);
		}

		if (!StringUtils.isEmpty(subTitle)) {
			mSubTitleTv.setVisibility(View.VISIBLE);
			mSubTitleTv.setText(subTitle);
		} else {
			mSubTitleTv.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(content)) {
			mContentTv.setVisibility(View.VISIBLE);
			mContentTv.setText(content);
		} else {
			mContentTv.setVisibility(View.GONE);
		}

		// Any album that is not a video hides the video overlay, if it was ever inflated.
		if (mAlbumItem != null && mAlbumItem.isVideoAlbum()) {
			inflateSurfaceView();
			boolean vediopHasChanged = initPlayer();
			if (null != mPlayVideoLayout && vediopHasChanged) {
				mVideoControlView.setVisibility(View.VISIBLE);
				mPlayVideoLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (null != mPlayVideoLayout) {
				mVideoControlView.setVisibility(View.GONE);
				mPlayVideoLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fits the description into two text widths, each the screen width minus twice the margin
	 * minus 10 px. For a 1080 px screen and a 20 px margin the width is 1030 and the limit 2060;
	 * longer text loses one character at a time until it measures under 2060 minus the suffix
	 * width, then "...显示全部" is appended. The loop keeps at least one character, and a non-positive
	 * width skips folding.
	 */
	final void initDescTv(String descStr) {
		//描述信息处理
		if (!StringUtils.isEmpty(descStr)) {
			mContentTv.setVisibility(View.VISIBLE);
		} else {
			mContentTv.setVisibility(View.GONE);
			return;
		}
		//描述信息超出部分折叠显示逻辑
		float textMaxLength;
		int descMaxNum = 2;
		Paint paint = mContentTv.getPaint();
		final float between = mActivity.getResources().getDimensionPixelSize(R.dimen.album_detail_desc_margin) * 2
				+ 10;
		final int screenWidth = ScreenUtils.getScreenWidth(mActivity);
		textMaxLength = screenWidth - between;// 获取textview可显示的最大长度
		float contentLength = paint.measureText(descStr);
		if (textMaxLength > 0 && contentLength >= textMaxLength * descMaxNum) {
			String printStr = "...显示全部";
			float printLength = paint.measureText(printStr);
			String preStr = descStr;
			while (contentLength >= textMaxLength * descMaxNum - printLength && preStr.length() > 1) {
				preStr = preStr.substring(0, preStr.length() - 1);
				contentLength = paint.measureText(preStr);
			}
			preStr+= printStr;
			SpannableString spannableString = new SpannableString(preStr);
			// The span starts three characters into the suffix, so the dots stay plain and only
			// the four-character link text is coloured and clickable.
			spannableString = getSpanStr(preStr, preStr.length()-printStr.length()+3, preStr.length(),
					new KuRingDetailFragment$ShowAllDescListener(this,descStr));

			mContentTv.setClickable(true);
			mContentTv.setMovementMethod(new ClickableLinkMovement());
			mContentTv.setText(spannableString);
		} else {
			mContentTv.setText(descStr);
		}
	}

	/**
	 * Appends the two-character collapse text and styles only it; the listener receives the text
	 * without those two characters, so collapsing starts from the original description.
	 */
	final void showAllDesc(String descStr){
		descStr+="收起";
		SpannableString spannableString = new SpannableString(descStr);
		spannableString = getSpanStr(descStr, descStr.length()-2, descStr.length(),
				new KuRingDetailFragment$CollapseDescListener(this,descStr.substring(0,descStr.length()-2)));

		mContentTv.setClickable(true);
		mContentTv.setMovementMethod(new ClickableLinkMovement());
		mContentTv.setText(spannableString);
	}

	/**
	 * Colours the range, sets it to 13 dip and makes it clickable. The colour and size spans are
	 * inclusive at both ends; the click span is exclusive.
	 */
	private SpannableString getSpanStr(String preStr, int start, int end, View.OnClickListener listener) {
		SpannableString spannableString = new SpannableString(preStr);
		spannableString.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.open_kuyin_vip_phonenum_color)),
				start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(13, true), start, end,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new ClickableColorSpan(listener, mContentTv, "#00000000", "#00000000"), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Builds the stats line from counts formatted by NumberFormatHelper, separated by three
	 * spaces; video albums lead with the play count, others start with the share count. Called
	 * again after a video starts and after comments load, so the line follows those updates.
	 */
	private void setAlbumOptTimes() {
		if (mAlbumItem != null) {
			StringBuilder statsString = new StringBuilder();
			if (mAlbumItem.isVideoAlbum()) {
				statsString.append(String.format("%s 次播放", NumberFormatHelper.formatCount(mAlbumItem.mVideoPlayTimes)));
				statsString.append(String.format("   %s 次分享",
						NumberFormatHelper.formatShareCount(mAlbumItem.mShareTimes)))
						.append(String.format("   %s 条评论", NumberFormatHelper.formatCount(mAlbumItem.mCommentTimes)));
			} else {
				statsString.append(String.format("%s 次分享",
						NumberFormatHelper.formatShareCount(mAlbumItem.mShareTimes)))
						.append(String.format("   %s 条评论", NumberFormatHelper.formatCount(mAlbumItem.mCommentTimes)));
			}
			mSubDescTv.setText(statsString);
		}
	}

	/**
	 * Per-URL flag in the "played_video" preferences; startPlay auto-prepares only URLs without
	 * it, unless the caller asked to play.
	 */
	private boolean isVideoPlayed(String url) {
		SharedPreferences mutiScenePref = mActivity.getSharedPreferences("played_video", Context.MODE_PRIVATE);
		return mutiScenePref.getBoolean(url, false);
	}

	// 保存已播放过的视频url
	private void savePlayedVideoUrl(String url) {
		// commit writes synchronously; it is called from onPrepared once a video starts.
		SharedPreferences mutiScenePref = mActivity.getSharedPreferences("played_video", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mutiScenePref.edit();
		editor.putBoolean(url, true);
		editor.commit();
	}

	private void loadCenterImg(SimpleDraweeView iv, String url) {
		ImageLoader.display(iv, url);
	}

	private void loadShareImg(String url){
		if(url != null && !StringUtils.isEmpty(url)){
			ImageLoader.preload(url);
		}
	}

	/**
	 * Starts the cache load and the page-view statistic; the network requests begin from the
	 * refresh that onLoadAlbumCacheOK starts.
	 */
	@Override
	protected void onAsyncAction() {
		super.onAsyncAction();
		startLoadNetData();
		analyseDetailEvt();
	}

	/**
	 * Resolves mAlbumID from the album object, or from mResId only when mResType is "3". With no
	 * id nothing loads and the page stays empty. Tapping the error view calls this again to retry.
	 */
	private void startLoadNetData() {
		if (mAlbumItem != null) {
			mAlbumID = mAlbumItem.mAlbumNo;
		} else {
			if (mResId != null && mResType != null) {
				if (mResType.equals("3")) {
					mAlbumID = mResId;
				}
			}
		}

		if (StringUtils.isNotEmpty(mAlbumID)) {
			CacheForEverHelper.runAsync(new LoadAlbumTask(this));
		}
	}

	/**
	 * Runs once, when an album is first known: from onAsyncAction for a passed album, from
	 * onRequestAlbumResult for a fetched one. mLoc gains "|" and the album name, and the location
	 * fields are set from the album before the event is sent.
	 */
	private void analyseDetailEvt() {
		if (mAlbumItem != null && !mHasAnalyse) {
			mHasAnalyse = true;
            mLoc = mLoc+"|"+mAlbumItem.mAlbumName;
			mLocId=mAlbumID;
			mLocName=mAlbumItem.mAlbumName;
			if(mAlbumItem.isPicAlbum()){
				mLocType=NewStat.LOCTYPE_NOR_ALBUM;
				mObjType=NewStat.OBJTYPE_PIC_ALBUM;
			}else if(mAlbumItem.isVideoAlbum()){
				mLocType=NewStat.LOCTYPE_VIDEO_ALBUM;
				mObjType=NewStat.OBJTYPE_VIDEO_ALBUM;
			}
			analyseUserOptStat(mLoc, mAlbumID, mObjType, "1", 0, null);
		}
	}

	/**
	 * Takes the wake lock again for video albums and re-attaches the player listener that onPause
	 * removed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mAlbumItem != null && mAlbumItem.isVideoAlbum()) {
			forbidAutoLock();// 防止屏幕变暗
		}
		if (mAlbumItem != null) {
			MyApplication.getInstance().currentTheme = "album";
		}
		if (null != mVideoPlayer && null == mVideoPlayer.listener) {
			mVideoPlayer.listener = this;
		}

		flowerCollectorPageStart();
	}

	/**
	 * Pauses the video and detaches the listener so player callbacks stop touching views while
	 * hidden; a visible loading view is swapped back for the controls, and the wake lock is
	 * released.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (null != mVideoPlayer) {
			stopTimer(TIMEOUT_CODE_PLAYVIDEO);
			mVideoPlayer.pause();
			mVideoPlayer.listener = null;
		}
		playBtnPause();
		if (mLoadingView != null) {
			mVideoControlView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		}
		releaseWakeLock();
		flowerCollectorPageEnd();
	}

	/**
	 * Sends the exit statistic, stops the progress timer, cancels pending Volley requests by id,
	 * stops the download and ring audio, unregisters the three receivers, drops queued AnimHandler
	 * messages, then releases the video player, the notification player and the share helper.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		analyseUserOptStat(mLoc, mAlbumID, mObjType, "15", 0, null);
		if (null != mTimer) {
			mTimer.cancel();
		}
		if (null != mTimerTask) {
			mTimerTask.cancel();
		}

		// These ids are among those handled in onVolleyResponse and onCancel.
		HttpManager2.cancelRequests(180, 183, 219, 177);

		stopDownload();
		stopPlayer();
		stopScreenStateUpdate();
		unRegisterNetworkReceiver();
		unRegisterPlayNotifiReceiver();

		mAnimHandler.removeCallbacksAndMessages(null);

		if (null != mVideoPlayer) {
			mVideoPlayer.release();
		}

		uninitNotiPlayer();

        if (null != mShareHelper) {
            mShareHelper.release();
            mShareHelper = null;
        }
	}

	/**
	 * The notification player is torn down only when the source id is "7" and the home activity is
	 * not visible; the exit flag is set in every case.
	 */
	private void uninitNotiPlayer() {

		if ("7".equals(mFromPid)) {
			if (!HomeTabFragmentActivity.sVisible) {
				uninitPlayNotification();

			}
		}

		setPlayNotifiExitSecPgFlag();
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroyView() {
		// Surface.release is available from API 14, hence the version check.
		if (null != mSurfaceView && android.os.Build.VERSION.SDK_INT >= 14) {
			mSurfaceView.getHolder().getSurface().release();
		}
		super.onDestroyView();
	}

	/**
	 * Hides the error view, sends the album query through the Volley sender (answered in
	 * onVolleyResponse) and arms a 30 s timeout under the request's id. The "7" source flag and
	 * mRequestForMsgUrl go into the request. When an album is already shown, the orientation
	 * release is scheduled a second later.
	 */
	private void requestAlbum(String albumID) {
		setFailedImageVisibility(false, false);
		if (StringUtils.isNotEmpty(albumID)) {
			QueryAlbumRequest mRequest = new QueryAlbumRequest(albumID, "7".equals(mFromPid), mRequestForMsgUrl);

			RequestSender2.newRequest(mRequest, this).execute();
            if(mAlbumResult != null){
                mAnimHandler.sendEmptyMessageDelayed(FROM_TYPE_MSG, 1000);
            }
			startTimer(mRequest.requestId, 30 * 1000);
		}
	}

	/**
	 * First comment page. Returns false when the activity is finishing or there is no album id, so
	 * callers can end the refresh themselves.
	 */
	private boolean requestComment() {
		if (mActivity == null || mActivity.isFinishing()) {
			return false;
		}
		if (StringUtils.isNotEmpty(mAlbumID)) {
			mRequestComment = true;// 执行评论请求中
			QueryAlbumCommentRequest mRequest = new QueryAlbumCommentRequest(mAlbumID);

			RequestSender2.newRequest(mRequest, this).execute();
			startTimer(mRequest.requestId, 30 * 1000);
			return true;
		}
		return false;
	}

	/**
	 * Asks for the page after the last merged one with the same size and page id, under
	 * REQUESTID_QUERY_MORE_COMMENT. Refused while another comment request runs, or when no further
	 * page exists.
	 */
	private boolean requestMoreComment() {
		if (mRequestComment || mCommentResult == null || !mCommentResult.hasMore()) {
			return false;
		}
		QueryAlbumCommentRequest mRequest = new QueryAlbumCommentRequest(mAlbumID);
		mRequest.setPageIndex(mCommentResult.getPageIndex() + 1);
		mRequest.setPageSize(String.valueOf(mCommentResult.getPageSize()));
		mRequest.setPageId(mCommentResult.getPageId());
		mRequest.requestId = REQUESTID_QUERY_MORE_COMMENT;
		RequestSender2.newRequest(mRequest, this).execute();
		startTimer(mRequest.requestId, 30 * 1000);
		mRequestComment = true;
		return true;
	}

	/**
	 * Sends the album query through the older sender with mHttpListener, keeping the handle in
	 * mRequestHandler so cancelRequest can abort it. The argument goes into the first constructor
	 * slot with the flag false and no extra URL.
	 */
	private void requestAlbumForMsg(String requestUrl) {
		setFailedImageVisibility(false, false);
		if (null != requestUrl) {
			QueryAlbumRequest request = new QueryAlbumRequest(requestUrl, false, null);
			mRequestHandler = RequestSender.send(request, mHttpListener, request.getTag());
            if(mAlbumResult != null){
                mAnimHandler.sendEmptyMessageDelayed(FROM_TYPE_MSG, 1000);
            }
			startTimer(request.requestId, 30 * 1000);
		}
	}

	/**
	 * Album response path for both senders. On success it stores the result, stops any ring
	 * playing, resets or builds the adapter and refills the header. A null or failed result shows
	 * the error view only if nothing was loaded before.
	 */
	final void onRequestAlbumResult(QueryAlbumResult result) {
		mRingListView.onRefreshComplete();
		if (null != result && result.requestSuccess()) {
			if (result.requestSuccess()) {
				setFailedImageVisibility(false, false);
				mAnimHandler.sendEmptyMessageDelayed(FROM_TYPE_MSG, 1000);

				this.mAlbumResult = result;
				mAlbumItem = result.mAlbumItem;
				if (null != mAlbumItem) {
					if (mAlbumItem != null && mAlbumItem.isVideoAlbum()) {
						forbidAutoLock();// 防止屏幕变暗
					}
					mHeaderLayout.setVisibility(View.VISIBLE);
					if (mAlbumResult != null) {
						stopPlayer();
						initRingAdapter();
					}
					initViewData();

					// Remembers whether the server reported no comments, so later comment
					// responses may replace the count with the loaded total.
					mNoCommentTimes = null != mAlbumItem && mAlbumItem.mCommentTimes <= 0;

					if (mAlbumResult != null && mAlbumResult.mAlbumItem != null
							&& !StringUtils.isEmpty(mAlbumResult.mAlbumItem.mAlbumNo)) {
						// Kept for 7 days under the key that LoadAlbumTask reads, so the next
						// visit shows this result before the network answers.
						CacheForEverHelper.putForDays(
								String.format("key_kuring_detail_album_%s", mAlbumResult.mAlbumItem.mAlbumNo), mAlbumResult,
								7);
					}
					analyseDetailEvt();
					setPlayNotifiExitSecPgFlag();
				}
			} else {
				mRingListView.onRefreshComplete();
				if (mAlbumResult == null) {
					toast(result.getReturnDesc());
				}
			}
		} else {
			requestInfoFailed(result == null);
		}

	}

	/**
	 * A successful result may also carry comments, which then replace mCommentResult and are saved
	 * to the comment cache. A null or failed result retries both the album and the first comment
	 * page.
	 */
	final void onRequestAlbumForMsg(QueryAlbumResult result) {
		if (null != result && result.requestSuccess()) {
			onRequestAlbumResult(result);
			if (result.mCommentList.size() > 0) {
				mCommentResult.clearList();
				mCommentResult.merge(result);
				// Results with a single page keep the server's paging values; larger ones are
				// recomputed on a page size of 20.
				if (result.pageCount == 1) {
					mCommentResult.pageCount = result.pageCount;
					mCommentResult.total = result.total;
					mCommentResult.pageSize = result.pageSize;
					mCommentResult.pageIndex = result.pageIndex;
				} else if (result.pageCount > 1) {
					// Example: total 45 gives 45 / 20 = 2 pages plus one for the remainder, so 3;
					// a pageSize of 40 gives index 40 / 20 = 2, lowered to 1.
					mCommentResult.pageCount = result.total / 20;
					if (result.total % 20 > 0) {
						mCommentResult.pageCount++;
					}
					mCommentResult.total = result.total;
					mCommentResult.pageSize = 20;
					mCommentResult.pageIndex = result.pageSize / 20;
					if (mCommentResult.pageIndex > 0) {
						mCommentResult.pageIndex--;
					}
				}
				mCommentResult.mCommentList.addAll(result.mCommentList);
				if (null != mAlbumResult) {
					// The shown comment count is replaced by the loaded total only when the server
					// gave none.
					if (mAlbumItem.mCommentTimes <= 0 || mNoCommentTimes) {
						mAlbumItem.mCommentTimes = mCommentResult.size();
						setAlbumOptTimes();
					}
					if (null != mRingAdapter) {
						mRingAdapter.commentTimes = mAlbumItem.mCommentTimes;
						mRingAdapter.notifyDataSetChanged();
					}
				}
				// Pull-up stays enabled while more comments can load; once every page is loaded
				// only pull-down remains.
				if (mCommentResult.size() > 0 && !mCommentResult.hasMore()) {
					mRingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mRingListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				CacheForEverHelper.saveAlbumComment(mCommentResult, mAlbumID);
			}
		} else {
			requestAlbumForMsg(mAlbumID);
			requestComment();
		}
	}

	/**
	 * Shows the error view only when no album has loaded yet and reports whether it did; onTimeout
	 * toasts a timeout only when it did not.
	 */
	private boolean requestInfoFailed(boolean showFailedImg) {
		boolean isFailed = false;
		if (mAlbumResult == null) {
			setFailedImageVisibility(true, showFailedImg);
			isFailed = true;
		}
		return isFailed;
	}

	/**
	 * Next page of rings, only when an album is loaded and reports more. Any old-sender request in
	 * flight is cancelled first, because mRequestHandler holds a single handle.
	 */
	private boolean requestMoreAlbumRing(String albumID) {
		boolean result = false;
		if (null != albumID && mAlbumResult != null && mAlbumResult.hasMore()) {
			cancelRequest();
			QueryAlbumResRequest request = new QueryAlbumResRequest(albumID);
			request.setPageId(mAlbumResult.getPageId());
			request.setPageIndex(mAlbumResult.getPageIndex() + 1);

			mRequestHandler = RequestSender.send(request, mHttpListener, request.getTag());
			startTimer(request.requestId, 30 * 1000);
			result = true;
		}
		return result;
	}

	/**
	 * Merges paging state and appends the new rings to the loaded result. A null result means a
	 * network problem and a failed one shows the server message; the refresh ends in every case.
	 */
	final void onRequestMoreAlbumRingResult(QueryAlbumResResult result) {
		if (null == result) {
			toast(R.string.network_exception_retry_later, "onRequestMoreAlbumRingResult");
		} else if (result.requestSuccess()) {
			mAlbumResult.merge(result);
			mAlbumResult.addRingList(result.mRingList);

			mRingAdapter.notifyDataSetChanged();
		} else {
			toast(result.getReturnDesc());
		}
		mRingListView.onRefreshComplete();
	}

	/**
	 * Builds a new player only when the video URL changed, and returns whether it did. It binds
	 * the surface callbacks, restarts the one-second progress timer with new Timer and TimerTask
	 * objects, and arms INIT_PLAYER_COMPLETE for 500 ms, a code that handleMessage answers by
	 * calling startPlay.
	 */
	private boolean initPlayer() {
		boolean vediopHasChanged = false;
		if (null == mVideoPlayUrl || !mVideoPlayUrl.equals(mAlbumItem.mVideoUrl)) {
			vediopHasChanged = true;
			mVideoPlayUrl = mAlbumItem.mVideoUrl;
			inflateSurfaceView();
			mSurfaceHolder = mSurfaceView.getHolder();
			mSurfaceHolder.addCallback(this);

			mVideoPlayer = new VideoPlayer();
			mVideoPlayer.listener = this;
			if (null != mTimer) {
				mTimer.cancel();
			}
			if (null != mTimerTask) {
				mTimerTask.cancel();
			}
			mTimerTask = new MyTimerTask(this);
			mTimer = new Timer();
			mTimer.schedule(mTimerTask, 0, 1000);
			startTimer(INIT_PLAYER_COMPLETE, 500);
		}
		return vediopHasChanged;
	}

	/**
	 * With no surface yet, only mPlayAuto is set and surfaceCreated resumes. Otherwise the source
	 * is set, and the video is prepared at once only on Wi-Fi when the URL was never played or the
	 * caller asked to play; other cases just show the play overlay. Automatic preparing also shows
	 * the Wi-Fi tip after a second and arms a 60 s timeout. Any exception ends in a play-error
	 * toast.
	 */
	private void startPlay() {

		try {
			if (!mSurfaceCreated) {
				mPlayAuto = true;
			} else if (null != mVideoPlayer) {
				mVideoPlayer.setDataSource(mVideoPlayUrl);

				String netType = ApnUtil.getNetworkType(mActivity);
				if ((!isVideoPlayed(mVideoPlayUrl) || mClickTabPlayBtn) && "wifi".equalsIgnoreCase(netType)) {
					mAnimHandler.sendEmptyMessageDelayed(0,1000);
					mVideoPlayer.prepare();
					mVideoPicIv.setVisibility(View.GONE);
					if (null != mPlayVideoLayout) {
						mLoadingView.setVisibility(View.VISIBLE);
						mPlayVideoLayout.setVisibility(View.GONE);
					}
					startTimer(TIMEOUT_CODE_PLAYVIDEO, 60 * 1000);
				} else {
					playBtnPause();
				}
				mVideoPlayer.attachSurface(mSurfaceHolder);
			}
		} catch (Exception e) {
			e.printStackTrace();
			toast(R.string.video_play_error);
		}
	}

	/**
	 * Reuses the adapter when present, pointing it at the new ring list and clearing the selected,
	 * playing and open-menu marks (-1 means none); otherwise creates it over the album and the
	 * comment list. The header divider is drawn only when the album has rings.
	 */
	private void initRingAdapter() {
		if (null != mRingAdapter) {
			RingDetailAdapter adapter = mRingAdapter;
			AlbumItem item = mAlbumItem;
			if (null != item) {
				adapter.ringList = item.mRingList;
				adapter.commentTimes = item.mCommentTimes;
			}
			adapter.selectedPosition = -1;
			adapter.playingPosition = -1;
			adapter.openMenuPosition = -1;
			adapter.playingItem = null;
			adapter.notifyDataSetChanged();
		} else {
			mRingAdapter = new RingDetailAdapter(mActivity, (ListView) mRingListView.getRefreshableView(), mAlbumItem,
					mCommentResult.mCommentList);
			MyApplication.getInstance();
			mRingAdapter.likeTarget = MyApplication.isDownloadOnlyApp(mActivity);
			mRingAdapter.listener = this;
			mRingListView.setAdapter(mRingAdapter);
		}

		if(mAlbumItem.mRingList!=null && !mAlbumItem.mRingList.isEmpty()){
			mHeaderBottomLine.setBackgroundResource(R.drawable.comment_divider);
		} else {
			mHeaderBottomLine.setBackgroundResource(R.drawable.transparent_background);
		}
	}

	/**
	 * Slides the tip in and hides it 2 s later through AnimHandler message 1.
	 */
	final void showWifiTip() {
		if (null != mActivity) {
			Animation showAnim = AnimationUtils.loadAnimation(mActivity, R.anim.wifi_tip_pop_down);
			mWifiTip.setVisibility(View.VISIBLE);
			mWifiTip.startAnimation(showAnim);
			mAnimHandler.sendEmptyMessageDelayed(1, 2000);
		}

	}

	private int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return version;
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * Takes the surface when it is valid, or on any API below 14. It attaches the surface to the
	 * player, shows the controls with the auto-hide timer cancelled, and runs a startPlay that was
	 * deferred through mPlayAuto.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		Surface surface = arg0.getSurface();
		if (null != surface) {
			boolean lowVersion = getAndroidSDKVersion() < 14;
			boolean surfaceValid = surface.isValid();
			if (surfaceValid || lowVersion) {
				mSurfaceCreated = true;
				if (null != mVideoPlayer) {
					mVideoPlayer.attachSurface(arg0);
					stopTimer(DELAY_TIME_HIDE_PLAYCONTROL);
					if (null != mVideoControlView) {
						mVideoControlView.setVisibility(View.VISIBLE);
					}
				}
				if (mPlayAuto) {
					mPlayAuto = false;
					startPlay();
				}
			}
		}
	}

	/**
	 * A playing video is paused and its timeout cancelled when the surface goes away.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (null != mVideoPlayer && mVideoPlayer.isPlaying()) {
			mVideoPlayer.pause();
			playBtnPause();
			stopTimer(TIMEOUT_CODE_PLAYVIDEO);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer arg0) {
	}

	/**
	 * Video and ring audio exclude each other: if the shared player service is still preparing,
	 * opening or playing the very ring this fragment started, the prepared video is not started.
	 * Otherwise the audio is force-stopped and the video starts, its URL is marked as played, the
	 * prepare timeout is cancelled, the controls hide after 5 s and the local play count rises by
	 * one.
	 */
	@Override
	public void onPrepared(MediaPlayer arg0) {

		PlayerService service = MyApplication.getInstance().getPlayerService();
		if (service != null) {
			PlayableItem playItem = service.currentItem;
			PlayState playState = service.playbackEngine.getPlayState();
			if (mCurPlayItem != null && playItem != null && mCurPlayItem == playItem && (
					playState == PlayState.PREPARE || playState == PlayState.OPENING || playState == PlayState.PLAYING)) {
				return;
			}
		}
		if (null != mVideoPlayer) {
			stopPlayerForce();
			mVideoPlayer.start();
			setAlbumOptTimes();
			if (null != mPlayVideoLayout) {
				mPlayVideoLayout.setVisibility(View.GONE);
			}
			if (null != mPlayBtn) {
				mPlayBtn.setImageResource(R.drawable.kuring_detail_video_play_pause);
			}
			if (mLoadingView != null) {
				mLoadingView.setVisibility(View.GONE);
			}
			savePlayedVideoUrl(mVideoPlayUrl);

			stopTimer(TIMEOUT_CODE_PLAYVIDEO);
			stopTimer(DELAY_TIME_HIDE_PLAYCONTROL);
			startTimer(DELAY_TIME_HIDE_PLAYCONTROL, 5000);

			if (null != mAlbumItem) {
				mAlbumItem.mVideoPlayTimes++;
			}
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent is the buffered share reported by MediaPlayer, 0 to 100.
		if (null != mProgressBar) {
			mProgressBar.setSecondaryProgress(percent);
		}
	}

	/**
	 * Resets the bar to the start and shows the full length as remaining time.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		playBtnPause();
		if (null != mVideoControlView) {
			mVideoControlView.setVisibility(View.VISIBLE);
			mProgressBar.setProgress(0);
			mTimeTv.setText(PlayVideoActivity.formatTime(mDuration));
		}
	}

	/**
	 * Without a connection the inline network tip appears, otherwise a play-error toast; either
	 * way loading ends and the prepare timeout is cancelled.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		playBtnPause();
		boolean connected = NetworkUtils3.isNetworkConnected(mActivity);
		if (!connected) {
			if (null != mNetWorkErrorTip) {
				mNetWorkErrorTip.setVisibility(View.VISIBLE);
			}
		} else {
			toast(R.string.video_play_error, "KuRingDetailFragment::2");
		}
		if (mLoadingView != null) {
			mVideoControlView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		}
		stopTimer(TIMEOUT_CODE_PLAYVIDEO);
		return false;
	}

	/**
	 * Only in paused, playing or completed states, where a duration is known. Example: duration
	 * 200000, progress 50 and max 100 give 200000 * 50 / 100 = 100000.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (null != mVideoPlayer) {
			VideoPlayer.VideoPlayState state = mVideoPlayer.state;
			if (state == VideoPlayer.VideoPlayState.PAUSED || state == VideoPlayer.VideoPlayState.PLAYING
					|| state == VideoPlayer.VideoPlayState.COMPLETED) {
				mProgress = mVideoPlayer.getDuration() * progress / seekBar.getMax();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Applies the seek only when the drag ends and refreshes the remaining-time label, in the same
	 * states as onProgressChanged.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (null != mVideoPlayer) {
			VideoPlayer.VideoPlayState state = mVideoPlayer.state;
			if (state == VideoPlayer.VideoPlayState.PAUSED || state == VideoPlayer.VideoPlayState.PLAYING
					|| state == VideoPlayer.VideoPlayState.COMPLETED) {
				mVideoPlayer.seekTo(mProgress);
				if (null != mTimeTv) {
					mTimeTv.setText(PlayVideoActivity.formatTime(mDuration - mVideoPlayer.getPosition()));
				}
			}
		}
	}

	/**
	 * Routes taps by view: play buttons, full screen, the surface, share, the error view, back and
	 * the back-to-app button.
	 */
	@Override
	public void onClick(View v) {
		// Both play buttons first force-stop ring audio, then act on the player state: INIT or
		// STOP prepares, ERROR or IDLE sets the source again before preparing, PREPARING only
		// shows loading, PLAYING pauses, and COMPLETED, PREPARED or PAUSED start with the 5 s
		// control-hide timer.
		if (mPlayBtn == v || mPlayVideoBtn == v) {
			if (null != mVideoPlayer) {
				stopPlayerForce();
				onPlayerStopped();
				VideoPlayer.VideoPlayState state = mVideoPlayer.state;
				if (state == VideoPlayer.VideoPlayState.INIT || state == VideoPlayer.VideoPlayState.STOP) {
					mVideoPlayer.prepare();
					mVideoPicIv.setVisibility(View.GONE);

					if (null != mPlayVideoLayout) {
						mLoadingView.setVisibility(View.VISIBLE);
						mPlayVideoLayout.setVisibility(View.GONE);
					}
					startTimer(TIMEOUT_CODE_PLAYVIDEO, 60 * 1000);
					analyseUserOptStat(mLoc, mAlbumID, mObjType, "2", 0, null);
				} else if (state == VideoPlayer.VideoPlayState.PREPARING) {// 准备播放放才有loading效果
					if (null != mPlayVideoLayout) {
						mLoadingView.setVisibility(View.VISIBLE);
						mPlayVideoLayout.setVisibility(View.GONE);
					}
				} else if (state == VideoPlayer.VideoPlayState.ERROR || state == VideoPlayer.VideoPlayState.IDLE) {
					mVideoPlayer.setDataSource(mVideoPlayUrl);
					mVideoPlayer.prepare();
					mVideoPicIv.setVisibility(View.GONE);
					if (null != mPlayVideoLayout) {
						mLoadingView.setVisibility(View.VISIBLE);
						mPlayVideoLayout.setVisibility(View.GONE);
					}
					startTimer(TIMEOUT_CODE_PLAYVIDEO, 60 * 1000);
					analyseUserOptStat(mLoc, mAlbumID, mObjType, "2", 0, null);
				} else if (state == VideoPlayer.VideoPlayState.PLAYING) {
					mVideoPlayer.pause();
					playBtnPause();
					analyseUserOptStat(mLoc, mAlbumID, mObjType, "3", 0, null);
				} else if (state == VideoPlayer.VideoPlayState.COMPLETED || state == VideoPlayer.VideoPlayState.PREPARED
						|| state == VideoPlayer.VideoPlayState.PAUSED) {
					mVideoPlayer.start();
					if (null != mPlayVideoLayout) {
						mPlayBtn.setImageResource(R.drawable.kuring_detail_video_play_pause);
						mPlayVideoLayout.setVisibility(View.GONE);
						mLoadingView.setVisibility(View.GONE);
					}
					stopTimer(DELAY_TIME_HIDE_PLAYCONTROL);
					startTimer(DELAY_TIME_HIDE_PLAYCONTROL, 5000);
					analyseUserOptStat(mLoc, mAlbumID, mObjType, "2", 0, null);
				}
			}

		} else if (v == mFullScreenBtn) {
			// 切换到全屏或返回竖屏
			if (mIsFullScreen) {
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				analyseUserOptStat(mLoc, mAlbumID, mObjType, "29", 0, null);
			} else {
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				analyseUserOptStat(mLoc, mAlbumID, mObjType, "28", 0, null);
			}
		} else if (v == mSurfaceView) {
			if (mVideoControlView.getVisibility() == View.VISIBLE) {
				mVideoControlView.setVisibility(View.GONE);
			} else {
				mVideoControlView.setVisibility(View.VISIBLE);
				stopTimer(DELAY_TIME_HIDE_PLAYCONTROL);
				startTimer(DELAY_TIME_HIDE_PLAYCONTROL, 5000);
			}
		} else if (v == mShareBtn) {
			shareAlbum();
		} else if (v == mReqFailedView) {
 			// Tapping the error view retries the cache-and-refresh load.
 			startLoadNetData();
		} else if (v == mBackIV) {
			onBack();
		} else if (v == mBackAppLayout) {
			// The same "from" value that chose the button text chooses which app to return to.
			if (mWebFrom.equalsIgnoreCase("QQ")) {
				AppUtil.returnToQq(mActivity);
			} else if (mWebFrom.equalsIgnoreCase("wx")) {
				AppUtil.returnToWeixin(mActivity);
			}
		}
	}

	/**
	 * Pauses the video, or abandons its loading, so audio and video never play together.
	 * playOrStop's result 1 posts a notification item for the ring and marks the row as playing,
	 * opening its menu and stopping any download for another row; result 0 sends a different event
	 * code.
	 */
	@Override
	public void onClickPlayRing(int pos) {
		if (null != mVideoPlayer) {
			VideoPlayer.VideoPlayState state = mVideoPlayer.state;
			if (state == VideoPlayer.VideoPlayState.PLAYING) {
				mVideoPlayer.pause();
				playBtnPause();
			} else if (state == VideoPlayer.VideoPlayState.PREPARING) {
				if (null != mLoadingView) {
					mLoadingView.setVisibility(View.GONE);
				}
				playBtnPause();
			}
		}
		int playResult=0;
		RingResItem ringItem = getAlbumRingItem(pos);
		if (ringItem != null) {
			playResult = playOrStop(new PlayObject(ringItem, null), -1, pos);
			if (playResult == 1) {
				mCurNotificationRingItem = new NotificationRingItem("kuringdetail " + mAlbumItem.mAlbumNo, ringItem.getId(),
						ringItem.getTitle(), ringItem.mSinger, ringItem);
				RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
				analyseRingOptStat(ringItem, "2", pos);
			} else if (playResult == 0) {
				analyseRingOptStat(ringItem, "3", pos);
			}
		}
		if (playResult==1 && null != mRingAdapter) {
			if (mRingAdapter.openMenuPosition != pos) {
				stopDownload();
				mRingAdapter.setOpenMenuPosition(pos);
			}
			mRingAdapter.setPlayingPosition(pos);
			mRingAdapter.playingItem = mCurPlayItem;
		}
	}

	/**
	 * Replays or stops the index that was last played.
	 */
	@Override
	public void onClickNotificationPlay() {
		onClickPlayRing(mCurPlayIndex);
	}

	/**
	 * Tapping the open row closes its menu. Opening a row whose ring can neither be set locally
	 * nor set as a colour ring for the user's operator shows the configured tip; operator 0 is
	 * used when the user is not signed in with a number.
	 */
	@Override
	public void onClickOpenRingMenu(int pos) {
		stopDownload();
		if (mRingAdapter.openMenuPosition == pos) {
			mRingAdapter.setOpenMenuPosition(-1);
		} else {
			mRingAdapter.setOpenMenuPosition(pos);

			if (mAlbumItem != null && mAlbumItem.mRingList != null && mAlbumItem.mRingList.size() > 0) {
				RingResItem item = mAlbumItem.mRingList.get(pos);

				ConfigInfo config = AppSession.getInstance().getConfigInfo();
				int operatorCode = 0; // 未获取到手机号码
				if (config != null && config.hasCaller() && config.isLogin()) {
					operatorCode = config.getOperator();
				}
				if (!item.isCanSetLocal() && !item.isCanSetColorRing(operatorCode)) {
					String toast = MyApplication.getInstance().getConfigs().mInvalidRingTip;
					toast(toast);
				}
			}
		}
	}

	/**
	 * Goes through likeRing, which may ask for login first.
	 */
	public void onClickEnjoyRing(int pos) {
		likeRing(pos);
	}

	/**
	 * Optimistic toggle: the like flag and count change before the request goes out, with the old
	 * flag kept in mIsRingEnjoy. Example: a liked ring with 10 likes shows unliked with 9 and the
	 * request asks to cancel the like. The failure text and mEnjoyRingMark travel with the
	 * request, so onSetOrCancelLikeFailed undoes the same item.
	 */
	private void enjoyRing() {
		if (null != mEnjoyRingMark) {
			RingResItem ringItem = mEnjoyRingMark.mRingItem;
			SuitItem.SuitRing suitRing = mEnjoyRingMark.mSuitRing;
			if (ringItem == null && suitRing == null) {
				return;
			}
			RequestQueue queue = MyApplication.getInstance().getThreadPool();
			if (ringItem != null) {
				mIsRingEnjoy = ringItem.isLike();
				ringItem.setLike(!mIsRingEnjoy);
				if (mIsRingEnjoy) {
					ringItem.addLikeCount(-1);
				} else {
					ringItem.addLikeCount(1);
				}

				mRingAdapter.notifyDataSetChanged();
				String userId = AppSession.getInstance().getConfigInfo().getUserId();
				queue.addRequest(
						new SetOrCancelLikeRequest(userId, ringItem.getId(), ringItem.getType(), !mIsRingEnjoy),
						mIsRingEnjoy ? String.format("由于网络原因，取消喜欢\"%s\"失败", ringItem.getTitle())
								: String.format("由于网络原因，喜欢\"%s\"失败", ringItem.getTitle()), mEnjoyRingMark,
						this);
			} else if (suitRing != null) {
				mIsRingEnjoy = suitRing.isLike();
				suitRing.setLike(!mIsRingEnjoy);
				if (mIsRingEnjoy) {
					suitRing.addLikeCount(-1);
				} else {
					suitRing.addLikeCount(1);
				}

				mRingAdapter.notifyDataSetChanged();
				String userId = AppSession.getInstance().getConfigInfo().getUserId();
				queue.addRequest(
						new SetOrCancelLikeRequest(userId, suitRing.mWorkId, suitRing.mWorkType, !mIsRingEnjoy),
						mIsRingEnjoy ? String.format("由于网络原因，取消喜欢\"%s\"失败", suitRing.mResName)
								: String.format("由于网络原因，喜欢\"%s\"失败", suitRing.mResName),
						mEnjoyRingMark, this);
			}
		}
	}

	/**
	 * Nothing happens for an out-of-range position.
	 */
	@Override
	public void onClickSetColorRing(int pos) {
		RingResItem ringItem = getAlbumRingItem(pos);
		if (ringItem != null) {
			setColorRing(ringItem, false, pos);
		}
	}

	/**
	 * Both download entries stop any running download, return silently when offline, remember the
	 * ring and position, clear the suite ring and go through setLocalRing with type "4"; they
	 * differ only in mOnlyDown and the event code.
	 */
	@Override
	public void onClickDownload(int pos) {
		mOnlyDown = false;
		stopDownload();
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(mActivity);
		if (!isNetworkAvailable) {
			return;
		}

		RingResItem ringItem = getAlbumRingItem(pos);
		if (ringItem != null) {
			mDownloadingItem = ringItem;
			mDownloadPos = pos;
			mDownloadingSuitRing = null;
			analyseRingOptStat(ringItem, "101", pos);
			setLocalRing("4",mDownloadingItem,pos);
		}

	}

	@Override
	public void onClickOnlyDownload(int pos) {
		mOnlyDown = true;
		stopDownload();
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(mActivity);
		if (!isNetworkAvailable) {
			return;
		}

		RingResItem ringItem = getAlbumRingItem(pos);
		if (ringItem != null) {
			mDownloadingItem = ringItem;
			mDownloadPos = pos;
			mDownloadingSuitRing = null;
			analyseRingOptStat(ringItem, "110", pos);
			setLocalRing("4",mDownloadingItem,pos);
		}

	}

	/**
	 * Stops the running download and drops it, so a later onClickDownloadCtrl starts a new one.
	 */
	private void stopDownload() {
		if (mWebDownload != null) {
			mWebDownload.stopDownload();
			mWebDownload = null;
		}
	}

	/**
	 * Downloads the remembered target into the shared download directory, with this fragment
	 * receiving progress, errors and completion, and marks the row as downloading (state 1).
	 * Nothing happens when no URL can be derived.
	 */
	final void startDownload() {
		if (mDownloadingItem != null || mDownloadingSuitRing != null) {
			String downloadUrl = null;
			if (mDownloadingItem != null) {
				downloadUrl = getDownloadUrl(mDownloadingItem);
			} else if (mDownloadingSuitRing != null) {
				downloadUrl = getDownloadUrl(mDownloadingSuitRing);
			}

			if (downloadUrl != null) {
				String ringTitle = null;
				if (mDownloadingItem != null) {
					ringTitle = getRingTitle(mDownloadingItem, downloadUrl);
				} else if (mDownloadingSuitRing != null) {
					ringTitle = getRingTitle(mDownloadingSuitRing, downloadUrl);
				}

				mMusicItem = new WebMusicItem();
				mMusicItem.setFileDownloadUrl(downloadUrl);
				mMusicItem.setFileName(ringTitle);
				mWebDownload = new WebDownloader(mMusicItem, mActivity, StoragePathHelper.getInstance().getDownloadDir(),
						true);
				mWebDownload.setDownloadInfoListener(this);
				mWebDownload.startAsync();
				mProgressTick = 0;

				if (mRingAdapter != null) {
					mRingAdapter.setDownloadStatus(1);
				}
			}
		}
	}

	/**
	 * The download callbacks hand their work to the UI thread through runnables before touching
	 * views.
	 */
	@Override
	protected void onDownloadRingring(String ringUrl) {
		runOnUiThread(new KuRingDetailFragment$DownloadRingUrlRunnable(this, ringUrl));
	}

	@Override
	public void onDownloadStarted(WebMusicItem item) {
		runOnUiThread(new KuRingDetailFragment$DownloadStartedRunnable(this));
	}

	/**
	 * The statistics carry the ring's name and audio URL along with the current location fields.
	 */
	@Override
	public void onClickShare(int pos) {
		RingResItem ringItem = getAlbumRingItem(pos);
		StatInfo statInfo = new StatInfo(mLoc,mLocId,mLocName,mLocType,ringItem.getId(),NewStat.OBJTYPE_RING, pos);
		RingResExt ext = new RingResExt();
		ext.ringname = ringItem.getTitle();
		ext.audiourl = ringItem.getAudioUrl();
		statInfo.ext = ext;
		shareRingItem(ringItem, statInfo,null);
	}

	/**
	 * Toggles between downloading (state 1) and paused (state 2); resuming calls startDownload
	 * with the remembered target.
	 */
	@Override
	public void onClickDownloadCtrl(int pos) {
		if (null != mRingAdapter) {
			if (mRingAdapter.downloadState == 1) {
				stopDownload();
				mRingAdapter.setDownloadStatus(2);
			} else {
				startDownload();
				mRingAdapter.setDownloadStatus(1);
			}
		}
	}

	@Override
	public void onClickComment(int pos) {
		commentRing(pos);
	}

	/**
	 * Bounds-checked lookup; null for a missing album, missing list or out-of-range position.
	 */
	private RingResItem getAlbumRingItem(int pos) {
		RingResItem ringItem = null;
		if (mAlbumItem != null && mAlbumItem.mRingList != null) {
			if (pos >= 0 && pos < mAlbumItem.mRingList.size()) {
				ringItem = mAlbumItem.getRingItem(pos);
			}
		}
		return ringItem;
	}

	public void onClickSetRingOneStep(int pos) {
	}

	public String getFilePath(String nameStr) {
		return StoragePathHelper.getInstance().getPathFor(nameStr);
	}

	/**
	 * The sizes are read here, on the callback's thread, and passed to the UI thread as plain
	 * numbers.
	 */
	@Override
	public void onProgress(WebMusicItem item) {
		if (null != item && mActivity != null) {
			int curSize = item.getCurrentDownloadingSize();
			int fileLen = item.getFileLength();
			mActivity.runOnUiThread(new KuRingDetailFragment$DownloadProgressRunnable(this, curSize, fileLen));
		}

	}

	/**
	 * true maps to the system-busy message, false to the check-network message.
	 */
	@Override
	public void onError(boolean networkOrSystemErr) {

		if (networkOrSystemErr) {
			downloadError(R.string.system_busy);
		} else {
			downloadError(R.string.network_disable_please_check_it);
		}
	}

	@Override
	public void onSdcardSpaceError() {

		downloadError(R.string.sd_no_storage_tips);
	}

	@Override
	public void onSdcardInvalid() {

		downloadError(R.string.please_check_sd);
	}

	private void downloadError(int string) {

		runOnUiThread(new KuRingDetailFragment$DownloadErrorRunnable(this, string));
	}

	public void onProgressMax() {

	}

	@Override
	public void onDownloadCompleted() {
		runOnUiThread(new KuRingDetailFragment$DownloadCompleteRunnable(this));
	}

	/**
	 * Reopens the set-local dialog in its reset state, then toasts by type: 1, 2 or 3 pick the
	 * ring, alarm or SMS failure text, and other values toast nothing.
	 */
	final void hintSetLocalRingFaild(int type) {
		if (null != mSetLocalRingDlg) {
			mSetLocalRingDlg.resetState();
			mSetLocalRingDlg.show();
		}
		switch (type) {
		case 1:
			toast(R.string.set_local_ring_failed_tip);
			break;
		case 2:
			toast(R.string.set_local_alarm_failed_tip);
			break;
		case 3:
			toast(R.string.set_local_sms_failed_tip);
			break;

		default:
			break;
		}
	}

	/**
	 * Acts only once the video surface exists. Landscape stretches the video area to the display,
	 * hides the top bar and comment box, sets the full-screen window flags and cancels the pending
	 * orientation release. Portrait restores the saved size and flags, then checks where the
	 * video's bottom edge lies.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mSurfaceView != null) {

			ViewGroup.LayoutParams params = mVideoPicLayout.getLayoutParams();
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				ScreenInfo screenInfo = MyApplication.getInstance().getDisplayInfo(mActivity);
				params.width = screenInfo.width;
				params.height = screenInfo.height;
				mTopLayout.setVisibility(View.GONE);
				mIsFullScreen = true;
				if (mFullScreenBtn != null) {
					mFullScreenBtn.setImageResource(R.drawable.btn_exit_fullscreen);
				}
				mRingListView.setScrollbarFadingEnabled(true);
				// setScrollBarSize exists from API 16; the catches keep a failing call from ending
				// the rotation handling.
				try {
					if (android.os.Build.VERSION.SDK_INT >= 16) {
						mRingListView.setScrollBarSize(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (NoSuchMethodError e) {
					e.printStackTrace();
				}

				WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
				attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				mActivity.getWindow().setAttributes(attrs);
				mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				mAnimHandler.removeMessages(FROM_TYPE_MSG);
				mCommentView.setVisibility(View.GONE);
			} else {
				params.width = mVideoWidth;
				params.height = mVideoHeight;
				mIsFullScreen = false;
				mTopLayout.setVisibility(View.VISIBLE);

				if (mFullScreenBtn != null) {
					mFullScreenBtn.setImageResource(R.drawable.btn_kuring_detail_full_screen);
				}

				WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
				attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				mActivity.getWindow().setAttributes(attrs);
				mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				mCommentView.setVisibility(View.VISIBLE);

				// Example: a surface top at 100 px with height 600 gives y = 700; a top bar at 0
				// with height 150 gives 150. As 700 > 150 the video is still visible, so the
				// release is rescheduled instead of locking portrait.
				int[] location1 = new int[2];
				mSurfaceView.getLocationOnScreen(location1);
				int y = location1[1] + mSurfaceView.getHeight();
				int height = mTopLayout.getHeight();
				int[] location2 = new int[2];
				mTopLayout.getLocationOnScreen(location2);
				int topBottomY = height + location2[1];
				mAnimHandler.removeMessages(FROM_TYPE_MSG);
				boolean portrait = y <= topBottomY;
				if (portrait) {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					mAnimHandler.sendEmptyMessageDelayed(FROM_TYPE_MSG, 5000);
				}
			}

			mVideoPicLayout.setLayoutParams(params);
		}
	}

	public boolean isFullScreen() {
		return mIsFullScreen;
	}

	/**
	 * 100010 arrives a second after a like request succeeds and shows the result dialog; 100015,
	 * sent a second after that, dismisses it if it is still showing.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case LOAD_ALBUM_CACHE_COMPLETE:
			onLoadAlbumCacheOK((String) msg.obj);
			break;
		case INIT_PLAYER_COMPLETE:
			startPlay();
			break;
		case RESET_REFRESH_VIEW:
			mRingListView.onRefreshComplete();
			break;
		case 100010:
			likeRingOK(msg.obj);
			break;
		case 100015:
			if (mLikeRingResultDlg != null && mLikeRingResultDlg.isShowing()) {
				mLikeRingResultDlg.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the pre-toggle state as the snapshot and its inverse as the changed flag, then shows
	 * the dialog with the item's current state; the dialog is created once and reused.
	 */
	private void likeRingOK(Object obj) {
		if (obj != null) {
			AppStateManager.getInstance().setLikeSnapshot(mIsRingEnjoy);
			AppStateManager.getInstance().setLikeChanged(!mIsRingEnjoy);
			EnjoyRingItemLabel currentLabel = (EnjoyRingItemLabel) obj;
			boolean isLike = false;
			if (currentLabel.mRingItem != null) {
				isLike = currentLabel.mRingItem.isLike();
			} else if (currentLabel.mSuitRing != null) {
				isLike = currentLabel.mSuitRing.isLike();
			}

			if (mLikeRingResultDlg == null) {
				mLikeRingResultDlg = new LikeRingResultDialog(mActivity, isLike);
			} else {
				mLikeRingResultDlg.setLiked(isLike);
			}
			mLikeRingResultDlg.show();

			mHandler.sendEmptyMessageDelayed(100015, 1000);
		}
	}

	/**
	 * Renders what LoadAlbumTask found. Without a cached album the header is hidden and
	 * mAlbumResult cleared; in both cases the pull mode follows the cached comments and a refresh
	 * is started so network data replaces the cache.
	 */
	private void onLoadAlbumCacheOK(String cacheKey) {
		if (mAlbumResult == null || mAlbumResult.mAlbumItem == null) {
			mAlbumResult = null;
			mHeaderLayout.setVisibility(View.INVISIBLE);
			cacheKey = null;
		} else {
			mAlbumItem = mAlbumResult.mAlbumItem;
			if (mAlbumItem != null && mAlbumItem.isVideoAlbum()) {
				forbidAutoLock();// 防止屏幕变暗
			}
			initViewData();
			mNoCommentTimes = mAlbumItem.mCommentTimes <= 0;

			initRingAdapter();
		}
		if (null != mCommentResult && mCommentResult.size() > 0 && !mCommentResult.hasMore()) {
			mRingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mRingListView.setMode(PullToRefreshBase.Mode.BOTH);
		}

		mRingListView.setRefreshing(true);
	}

	/**
	 * Cancelling the wait dialog for codes 177, 178 or 219 aborts the old-sender request and its
	 * timer; for 183 and 184 only the timer stops.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		WaitDialog dlg = (WaitDialog) dialog;
		int requestCode = dlg.requestId;
		if (177 == requestCode || 178 == requestCode || 219 == requestCode) {
			cancelRequest();
			stopTimer(requestCode);
		}
		if(requestCode==183
				||requestCode==184){
			stopTimer(requestCode);
		}
	}

	/**
	 * Wait-dialog timeouts: the album codes cancel, show the error view if nothing loaded and
	 * otherwise toast; 176 cancels and toasts; 183 only toasts.
	 */
	@Override
	public void onTimeout(WaitDialog dlg, int requestCode) {
		super.onTimeout(dlg, requestCode);
		if (177 == requestCode || 178 == requestCode || 219 == requestCode) {
			cancelRequest();
			if(!requestInfoFailed(true)){
				toast(R.string.network_timeout, "KuRingDetailFragment::5");
			}
			mRingListView.onRefreshComplete();
		} else if (176 == requestCode) {
			cancelRequest();
			toast(R.string.network_timeout, "KuRingDetailFragment::5");
			mRingListView.onRefreshComplete();
		} else if (183 == requestCode) {
			toast(R.string.network_timeout);
		}
	}

	/**
	 * Answers timers armed by startTimer. Album codes end the refresh, show the error view if
	 * nothing loaded and cancel. The prepare timeout resets the player and shows the play overlay.
	 * Comment codes clear mRequestComment so later pulls can ask again; a first-page timeout
	 * toasts only when the user pulled up for it.
	 */
	@Override
	protected void onTickTimeout(int requestCode) {

		super.onTickTimeout(requestCode);
		if (177 == requestCode || 178 == requestCode || 219 == requestCode) {
			mRingListView.onRefreshComplete();
			requestInfoFailed(false);
			cancelRequest();
		} else if (176 == requestCode) {
			cancelRequest();
			toast(R.string.network_timeout, "KuRingDetailFragment::7");
		} else if (TIMEOUT_CODE_PLAYVIDEO == requestCode) {
			if (null != mVideoPlayer) {
				mVideoPlayer.reset();
				if (null != mPlayVideoLayout) {
					mVideoControlView.setVisibility(View.VISIBLE);
					mLoadingView.setVisibility(View.GONE);
					mPlayVideoLayout.setVisibility(View.VISIBLE);
					mNetWorkErrorTip.setVisibility(View.GONE);
				}
				toast(R.string.video_play_timeout, "KuRingDetailFragment::9");
			}
		} else if (DELAY_TIME_HIDE_PLAYCONTROL == requestCode) {
			if (null != mVideoControlView) {
				mVideoControlView.setVisibility(View.GONE);
			}
		}else if(requestCode == 180){
			mRequestComment = false;
			if(mPullUpRequestFirstPageComment){
				toast(R.string.network_timeout);
				mRingListView.onRefreshComplete();
			}
		}else if(requestCode == REQUESTID_QUERY_MORE_COMMENT){
			mRequestComment = false;
			toast(R.string.network_timeout);
			mRingListView.onRefreshComplete();
		}
	}

	/**
	 * Aborts only requests sent through RequestSender; Volley requests are cancelled by id in
	 * onDestroy.
	 */
	private void cancelRequest() {
		if (null != mRequestHandler) {
			mRequestHandler.cancel();
			mRequestHandler = null;
		}
	}

	/**
	 * Code 101 with "detailplay" resyncs the list with the player: the same item only redraws,
	 * otherwise the saved index is restored and, if the player is playing the notification's ring,
	 * that item becomes the playing row. Code 102 brings a contact for the set-local dialog, and
	 * RESULT_FIRST_USER on 102 toasts a failure.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			if (requestCode == 102 && resultCode == Activity.RESULT_FIRST_USER) {
				toast("对不起，由于某种原因设置联系人来电失败了");
			}
		} else {
			if (requestCode == 101) {
				if (data.getBooleanExtra("detailplay", false)) {
					PlayState state = getPlayer().playbackEngine.getPlayState();
					PlayableItem nowPlayingItem = getPlayer().currentItem;
					if (mCurPlayDetailData != null) {
						PlayDetailData curPlayData = mCurPlayDetailData;
						mCurNotificationRingItem = curPlayData.mPlayNotiItem;

						if (nowPlayingItem == mCurPlayItem && mCurPlayItem != null) {
							if (mRingAdapter != null) {
								mRingAdapter.notifyDataSetChanged();
							}
						} else {
							mCurPlayIndex = curPlayData.mCurPlayIndex;
							if (state == PlayState.PLAYING && RingPlayAtNotificationManager.getInstance()
									.isCurrent(mCurNotificationRingItem)) {
								mCurPlayItem = nowPlayingItem;

								if (mRingAdapter != null) {
									mRingAdapter.playingItem = nowPlayingItem;
									mRingAdapter.setPlayingPosition(mCurPlayIndex);
									mRingAdapter.notifyDataSetChanged();
								}
							}
						}
						RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
					}
				}
			} else if (requestCode == 102 && null != data) {
				if (null != mSetLocalRingDlg) {
					Bundle bundle = data.getBundleExtra("extra_intent_name");
					ContactInfo contact = (ContactInfo) bundle.getSerializable("extra_bundle_name");
					if (null != contact) {
						mSetLocalRingDlg.setContact(contact);
						mSetLocalRingDlg.show();
					}
				}
			}
		}
	}

	/**
	 * The command codes match those passed to login by likeRing (14) and addAlbumCommentRequest
	 * (23), and re-run that action.
	 */
	@Override
	protected void handleOtherCommand(int command) {
		super.handleOtherCommand(command);
		if (14 == command) {
			enjoyRing();
		} else if (23 == command) {
			if (mAlbumItem != null) {
				addAlbumCommentRequest(null, null, mCurCommentParam);
			}
		}
	}

	/**
	 * Success is answered a second later with message 100010 carrying the request tag; a null or
	 * failed result goes to the error path with type -1.
	 */
	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult result, int requestCode, String msg, Object tag) {
		if (result == null || result.requestFailed()) {
			onBackgroundPoolRequestError(-1, requestCode, msg, tag);
		} else {
			Message message = mHandler.obtainMessage(100010, 0, 0, tag);
			mHandler.sendMessageDelayed(message, 1000);
		}
	}

	/**
	 * Only request code 133 is acted on; the undo runs through the fragment handler.
	 */
	@Override
	public void onBackgroundPoolRequestError(int errorType, int requestCode, String errMsg, Object tag) {
		switch (requestCode) {
		case 133:
			mHandler.post(new KuRingDetailFragment$LikeFailedRunnable(this, errMsg, tag));
			break;
		default:
			break;
		}
	}

	/**
	 * Undoes enjoyRing's optimistic change: a currently liked item loses one like and becomes
	 * unliked, and the reverse. Example: after an unlike took 10 likes to 9, a failure restores 10
	 * and liked. The server message is then toasted.
	 */
	final void onSetOrCancelLikeFailed(String errMsg, Object tag) {

		EnjoyRingItemLabel mark = (EnjoyRingItemLabel) tag;
		if (mark.mRingItem != null) {
			if (mark.mRingItem.isLike()) {
				mark.mRingItem.addLikeCount(-1);
			} else {
				mark.mRingItem.addLikeCount(1);
			}
			mark.mRingItem.setLike(!mark.mRingItem.isLike());
		} else if (mark.mSuitRing != null) {
			if (mark.mSuitRing.isLike()) {
				mark.mSuitRing.addLikeCount(-1);
			} else {
				mark.mSuitRing.addLikeCount(1);
			}
			mark.mSuitRing.setLike(!mark.mSuitRing.isLike());
		}
		mRingAdapter.notifyDataSetChanged();
		toast(errMsg);
	}

	/**
	 * Tears down the notification player under the same rule as onDestroy, then closes the
	 * activity.
	 */
	public void onBack() {
		uninitNotiPlayer();
		mActivity.finish();
	}

	@Override
	protected void cancelAllRequest() {
		super.cancelAllRequest();
		cancelRequest();
	}

	@Override
	public void notifySetColorRingAdapter() {
		if (null != mRingAdapter) {
			mRingAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Lets the sensor pick the orientation again, only for video albums.
	 */
	final void changeScreenConfig() {
		if (null != mActivity && mAlbumItem != null && mAlbumItem.isVideoAlbum()) {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * Returns the existing surface when there is one; otherwise inflates the stub once and wires
	 * the play, full-screen, seek and surface taps to this fragment. The still image shown before
	 * playback uses the passed cover or the album image, so mAlbumItem must be set first.
	 */
	private SurfaceView inflateSurfaceView() {
		if (null != mSurfaceView) {
			return mSurfaceView;
		}
		View surfaceView = ((ViewStub) mView.findViewById(R.id.surface_stub)).inflate();
		mSurfaceView = (SurfaceView) surfaceView.findViewById(R.id.surfaceview);
		mSurfaceView.setOnClickListener(this);
		mSurfaceView.setVisibility(View.VISIBLE);
		mSurfaceView.setBackgroundResource(R.drawable.transparent_background);

		mPlayVideoLayout = surfaceView.findViewById(R.id.play_video_layout);
		mPlayVideoBtn = surfaceView.findViewById(R.id.play_video);
		mPlayVideoBtn.setOnClickListener(this);
		mNetWorkErrorTip = surfaceView.findViewById(R.id.network_error_tip);
		mLoadingView = surfaceView.findViewById(R.id.loading);

		mVideoControlView = surfaceView.findViewById(R.id.video_control_progress_layout);
		mPlayBtn = (ImageView) surfaceView.findViewById(R.id.play);
		mPlayBtn.setOnClickListener(this);
		mFullScreenBtn = (ImageView) surfaceView.findViewById(R.id.full_screen);
		mFullScreenBtn.setOnClickListener(this);
		mProgressBar = (SeekBar) surfaceView.findViewById(R.id.progress);
		mProgressBar.setOnSeekBarChangeListener(KuRingDetailFragment.this);
		mTimeTv = (TextView) surfaceView.findViewById(R.id.time_tv);

		mVideoPicIv = (SimpleDraweeView) surfaceView.findViewById(R.id.video_pic);
		String imgUrl = mAlbumCoverUrl;
		if (StringUtils.isEmpty(imgUrl)) {
			imgUrl = mAlbumItem.mImgUrl;
		}
		loadCenterImg(mVideoPicIv, imgUrl);

		return mSurfaceView;
	}

	/**
	 * Without an album id the refresh is ended through RESET_REFRESH_VIEW. Otherwise it reloads
	 * the album and, unless a request URL was passed, the first comment page.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!StringUtils.isNotEmpty(mAlbumID)) {
			mHandler.obtainMessage(RESET_REFRESH_VIEW).sendToTarget();
			return;
		}

		requestAlbum(mAlbumID);
		mPullUpRequestFirstPageComment = false;
		if (StringUtils.isEmpty(mRequestForMsgUrl)) {
			requestComment();
		}
	}

	/**
	 * Asks for more rings and, separately, for comments: a running comment request ends the
	 * refresh, loaded comments lead to the next page, and no comments lead to the first page with
	 * mPullUpRequestFirstPageComment set so failures toast. Every branch that starts nothing posts
	 * RESET_REFRESH_VIEW.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!StringUtils.isNotEmpty(mAlbumID)) {
			return;
		}

		if (!requestMoreAlbumRing(mAlbumID)) {
			mHandler.obtainMessage(RESET_REFRESH_VIEW).sendToTarget();
		}

		if(mRequestComment){
			mHandler.obtainMessage(RESET_REFRESH_VIEW).sendToTarget();
		} else if(mCommentResult != null && mCommentResult.size() > 0){
			boolean requesting = requestMoreComment();
			if(!requesting){
				mHandler.obtainMessage(RESET_REFRESH_VIEW).sendToTarget();
			}
		}else{
			mPullUpRequestFirstPageComment = true;
			boolean requesting = requestComment();
			if (!requesting) {
				mHandler.obtainMessage(RESET_REFRESH_VIEW).sendToTarget();
			}
		}
	}

	/**
	 * Opens the ring detail page tagged with the album type and records mCurPlayDetailData, which
	 * onActivityResult reads on code 101 to restore the play state and notification. Albums that
	 * are neither picture nor video open nothing but are still recorded.
	 */
	private void commentRing(int position){
		RingResItem item = getAlbumRingItem(position);
		if (item != null) {
			StatInfo info = new StatInfo(mLoc, mLocId, mLocName, mLocType, null, NewStat.OBJTYPE_RING, position);
			if (mAlbumItem.isPicAlbum()) {
				gotoRingDetailActivity(item,mCurPlayCategory, position, true, "pic_album", mAlbumItem.mAlbumNo,
						mAlbumItem.mAlbumName, mFromPid, info);
			} else if (mAlbumItem.isVideoAlbum()) {
				gotoRingDetailActivity(item,mCurPlayCategory, position, true, "video_album", mAlbumItem.mAlbumNo,
						mAlbumItem.mAlbumName, mFromPid, info);
			}
			mCurPlayDetailData = new PlayDetailData(mCurPlayCategory,
					position, null, new NotificationRingItem("kuringdetail " + mAlbumItem.mAlbumNo, item.getId(),
					item.getTitle(), item.mSinger, item));
		}
	}

	/**
	 * Sets the like target, then likes at once or asks for login with command 14. An out-of-range
	 * position keeps the previous target.
	 */
	private void likeRing(int position){
		RingResItem ringItem;
		ringItem = getAlbumRingItem(position);
		if (ringItem!=null ) {
			mEnjoyRingMark = new EnjoyRingItemLabel(ringItem, null);
		}

		ConfigInfo config = AppSession.getInstance().getConfigInfo();
		if (config == null || config.isNotLogin()) {
			login(14);
		} else {
			enjoyRing();
		}
	}


	/**
	 * Keeps rotation to times when the video is visible: once its bottom edge scrolls above the
	 * top bar's bottom, the orientation is locked to portrait and any pending release dropped;
	 * when it is visible again and no release is pending, the orientation is released to
	 * UNSPECIFIED. In landscape only a debug line is logged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		if (mAlbumItem != null && mAlbumItem.isVideoAlbum() && mSurfaceView != null) {
			int[] location1 = new int[2];
			mSurfaceView.getLocationOnScreen(location1);
			int y = location1[1] + mSurfaceView.getHeight();
			if (mIsFullScreen) {
				LogUtils.debug("VVV", "横屏：y = " + y);
			} else {
				if (mTopLayout != null && mActivity != null) {
					int height = mTopLayout.getHeight();
					int[] location2 = new int[2];
					mTopLayout.getLocationOnScreen(location2);
					int topBottomY = height + location2[1];
					LogUtils.debug("VVV", "竖屏：y = " + y + ", topBottomY = " + topBottomY);
					int requestedOrientation = mActivity.getRequestedOrientation();
					if (y <= topBottomY) {
                        // 播放器已滑出顶部时，固定为竖屏
                        if(requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                            mAnimHandler.removeMessages(FROM_TYPE_MSG);
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
					} else {
						if (!mAnimHandler.hasMessages(FROM_TYPE_MSG) && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                            mAnimHandler.removeMessages(FROM_TYPE_MSG);
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}


	/**
	 * Clears the adapter's playing item.
	 */
	@Override
	public void onDialogPlayStart() {
		if (null != mRingAdapter) {
			mRingAdapter.playingItem = null;
			mRingAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Logs the event and requests the free-send themes, with this fragment as listener.
	 */
	private void onClickFreeSend() {
		FlowerCollector.onEvent(mActivity, "click_send_on_ring_list");
        mThemeRequestHelper = new ThemeRequestHelper(mActivity, this);
        mThemeRequestHelper.requestThemes(true);
	}


	@Override
	public void onThemeRequestStart(int arg0, boolean arg1) {
		showWaitDialog(true, 30 * 1000, arg0);
	}

	/**
	 * Keeps a wait dialog up under id 1101 while the first theme loads. The theme manager is a
	 * shared singleton, so it is reset and pointed at this fragment before loading. The result
	 * must hold at least one theme.
	 */
	@Override
	public void onThemeRequestComplte(FreeSendThemeResult result) {
        if(mWaitDialog != null){
             mWaitDialog.restartTimer();
             mWaitDialog.requestId = 1101;
        } else {
            showWaitDialog(true, 30*1000, 1101);
        }
		mSendThemeResult = result;
		FreeSendTheme theme = result.mFreeSendThemeList.get(0);
		mSendSongThemeManager = SendSongThemeManager.getInstance();
        mSendSongThemeManager.reset();
        mSendSongThemeManager.listener = this;
		mSendSongThemeManager.setTheme(theme);
		mSendSongThemeManager.loadTheme(theme.mThemeId);
	}

	@Override
	public void onThemeRequestError(String arg0, String arg1) {
		runOnUiThread(new KuRingDetailFragment$ThemeRequestErrorRunnable(this, arg1));
	}

	@Override
	public void onThemeNoMore() {
	}

	@Override
	public void onThemeRequestMoreComplete(FreeSendThemeResult arg0) {
	}

	@Override
	public void onThemeLoadComplete(ThemeLoadItem item) {
		runOnUiThread(new KuRingDetailFragment$ThemeLoadCompleteRunnable(this, item));
	}

	@Override
	public void onThemeLoadError(ThemeLoadItem item) {
		runOnUiThread(new KuRingDetailFragment$ThemeLoadErrorRunnable(this));
	}

	@Override
	public void onThemeLoadStart(ThemeLoadItem item) {
		LogUtils.debug("devlog", "主题图片下载开\ufffd?..");
	}

	/**
	 * Opens the free-send page with the theme result and the ring to share; it returns with code
	 * 101, the same code onActivityResult checks for "detailplay".
	 */
	final void gotoSendSongActivity(ThemeLoadItem item) {
		if (mShareRingItem != null) {
			Intent intent = new Intent(mActivity, FreeSendActivity.class);
			intent.putExtra("share_work_theme_result", mSendThemeResult);
			intent.putExtra("share_work_item", mShareRingItem);
			intent.putExtra("share_work_from_type", 1);
			intent.putExtra("share_work_is_playing", mIsShareRingPlaying);
			startActivityForResult(intent, 101, R.anim.push_left_in, R.anim.push_right_out);
		}
	}

    /**
     * Routes by request id: 180 is the first comment page and replaces the list,
     * REQUESTID_QUERY_MORE_COMMENT is a later page merged onto it, 183 an added comment, 177 the
     * album and 219 the album with comments. Both comment branches stop their timer, end the
     * refresh and clear mRequestComment before reading the result.
     */
    @Override
    public void onVolleyResponse(BaseResult result, int requestId, boolean bError, StatInfo2 statInfo2) {
        if (requestId == 180) {
            stopTimer(requestId);
            mRingListView.onRefreshComplete();
            mRequestComment = false;
            if (!bError && result != null && result.requestSuccess()) {
                QueryAlbumCommentResult info = (QueryAlbumCommentResult) result;
                if (info.size() > 0) {
                    mCommentResult.clearList();
                    mCommentResult.merge(info);
                    if (null != mAlbumResult) {
                        if (mAlbumItem.mCommentTimes <= 0 || mNoCommentTimes) {
                            mAlbumItem.mCommentTimes = mCommentResult.size();
                            setAlbumOptTimes();
                        }
                        if (null != mRingAdapter) {
                            mRingAdapter.commentTimes = mAlbumItem.mCommentTimes;
                            mRingAdapter.notifyDataSetChanged();
                        }
                    }
                    if (mCommentResult.size() > 0 && !mCommentResult.hasMore()) {
                        mRingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        mRingListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    CacheForEverHelper.saveAlbumComment(mCommentResult, mAlbumID);
                }
            } else if(mPullUpRequestFirstPageComment) {
				// A failed first page stays silent unless the user pulled up, and even then only
				// transport errors toast.
				if(bError || result == null){
					toast(R.string.network_exception_retry_later);
				}
			}
        } else if(requestId == REQUESTID_QUERY_MORE_COMMENT){
			stopTimer(requestId);
			mRingListView.onRefreshComplete();
			mRequestComment = false;
			if (!bError && result != null) {
				if (result.requestSuccess()) {
					QueryAlbumCommentResult info = (QueryAlbumCommentResult) result;
					if (info.size() > 0) {
						mCommentResult.merge(info);
						if (mAlbumItem != null && (mAlbumItem.mCommentTimes <= 0 || mNoCommentTimes)) {
							mAlbumItem.mCommentTimes = mCommentResult.size();
							setAlbumOptTimes();
						}
						if (null != mRingAdapter) {
							mRingAdapter.commentTimes = mAlbumItem.mCommentTimes;
							mRingAdapter.notifyDataSetChanged();
						}
						if (mCommentResult.hasMore()) {
							mRingListView.setMode(PullToRefreshBase.Mode.BOTH);
						}else{
							mRingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}
				}else{
					toast(result.returnDesc);
				}
			}else {
				toast(R.string.network_exception_retry_later);
			}
		}else if (requestId == 183) {
			dismissWaitDialog();
			if (bError || result == null) {
				toast(R.string.network_exception_retry_later);
			} else {
				onAddAlbumCommentSuccess((AddCommentv5Result) result);
			}
		} else if(requestId == 177){
			if (bError || result == null) {
				onRequestAlbumResult(null);
			}else{
                onRequestAlbumResult((QueryAlbumResult)result);
            }
		} else if(requestId == 219){
            if(bError || result == null){
                onRequestAlbumForMsg(null);
            }else{
                onRequestAlbumForMsg((QueryAlbumResult) result);
            }
        }


	}

    @Override
    public void onClickCommentAdd() {

    }

    @Override
    public void onClickCommentPlayRing() {

    }

    @Override
    public void onClickCommentGoSelectActivity() {

    }

    /**
     * Stops the comment view's playback before posting; the param is kept for a retry after login.
     */
    @Override
    public void onClickPost(CommentParam param) {
        if (param != null) {
            mCommentView.stopPlayback();
            mCurCommentParam = param;
            if (mAlbumItem != null){
                addAlbumCommentRequest(null,null,mCurCommentParam);
            }
        }
    }

    /**
     * Requires login, with command 23 resuming the post. With a CommentItem the request carries
     * comment ids; otherwise it carries the recorded audio fields from param. The content always
     * comes from param, so param must not be null. onVolleyResponse handles 183 as the add-comment
     * response.
     */
    private void addAlbumCommentRequest(CommentItem item,ReComment reComment,CommentParam param){
        ConfigInfo config = AppSession.getInstance()
                .getConfigInfo();
        if (config == null || config.isNotLogin()) {
            login(23);
        } else {
            AddAlbumCommentRequest mRequest = new AddAlbumCommentRequest();

            mRequest.userId = config.getUserId();
            mRequest.albumNo = mAlbumItem.mAlbumNo;

            if (item != null) {
                mRequest.commentId = item.mCommentId;
                if (reComment != null) {
                    mRequest.reCommentId = reComment.mCommentId;
                } else {
                    mRequest.reCommentId = null;
                }

            } else {
                mRequest.audioUrl = param.ringUrl;
                mRequest.audioDuration = param.audioDuration;
                mRequest.audioSize = param.audioSize;
                mRequest.resType = param.resType;
                mRequest.resId = param.ringId;
                mRequest.audioFormat = param.audioFormat;// 音频格式
            }

            mRequest.content = param.content;
            RequestSender2.newRequest(mRequest, this).execute();
            showWaitDialog(true, 30 * 1000, mRequest.requestId);
        }
    }
	/**
	 * Inserts the new comment at the top with the current time, raises the count, mirrors the
	 * insert into the cached comments and refreshes the stats line. A result holding only a reply
	 * updates nothing.
	 */
	private void onAddAlbumCommentSuccess(AddCommentv5Result result) {

		if (result != null && (result.mCommentItem != null || result.mReComment != null)) {

			if (result.mCommentItem != null) {
				CommentItem mCommentItem = result.mCommentItem;
				if (null != mCommentResult) {
					mCommentItem.mCreatedTime = TimeUtils.now();
					mCommentResult.addItem(0, mCommentItem);
					mAlbumItem.mCommentTimes++;
					if (null != mRingAdapter) {
						mRingAdapter.commentTimes = mAlbumItem.mCommentTimes;
						mRingAdapter.notifyDataSetChanged();
					}
					if (mCommentResult.hasMore()) {
						mRingListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						mRingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}

				QueryAlbumCommentResult localComment = CacheForEverHelper.getAlbumComment(mAlbumID);
				if (localComment != null) {
					localComment.addItem(0, mCommentItem);
					CacheForEverHelper.saveAlbumComment(localComment, mAlbumID);
				}
				setAlbumOptTimes();

                final ListView listView = (ListView) mRingListView.getRefreshableView();
				int position = listView.getFirstVisiblePosition();
                // Example: with 5 rings, end = 2 + 5 = 7; if the first visible position is 7 or
                // more, the list jumps back to position 7.
                int end = 2;
                if(mAlbumItem.mRingList != null){
                    end += mAlbumItem.mRingList.size();
                }
                if (position >= end) {
                    listView.setSelection(end);
                }

				toast("评论成功");
                mCommentView.clearComment();
				analyseUserOptStat(mLoc, mAlbumID, mObjType, "8", 0, null);
			}
		} else {
			toast("评论失败了~");
		}

	}

    @Override
    public void onClickDeleteRing() {

    }

    @Override
    public void onClickCommentAuthor(CommentItem comment) {
        if (comment != null) {
            if (StringUtils.isNotEmpty(comment.mUserId)) {
                AccountInfo bindInfo = new AccountInfo();
                bindInfo.mId = comment.mUserId;
                bindInfo.mNickName = comment.mUserName;
                bindInfo.mHeadPicUrl = comment.mUserHead;

                Intent i = new Intent(mActivity, UserMainPageActivity.class);
                i.putExtra("bindinfo", bindInfo);
                i.putExtra("isme", false);
                startActivity(i, R.anim.push_left_in, R.anim.push_right_out);
            }
        }
    }

    public void onShareRing(RingResItem item) {

    }

	/**
	 * The share buttons map to targets 0, 1 and 6, which shareAlbum(int) branches on; the "more"
	 * button opens the full share dialog.
	 */
	@Override
	public void onClickShareWx() {
		shareAlbum(0);
	}

	@Override
	public void onClickShareCircle() {
		shareAlbum(1);
	}

	@Override
	public void onClickShareQQ() {
		shareAlbum(6);
	}

	@Override
	public void onClickShareMore() {
		shareAlbum();
	}

	/**
	 * The description falls back from the album description to the author's name to an empty
	 * string; the dialog's results go to AlbumShareResultListener.
	 */
	private void shareAlbum(){
		if (mAlbumItem != null){
			String shareTitle = mAlbumItem.mAlbumName;
			String shareDesc;
			if (mAlbumItem.mAlbumDesc != null) {
				shareDesc = mAlbumItem.mAlbumDesc;
			} else {
				if (mAlbumItem.mAuthor != null) {
					shareDesc = mAlbumItem.mAuthor.mUserName;
				} else {
					shareDesc = "";
				}

			}
			String imageUrl = mAlbumItem.mSmallImgUrl;
			String shareUrl = ShareUrlHelper.buildShareUrl(mAlbumItem.mAlbumNo);
			ShareDialog2 shareDialog = new ShareDialog2(mActivity, new KuRingDetailFragment$AlbumShareResultListener(this), shareUrl,
					shareTitle, shareDesc, imageUrl);
			shareDialog.init();
			shareDialog.shareText = String.format(mActivity.getString(R.string.share_album_to_weibo),
					mActivity.getString(R.string.app_name), shareTitle);
			shareDialog.setStatInfo(new StatInfo(mLoc, mLocId, mLocName, mLocType, mAlbumID, mObjType, 0));
			shareDialog.show();
		}
	}

	/**
	 * A new ShareHelper is made per share after releasing the previous one, and onDestroy releases
	 * the last. Any target other than 0, 1 or 6 builds the helper but shares nothing. A successful
	 * share calls requestShareUrlAtBg.
	 */
	private void shareAlbum(int to){
		if (mAlbumItem != null){
			String shareTitle = mAlbumItem.mAlbumName;
			String shareDesc;
			if (mAlbumItem.mAlbumDesc != null) {
				shareDesc = mAlbumItem.mAlbumDesc;
			} else {
				if (mAlbumItem.mAuthor != null) {
					shareDesc = mAlbumItem.mAuthor.mUserName;
				} else {
					shareDesc = "";
				}

			}
			String imgUrl = mAlbumItem.mSmallImgUrl;
			String shareUrl = ShareUrlHelper.buildShareUrl(mAlbumItem.mAlbumNo);
            if(mShareHelper != null){
                mShareHelper.release();
                mShareHelper = null;
            }
            mShareHelper = new ShareHelper(mActivity,imgUrl);
            mShareHelper.setStatInfo(new StatInfo(mLoc, mLocId, mLocName, mLocType, mAlbumID, mObjType, 0));
			if(to==1){
				analyseUserOptStat(mLoc, mAlbumID, mObjType, "305", 0, null);
                mShareHelper.shareToCircle(shareTitle,shareDesc,shareUrl, new OnAlbumShareListener(this));
			}else if (to==0){
				analyseUserOptStat(mLoc, mAlbumID, mObjType, "303", 0, null);
				 mShareHelper.shareToWx(shareTitle,shareDesc,shareUrl, new OnAlbumShareListener(this));
			} else if (to==6){
				analyseUserOptStat(mLoc, mAlbumID, mObjType, "307", 0, null);
				mShareHelper.shareToQq(shareTitle,imgUrl,shareUrl, shareDesc, new OnAlbumShareListener(this));
			}

		}

	}

	/**
	 * Queued on the app's thread pool without a listener, so its outcome does not reach this page.
	 */
	final void requestShareUrlAtBg(){
		if (mAlbumItem != null) {
			RequestQueue queue = MyApplication.getInstance().getThreadPool();
			ShareAlbumRequest request = new ShareAlbumRequest(mAlbumItem.mAlbumNo);
			queue.addRequest(request);
		}
	}

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive;
     * onDestroy also removes them. Messages: 0 shows the Wi-Fi tip, 1 hides it, 2 (FROM_TYPE_MSG)
     * releases the orientation.
     */
    static class AnimHandler extends Handler
    {
      private WeakReference<KuRingDetailFragment> mRef;

      public AnimHandler(KuRingDetailFragment fragment)
      {
        this.mRef = new WeakReference<KuRingDetailFragment>(fragment);
      }

      @Override
      public void handleMessage(Message message)
      {
        KuRingDetailFragment fragment = this.mRef.get();
        super.handleMessage(message);
        if (fragment == null)
          return;
        switch (message.what)
        {
        case 0:
          fragment.showWifiTip();
          break;
        case 1:
          if (fragment.mWifiTip != null)
            fragment.mWifiTip.setVisibility(View.GONE);
          break;
        case 2:
          fragment.changeScreenConfig();
          break;
        default:
          break;
        }
      }
    }

    /**
     * Target of a like toggle, sent as the request tag so the success and failure handlers act on
     * the very same item.
     */
    static class EnjoyRingItemLabel
    {
      public RingResItem mRingItem;
      public SuitItem.SuitRing mSuitRing;

      public EnjoyRingItemLabel(RingResItem ringItem, SuitItem.SuitRing suitRing)
      {
        this.mRingItem = ringItem;
        this.mSuitRing = suitRing;
      }
    }

    /**
     * Callbacks for the older sender. Both outcomes move to the UI thread, and a null result
     * counts as an error with code -1.
     */
    static class KuRingDetailRequestHttpListener
      implements HttpRequestListener2
    {
      final KuRingDetailFragment fragment;

      KuRingDetailRequestHttpListener(KuRingDetailFragment fragment)
      {
        this.fragment = fragment;
      }

      @Override
      public void onHttpRequestCompleted(BaseResult result, int requestTypeId, StatInfo2 statInfo)
      {
        if (result == null)
          onHttpRequestError(-1, requestTypeId, null, null);
        else
          this.fragment.runOnUiThread(new KuRingDetailFragment$RequestResultRunnable(this, requestTypeId, result));
      }

      @Override
      public void onHttpRequestError(int errorCode, int requestTypeId, String message, StatInfo2 statInfo)
      {
        this.fragment.runOnUiThread(new KuRingDetailFragment$RequestErrorRunnable(this, requestTypeId));
      }
    }

    /**
     * Given to CacheForEverHelper.runAsync. Reads the cached album, the cached comments (kept only
     * when not empty) and a cached time string, writing the fragment fields directly, then posts
     * LOAD_ALBUM_CACHE_COMPLETE so onLoadAlbumCacheOK can render them.
     */
    static class LoadAlbumTask
      implements Runnable
    {
      final KuRingDetailFragment fragment;

      LoadAlbumTask(KuRingDetailFragment fragment)
      {
        this.fragment = fragment;
      }

      @Override
      public void run()
      {
        Object cachedAlbum = CacheForEverHelper.get(String.format("key_kuring_detail_album_%s", new Object[] { this.fragment.mAlbumID }));
        // Any cached object of another type is treated as no cache.
        this.fragment.mAlbumResult = ((cachedAlbum != null) && (cachedAlbum instanceof QueryAlbumResult)) ? (QueryAlbumResult)cachedAlbum : null;
        QueryAlbumCommentResult commentResult = CacheForEverHelper.getAlbumComment(this.fragment.mAlbumID);
        if ((commentResult != null) && (commentResult.size() > 0))
          this.fragment.mCommentResult = commentResult;
        Object cachedTime = CacheForEverHelper.get(String.format("key_kuring_time_album_%s", new Object[] { this.fragment.mAlbumID }));
        String time = ((cachedTime != null) && (cachedTime instanceof String)) ? (String)cachedTime : null;
        this.fragment.mHandler.obtainMessage(100001, 0, 0, time).sendToTarget();
      }
    }

    /**
     * Runs each second on the Timer's thread; it only reads state and sends message 0 to
     * mHandleProgress, skipping ticks while the user holds the bar.
     */
    static class MyTimerTask extends TimerTask
    {
      final KuRingDetailFragment fragment;

      MyTimerTask(KuRingDetailFragment fragment)
      {
        this.fragment = fragment;
      }

      @Override
      public void run()
      {
        if ((this.fragment.mVideoPlayer != null) && (this.fragment.mVideoPlayer.isPlaying()) && (this.fragment.mProgressBar != null) && (!this.fragment.mProgressBar.isPressed()))
          this.fragment.mHandleProgress.sendEmptyMessage(0);
      }
    }

    /**
     * Acts only while a player exists, and only when the Wi-Fi (type 1) or mobile (type 0) state
     * changed since the last broadcast. Mobile without Wi-Fi gives a mobile-data toast; neither
     * connected gives a no-network toast and stops a preparing video behind the error overlay;
     * Wi-Fi connected gives a Wi-Fi toast.
     */
    static class NetWorkChangeReceiver extends BroadcastReceiver
    {
      final KuRingDetailFragment fragment;

      NetWorkChangeReceiver(KuRingDetailFragment fragment)
      {
        this.fragment = fragment;
      }

      @Override
      public void onReceive(Context context, Intent intent)
      {
        if (this.fragment.mFirstReg)
        {
          // the sticky broadcast delivered on registration is ignored
          this.fragment.mFirstReg = false;
        }
        else if (this.fragment.mVideoPlayer != null)
        {
          ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
          NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
          NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
          NetworkInfo.State wifiState = (wifiInfo != null) ? wifiInfo.getState() : null;
          NetworkInfo.State mobileState = (mobileInfo != null) ? mobileInfo.getState() : null;
          if ((wifiState != this.fragment.mWifiState) || (mobileState != this.fragment.mMobileState))
          {
            this.fragment.mWifiState = wifiState;
            this.fragment.mMobileState = mobileState;
            if ((wifiState != null) && (mobileState != null) && (NetworkInfo.State.CONNECTED != wifiState) && (NetworkInfo.State.CONNECTED == mobileState))
            {
              this.fragment.toast(R.string.cur_network_mobile_net);
            }
            else if ((wifiState != null) && (mobileState != null) && (NetworkInfo.State.CONNECTED != wifiState) && (NetworkInfo.State.CONNECTED != mobileState))
            {
              this.fragment.toast(R.string.cur_network_no_net);
              if (this.fragment.mVideoPlayer.state == VideoPlayer.VideoPlayState.PREPARING)
              {
                this.fragment.mVideoPlayer.stop();
                if (this.fragment.mPlayVideoLayout != null)
                {
                  this.fragment.mLoadingView.setVisibility(View.GONE);
                  this.fragment.mPlayBtn.setImageResource(R.drawable.kuring_detail_video_play_start);
                  this.fragment.mPlayVideoLayout.setVisibility(View.VISIBLE);
                  this.fragment.mNetWorkErrorTip.setVisibility(View.VISIBLE);
                }
              }
            }
            else if ((wifiState != null) && (NetworkInfo.State.CONNECTED == wifiState))
            {
              this.fragment.toast(R.string.cur_network_wifi);
            }
          }
        }
      }
    }

    /**
     * Only success is handled; failures are ignored.
     */
    static class OnAlbumShareListener
      implements ShareListener
    {
      final KuRingDetailFragment fragment;

      OnAlbumShareListener(KuRingDetailFragment fragment)
      {
        this.fragment = fragment;
      }

      @Override
      public void onShareFailed(int code)
      {
      }

      @Override
      public void onShareSuccess(int code)
      {
        this.fragment.requestShareUrlAtBg();
      }
    }

    /**
     * What the base player receives for a ring; formatAudioCacheFileName and createPlayableItem
     * prefer mRingItem when both fields are set.
     */
    final static class PlayObject
    {
      public RingResItem mRingItem;
      public SuitItem.SuitRing mSuitRing;

      public PlayObject(RingResItem ringItem, SuitItem.SuitRing suitRing)
      {
        this.mRingItem = ringItem;
        this.mSuitRing = suitRing;
      }
    }

    /**
     * Forwards screen on/off to the fragment; only screen-off has an effect, pausing a playing
     * video.
     */
    static class ScreenBroadcastReceiver extends BroadcastReceiver
    {
      final KuRingDetailFragment fragment;
      private String action;

      ScreenBroadcastReceiver(KuRingDetailFragment fragment)
      {
        this.fragment = fragment;
        this.action = null;
      }

      @Override
      public void onReceive(Context context, Intent intent)
      {
        this.action = intent.getAction();
        if ("android.intent.action.SCREEN_ON".equals(this.action))
          this.fragment.onScreenOn();
        else if ("android.intent.action.SCREEN_OFF".equals(this.action))
          this.fragment.onScreenOff();
      }
    }
}
