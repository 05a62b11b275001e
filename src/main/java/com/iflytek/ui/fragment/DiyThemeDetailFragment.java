/*
 * Shows the detail screen of a DIY theme or activity: a header image, which becomes an inline
 * video player for a video activity, a description, and two pull-to-refresh ring lists in a
 * ViewPager that are loaded page by page from the server. onCreate reads the theme or activity
 * from the arguments and, for video, registers receivers. createView builds the header, player and
 * pager, and onResume requests the current tab's first page. Replies arrive in onVolleyResponse or
 * the two more-page listeners, and timeouts arrive in onTickTimeout. Ring rows call back into the
 * RingListListener methods. Video state is shared between the player callbacks, the network and
 * screen receivers and ring playback, which pauses the video and locks orientation.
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
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.iflytek.deviceinfo.ApnUtil;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.AllowInterceptListener;
import com.iflytek.control.VerticalSlideLayout;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.diypraisework.PraiseWorkRequest;
import com.iflytek.http.protocol.diysquare.DiyAct;
import com.iflytek.http.protocol.diysquare.DiyTheme;
import com.iflytek.http.protocol.diythemerings.DiyThemeRingsRequest;
import com.iflytek.http.protocol.diythemerings.DiyThemeRingsResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeListener;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequestHelper;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.VideoPlayer;
import com.iflytek.player.VideoPlayer.VideoPlayState;
import com.iflytek.player.VideoPlayerListener;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.DiyThemeDetailActivity;
import com.iflytek.ui.FreeSendActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.PlayVideoActivity;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.create.CreateRingDetailActivity;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.fragment.adapter.RingListAdapter;
import com.iflytek.ui.fragment.adapter.RingListListener;
import com.iflytek.ui.fragment.adapter.RingViewHolder;
import com.iflytek.ui.helper.RingOperationListener;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ScreenInfo;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.NetworkUtils3;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * DIY大分类下主题列表
 */
@SuppressLint("InflateParams")
public class DiyThemeDetailFragment extends BaseBLIVFragment implements
		OnPageChangeListener, Callback, OnClickListener,
		OnSeekBarChangeListener, OnRefreshListener2<ListView>,
		DialogCancelListener, AllowInterceptListener, DownloadInfoListener,
		FreeSendThemeListener, VolleyResponseListener, VideoPlayerListener,
		RingListListener, RingOperationListener {

	/**
	 * Codes passed to startTimer and stopTimer and handled in onTickTimeout.
	 * TIMEOUT_CODE_PLAYVIDEO resets the player when a prepare started with its 60 s limit never
	 * completes. DELAY_TIME_HIDE_PLAYCONTROL hides the video controls 5 s after playback starts or
	 * after they are shown.
	 */
	private static final int TIMEOUT_CODE_PLAYVIDEO = 1001;
	private static final int DELAY_TIME_HIDE_PLAYCONTROL = 1002;
	/**
	 * Message codes handled in handleMessage. INIT_PLAYER_COMPLETE is armed by initPlayer and
	 * leads to startPlay. The two REFRESH_COMPLETE codes end a list's pull-to-refresh state, and
	 * SAVE_PRAISED_ID reloads the praise config.
	 */
	private static final int LOADED_MSG = 100001;
	public static final int INIT_PLAYER_COMPLETE =  100003;
	private static final int SAVE_PRAISED_ID = 100004;
	private static final int NEW_REFRESH_COMPLETE = 100005;
	private static final int HOT_REFRESH_COMPLETE = 100006;
	
	/**
	 * Pager page indexes. The current page index is also used as the play category passed to
	 * playOrStop, so new-list rings play as category 0 and hot-list rings as category 1.
	 */
	private static final int TAB_PAGE_NEW = 0;
	private static final int TAB_PAGE_HOT = 1;
	
	public static final int PROGRESS_STEP = 5;
	
	/**
	 * Text colours used by switchTabRes for the selected tab and for the other tab.
	 */
	private int mTabSelColor = Color.parseColor("#f2438c");
	private int mTabNorColor = Color.parseColor("#999999");
	/**
	 * Tab underline drawables, loaded on the first switchTabRes call and reused afterwards.
	 */
	private Drawable mTabLineSelDrawable;
	private Drawable mTabLineNorDrawable;
	private View mRootView;
	private VerticalSlideLayout mSwipeLayout;
	/**
	 * Last open or closed state reported by the slide layout. onPlayerError and onPlayerStopped
	 * queue the orientation unlock only while it is Open.
	 */
	private VerticalSlideLayout.Status mLastStatus 
			= VerticalSlideLayout.Status.Open;
	private View mDiyBtn;
	private View mVideoPicLayout;
	private SimpleDraweeView mPicIv;
	private SimpleDraweeView mVideoPicIv;
	private MultiLineTextView mDescMTV;
	/**
	 * URL the current player was built for. initPlayer compares it with the activity's video URL,
	 * so a repeated call with the same URL does not create a second player.
	 */
	private String mVideoPlayUrl;
	private ViewPager mViewPager;
	View mTabLayout;
	private TextView mNewTab;
	private View mNewTabLine;
	private TextView mHotTab;
	private View mHotTabLine;
	RingListAdapter mHotAdapter;
	PullToRefreshListView mHotRefreshView;
	DiyThemeRingsResult mHotResult;
	private ViewStub mHotStub;
	private TextView mHotEmptyTv;
	private View mVideoControlView;
	private Animation mScaleAnim;
	/**
	 * Header size in pixels. The width is the screen width, and the height is 5/9 of it for a
	 * video activity and 1/3 of it otherwise, so a 1080 px wide screen gives 600 or 360.
	 * onConfigurationChanged restores these values when the screen returns to portrait.
	 */
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Adapter whose ring was last started. A pull-down refresh stops the player only when this is
	 * the list being refreshed.
	 */
	private RingListAdapter mCurPlayAdapter;
	/**
	 * Last selected page, so the tab-switch statistics event is sent only on an actual change.
	 */
	private int mLastPage = 0;
	/**
	 * Set once mLoadRunnable has put the cover bitmap in place. Until then, each list refresh and
	 * each onResume calls loadImg again.
	 */
	private boolean mImageLoaded = false;
	/**
	 * The first connectivity broadcast after registration is ignored. For CONNECTIVITY_ACTION that
	 * first one is the sticky current state, not a change.
	 */
	boolean mFirstReg = true;
	/**
	 * When true, initViewPager opens on the hot tab and does not start the background cover load.
	 */
	private boolean mIsFromCreateWork = false;
	/**
	 * True while in landscape. It makes allowIntercept return false and isForbided return true,
	 * and it decides which orientation the full-screen button requests.
	 */
	private boolean mIsFullScreen = false;
	
	View mPlayVideoLayout;
	//点后播放按钮，快速播放按钮，中间特别大的那个
	private View mPlayVideoBtn;
	/**
	 * Set when a ring starts playing, so the next onPrepared stops the video instead of starting
	 * it. The play button clears it.
	 */
	private boolean mStopVideo = false;
	/** 暂停/播放*/
	ImageView mPlayBtn;
	/** 全屏*/
	private ImageView mFullScreenBtn;
	/** 进度*/
	SeekBar mProgressBar;
	/** 总时间*/
	int mDuration;
	/** 当前进度*/
	private int mProgress;
	/** 当前时间，已播放时间*/
	TextView mTimeTv;
	VideoPlayer mVideoPlayer;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private PowerManager mPowerManager;
	private WakeLock mWakeLock;	
	View mLoadingView;
	View mNetWorkErrorTip;
	View mWifiTip;
	
	String mThemeNo;
	
	SetLocalRingDialog mSetLocalRingDlg;
	private ShareDialog mSharePostDialog;
	
	/**
	 * Updates the video time label and seek bar on the main thread. Message 0 comes from
	 * onPrepared: it reads the duration and uses it as the seek bar maximum, so bar positions are
	 * in the same unit as player positions. Message 1 comes once a second from MyTimerTask.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mDuration = (int) mVideoPlayer.getDuration();
				mProgressBar.setMax(mDuration);
				mTimeTv.setText("00:00/" + PlayVideoActivity.formatTime(mDuration));
				break;
			case 1:
				// The timer keeps ticking while the video is paused or idle, so only ticks during
				// playback move the bar and update the elapsed/total label.
				if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
					int currentPosition = (int) mVideoPlayer.getPosition();
					mTimeTv.setText(PlayVideoActivity.formatTime(currentPosition) + "/"
							+ PlayVideoActivity.formatTime(mDuration));
					mProgressBar.setProgress(currentPosition);
				}
				break;
			case 2:
				
				break;
			}
			super.handleMessage(msg);
		}
	};	
	
	/** 用于统计的pt*/
	private String mPt = "2";
	/** 用于统计的pid*/
    private String mPid;
    /** 用于统计的pname*/
    private String mPname;
	
    RingListAdapter mNewAdapter;
    DiyThemeRingsResult mNewResult;
    PullToRefreshListView mNewRefreshView;
    private TextView mNewEmptyTv;
    private ViewStub mNewStub;
    private View mNewEmptyView;
    private View mHotEmptyView;

	/**
	 * Network states last seen by the receiver. After a player error on Wi-Fi, mMobileState
	 * chooses between the not-Wi-Fi toast and the invalid-network toast.
	 */
	NetworkInfo.State mWifiState;
	NetworkInfo.State mMobileState;
	
	/**
	 * Runs MyTimerTask once a second. initPlayer cancels and replaces both the timer and the task,
	 * because a cancelled java.util.Timer cannot be scheduled again.
	 */
	private Timer mTimer = new Timer();
	
	private DiyTheme mDiyTheme;
	private DiyAct mDiyAct;
	private String mPicUrl;
	
	/**
	 * Ring chosen for download. startDownload builds its URL and title from it, and
	 * showSetLocalRingDialog refuses to open without it.
	 */
	RingResItem mDownloadingItem;
	/**
	 * Ring and adapter opened in the comment page. updateRingShareAndCommentTimesBackFromDetail
	 * adds the returned counts to them and then clears both.
	 */
	private RingResItem mCommenttingItem;
	private RingListAdapter mCommenttingRingAdapter;

	WebMusicItem mMusicItem;
	/**
	 * The running download, or null. stopDownload stops it and onDownloadCompleted drops it.
	 */
	private WebDownloader mWebDownload;
	/**
	 * Adapter that shows the download progress. Only one list shows a download at a time, and
	 * stopDownload resets the previous adapter when a different one is passed in.
	 */
	RingListAdapter mDownAdapter;
	
	/**
	 * Ids of praised works, taken from the application in createView. onClickPraise adds and
	 * removes ids in it.
	 */
	private ArrayList<String> mPraiseWorkIds;
	
	/**
	 * Ring being shared and its adapter. Command 13 in handleOtherCommand repeats the share, and
	 * gotoSendSongActivity passes the ring to the free-send page.
	 */
	private RingListAdapter mSharingAdapter;
	private RingResItem mSharingItem;
	/** 正闪接口的返回结果*/
	private FreeSendThemeResult mSendThemeResult;
	
	private ThemeRequestHelper mThemeRequestHelper;
	private SendSongThemeManager mSendSongThemeManager;
	
	/**
	 * Loads the cover at screen width with a blocking call and is handed to
	 * CacheForEverHelper.runAsync by initViewPager. The bitmap is applied in a runnable posted to
	 * mHandler.
	 */
	private Runnable mLoadRunnable = new Runnable() {		
		@Override
		public void run() {
			final Bitmap pic = ImageLoader.loadImageSyncByWidth(mPicUrl, 
					ScreenUtils.getScreenWidth(mActivity));
			// This check runs after the load finishes, so a fragment that was removed in the
			// meantime gets nothing posted.
			if(isAdded() && !isDetached()) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {	
						if(pic != null) {
							mPicIv.setImageBitmap(pic);
							if(mVideoPicIv != null){
								// The cover bitmap is shown in the video overlay as well.
								mVideoPicIv.setImageBitmap(pic);
							}
							mImageLoaded = true;
						}
					}
				});
			}
		}
	};
	
	/**
	 * Main-thread handler for delayed UI steps. 0 shows the Wi-Fi tip, 1 hides it, 2 lets the
	 * orientation follow the sensor again, 3 calls onScreenOn, and 4 prepares the video again.
	 * Callers remove message 2 before sending it, so only the latest scheduled unlock runs.
	 */
	private AnimHandler mAnimHandler = new AnimHandler();
	
	private class AnimHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showWifiTip();
				break;
			case 1:
				if (mWifiTip != null) {
					// Drops any other pending hide, so a tip that was shown twice is hidden once.
					mAnimHandler.removeMessages(1);
					Animation animation = AnimationUtils.loadAnimation(
							mActivity, R.anim.wifi_tip_pop_down);
					mWifiTip.setVisibility(View.GONE);
					mWifiTip.startAnimation(animation);
				}
				break;
			case 2:
				changeScreenConfig();
				break;
			case 3:
				onScreenOn();
				break;
			case 4: {
				if (mVideoPlayer != null) {
					// onPause and playRing clear the listener, so it is set again before
					// preparing, which lets the VideoPlayerListener callbacks reach this fragment.
					mVideoPlayer.listener = DiyThemeDetailFragment.this;
					mVideoPlayer.pause();
					mVideoPlayer.setDataSource(mVideoPlayUrl);
					mVideoPlayer.prepare();
					mVideoPicIv.setVisibility(View.GONE);
					if (mPlayVideoLayout != null) {
						mLoadingView.setVisibility(View.VISIBLE);
						mPlayVideoLayout.setVisibility(View.GONE);
						((SurfaceHolder) mSurfaceView.getHolder())
								.setFormat(PixelFormat.TRANSLUCENT);
					}
					// If onPrepared does not arrive within 60 s, onTickTimeout resets the player
					// and shows the play button again.
					startTimer(TIMEOUT_CODE_PLAYVIDEO, 60000);
				}
				break;
			}
			}
			
		}
	}
	
	/**
	 * Runs on the Timer's own thread, so it only sends message 1 to mHandleProgress and never
	 * touches views.
	 */
	private class MyTimerTask extends TimerTask
	{
		@Override
		public void run() {
			mHandleProgress.sendEmptyMessage(1);
		}		
	}
	
	private TimerTask mTimerTask = new MyTimerTask();
	
	/**
	 * Registered only for video activities, and it acts only once a player exists. If neither
	 * Wi-Fi nor mobile is connected, it pauses the video and shows the error tip. If Wi-Fi is
	 * connected, it resumes or prepares again depending on the player state. If only mobile is
	 * connected, it pauses a playing or paused video and warns.
	 */
	protected class NetWorkChangeReceiver extends android.content.BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (mFirstReg) {
				mFirstReg = false;
				return;
			}

			final String action = intent.getAction();
			if (mVideoPlayer != null) {
				ConnectivityManager conn = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiInfo = conn
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobileInfo = conn
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (!wifiInfo.isConnected() && !mobileInfo.isConnected()) {
					mMobileState = NetworkInfo.State.DISCONNECTED;
					mWifiState = NetworkInfo.State.DISCONNECTED;
					// Schedules the orientation unlock 100 ms later, replacing any pending one.
					mAnimHandler.removeMessages(2);
					mAnimHandler.sendEmptyMessageDelayed(2, 100);
					if (mVideoPlayer.isPlaying()) {
						mVideoPlayer.pause();
						playBtnPause();
						if (mNetWorkErrorTip != null) {
							mNetWorkErrorTip.setVisibility(View.VISIBLE);
						}
						toast(R.string.error_network_invalide_play_ignore);
					} else if(mNetWorkErrorTip != null){
						mNetWorkErrorTip.setVisibility(View.VISIBLE);
					}
				} else if (null == action) {
					return;
				} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

					mWifiState = wifiInfo.getState();
					mMobileState = mobileInfo.getState();
					if (NetworkInfo.State.CONNECTED == mWifiState) {
						mAnimHandler.sendEmptyMessageDelayed(2, 100);

						// Handling on Wi-Fi by player state. An idle, initialised or stopped
						// player is given the URL and prepared with the 60 s timeout. A prepared
						// or playing player is started, and a paused one resumes with the error
						// tip hidden. After an error, only a toast is shown, and which toast
						// depends on the mobile state.
						switch (mVideoPlayer.state) {
						case IDLE:
						case INIT:
						case STOP:
							mVideoPlayer.setDataSource(mVideoPlayUrl);
							mVideoPlayer.prepare();
							mVideoPicIv.setVisibility(View.GONE);
							if (mPlayVideoLayout != null) {
								mLoadingView.setVisibility(View.VISIBLE);
								mPlayVideoLayout.setVisibility(View.GONE);
								((SurfaceHolder) mSurfaceView.getHolder())
										.setFormat(PixelFormat.TRANSLUCENT);
							}
							startTimer(TIMEOUT_CODE_PLAYVIDEO, 60 * 1000);
							break;
						case PREPARED:
						case PLAYING:
							toast(R.string.playing_video_from_wifi,
									"KuRingDetailFragment::1");
							mVideoPlayer.start();
							break;
						case PAUSED:
							mNetWorkErrorTip.setVisibility(View.GONE);
							
						    mVideoPlayer.start();
						    if (mPlayVideoLayout != null) {
						    	mPlayBtn.setImageResource(R.drawable.kuring_detail_video_play_pause);
						    	mPlayVideoLayout.setVisibility(View.GONE);
						    }
							break;
						case ERROR:
							if (NetworkInfo.State.CONNECTED == mMobileState) {
								toast(R.string.error_not_wifi_tip,
										"KuRingDetailFragment::8");
							} else {
								toast(R.string.error_network_invalide,
										"KuRingDetailFragment::4");
							}
							break;

						}
					} else if (NetworkInfo.State.CONNECTED == mMobileState) {
						if (VideoPlayer.VideoPlayState.PLAYING == mVideoPlayer.state
								|| VideoPlayer.VideoPlayState.PAUSED == mVideoPlayer.state) {
							mVideoPlayer.pause();
							playBtnPause();
						}
						if (mNetWorkErrorTip != null) {
							mNetWorkErrorTip.setVisibility(View.VISIBLE);
						}
						toast(R.string.error_not_wifi_tip,
								"KuRingDetailFragment::6");
					}
				}
			}
		}
				
	}		
	
	private NetWorkChangeReceiver mNetWorkChangeReceiver = new NetWorkChangeReceiver();
	 
	/**
	 * onDestroy unregisters this receiver under the same mDiyAct.isVideo() test that onCreate used
	 * to register it, because unregisterReceiver throws IllegalArgumentException for a receiver
	 * that was never registered.
	 */
	private void registerNetworkReceiver()
	{		
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);			
		mActivity.registerReceiver(mNetWorkChangeReceiver, intentFilter);
	}	
	
	private void unRegisterNetworkReceiver()
	{
		mActivity.unregisterReceiver(mNetWorkChangeReceiver);
	}

	/**
	 * Receives the local broadcast sent when play is pressed in the ring notification, and replays
	 * the last ring through onClickNotificationPlay.
	 */
	private BroadcastReceiver mPlayNotifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onClickNotificationPlay();
		}
	};
	
	private void registerPlayNotifiReceiver()
	{
		IntentFilter intentFilter = new IntentFilter("start_playring_at_notificaiton");
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPlayNotifiReceiver, intentFilter);
	}
	
	private void unRegisterPlayNotifiReceiver()
	{
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPlayNotifiReceiver);
	}

	/**
	 * Reads the theme or activity from the arguments; a theme is used when both are present. With
	 * neither, or when any exception is thrown, such as a missing bundle or a wrong type, the
	 * activity is finished. For a video activity it schedules the orientation unlock and registers
	 * the screen, network and notification receivers.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		try {
			Serializable themeSerial = bundle.getSerializable("diy_theme");
			Serializable actSerial = bundle.getSerializable("diy_act");
			if (themeSerial != null 
					|| actSerial != null) {
				
			} else {
				mActivity.finish();
			}
			
			// These are read even on the finishing path, so absent keys leave the fields null.
			mPt = bundle.getString("pt");
			mPid = bundle.getString("pid");
			mPname = bundle.getString("pname");
			if(themeSerial != null) {
				mDiyTheme = (DiyTheme) themeSerial;
				mThemeNo = mDiyTheme.id;
			} else if(actSerial != null) {
				mDiyAct = (DiyAct) actSerial;
				mThemeNo = mDiyAct.mThemeId;
				if (mDiyAct.isVideo()) {
					mAnimHandler.sendEmptyMessage(2);
					startScreenBroadcastReceiver();
					registerNetworkReceiver();	
					registerPlayNotifiReceiver();
				}
			}			
		} catch (Exception e) {
			mActivity.finish();
		}
	}	

	/**
	 * Builds the header, the video surface for a video activity, and the two-page pager. It relies
	 * on onCreate having set mDiyTheme or mDiyAct, because the header height, image and
	 * description come from them.
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mPraiseWorkIds = MyApplication.getInstance().getPraiseWorkIds();
		View view = inflater.inflate(R.layout.diy_act_detail_layout, null);
		mDiyBtn = view.findViewById(R.id.diy_btn);
		mDiyBtn.setOnClickListener(this);
		mRootView = view;
		mSwipeLayout = (VerticalSlideLayout) view.findViewById(R.id.parent);
		mSwipeLayout.setDragEdge(VerticalSlideLayout.DragEdge.Top);
		mSwipeLayout.listeners.add(this);
		mSwipeLayout.setOnAllowInterceptListener(this);
		mVideoPicLayout = view.findViewById(R.id.video_pic_layout);
		mPicIv = (SimpleDraweeView) view.findViewById(R.id.det_img);
		mVideoWidth = ScreenUtils.getScreenWidth(mActivity);
		LayoutParams lp = mVideoPicLayout.getLayoutParams();
		// A video header is 5:9 of the width, and any other header is a third of it.
		if (mDiyAct != null && mDiyAct.isVideo()) {
			mVideoHeight = mVideoWidth * 5 / 9;
		} else {
			mVideoHeight = mVideoWidth / 3;
		}
		lp.height = mVideoHeight;
		mVideoPicLayout.setLayoutParams(lp);
		mDescMTV = (MultiLineTextView) view.findViewById(R.id.act_desc);
		String desc = null;
		String imgUrl = null;
		if (mDiyTheme != null) {
			desc = mDiyTheme.desc;
			imgUrl = mDiyTheme.detialImgUrl;
		} else if (mDiyAct != null) {
			desc = mDiyAct.mDesc;
			// A video activity shows its cover image; any other activity shows its detail image.
			imgUrl = mDiyAct.isVideo() ? mDiyAct.mCoverImgUrl : mDiyAct.mDetialImgUrl;
		}
		
		loadImg(mPicIv, imgUrl);
		if (StringUtils.isEmpty(desc)) {
			mDescMTV.setVisibility(View.GONE);
		} else {
			mDescMTV.setMultiLinesText(desc, -1, false, false);
		}
		
		if (mDiyAct != null && mDiyAct.isVideo()) {
			// The surface stub is inflated before initPlayer so that the control views exist.
			// initPlayer calls inflateSurfaceView again and gets the cached mSurfaceView. The
			// controls and play overlay are shown only when a new player was built.
			inflateSurfaceView();
			boolean isInit = initPlayer();
			if (mPlayVideoLayout != null && isInit) {
				mVideoControlView
						.setVisibility(View.VISIBLE);	
				mPlayVideoLayout.setVisibility(View.VISIBLE);
			}
		}
		
		mTabLayout = view.findViewById(R.id.tab_layout);
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		mViewPager.setOnPageChangeListener(this);
		mNewTab = (TextView) view.findViewById(R.id.new_tab);
		mNewTabLine = view.findViewById(R.id.new_tab_line);
		mHotTab = (TextView) view.findViewById(R.id.hot_tab);
		mHotTabLine = view.findViewById(R.id.hot_tab_line);
		mNewTab.setOnClickListener(this);
		mHotTab.setOnClickListener(this);
		initViewPager();
		// The listener removes itself on the first layout pass and does nothing else. The older
		// removal method is used below API 16.
		mTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							mTabLayout.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							mTabLayout.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}						
					}
				});
		
		return view;
	}	
	
	/**
	 * Reacts only for a video activity whose header is open. Landscape stretches the header to the
	 * display size, hides the title bar and DIY button, sets the full-screen window flags and
	 * cancels any pending unlock. Portrait restores the stored size, flags and views, and
	 * schedules an unlock 5 s later.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mDiyAct != null && mDiyAct.isVideo()
				&& mSwipeLayout.getOpenStatus() == VerticalSlideLayout.Status.Open) {
			LayoutParams lp = mVideoPicLayout.getLayoutParams();

			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				ScreenInfo screenInfo = MyApplication.getInstance()
						.getDisplayInfo(mActivity);
				lp.width = screenInfo.width;
				lp.height = screenInfo.height;
				((DiyThemeDetailActivity) mActivity).setTitleLayoutVisibility(View.GONE);
				mIsFullScreen = true;
				if (mFullScreenBtn != null) {
					mFullScreenBtn.setImageResource(R.drawable.btn_exit_fullscreen);
					mTimeTv.setTextSize(12);
				}
				mDiyBtn.setVisibility(View.GONE);
				
				WindowManager.LayoutParams attrs = mActivity.getWindow()
						.getAttributes();
				attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				mActivity.getWindow().setAttributes(attrs);
				mActivity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				mAnimHandler.removeMessages(2);
			} else {
				lp.width = mVideoWidth;
				lp.height = mVideoHeight;
				mIsFullScreen = false;
				
				((DiyThemeDetailActivity) mActivity).setTitleLayoutVisibility(View.VISIBLE);
				if (mFullScreenBtn != null) {
					mFullScreenBtn.setImageResource(R.drawable.btn_kuring_detail_full_screen);
					mTimeTv.setTextSize(10);
				}
				mDiyBtn.setVisibility(View.VISIBLE);
				
				WindowManager.LayoutParams attrs = mActivity.getWindow()
						.getAttributes();
				attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				mActivity.getWindow().setAttributes(attrs);
				mActivity.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				mAnimHandler.removeMessages(2);
				mAnimHandler.sendEmptyMessageDelayed(2, 5000);
			}

			mVideoPicLayout.setLayoutParams(lp);
		}
	}
	
	/**
	 * Also records the URL, so later retries from refreshes, onResume and inflateSurfaceView reuse
	 * the last URL passed here.
	 */
	private void loadImg(SimpleDraweeView view, String picUrl) {
		mPicUrl = picUrl;
		ImageLoader.display(view, picUrl);
	}	
	
	/**
	 * Builds a player only when the activity's video URL differs from the one held, and returns
	 * true in that case. It registers the surface callbacks, restarts the once-a-second progress
	 * timer and arms INIT_PLAYER_COMPLETE for 500 ms later, which reaches startPlay through
	 * handleMessage.
	 */
	private boolean initPlayer() {
		boolean isInit = false;
		if (mVideoPlayUrl == null
				|| !mVideoPlayUrl.equals(mDiyAct.mVideoUrl)) {
			isInit = true;
			mVideoPlayUrl = mDiyAct.mVideoUrl;
			SurfaceView surfaceStub = inflateSurfaceView();
			mSurfaceHolder = surfaceStub.getHolder();
			mSurfaceHolder.addCallback(this);
			mVideoPlayer = new VideoPlayer();
			mVideoPlayer.listener = this;
			if (mTimer != null) {
				mTimer.cancel();
			}
			
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			mTimerTask = new MyTimerTask();
			mTimer = new Timer();
			mTimer.schedule(mTimerTask, 0, 1000);
			startTimer(INIT_PLAYER_COMPLETE, 500);
		}
		
		return isInit;
	}
	
	/**
	 * Inflates the surface stub on the first call and keeps every control view in fields. A
	 * ViewStub can be inflated only once, so later calls return the cached mSurfaceView. The Wi-Fi
	 * tip is found from the root view, not from the inflated stub.
	 */
	private SurfaceView inflateSurfaceView() {
		SurfaceView surfaceView;
		if (mSurfaceView != null) {
			surfaceView = mSurfaceView;
		} else {
			View v = ((ViewStub) mRootView
					.findViewById(R.id.surface_stub)).inflate();
			mWifiTip = mRootView.findViewById(R.id.toast_text);				
			mSurfaceView = (SurfaceView) v
					.findViewById(R.id.surfaceview);
			mSurfaceView.setOnClickListener(this);
			
			mSurfaceView.setVisibility(View.VISIBLE);
			mSurfaceView.setBackgroundResource(R.drawable.transparent_background);
			mPlayVideoLayout = v.findViewById(R.id.play_video_layout);
			mPlayVideoBtn = v.findViewById(R.id.play_video);
			mPlayVideoBtn.setOnClickListener(this);
			mNetWorkErrorTip = v.findViewById(R.id.network_error_tip);
			mLoadingView = v.findViewById(R.id.loading);
			mVideoControlView = v
					.findViewById(R.id.video_control_progress_layout);
			mPlayBtn = (ImageView) v.findViewById(R.id.play);
			mPlayBtn.setOnClickListener(this);
			mFullScreenBtn = (ImageView) v.findViewById(R.id.full_screen);
			mFullScreenBtn.setOnClickListener(this);
			mProgressBar = (SeekBar) v.findViewById(R.id.progress);
			mProgressBar.setOnSeekBarChangeListener(this);
			mTimeTv = (TextView) v.findViewById(R.id.time_tv);
			mVideoPicIv = (SimpleDraweeView) v.findViewById(R.id.video_pic);
			// The video cover uses mPicUrl, which createView set just before through loadImg on
			// the header image.
			loadImg(mVideoPicIv, mPicUrl);
			surfaceView = mSurfaceView;
		}
		
		return surfaceView;
	}

	@Override
	protected void onAsyncAction() {
		super.onAsyncAction();
	}

	/**
	 * The order of pages in listViews must match TAB_PAGE_NEW (0) and TAB_PAGE_HOT (1), since
	 * every tab switch and click goes by those indexes.
	 */
	private void initViewPager(){
		View view1 = initNewView();
		View view2 = initHotView();
		List<View> listViews = new ArrayList<View>();
		listViews.add(view1);
		listViews.add(view2);
		MyPagerAdapter adapter = new MyPagerAdapter(listViews);
		mViewPager.setAdapter(adapter);	
		
		if (!mIsFromCreateWork) {
			switchTabRes(TAB_PAGE_NEW);				
			mViewPager.setCurrentItem(TAB_PAGE_NEW);
			// When not opening on the hot tab, the blocking cover load is started here.
			CacheForEverHelper.runAsync(mLoadRunnable);
		} else {
			switchTabRes(TAB_PAGE_HOT);			
			mViewPager.setCurrentItem(TAB_PAGE_HOT);	
		}
		
	}
	
	/**
	 * The list starts hidden. It becomes visible when a refresh starts or data arrives, and the
	 * empty view is inflated from view_stub only when needed.
	 */
	private View initNewView(){		
		View view = LayoutInflater.from(mActivity).inflate(R.layout.reflistview2, null);
		mNewRefreshView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		mNewRefreshView.setClickBackTopListener(new PullToRefreshListView.ClickBackTopListener(){

			@Override
			public void onClickBackTop() {
				// Back at the top: pulling up loads more only while the list has more pages.
				if (mNewResult != null && mNewResult.hasMore()) {
					mNewRefreshView.setMode(Mode.BOTH);
				} else {
					mNewRefreshView.setMode(Mode.PULL_FROM_START);
				}
				if (mNewAdapter != null && mNewAdapter.getCount() > 0) {
					((ListView) mNewRefreshView.getRefreshableView()).smoothScrollToPosition(0);
				}
			}

		});
		mNewStub = (ViewStub) view.findViewById(R.id.view_stub);
		mNewRefreshView.setVisibility(View.GONE);
		// Sets the header default size to 50 dp converted to pixels for this device.
		mNewRefreshView.setHeaderDefaultSize(DensityUtils.dp2px(50, mActivity));
		mNewRefreshView.setOnRefreshListener(this);
		((ListView) mNewRefreshView.getRefreshableView()).setFastScrollEnabled(false);
		return view;
	}
	
	private View initHotView(){		
		View view = LayoutInflater.from(mActivity).inflate(R.layout.reflistview2, null);
		mHotRefreshView = (PullToRefreshListView) view.findViewById(R.id.list_view);
		mHotRefreshView.setClickBackTopListener(new PullToRefreshListView.ClickBackTopListener(){

			@Override
			public void onClickBackTop() {
				// Back at the top: pulling up loads more only while the list has more pages.
				if (mHotResult != null && mHotResult.hasMore()) {
					mHotRefreshView.setMode(Mode.BOTH);
				} else {
					mHotRefreshView.setMode(Mode.PULL_FROM_START);
				}
				if (mHotAdapter != null && mHotAdapter.getCount() > 0) {
					((ListView) mHotRefreshView.getRefreshableView()).smoothScrollToPosition(0);
				}
			}

		});
		mHotStub = (ViewStub) view.findViewById(R.id.view_stub);
		mHotRefreshView.setVisibility(View.GONE);
		mHotRefreshView.setHeaderDefaultSize(DensityUtils.dp2px(50, mActivity));
		mHotRefreshView.setOnRefreshListener(this);
		((ListView) mHotRefreshView.getRefreshableView()).setFastScrollEnabled(false);
		return view;
	}

	/**
	 * Hooks used by the base fragment's ring player. data must be a RingResItem; any other type
	 * throws ClassCastException.
	 */
	@Override
	protected String formatAudioCacheFileName(Object data) {
		return formatPlayCacheFileByRingItem((RingResItem) data);
	}

	@Override
	protected PlayableItem createPlayableItem(Object data, String localPath) {
		return data == null ? null : createPlayableItemByRingItem((RingResItem)data, localPath);
	}
	
	/**
	 * Requires the same object, and compares index1 with the current category and index2 with the
	 * current row.
	 */
	@Override
	protected boolean isTheSamePlayableItem(PlayableItem item1,
			PlayableItem item2, int index1, int index2) {
		return item1 == item2 && index2 == mCurPlayIndex && index1 == mCurPlayCategory;
	}
	
	@Override
	public void notifySetColorRingAdapter()
	{
		
	}	
	
	/**
	 * Highlights the chosen tab's text and underline and resets the other tab. Any other index
	 * changes nothing.
	 */
	private void switchTabRes(int index){
		if (mTabLineSelDrawable == null) {
			mTabLineSelDrawable = getResources().getDrawable(R.drawable.ring_detail_tab_line_sel);
		}
		if (mTabLineNorDrawable == null) {
			mTabLineNorDrawable = getResources().getDrawable(R.drawable.transparent_background);
		}
		switch (index) {
		case TAB_PAGE_NEW:
			mNewTab.setTextColor(mTabSelColor);
			mHotTab.setTextColor(mTabNorColor);
			com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mNewTabLine, mTabLineSelDrawable);
			com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mHotTabLine, mTabLineNorDrawable);
			break;
		case TAB_PAGE_HOT:
			mHotTab.setTextColor(mTabSelColor);
			mNewTab.setTextColor(mTabNorColor);
			com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mHotTabLine, mTabLineSelDrawable);
			com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mNewTabLine, mTabLineNorDrawable);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Tab clicks and swipes both arrive here. The event is recorded only on a real change, but the
	 * tabs are always restyled and the page's first data is loaded if it has none.
	 */
	@Override
	public void onPageSelected(int index) {
		if (index != mLastPage) {
			mLastPage = index;
			FlowerCollector.onEvent(mActivity, "switch_tab_in_theme");
		}
		switchTabRes(index);
		refreshPageData(index);
	}
	
	/**
	 * Loads a page only when it has no result yet. cancelAllRequest runs first; this fragment's
	 * override also cancels method codes 231 and 230.
	 */
	private void refreshPageData(int index){
		switch (index) {
		case TAB_PAGE_HOT:
			if(mHotResult == null){
				cancelAllRequest();
				refreshHotRings(true);
			}
			break;
		case TAB_PAGE_NEW:
			if(mNewResult == null){
				cancelAllRequest();
				refreshNewRings(true);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if(v == mNewTab){
			mViewPager.setCurrentItem(TAB_PAGE_NEW);
		}else if(v == mHotTab){
			mViewPager.setCurrentItem(TAB_PAGE_HOT);
		}else if(v == mHotEmptyView){
			refreshHotRings(true);
		}else if(v == mNewEmptyView){
			refreshNewRings(true);
		} else if (mPlayBtn == v || mPlayVideoBtn == v) {
			if (mVideoPlayer != null) {
				stopPlayerForce();
				VideoPlayState state = mVideoPlayer.state;
				LogUtils.log("jdoe", "视频播放状态：" + state);
				
				if (state == VideoPlayState.INIT
						|| state == VideoPlayState.STOP) {
					mStopVideo = false;
					stopPlayerForce();
					if (state == VideoPlayState.STOP) {
						mVideoPlayer.listener = this;
						mVideoPlayer.reset();
						mVideoPlayer.setDataSource(mVideoPlayUrl);
					}
					mVideoPlayer.prepare();
					mVideoPicIv.setVisibility(View.GONE);
					if (mPlayVideoLayout != null) {
						mLoadingView.setVisibility(View.VISIBLE);
						mPlayVideoLayout.setVisibility(View.GONE);
					}
					startTimer(TIMEOUT_CODE_PLAYVIDEO, 60 * 1000);
				} else if (state == VideoPlayState.ERROR 
						|| state == VideoPlayState.IDLE) {
					mStopVideo = false;
					mVideoPlayer.listener = this;
					mVideoPlayer.setDataSource(mVideoPlayUrl);
					mVideoPlayer.prepare();
					mVideoPicIv.setVisibility(View.GONE);
					if (mPlayVideoLayout != null) {
						mLoadingView.setVisibility(View.VISIBLE);
						mPlayVideoLayout.setVisibility(View.GONE);
					}
					startTimer(TIMEOUT_CODE_PLAYVIDEO, 60 * 1000);
				} else if (state == VideoPlayState.PLAYING) {
					mVideoPlayer.pause();
					playBtnPause();
				} else if (state == VideoPlayState.PAUSED
						|| state == VideoPlayState.COMPLETED || state == VideoPlayState.PREPARED) {
					mVideoPlayer.listener = this;
					stopPlayerForce();
					mVideoPlayer.start();
					mAnimHandler.sendEmptyMessage(2);
					
					if (mPlayVideoLayout != null) {
						mPlayBtn.setImageResource(R.drawable.kuring_detail_video_play_pause);
						mPlayVideoLayout.setVisibility(View.GONE);
					}
					stopTimer(DELAY_TIME_HIDE_PLAYCONTROL);
					startTimer(DELAY_TIME_HIDE_PLAYCONTROL, 5000);
				}
			}
		} else if (mFullScreenBtn == v) {
			if (mIsFullScreen) {
				// 变为竖屏
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				// 变为横屏
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (v == mSurfaceView) {
			if (mVideoControlView.getVisibility() == View.VISIBLE) {
				mVideoControlView.setVisibility(View.GONE);
			} else {
				mVideoControlView.setVisibility(View.VISIBLE);
				stopTimer(DELAY_TIME_HIDE_PLAYCONTROL);
				startTimer(DELAY_TIME_HIDE_PLAYCONTROL, 5000);
			}
		} else if (v == mDiyBtn) {
			Intent intent = new Intent(mActivity, CreateWorkActivity.class);
			intent.putExtra("key_save_act", mDiyAct);
			intent.putExtra("key_save_theme", mDiyTheme);
			startActivityForResult(intent, 100, R.anim.push_left_in, R.anim.push_right_out);
			
			FlowerCollector.onEvent(mActivity, "click_addring_at_createtheme");
		}

	}
	
	/**
	 * 分页刷新全部作品
	 */
	private void requestMoreNewRings(){
		// Asks for the page after the last one received, passing the page id from the stored
		// result. startTimer arms the request timeout that onTickTimeout handles under the same
		// id. With no more pages, it only ends the spinner 500 ms later.
		if (mNewResult != null && mNewResult.hasMore()) {
			DiyThemeRingsRequest request = new DiyThemeRingsRequest(mThemeNo, "5");
			request.setPageIndex(mNewResult.getPageIndex() + 1);			
			request.setPageId(mNewResult.getPageId());
			RequestSender2.send(request, mMoreNewRingListener).start();
			startTimer(request.mRequestId);
		} else {
			mHandler.sendEmptyMessageDelayed(NEW_REFRESH_COMPLETE, 500);
		}
	}
	
	private void requestMoreHotRings(){
		if(mHotResult != null && mHotResult.hasMore()){
			DiyThemeRingsRequest request = new DiyThemeRingsRequest(mThemeNo, "1");
			request.setPageIndex(mHotResult.getPageIndex() + 1);			
			request.setPageId(mHotResult.getPageId());
			RequestSender2.send(request, mMoreHotRingListener).start();
			startTimer(request.mRequestId);
		}else{
			mHandler.sendEmptyMessageDelayed(HOT_REFRESH_COMPLETE, 500);
		}
	}
	
	/** Adds a further page to the rings shown so far, and takes over its paging state. */
	private static void addPage(DiyThemeRingsResult shown, DiyThemeRingsResult page) {
		shown.merge(page);
		// A stored result may have no list, so an empty one is created before the page's rows are
		// appended.
		if (shown.mRings == null) {
			shown.mRings = new ArrayList<RingResItem>();
		}
		shown.mRings.addAll(page.mRings);
	}

	/**
	 * Handles more-page replies for the new list separately from onVolleyResponse. The spinner
	 * ends 500 ms later in every case. An error or an empty page leaves the list and its paging
	 * mode unchanged.
	 */
	private VolleyResponseListener mMoreNewRingListener = new VolleyResponseListener() {
		
		@Override
		public void onVolleyResponse(BaseResult result, int method, boolean hasError,
				StatInfo2 statInfo) {
			mHandler.sendEmptyMessageDelayed(NEW_REFRESH_COMPLETE, 500);
			
			if(!hasError){
				if(mNewEmptyView != null){
					mNewEmptyView.setVisibility(View.GONE);
				}					
				mNewRefreshView.setVisibility(View.VISIBLE);
				DiyThemeRingsResult diyThemeRingsResult = (DiyThemeRingsResult) result;				
				if (diyThemeRingsResult.mRings != null
						&& !diyThemeRingsResult.mRings.isEmpty()) {
					addPage(mNewResult, diyThemeRingsResult);
					// addMore receives mNewResult.mRings, the merged list after addPage.
					mNewAdapter.addMore(mNewResult.mRings);
					if (mNewResult.hasMore()) {
						mNewRefreshView.setMode(Mode.BOTH);
					} else {
						mNewRefreshView.setMode(Mode.PULL_FROM_START);
						mNewRefreshView.showNoMoreFooter();
					}
				}
			}
		}
	};
	
	private VolleyResponseListener mMoreHotRingListener = new VolleyResponseListener() {
		
		@Override
		public void onVolleyResponse(BaseResult result, int method, boolean hasError,
				StatInfo2 statInfo) {
			mHandler.sendEmptyMessageDelayed(HOT_REFRESH_COMPLETE, 500);
			
			if(!hasError){
				if(mHotEmptyView != null){
					mHotEmptyView.setVisibility(View.GONE);
				}
				mHotRefreshView.setVisibility(View.VISIBLE);
				DiyThemeRingsResult diyThemeRingsResult = (DiyThemeRingsResult) result;				
				if (diyThemeRingsResult.mRings != null
						&& !diyThemeRingsResult.mRings.isEmpty()) {
					addPage(mHotResult, diyThemeRingsResult);
					mHotAdapter.addMore(mHotResult.mRings);
					if (mHotResult.hasMore()) {
						mHotRefreshView.setMode(Mode.BOTH);
					} else {
						mHotRefreshView.setMode(Mode.PULL_FROM_START);
						mHotRefreshView.showNoMoreFooter();
					}
				}
			}
		}
	};	
	
	/**
	 * Requests page 0 with this fragment as listener, so the reply goes to onVolleyResponse under
	 * the new list's code. Pull-down passes false; the other callers pass true to hide the empty
	 * view and show the refreshing state themselves.
	 */
	private void refreshNewRings(boolean isShowLoading){
		if(!mImageLoaded){
			loadImg(mPicIv, mPicUrl);
			if (mVideoPicIv != null) {
				loadImg(mVideoPicIv, mPicUrl);
			}
		}
		DiyThemeRingsRequest request = new DiyThemeRingsRequest(mThemeNo, "5");
		request.setPageIndex(0);
		RequestSender2.send(request, this).start();
		startTimer(request.mRequestId);
		if (isShowLoading) {
			if (mNewEmptyView != null) {
				mNewEmptyView.setVisibility(View.GONE);
			}
			mNewRefreshView.setVisibility(View.VISIBLE);
			mNewRefreshView.setRefreshing(true);
		}
	}
	
	private void refreshHotRings(boolean isShowLoading){
		if(!mImageLoaded){
			loadImg(mPicIv, mPicUrl);
			if (mVideoPicIv != null) {
				loadImg(mVideoPicIv, mPicUrl);
			}
		}
		DiyThemeRingsRequest request = new DiyThemeRingsRequest(mThemeNo, "1");
		request.setPageIndex(0);
		RequestSender2.send(request, this).start();
		startTimer(request.mRequestId);
		if (isShowLoading) {
			if(mHotEmptyView != null){
				mHotEmptyView.setVisibility(View.GONE);
			}				
			mHotRefreshView.setVisibility(View.VISIBLE);
			mHotRefreshView.setRefreshing(true);
		}
	}	
	
	/**
	 * Handles timeouts of the two list requests (230 hot, 231 new) and the two video timers. A
	 * list that has never loaded treats a timeout like a failed reply and shows the retry view. A
	 * loaded list only shows a timeout toast. The spinner is ended either way.
	 */
	@Override
	protected void onTickTimeout(int method) {
		super.onTickTimeout(method);
		HttpManager2.sLogHelper.logCode(method);
		switch(method){
		case 230:
			if (mHotResult == null) {
				onQueryHotRings(null);
			} else {
				toast(R.string.network_timeout);
			}
			mHandler.sendEmptyMessageDelayed(HOT_REFRESH_COMPLETE, 500);
			break;
		case 231:
			if (mNewResult == null) {
				onQueryNewRings(null);
			} else {
				toast(R.string.network_timeout);
			}
			mHandler.sendEmptyMessageDelayed(NEW_REFRESH_COMPLETE, 500);
			break;
		
		// Preparing took too long: the player is reset and the play overlay and controls return,
		// so a tap prepares again.
		case TIMEOUT_CODE_PLAYVIDEO:
			if (mVideoPlayer != null) {
				mVideoPlayer.reset();
				if (mPlayVideoLayout != null) {
					mVideoControlView.setVisibility(View.VISIBLE);
					mLoadingView.setVisibility(View.GONE);
					mPlayVideoLayout.setVisibility(View.VISIBLE);
					mNetWorkErrorTip.setVisibility(View.GONE);
				}

				toast(R.string.video_play_timeout, "KuRingDetailFragment::9");
			}
			break;

		case DELAY_TIME_HIDE_PLAYCONTROL:
			if (mVideoControlView != null) {
				mVideoControlView.setVisibility(View.GONE);
			}

			break;
		}
	}

	@Override
	public void onVolleyResponse(BaseResult result, int method, boolean hasError,
			StatInfo2 statInfo) {
		// Stops the request's timeout first, so onTickTimeout does not also report it. An error is
		// passed on as null, so both failure paths share the same handling.
		stopTimer(method);
		switch (method) {
		case 230:
			onQueryHotRings(hasError ? null : result);
			break;
		case 231:
			onQueryNewRings(hasError ? null : result);
			break;
		}
	}
	
	/**
	 * Success with rows replaces the result and adapter, caches the result for 7 days under a key
	 * per theme and switches to the new tab. Success without rows shows the empty view, empties
	 * the adapter and removes the cached entry. On failure, the retry view appears only when
	 * nothing has been loaded yet.
	 */
	private void onQueryNewRings(BaseResult result){
		String errorDesc;
		if(result != null){
			if(result.requestSuccess()){
				if(mNewEmptyView != null){
					mNewEmptyView.setVisibility(View.GONE);
				}
				DiyThemeRingsResult diyThemeRingsResult = (DiyThemeRingsResult) result;
				if (diyThemeRingsResult.mRings != null
						&& !diyThemeRingsResult.mRings.isEmpty()) {
					mNewRefreshView.setVisibility(View.VISIBLE);
					// On an empty success, mNewResult keeps its earlier value, so a later failure
					// still finds a result and skips the retry view.
					mNewResult = diyThemeRingsResult;
					CacheForEverHelper.putForDays("key_new_diy_theme_rings_" + mThemeNo, mNewResult, 7);
					mNewAdapter = new RingListAdapter(mNewRefreshView, mNewResult.mRings, this);
					mNewRefreshView.setAdapter(mNewAdapter);
					if (mNewResult.hasMore()) {
						mNewRefreshView.setMode(Mode.BOTH);
					} else {
						mNewRefreshView.setMode(Mode.PULL_FROM_START);
						mNewRefreshView.showNoMoreFooter();
					}
					mViewPager.setCurrentItem(TAB_PAGE_NEW);
				}else{
					mNewRefreshView.setVisibility(View.GONE);
					// The stub is set to null after its one inflation. From then on, the non-null
					// empty view prevents a second inflate.
					if (mNewEmptyView == null) {
						mNewEmptyView = mNewStub.inflate();
						mNewStub = null;
						mNewEmptyTv = (TextView) mNewEmptyView
								.findViewById(R.id.empty_image);						
					}
					mNewEmptyTv.setText("暂无热门主题铃声");
					mNewEmptyView.setVisibility(View.VISIBLE);
					mNewEmptyView.setOnClickListener(this);
					mNewRefreshView.setVisibility(View.GONE);
					if (mNewAdapter != null) {
						mNewAdapter.mRingList = new ArrayList<>();
						mNewAdapter.notifyDataSetChanged();
					}
					
					CacheForEverHelper.remove("key_new_diy_theme_rings_" + mThemeNo);
				}
				mHandler.sendEmptyMessageDelayed(NEW_REFRESH_COMPLETE, 500);
				return;
			}
			errorDesc = result.getReturnDesc();
		}else{
			errorDesc = MyApplication.getInstance().getString(R.string.network_exception_retry_later);
		}
		if(mNewResult == null){
			if(mNewEmptyView == null){
				mNewEmptyView = mNewStub.inflate();
				mNewStub = null;
				mNewEmptyTv = (TextView) mNewEmptyView
						.findViewById(R.id.empty_image);
			}
			mNewEmptyTv.setText(R.string.net_fail_tip);
			mNewEmptyView.setVisibility(View.VISIBLE);
			mNewEmptyView.setOnClickListener(this);
			mNewRefreshView.setVisibility(View.GONE);
		}
		mHandler.sendEmptyMessageDelayed(NEW_REFRESH_COMPLETE, 500);
	}
	
	/**
	 * Differs from the new-list handler: the result is stored even when it is empty, nothing is
	 * cached, the tab is not switched, and a failure after an earlier success toasts the server's
	 * description or the generic retry text.
	 */
	private void onQueryHotRings(BaseResult result){
		String errorDesc;
		if(result != null){
			if(result.requestSuccess()){
				if(mHotEmptyView != null){
					mHotEmptyView.setVisibility(View.GONE);
				}				
				mHotRefreshView.setVisibility(View.VISIBLE);
				mHotResult = (DiyThemeRingsResult) result;
				if (mHotResult.mRings != null
						&& !mHotResult.mRings.isEmpty()) {
					mHotAdapter = new RingListAdapter(mHotRefreshView, mHotResult.mRings,
							this);
					mHotRefreshView.setAdapter(mHotAdapter);
					if (mHotResult.hasMore()) {
						mHotRefreshView.setMode(Mode.BOTH);
					} else {
						mHotRefreshView.setMode(Mode.PULL_FROM_START);
						mHotRefreshView.showNoMoreFooter();
					}
				}else{
					if(mHotEmptyView == null){
						mHotEmptyView = mHotStub.inflate();
						mHotStub = null;
						mHotEmptyTv = (TextView) mHotEmptyView
								.findViewById(R.id.empty_image);
					}
					mHotEmptyTv.setText("暂无最新主题铃声");			
					mHotEmptyView.setVisibility(View.VISIBLE);
					mHotEmptyView.setOnClickListener(this);
					mHotRefreshView.setVisibility(View.GONE);
					if (mHotAdapter != null) {
						mHotAdapter.mRingList = new ArrayList<>();
						mHotAdapter.notifyDataSetChanged();
					}
				}
				mHandler.sendEmptyMessageDelayed(HOT_REFRESH_COMPLETE, 500);
				return;
			}
			errorDesc = result.getReturnDesc();
		}else{
			errorDesc = getString(R.string.network_exception_retry_later);
		}
		if(mHotResult == null){
			if(mHotEmptyView == null){
				mHotEmptyView = mHotStub.inflate();
				mHotStub = null;
				mHotEmptyTv = (TextView) mHotEmptyView.findViewById(R.id.empty_image);
			}
			mHotEmptyTv.setText(R.string.net_fail_tip);			
			mHotEmptyView.setVisibility(View.VISIBLE);
			mHotEmptyView.setOnClickListener(this);
			mHotRefreshView.setVisibility(View.GONE);
		}else if(errorDesc != null){				
			toast(errorDesc);
		}
		mHandler.sendEmptyMessageDelayed(HOT_REFRESH_COMPLETE, 500);
	}

	/**
	 * Stops the ring only when it is playing from the list being refreshed, because a successful
	 * reply replaces that list's adapter.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView == mNewRefreshView) {
			if (mCurPlayAdapter != null && mCurPlayAdapter == mNewAdapter) {
				stopPlayer();
			}
			refreshNewRings(false);
		} else if (refreshView == mHotRefreshView) {			
			if (mCurPlayAdapter != null && mCurPlayAdapter == mHotAdapter) {
				stopPlayer();
			}
			refreshHotRings(false);
		}
	}
	
	/**
	 * Pull-up loads the next page of whichever list was pulled.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(refreshView == mNewRefreshView){
			requestMoreNewRings();
		}else if(refreshView == mHotRefreshView){
			requestMoreHotRings();
		}
	}
	
	/***** 各种点击要统计 */
	
	public void onClickOpenOrClose(RingListAdapter adapter, int position, RingResItem item)
	{
		if(adapter != null){
			stopDownload(adapter);
			adapter.mDownloadState = 0;
			if(position == adapter.mOpenPosition){
				adapter.setOpenPosition(-1);
				adapter.notifyDataSetChanged();
			}else if(position < adapter.getCount()){
				adapter.setOpenPosition(position);
				adapter.notifyDataSetChanged();
			}				
		}
	}
	
	/**
	 * Keeps the ring for updating counts on return, and saves play data so a ring played in the
	 * comment page can be taken over later. Opens the comment page with request code 101.
	 */
	@Override
	public void onClickComment(RingListAdapter adapter, int position,
			RingResItem item) {
		mCommenttingItem = item;
		mCommenttingRingAdapter = adapter;
		mCurPlayDetailData = new PlayDetailData(getTabIndex(), position, adapter,
				new NotificationRingItem(null, item.getId(), item.getTitle(), 
						item.mSinger, item));		
		addNewDiyStat(item, "25");
		
		String id = item.getId();
		Intent intent = new Intent(mActivity, CreateRingDetailActivity.class);
		intent.putExtra("key_pt", mPt);
		intent.putExtra("key_pid", mPid);
		intent.putExtra("key_pname", mPname);
		intent.putExtra("workid", id);
		if (mDiyTheme != null) {
			intent.putExtra("theme_id", mDiyTheme.id);
			intent.putExtra("theme_name", mDiyTheme.name);
		} else {
			intent.putExtra("act_id", mDiyAct.mId);
			intent.putExtra("act_name", mDiyAct.mName);
			intent.putExtra("theme_id", mDiyAct.mThemeId);
		}
		PlayerService player = getPlayer();
		PlayState playState = player.playbackEngine.getPlayState();
		PlayableItem playableItem = player.currentItem;
		// is_play is sent only when this exact row is what the player service is playing now.
		if (mCurPlayCategory == getTabIndex()
				&& mCurPlayIndex == position
				&& playState == PlayState.PLAYING
				&& playableItem == mCurPlayItem) {
			intent.putExtra("is_play", true);
		}
		startActivityForResult(intent, 101, R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * Stops any earlier download. With a network, it records the ring, calls setLocalRing and then
	 * points mDownAdapter at this row's list, so the progress callbacks update that list. Without
	 * a network it does nothing.
	 */
	@Override
	public void onClickDownload(RingListAdapter adapter, int position, RingResItem item) {
		stopDownload(adapter);
		
		boolean isNetWorkOK = NetworkUtils.isNetworkAvailable(mActivity);
		if(isNetWorkOK){
			mDownloadingItem = item;
			setLocalRing("4", item, position);
			mDownAdapter = adapter;
		}
	}
	
	@Override
	public void onClickDownloadCtrl(RingListAdapter adapter, int position, RingResItem item)
	{
		// Download state 1 is running, 2 is paused (set in onPause) and 0 is idle. Pausing stops
		// the WebDownloader. Resuming calls startDownload, which builds a new downloader for
		// mDownloadingItem.
		if (adapter.mDownloadState == 1) {
			stopDownload(adapter);
			adapter.mDownloadState = 2;
		} else {
			startDownload();
			adapter.mDownloadState = 1;
		}
		adapter.notifyDataSetChanged();
	}				

	public void onClickStopPlay(RingListAdapter adapter, int position, RingResItem item) {
		stopPlayer();
		addNewDiyStat(item, "3");
	}
	
	/**
	 * Keeps the ring and adapter so the notification's play action can repeat the start. The
	 * current pager page is used as the category.
	 */
	@Override
	public void onClickPlay(RingListAdapter adapter, int position, RingResItem item) {	
		mCurPlayRingResItem = item;
		mCurPlayAdapter = adapter;
		playRing(adapter, mViewPager.getCurrentItem(), position, item);
	}
	
	/**
	 * Builds an account from the author's fields. isme is true only when the author id and the
	 * logged-in id are both non-empty and equal.
	 */
	@Override
	public void onClickUserHeadPic(AuthorItem mAuthorItem) {
		AccountInfo bindInfo = new AccountInfo();
		bindInfo.mId = mAuthorItem.mUserId;
		bindInfo.mNickName = mAuthorItem.mUserName;
		bindInfo.mHeadPicUrl = mAuthorItem.mUserPic;
		Intent intent = new Intent(mActivity, UserMainPageActivity.class);
		intent.putExtra("bindinfo", bindInfo);
		intent.putExtra("isme", judgeIsMe(bindInfo.mId));
		startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
	}
	
	private boolean judgeIsMe(String userId){
		boolean isMe = false;
		if(!StringUtils.isEmpty(userId)){
			String myId = AppSession.getInstance().getConfigInfo().getUserId();
			if(!StringUtils.isEmpty(myId)){
				isMe = myId.equals(userId);
			}
		}
		return isMe;
	}
	
	/**
	 * Status 1 is handled as a start and 0 as a stop, recording the same stat code 3 as
	 * onClickStopPlay. A start pauses a playing or prepared video, stops the video in any state
	 * other than paused, and clears the video listener. It also sets mStopVideo so a later
	 * onPrepared stops, locks rotation and removes the other list's playing mark.
	 */
	private void playRing(RingListAdapter adapter, int category, int position, RingResItem item){
		int status = playOrStop(item, category, position);
		if (status == 1) {
			addNewDiyStat(item, "2");
			if(mVideoPlayer != null){
				mVideoPlayer.listener = null;
				VideoPlayState playState = mVideoPlayer.state;
				if (playState == VideoPlayState.PLAYING 
						|| playState == VideoPlayState.PREPARED) {
					mVideoPlayer.pause();
				} else if (playState != VideoPlayState.PAUSED) {
					mVideoPlayer.stop();
				}
				playBtnPause();
				mLoadingView.setVisibility(View.GONE);
			}
			mStopVideo = true;
			
			mActivity.setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			
			adapter.setPlayingPosition(position);
			adapter.mPlayingItem = mCurPlayItem;
			mCurNotificationRingItem = new NotificationRingItem(null, item.getId(), item.getTitle(), 
					item.mSinger, item);
			RingPlayAtNotificationManager.getInstance().setRingInfo(mCurNotificationRingItem);
			
			resetAdapterStatus(category);
		} else if(status == 0){
			addNewDiyStat(item, "3");
		}
	}
	
	/**
	 * Clears the playing mark on the list not passed in. Any other category clears both lists.
	 */
	private void resetAdapterStatus(int category)
	{
		switch (category) {
		case TAB_PAGE_NEW:
			if(mHotAdapter != null){
				mHotAdapter.setPlayingPosition(-1);
				mHotAdapter.notifyDataSetChanged();
			}
			break;
		case TAB_PAGE_HOT:
			if(mNewAdapter != null){
				mNewAdapter.setPlayingPosition(-1);
				mNewAdapter.notifyDataSetChanged();
			}
			break;
		default:
			if(mNewAdapter != null){
				mNewAdapter.setPlayingPosition(-1);
				mNewAdapter.notifyDataSetChanged();
			}
			if(mHotAdapter != null){
				mHotAdapter.setPlayingPosition(-1);
				mHotAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	/**
	 * Toggles the praise state at once, updating the count, the flag and the id list. It then
	 * sends the request with no callback, so the screen neither waits for nor reverts on the
	 * server's reply.
	 */
	@Override
	public void onClickPraise(final RingListAdapter adapter, int position, RingResItem item,
			final ImageView praiseIv) {
		PraiseWorkRequest sender = null;
		if (mScaleAnim == null) {
			mScaleAnim = AnimationUtils.loadAnimation(mActivity,
					R.anim.anim_scale);
		}

		if (item.mIsPraised) {
			if (mPraiseWorkIds != null) {
				mPraiseWorkIds.remove(item.getId());
			}
			item.mPraiseTimes--;
			item.mIsPraised = false;
			sender = new PraiseWorkRequest(item.getId(), false);
			praiseIv.startAnimation(mScaleAnim);
			// When unpraising, the icon changes to the empty heart only when the scale animation
			// ends.
			mScaleAnim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					praiseIv
							.setImageResource(R.drawable.ring_praise);
				}
			});

		} else {
			if (mPraiseWorkIds != null) {
				// Keeps the id list at 10000 entries by dropping the first, oldest, entry before
				// adding a new one.
				if (mPraiseWorkIds.size() >= 10000) {
					mPraiseWorkIds.remove(0);
				}
			}
			addNewDiyStat(item, "22");
			if (mPraiseWorkIds != null) {
				mPraiseWorkIds.add(item.getId());
			}
			item.mPraiseTimes++;
			item.mIsPraised = true;
			sender = new PraiseWorkRequest(item.getId(), true);
			// When praising, the previous end listener is removed so it cannot switch the new red
			// heart back. The icon is set before the animation starts.
			mScaleAnim.setAnimationListener(null);

			// 先设置背景为红心，再执行动画
			praiseIv.setImageResource(R.drawable.ring_praised);
			praiseIv.startAnimation(mScaleAnim);

		}

		// Saving is debounced: each tap moves SAVE_PRAISED_ID to 2 s later, so a burst of taps
		// triggers a single loadPraiseConfig.
		mHandler.removeMessages(SAVE_PRAISED_ID);
		mHandler.sendEmptyMessageDelayed(SAVE_PRAISED_ID, 2 * 1000);
		adapter.notifyDataSetChanged();
		MyApplication.getInstance().getThreadPool().sendRequest(sender, null, null, null);
	}	

	@Override
	public void onClickShare(RingListAdapter adapter, int position,
			RingResItem item) {
		
		mCurPlayDetailData = new PlayDetailData(getTabIndex(), position, adapter,
				new NotificationRingItem(null, item.getId(), item.getTitle(), 
						item.mSinger, item));
		
		PlayerService player = getPlayer();
		PlayState playState = player.playbackEngine.getPlayState();
		PlayableItem playableItem = player.currentItem;
		// Worked out the same way as is_play in onClickComment, and later passed to the free-send
		// page as share_work_is_playing.
		mIsShareRingPlaying  = mCurPlayCategory == getTabIndex() && mCurPlayIndex == position
				&& playState == PlayState.PLAYING
				&& playableItem == mCurPlayItem;
		mSharingItem = item;
		mSharingAdapter = adapter;
		shareRingItem(adapter, item, false);
	}
	
	private void shareRingItem(final RingListAdapter adapter, final RingResItem ringItem, final boolean isPlayRing){
		// A null ring is ignored. Otherwise the ring goes to the three-argument shareRingItem with
		// two null arguments.
		if (ringItem == null) {
			return;
		}

		shareRingItem(ringItem, null, null);
	}		
	
	public void onShareRing(RingResItem item) {
		shareRingItem(mDownAdapter, item, true);
	}	
	
	/**
	 * Always stops and drops the running download. The previous download adapter is reset only
	 * when a different adapter is passed, so a download restarted in the same list keeps its
	 * adapter.
	 */
	private void stopDownload(RingListAdapter adapter){
		if(mWebDownload != null){
			mWebDownload.stopDownload();
			mWebDownload = null;
		}
		if(adapter != null && mDownAdapter != null && mDownAdapter != adapter){
			mDownAdapter.mDownloadingPosition = -1;
			mDownAdapter.mDownloadState = 0;
			mDownAdapter.setDownloadProgress(0, 0);
			mDownAdapter.notifyDataSetChanged();
			mDownAdapter = null;
		}
	}
	@Override
	protected void onDownloadRingring(final String url) {
		// Posted to the UI thread because both outcomes touch the screen, through a toast or
		// through the download's first callbacks.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A blank URL counts as a failed set; with a URL the download starts when a network
				// is available.
				if (url == null || url.trim().length() == 0) {
					toast(R.string.set_failed);
				} else if (NetworkUtils.isNetworkAvailable(mActivity)) {
					startDownload();
				}
			}
		});
	}
	
	/**
	 * Downloads mDownloadingItem's URL into the storage path, named after the ring title; a null
	 * URL does nothing. Each download callback below does its UI work through runOnUiThread.
	 */
	final void startDownload() {
		String downUrl = getDownloadUrl(mDownloadingItem);
		if(downUrl != null){
			String title = getRingTitle(mDownloadingItem, downUrl);
			mMusicItem = new WebMusicItem();
			mMusicItem.setFileDownloadUrl(downUrl);
			mMusicItem.setFileName(title);
			mWebDownload = new WebDownloader(mMusicItem, mActivity, 
					StoragePathHelper.getInstance().getPath(), true);
			mWebDownload.setDownloadInfoListener(this);
			mWebDownload.startAsync();
		}
	}
	
	@Override
	public void onDownloadStarted(WebMusicItem musicitem) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDownAdapter != null) {
					mDownAdapter.mDownloadState = 1;
					mDownAdapter.setDownloadProgress(0, 0);
					mDownAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * The sizes are read on the calling thread and captured as finals, so the posted runnable
	 * shows the values at the time of the callback.
	 */
	@Override
	public void onProgress(WebMusicItem musicItem) {
		if (musicItem != null && this.mActivity != null) {
			final int progress = musicItem.getCurrentDownloadingSize();
			final int max = musicItem.getFileLength();
			if(mDownAdapter != null){
				mActivity.runOnUiThread(new Runnable() {						
					@Override
					public void run() {
						mDownAdapter.setDownloadProgress(progress, max);
						mDownAdapter.notifyDataSetChanged();
					}
				});
			}			
		}
	}				
	
	public void onProgressMax() {
		
	}

	/**
	 * When cancel is true, no toast is shown. In both cases the row's downloading position is
	 * cleared and the adapter reset.
	 */
	@Override
	public void onError(final boolean cancel) {
		if(mActivity != null){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mDownAdapter != null){			
						mDownAdapter.mDownloadingPosition = -1; 
						if (!cancel) {
							toast(R.string.set_local_ring_failed_tip);
						}
						mDownAdapter.reset(true);
					}						
				}			
			});
		}		
	}
	
	@Override
	public void onSdcardSpaceError() {
		if (mDownAdapter != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {					
					toast(R.string.sdcard_space_not_sufficient_tip);
					mDownAdapter.reset(true);
				}
			});
		}
	}
	
	@Override
	public void onSdcardInvalid() {
		if (mDownAdapter != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					toast(R.string.sdcard_invalid_tip);
					mDownAdapter.reset(true);
				}
			});
		}
	}
	
	/**
	 * The local path is the ring directory plus the file name. The downloader and music item are
	 * dropped before the dialog opens, then the row's progress is reset to idle.
	 */
	@Override
	public void onDownloadCompleted() {
		if(mDownAdapter != null && mMusicItem != null){
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {						
						String fileName = mMusicItem.getFileName();
						String localPath = StoragePathHelper.getRingDir() + fileName;
						mWebDownload = null;
						mMusicItem = null;
						showSetLocalRingDialog(localPath, fileName);
						mDownAdapter.mDownloadingPosition = -1;
						mDownAdapter.mDownloadState = 0;
						mDownAdapter.setDownloadProgress(0,0);
						mDownAdapter.notifyDataSetChanged();
					}
				});
			}						
		}
	}
	
	/** The downloaded ring is set as phone ring, alarm, SMS ring or a contact's ring from a dialog. */
	final void showSetLocalRingDialog(String path, String fileName) {
		// The file must exist on disk. If the item is missing or the file is absent, only a
		// failure toast is shown.
		if (mDownloadingItem == null || !new java.io.File(path).exists()) {
			toast(R.string.set_failed);
			return;
		}
		// 102 is passed to the dialog; onActivityResult answers request 102 by giving the picked
		// contact to this same dialog.
		mSetLocalRingDlg = new SetLocalRingDialog(mActivity, this, 102, mDownloadingItem, path, fileName, mHandler, this);
		mSetLocalRingDlg.show();
	}

	/**
	 * Re-shows the dialog after resetting it and toasts by flag: 1 for the phone ring, 2 for the
	 * alarm and 3 for SMS. Any other flag only re-shows the dialog.
	 */
	final void hintSetLocalRingFaild(int flag)
	{
		if(mSetLocalRingDlg != null)
		{
			mSetLocalRingDlg.resetState();
			mSetLocalRingDlg.show();
		}		
		
		switch(flag)
		{
		case 1:
			toast(R.string.set_local_ring_failed_tip);
			break;
		case 2:
			toast(R.string.set_local_alarm_failed_tip);
			break;
		case 3:
			toast(R.string.set_local_sms_failed_tip);
			break;
		}
	}

	/**
	 * Posts the ring notification 250 ms later, pauses a playing video, and locks orientation
	 * while a ring plays.
	 */
	@Override
	protected void onPlayerStarted() {
		runOnUiThreadDelay(new Runnable() {			
			@Override
			public void run() {
				if (mCurNotificationRingItem != null) {
					RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
				}
			}
		}, 250);
		if(mVideoPlayer != null && mVideoPlayer.state == VideoPlayState.PLAYING){
			mVideoPlayer.pause();
			playBtnPause();
		}
		super.onPlayerStarted();
		
		mActivity.setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
	}
	
	/**
	 * The Handler binds to the calling thread's Looper, so the runnable runs on that thread, which
	 * must have a Looper.
	 */
	private void runOnUiThreadDelay(Runnable runnable, int delay){
		Handler handler = new Handler();
		handler.postDelayed(runnable, delay);
	}

	/**
	 * Clears the playing mark on both lists. If the header is open on a video activity, it unlocks
	 * orientation 200 ms later.
	 */
	@Override
	protected void onPlayerError(String errorName) {
		if(mHotAdapter != null){
			mHotAdapter.setPlayingPosition(-1);
			mHotAdapter.notifyDataSetChanged();
		}
		if(mNewAdapter != null){
			mNewAdapter.setPlayingPosition(-1);
			mNewAdapter.notifyDataSetChanged();
		}
		
		super.onPlayerError(errorName);
		
		if(mLastStatus == VerticalSlideLayout.Status.Open && 
				mDiyAct != null && mDiyAct.isVideo()){
			mAnimHandler.removeMessages(2);
			mAnimHandler.sendEmptyMessageDelayed(2, 200);
		}
	}
	/**
	 * Acts only when the last-played adapter still has a playing row. It sets the stop icon
	 * directly on that row if it is on screen, clears the position and, for an open video header,
	 * unlocks orientation 200 ms later.
	 */
	@Override
	protected void onPlayerStopped() {
		super.onPlayerStopped();
		if (mCurPlayAdapter != null && mCurPlayAdapter.mPlayingPosition >= 0) {
			RingListAdapter adapter = mCurPlayAdapter;
			if (adapter.mPlayingPosition >= 0) {
				View itemView = RingListAdapter.getItemView(adapter.mPlayingPosition,
						(ListView) adapter.mRefreshView.getRefreshableView());
				if (itemView != null) {
					RingViewHolder holder = (RingViewHolder) itemView.getTag();
					if (holder != null) {
						holder.mPlayView.setPlayStatusIcon(R.drawable.cur_ring_stop);
					}
				}
				adapter.mPlayingPosition = -1;
				adapter.notifyDataSetChanged();
			}
			
			if(mLastStatus == VerticalSlideLayout.Status.Open && 
					mDiyAct != null && mDiyAct.isVideo()){
				if(mActivity != null){
					mAnimHandler.removeMessages(2);
					mAnimHandler.sendEmptyMessageDelayed(2, 200);
				}
			}
		}
	}
	
	private int getTabIndex(){
		return mViewPager == null ? 0 : mViewPager.getCurrentItem();
	}
	
	/**
	 * Handles three request codes. 101, from the comment and free-send pages, adds the returned
	 * counts and may take over a ring played there. 102, from the set-ring dialog, applies a
	 * picked contact. 100, from the create page, moves on to the saved theme or activity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (101 == requestCode && Activity.RESULT_OK == resultCode) {
			if(data != null){
				
				/** 更新分享、评论次数*/
				updateRingShareAndCommentTimesBackFromDetail(data);
				
				
				boolean doPlay = data.getBooleanExtra("detailplay", false);
				if(doPlay && data.getIntExtra("key_detail_play_category", -1) == -2){
					/** 播放状态*/
					PlayerService player = getPlayer();
					PlayState playState = player.playbackEngine.getPlayState();
					PlayableItem playableItem = player.currentItem;
					if(mCurPlayDetailData != null){
						NotificationRingItem notiItem = mCurPlayDetailData.mPlayNotiItem;
						mCurNotificationRingItem = notiItem;
						// If the player's current item is not the one this screen last started,
						// the saved row, adapter and category become current. They get the playing
						// mark only when the service is playing and the notification manager
						// reports the saved ring as current.
						if (playableItem != mCurPlayItem || mCurPlayItem == null) {									
							mCurPlayIndex = mCurPlayDetailData.mCurPlayIndex;
							mCurPlayAdapter = (RingListAdapter) mCurPlayDetailData.mCurPlayAdatper;
							mCurPlayCategory = mCurPlayDetailData.mCurPlayCat;
							if (playState == PlayState.PLAYING && RingPlayAtNotificationManager.getInstance().isCurrent(mCurNotificationRingItem)) {							
								mCurPlayItem = playableItem;
								if (mCurPlayAdapter != null) {
									mCurPlayAdapter.mPlayingItem = playableItem;
									mCurPlayAdapter.setPlayingPosition(mCurPlayIndex);
								}
							}		
						} 
						RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);		
					}					
				}				
			}			
		} else if(102 == requestCode
				 && data != null){
		  if(resultCode == Activity.RESULT_OK){
			  	if(mSetLocalRingDlg != null)
			  	{
			        Bundle bundle = data.getBundleExtra("extra_intent_name");
			        ContactInfo item = (ContactInfo) bundle.getSerializable("extra_bundle_name");
			        if(item == null)
			            return;
			        
			        mSetLocalRingDlg.setContact(item);
			        mSetLocalRingDlg.show();
			  	}
			  	
			  	addNewDiyStat(mDownloadingItem, "13");
		  }else if(1 == resultCode)
			  toast("对不起，由于某种原因设置联系人来电失败了");
		} else if(100 == requestCode && Activity.RESULT_OK == resultCode) {
			jumpThemeOrDctActivity(data);
		}
	}
	
	/**
	 * A work saved under the same theme switches to the hot tab and reloads it. A different theme
	 * or activity opens a new detail page and finishes this one. With neither, the logged-in
	 * user's page opens, and nothing happens when no user is logged in.
	 */
	private void jumpThemeOrDctActivity(Intent data) {
		if(data != null) {
			DiyTheme diyTheme = (DiyTheme) data.getSerializableExtra("key_save_theme");
			if(diyTheme != null) {
				if(mDiyTheme != null 
						&& StringUtils.isNotEmpty(mDiyTheme.id)
						&& mDiyTheme.id.equals(diyTheme.id)) {
					refreshNewWork();
					return;
				}
				Intent intent = new Intent(mActivity, DiyThemeDetailActivity.class);
				intent.setFlags(16777216);
				Bundle bundle = new Bundle();
				bundle.putSerializable("diy_theme", diyTheme);
				intent.putExtra("diy_theme_bundle", bundle);
				startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
				mActivity.finish();
			} else {
				DiyAct diyAct = (DiyAct) data.getSerializableExtra("key_save_act");
				if(diyAct != null) {
					if(mDiyAct != null 
							&& StringUtils.isNotEmpty(mDiyAct.mThemeId)
							&& mDiyAct.mThemeId.equals(diyAct.mThemeId)) {
						refreshNewWork();
						return;
					}
					Intent intent = new Intent(mActivity, DiyThemeDetailActivity.class);
					intent.setFlags(16777216);
					Bundle bundle = new Bundle();
					bundle.putSerializable("diy_act", diyAct);
					intent.putExtra("diy_theme_bundle", bundle);
					startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
					mActivity.finish();
				} else {
					ConfigInfo configInfo = AppSession.getInstance()
							.getConfigInfo();
					if (configInfo != null && configInfo.isLogin()) {
						AccountInfo accountinfo = configInfo.getAccountInfo();
						Intent intent = new Intent(mActivity, UserMainPageActivity.class);
						intent.putExtra("bindinfo", accountinfo);
						intent.putExtra("isme", true);
						startActivity(intent, R.anim.push_left_in,
								R.anim.push_right_out);
						mActivity.finish();
					} 
				}
			}
		}
	}

	
	@Override
	protected void handleOtherCommand(int command) {
		super.handleOtherCommand(command);
		switch (command) {
		// Command 13 repeats the share of the remembered ring.
		case 13:
			if(mSharingItem != null){
				shareRingItem(mSharingAdapter, mSharingItem, false);
			}
			break;
		}
	}	
	
	/**
	 * A ring played from the set-ring dialog clears the playing item on both lists.
	 */
	@Override
	public void onDialogPlayStart() {
		if(mHotAdapter != null){
			mHotAdapter.mPlayingItem = null;
			mHotAdapter.notifyDataSetChanged();
		}
		if(mNewAdapter != null){
			mNewAdapter.mPlayingItem = null;
			mNewAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * A collapsed header cancels the pending unlock and keeps the current orientation.
	 */
	@Override
	public void onClose(VerticalSlideLayout layout) {
		mLastStatus = VerticalSlideLayout.Status.Close;
		mAnimHandler.removeMessages(2);
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
	}

	@Override
	public void onUpdate(VerticalSlideLayout layout, int leftOffset, int topOffset) {

	}

	/**
	 * When the header opens on a video activity, rotation is unlocked 200 ms later. If a ring is
	 * playing or opening, rotation stays locked.
	 */
	@Override
	public void onOpen(VerticalSlideLayout layout) {
		mLastStatus = VerticalSlideLayout.Status.Open;
		if (mDiyAct != null && mDiyAct.isVideo()) {
			PlayerService player = getPlayer();
			if (player != null) {
				PlayState playState = player.playbackEngine.getPlayState();
				if (playState == PlayState.PLAYING || playState == PlayState.OPENING) {
					// 正在播放铃声时不允许旋转屏幕
					mAnimHandler.removeMessages(2);
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
					return;
				}
			}
			mAnimHandler.removeMessages(2);
			mAnimHandler.sendEmptyMessageDelayed(2, 200);
		}
	}

	@Override
	public void onHandRelease(VerticalSlideLayout layout, float xVelocity, float yVelocity) {

	}

	/**
	 * Lets the slide layout take a vertical drag only when the current list is at its very top:
	 * the first visible position is 0 and the first row's top is not above the tab bar's bottom.
	 * It returns true mid-slide, when neither open nor closed, and false in full screen.
	 */
	@Override
	public boolean allowIntercept() {
		if (mIsFullScreen || mSwipeLayout == null || mTabLayout == null) {
			return false;
		}
		if (mSwipeLayout.getOpenStatus() != VerticalSlideLayout.Status.Open
				&& mSwipeLayout.getOpenStatus() != VerticalSlideLayout.Status.Close) {
			return true;
		}
		int[] tabLocation = new int[2];
		mTabLayout.getLocationOnScreen(tabLocation);
		int tabBottom = mTabLayout.getHeight() + tabLocation[1];
		if (mViewPager == null) {
			return true;
		}
		int currentItem = mViewPager.getCurrentItem();
		int[] childLocation = new int[2];
		if (currentItem == TAB_PAGE_NEW) {
			if (((ListView) mNewRefreshView.getRefreshableView()).getFirstVisiblePosition() != 0) {
				return false;
			}
			if (mNewAdapter != null && mNewAdapter.getCount() > 0) {
				((ListView) mNewRefreshView.getRefreshableView()).getChildAt(0).getLocationOnScreen(childLocation);
				if (childLocation[1] < tabBottom) {
					return false;
				}
			}
		} else {
			if (mHotRefreshView == null) {
				return true;
			}
			if (((ListView) mHotRefreshView.getRefreshableView()).getFirstVisiblePosition() != 0) {
				return false;
			}
			if (mHotAdapter != null && mHotAdapter.getCount() > 0) {
				((ListView) mHotRefreshView.getRefreshableView()).getChildAt(0).getLocationOnScreen(childLocation);
				if (childLocation[1] < tabBottom) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Claims the touch in full screen. Otherwise it claims it only below the tab bar, and only for
	 * a negative deltaX on the new page or a positive deltaX on the hot page. Any touch above the
	 * tab bar's bottom is never claimed.
	 */
	@Override
	public boolean isOperated(float touchY, float deltaX) {
		if (mIsFullScreen) {
			return true;
		}
		int[] tabLocation = new int[2];
		mTabLayout.getLocationOnScreen(tabLocation);
		int height = mTabLayout.getHeight();
		if (touchY < tabLocation[1] + height) {
			return false;
		}
		int currentItem = mViewPager.getCurrentItem();
		return (currentItem == TAB_PAGE_NEW && deltaX < 0)
				|| (currentItem == TAB_PAGE_HOT && deltaX > 0);
	}

	/**
	 * Converts the bar position into a player position as duration × progress ÷ max. The max is
	 * the duration, so with a duration of 40000 and progress 20000 the result is 20000. The seek
	 * itself happens only on release.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (mVideoPlayer != null) {
			VideoPlayState state = mVideoPlayer.state;
			if (state == VideoPlayState.PAUSED || state == VideoPlayState.PLAYING
					|| state == VideoPlayState.COMPLETED) {
				mProgress = mVideoPlayer.getDuration() * progress / seekBar.getMax();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Seeks to the position last worked out in onProgressChanged, in the same states, and updates
	 * the time label right away.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mVideoPlayer != null) {
			VideoPlayState state = mVideoPlayer.state;
			if (state == VideoPlayState.PAUSED || state == VideoPlayState.PLAYING
					|| state == VideoPlayState.COMPLETED) {
				mVideoPlayer.seekTo(mProgress);
				if (mTimeTv != null) {
					mTimeTv.setText(PlayVideoActivity.formatTime(mVideoPlayer.getPosition()) + "/"
							+ PlayVideoActivity.formatTime(mDuration));
				}
			}
		}
	}

	/**
	 * Replays the remembered ring through playRing, which stops it when it is already playing. It
	 * does nothing until a ring has been played.
	 */
	@Override
	public void onClickNotificationPlay() {
		if (mCurPlayAdapter != null && mCurPlayRingResItem != null) {
			playRing(mCurPlayAdapter, mCurPlayCategory, mCurPlayIndex, mCurPlayRingResItem);
		}
	}
	
	/**
	 * Shows the Wi-Fi tip and hides it 2 s later through message 1.
	 */
	final void showWifiTip() {
		if (mActivity != null) {
			Animation animation = AnimationUtils.loadAnimation(mActivity,
					R.anim.wifi_tip_pop_down);
			mWifiTip.setVisibility(View.VISIBLE);
			mWifiTip.startAnimation(animation);
			mAnimHandler.sendEmptyMessageDelayed(1, 2000);
		}

	}
	
	/**
	 * Lets the screen orientation follow the sensor again after the NOSENSOR locks set during ring
	 * playback.
	 */
	final void changeScreenConfig() {
		mActivity
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	/**
	 * Shows the paused state: start icon, play overlay visible and error tip hidden. It does
	 * nothing before the surface stub has been inflated.
	 */
	final void playBtnPause(){
		if(mPlayVideoLayout != null){
			mPlayBtn.setImageResource(R.drawable.kuring_detail_video_play_start);
			mPlayVideoLayout.setVisibility(View.VISIBLE);
			mNetWorkErrorTip.setVisibility(View.GONE);
		}
	}
	
	private void stopScreenStateUpdate() {
		mActivity.unregisterReceiver(mScreenReceiver);
	}
	
	/**
	 * Registered only for video activities; stopScreenStateUpdate is called in onDestroy under the
	 * same test.
	 */
	private void startScreenBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();  
        filter.addAction(Intent.ACTION_SCREEN_ON);  
        filter.addAction(Intent.ACTION_SCREEN_OFF);  		
		mActivity.registerReceiver(mScreenReceiver, filter);
	}	
	
	final void onScreenOn() {

	}
	
	/**
	 * Pauses a playing video when the screen turns off and cancels the prepare timeout.
	 */
	final void onScreenOff(){
		if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
			mVideoPlayer.pause();
			playBtnPause();
			stopTimer(TIMEOUT_CODE_PLAYVIDEO);
		}
	}	
	
	private ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();
	
	private class ScreenBroadcastReceiver extends BroadcastReceiver{		
		
		@Override  
        public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();  
	        if (Intent.ACTION_SCREEN_ON.equals(action)) {
	        	onScreenOn();
	        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
	        	onScreenOff();
	        }  
		}		
		
	}
	
	public boolean isFullScreen() {
		return mIsFullScreen;
	}	
	
	/**
	 * Adds the two list request codes to the base cancellation, so pending list requests are
	 * dropped too.
	 */
	@Override
	protected void cancelAllRequest() {
		super.cancelAllRequest();
		HttpManager2.cancelRequests(231, 230);
	}
	
	public DiyAct getDiyAct() {
		return mDiyAct;
	}

	public DiyTheme getDiyTheme() {
		return mDiyTheme;
	}
	
	/**
	 * Called after a work is saved under this theme: shows the hot tab and reloads it with the
	 * spinner.
	 */
	public void refreshNewWork() {
		mViewPager.setCurrentItem(TAB_PAGE_HOT);
		refreshHotRings(true);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onDestroyView() {
		if (mSurfaceView != null) {
			// The surface is released before super.onDestroyView, on API 14 and above only.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				( mSurfaceView).getHolder()
						.getSurface().release();
			}
		}
		super.onDestroyView();
	}
	
	/**
	 * Cancels requests, the download and both timers, then stops ring playback. It unregisters the
	 * video-only receivers under the same test onCreate used, clears animation messages, releases
	 * the player and reloads the praise config.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelAllRequest();
		if (mDownAdapter != null) {
			stopDownload(mDownAdapter);
		}
		setPlayNotifiExitSecPgFlag();
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		stopPlayerForce();
		if (mDiyAct != null && mDiyAct.isVideo()) {
			stopScreenStateUpdate();
			unRegisterNetworkReceiver();
			unRegisterPlayNotifiReceiver();
		}
		mAnimHandler.removeCallbacksAndMessages(null);
		if (mVideoPlayer != null) {
			mVideoPlayer.release();
		}
		
		if(mPraiseWorkIds != null) {
			MyApplication.getInstance().loadPraiseConfig();
		}	
		
		if(mSharePostDialog != null){
			mSharePostDialog.dismiss();
			mSharePostDialog = null;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	/**
	 * Returns Build.VERSION.SDK_INT, with 0 as the fallback.
	 */
	private int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Attaches the player once the surface is valid, or without that check below API 14. It then
	 * cancels the pending control hide and shows the controls.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Surface surface = holder.getSurface();
		if (null != surface) {
			boolean isBelowIcs = getAndroidSDKVersion() < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
			if (surface.isValid() || isBelowIcs) {
				if (null != mVideoPlayer) {
					mVideoPlayer.attachSurface(holder);
					stopTimer(DELAY_TIME_HIDE_PLAYCONTROL);
					if (mVideoControlView != null) {
						mVideoControlView
								.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
	}

	/**
	 * Pauses a playing video when its surface goes away and cancels the prepare timeout.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
			mVideoPlayer.pause();
			playBtnPause();
			stopTimer(TIMEOUT_CODE_PLAYVIDEO);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}

	/**
	 * Ends the loading state and the 60 s prepare timeout. Unless a ring took over, it stops any
	 * ring, starts the video, has message 0 read the duration, records the URL as played and arms
	 * the 5 s control hide.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mVideoPlayer != null) {
			if (mPlayVideoLayout != null) {
				// mStopVideo is set when a ring starts playing. In that
				// case the prepared video is stopped instead of started, and the play button stays
				// visible.
				if (!mStopVideo) {
					mPlayVideoLayout.setVisibility(View.GONE);
				} else {
					mPlayVideoLayout.setVisibility(View.VISIBLE);
					mPlayVideoBtn.setVisibility(View.VISIBLE);
				}
				mLoadingView.setVisibility(View.GONE);				
			}
			stopTimer(TIMEOUT_CODE_PLAYVIDEO);
			if (!mStopVideo) {
				stopPlayerForce();

				if (mPlayBtn != null) {
					mPlayBtn.setImageResource(R.drawable.kuring_detail_video_play_pause);
				}
				mVideoPlayer.start();
				mHandleProgress.sendEmptyMessage(0);
				if (mDiyAct != null) {
					// Recording the URL makes isVideoPlayed true for it, so startPlay will not
					// autoplay the same video again.
					savePlayedVideoUrl(mDiyAct.mVideoUrl);
				}
				stopTimer(DELAY_TIME_HIDE_PLAYCONTROL);
				startTimer(DELAY_TIME_HIDE_PLAYCONTROL, 5000);
			} else {
				mVideoPlayer.stop();
			}
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mProgressBar != null) {
			mProgressBar.setSecondaryProgress(percent);
		}
	}

	/**
	 * Shows the paused state, puts the seek bar back to 0 and sets the label to zero over the
	 * total.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		playBtnPause();
		if (mVideoControlView != null) {
			mVideoControlView.setVisibility(View.VISIBLE);
			mProgressBar.setProgress(0);
			mTimeTv.setText("00:00/"
					+ PlayVideoActivity.formatTime(mDuration));
		}
	}

	/**
	 * With no network connection it shows the error tip; otherwise it shows a playback error
	 * toast. Either way the loading view gives way to the controls and the prepare timeout is
	 * cancelled.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		playBtnPause();
		boolean isConnect = NetworkUtils3.isNetworkConnected(mActivity);
		if (!isConnect) {
			if (mNetWorkErrorTip != null) {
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

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Arrives 500 ms after initPlayer built the player.
		case INIT_PLAYER_COMPLETE:
			startPlay();
			break;
		// Shows the new list. A held result is replayed through onQueryNewRings; otherwise the
		// first page is requested.
		case LOADED_MSG:
			mNewRefreshView.setVisibility(View.VISIBLE);
			if(mNewResult != null){				
				onQueryNewRings(mNewResult);
				mNewRefreshView.setRefreshing(true);
			}else{
				refreshNewRings(true);
			}	
			
			break;
		case NEW_REFRESH_COMPLETE:
			if (mNewRefreshView != null) {
				mNewRefreshView.onRefreshComplete();
			}
			break;
		case HOT_REFRESH_COMPLETE:
			if (mHotRefreshView != null) {
				mHotRefreshView.onRefreshComplete();
			}
			break;
		case SAVE_PRAISED_ID:
			MyApplication application = MyApplication.getInstance();
			application.loadPraiseConfig();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets the URL. On Wi-Fi it autoplays only a URL not yet recorded as played, and shows the
	 * Wi-Fi tip 1 s later. On other networks it shows the paused state. The surface is attached at
	 * the end in every case.
	 */
	private void startPlay() {
		if (mVideoPlayer != null) {
			mVideoPlayer.setDataSource(mVideoPlayUrl);	
			if ("wifi".equalsIgnoreCase(ApnUtil
					.getNetworkType(mActivity))) {

				if (!isVideoPlayed(mVideoPlayUrl)) {

					mAnimHandler.sendEmptyMessageDelayed(0, 1000);

					mVideoPlayer.prepare();
					mVideoPicIv.setVisibility(View.GONE);
					if (mPlayVideoLayout != null) {
						mLoadingView.setVisibility(View.VISIBLE);
						mPlayVideoLayout.setVisibility(View.GONE);
					}
					startTimer(TIMEOUT_CODE_PLAYVIDEO, 60 * 1000);
				}

			} else {
				playBtnPause();
			}
			mVideoPlayer.attachSurface(mSurfaceHolder);
		}
	}
	
	@Override
	public boolean isForbided() {
		return mIsFullScreen;
	}	
	
	/**
	 * Keeps the screen bright while a video activity is resumed. The lock is not reference
	 * counted, so one release in onPause frees it.
	 */
	private void forbidAutoLock() {		
		mPowerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
	    mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "CreateAcitivty");
	    mWakeLock.setReferenceCounted(false);
	    mWakeLock.acquire();
    }	

	private void releaseWakeLock() {
		if(mWakeLock != null) {
			mWakeLock.release();
			mPowerManager = null;
			mWakeLock = null;		
		}		
    }
	
	/**
	 * Puts back the video listener cleared in onPause, retries the cover image, and loads the
	 * current tab when it has no data.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(mDiyAct != null && mDiyAct.isVideo()){
			forbidAutoLock();
			
		}
		
		if(mVideoPlayer != null && mVideoPlayer.listener == null){
			mVideoPlayer.listener = this;
		}
		if(!mImageLoaded){
			loadImg(mPicIv, mPicUrl);
			if (mVideoPicIv != null) {
				loadImg(mVideoPicIv, mPicUrl);
			}
		}
		if (mViewPager != null) {
			int index = mViewPager.getCurrentItem();
			switch (index) {
			case TAB_PAGE_HOT:
				if(mHotResult == null){
					refreshHotRings(true);
				}
				break;
			case TAB_PAGE_NEW:
				if(mNewResult == null){
					refreshNewRings(true);
				}
				break;
			}
		}
		
		flowerCollectorPageStart();
	}
	
	/**
	 * A running download is paused (state 2) so the row's control can start it again. The wake
	 * lock is released, and the video is paused with its listener cleared so callbacks while
	 * paused do nothing.
	 */
	@Override
	public void onPause() {
		//如果是在下载的话，暂停下载
		if(mDownAdapter != null){
			int adapterState = mDownAdapter.mDownloadState;
			if (adapterState == 1) {
				stopDownload(mDownAdapter);
				mDownAdapter.mDownloadState = 2;
				mDownAdapter.notifyDataSetChanged();
			}
		}
		super.onPause();
		releaseWakeLock();
		if (mVideoPlayer != null) {
			
		    stopTimer(TIMEOUT_CODE_PLAYVIDEO);
			mVideoPlayer.listener = null;
			mVideoPlayer.pause();
			mLoadingView.setVisibility(View.GONE);
			mPlayVideoLayout.setVisibility(View.VISIBLE);
			playBtnPause();
		}	
		flowerCollectorPageEnd();
		
	}		
					
	/**
	 * For a theme, records the theme's id and name with the activity fields null. For an activity,
	 * records the activity's theme id, id and name. With neither, nothing is recorded.
	 */
	final void addNewDiyStat(RingResItem item, String operateType) {
		if (mDiyTheme != null) {

			StatHelper.getInstance().addStat(mPt, mPid, mPname,
					mDiyTheme.id, mDiyTheme.name, null, null, 
					item.getId(), item.getTitle(), item.getAudioUrl(), "", operateType);
		} else if (mDiyAct != null) {
			StatHelper.getInstance().addStat(mPt, mPid, mPname,
					mDiyAct.mThemeId, null, mDiyAct.mId, mDiyAct.mName,
					item.getId(), item.getTitle(), item.getAudioUrl(), "", operateType);
		}
	}
	
	/**
	 * Only the last played URL is stored, and it is compared ignoring case. videoUrl must not be
	 * null.
	 */
	private boolean isVideoPlayed(String videoUrl) {
		SharedPreferences sp = mActivity.getSharedPreferences("played_video_url", 0);
		String playedUrl = sp.getString("video_url", "");
		return videoUrl.equalsIgnoreCase(playedUrl);
	}
	
	private void savePlayedVideoUrl(String videoUrl) {
		SharedPreferences sp = mActivity.getSharedPreferences("played_video_url", 0);
		Editor editor = sp.edit();
		editor.putString("video_url", videoUrl);
		editor.commit();
	}
	
	/**
	 * Adds positive share and comment counts to the remembered ring. The comment count is a
	 * string: an empty one becomes "0" first, so "12" plus 3 gives "15", and a value that is not a
	 * number is kept unchanged.
	 */
	private void updateRingShareAndCommentTimesBackFromDetail(Intent data){
		int sharedTimes = data.getIntExtra("key_detail_sahre_times_added", 0);
    	int commentTimes = data.getIntExtra("key_detail_comment_times_added", 0);
    	if(mCommenttingItem != null && mCommenttingRingAdapter != null){
    		if (sharedTimes > 0) {
				int shareTime =  mCommenttingItem.mShareTimes;				
				mCommenttingItem.mShareTimes = shareTime + sharedTimes;
			} 
    		if(commentTimes > 0){
    			if(StringUtils.isEmpty(mCommenttingItem.mCommentCount)){
    				mCommenttingItem.mCommentCount = "0";
    			}
    			String saveBackup = mCommenttingItem.mCommentCount;
    			try {
    				int commentTime = Integer.valueOf(mCommenttingItem.mCommentCount);				
    				mCommenttingItem.mCommentCount = String.valueOf(commentTime + commentTimes);
				} catch (Exception e) {
					mCommenttingItem.mCommentCount = saveBackup;
				}
    		}
			mCommenttingRingAdapter.notifyDataSetChanged();
			mCommenttingItem = null;
	    	mCommenttingRingAdapter = null;
    	}
	}
	
	/**
	 * Whether the shared ring was playing when sharing began; passed to the free-send page.
	 */
	private boolean mIsShareRingPlaying = false;
	
	final void showShareLayout() {
	}
	
	/**
	 * Increments the share count of the first hot-list ring with this id and refreshes the hot
	 * list; the new list is not searched.
	 */
	private void updateLocalShareTimes(String ringId) {
		if(!StringUtils.isEmpty(ringId)){
			if(mHotAdapter != null && mHotResult != null
					&& mHotResult.mRings != null && !mHotResult.mRings.isEmpty()){
				for (RingResItem ring : mHotResult.mRings) {
					if(ringId.equals(ring.getId())){
						ring.mShareTimes++;
						mHotAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Wait-dialog timeouts. 238 cancels ThemeRequestHelper's requests. 1101, which
	 * onThemeRequestComplte gives the dialog, cancels the send manager.
	 */
	@Override
	public void onTimeout(WaitDialog dialog, int timeoutCode) {
		super.onTimeout(dialog, timeoutCode);
		dismissWaitDialog();
		if (timeoutCode == 238) {
			if (mThemeRequestHelper != null) {
				ThemeRequestHelper.cancel();
			}
		} else if(timeoutCode == 1101){
			if (mSendSongThemeManager != null) {
				mSendSongThemeManager.cancel();
			}
		}
	}

	/**
	 * A cancelled wait dialog is handled like a timeout, keyed by the dialog's request id.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (((WaitDialog) dialog).requestId == 238) {
			if (mThemeRequestHelper != null) {
				ThemeRequestHelper.cancel();
			}
		} else if(((WaitDialog) dialog).requestId == 1101){
			if (mSendSongThemeManager != null) {
				mSendSongThemeManager.cancel();
			}
		}
	}

	/**
	 * Sequence: requestThemes, then onThemeRequestStart shows a 30 s wait dialog.
	 * onThemeRequestComplte re-arms it as 1101 and configures the send manager. Both a finished
	 * and a failed theme load then open the free-send page.
	 */
	private void onClickFreeSend() {
		FlowerCollector.onEvent(mActivity, "click_send_on_ring_list");

		mThemeRequestHelper = new ThemeRequestHelper(mActivity, this);
		mThemeRequestHelper.requestThemes(true);
	}
	
	@Override
	public void onThemeRequestStart(int method, boolean isCache) {
		showWaitDialog(true, 30000, method);
	}

	@Override
	public void onThemeRequestComplte(FreeSendThemeResult result) {
		if (mWaitDialog != null) {
			mWaitDialog.restartTimer();
			mWaitDialog.requestId = 1101;
		} else {
			showWaitDialog(true, 30000,
					1101);
		}
		mSendThemeResult = result;
		// Takes the first theme; an empty list throws here.
		FreeSendTheme freeSendTheme = mSendThemeResult.mFreeSendThemeList
				.get(0);
		mSendSongThemeManager = SendSongThemeManager.getInstance();
		mSendSongThemeManager.reset();
		mSendSongThemeManager.mListener = this;
		mSendSongThemeManager.setTheme(freeSendTheme);
		mSendSongThemeManager.setThemeId(freeSendTheme.mThemeId);
	}

	@Override
	public void onThemeRequestError(String errCode, final String errorDesc) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dismissWaitDialog();
				if (StringUtils.isEmpty(errorDesc)) {
					toast(R.string.network_error_tip);
				} else {
					toast(errorDesc);
				}
			}
		});
	}

	@Override
	public void onThemeNoMore() {
		
	}

	@Override
	public void onThemeRequestMoreComplete(FreeSendThemeResult result) {

	}	
	
	@Override
	public void onThemeLoadStart(ThemeLoadItem loadItem) {
		LogUtils.log("asmith", "主题图片下载开始...");
	}
	
	@Override
	public void onThemeLoadComplete(final ThemeLoadItem loadItem) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissWaitDialog();
				gotoSendSongActivity(loadItem);
			}
		});

	}

	@Override
	public void onThemeLoadError(final ThemeLoadItem loadItem) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissWaitDialog();
				gotoSendSongActivity(loadItem);
			}
		});

	}
	
	/**
	 * Uses request code 101, so the free-send page's result goes through the same count update in
	 * onActivityResult as the comment page's.
	 */
	final void gotoSendSongActivity(ThemeLoadItem loadItem) {
		Intent intent = new Intent(mActivity, FreeSendActivity.class);
		intent.putExtra("share_work_theme_result", mSendThemeResult);
		intent.putExtra("share_work_item", mSharingItem);
		intent.putExtra("share_work_from_type", 1);
		intent.putExtra("share_work_is_playing", mIsShareRingPlaying);
		startActivityForResult(intent, 101, R.anim.push_left_in, R.anim.push_right_out);
	}
	
}
