/*
 * Shows one ring and its comments. It loads a cached copy first and then the network result, fills
 * in the header, the action buttons and an expandable comment list, and handles playback,
 * downloads, likes, follows, replies and the free-send flow. onAsyncAction shows a wait dialog and
 * runs mLoadCacheR. The CACHE_LOADED message renders any cached result and then calls
 * requestRingDetail, whose reply reaches onRequestRingAndCommentSuccess through
 * RingRequestListener. Playback state is shared through mCurPlayCategory: -2 marks the header ring
 * and 1 marks a ring attached to a comment row, and every player callback branches on it. Only one
 * WebDownloader lives at a time in mWebDownload, and mOperateRingType decides whether its progress
 * updates the header download bar or the comment adapter.
 */
package com.iflytek.ui.create;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.AllowInterceptListener;
import com.iflytek.ui.fragment.adapter.CommentItemListener;
import com.iflytek.control.CommentParam;
import com.iflytek.control.CommentViewListener;
import com.iflytek.control.KuRingCommentView;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.control.ResizeLayout;
import com.iflytek.control.SizeChangedListener;
import com.iflytek.control.VerticalSlideLayout;
import com.iflytek.control.VerticalSlideLayout.DragEdge;
import com.iflytek.control.VerticalSlideLayout.Status;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.ImagePreviewDialog;
import com.iflytek.control.dialog.RingInfoDialog;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.addcommentv5.AddCommentv5Request;
import com.iflytek.http.protocol.addcommentv5.AddCommentv5Result;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryalbumcomment.CommentItem;
import com.iflytek.http.protocol.queryalbumcomment.ReComment;
import com.iflytek.http.protocol.querycommentv5.QueryCommentV5Request;
import com.iflytek.http.protocol.querycommentv5.QueryCommentV5Result;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeListener;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequestHelper;
import com.iflytek.http.protocol.queryhomeres.AuthorItem;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;
import com.iflytek.http.protocol.queryreplay.QueryReplyRequest;
import com.iflytek.http.protocol.queryreplay.QueryReplyResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryringwithlink.QueryRingWithLinkRequest;
import com.iflytek.http.protocol.queryringwithlink.QueryRingWithLinkResult;
import com.iflytek.http.protocol.setlocalringbyid.SetLocalRingByIdRequest;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyRequest;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.BasePH20Activity;
import com.iflytek.ui.FreeSendActivity;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyPagerAdapter;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.act.ExclusiveMainPageActivity;
import com.iflytek.ui.fragment.adapter.CommentAdapterListener;
import com.iflytek.ui.fragment.adapter.CommentListAdapter;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.DownloadChecker;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.ui.helper.RingLabelHelper;
import com.iflytek.ui.helper.RingOperationListener;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.ui.helper.ViewHelper;
import com.iflytek.ui.helper.ViewHelper.Gender;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;
import com.iflytek.ui.viewentity.adapter.RingResAdapter;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.ImageZoomer;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The class implements every listener itself, so the views, the slide layout, the downloader, the
 * theme helper and the background request pool all call back into this one object. Download, theme
 * and background-pool callbacks hand their UI work to runOnUiThread or mUIHandler through small
 * task classes that hold a reference to this entity.
 */
@SuppressLint("InflateParams")
public class CreateRingDetailEntity extends BaseBLIViewEntity implements
		OnPageChangeListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ExpandableListView>, AllowInterceptListener,
		SizeChangedListener, CommentItemListener, CommentViewListener,
		DialogCancelListener, DownloadInfoListener, FreeSendThemeListener,
		CommentAdapterListener, RingOperationListener, BackgroundPoolListener {

	public static final int PROGRESS_STEP = 5;
	/**
	 * Request type given to follow-up pages of replies. With it, onCancel and onTimeout send those
	 * requests to cancelRequestComment, the same way as request type 198.
	 */
	private static final int REQUEST_TYPEID_GETMORE_RECOM = -5;

	/**
	 * Values for mOperateRingType. It tells the download and set-ring callbacks whose UI to
	 * update: the header ring uses the header download bar, and a comment's ring uses the comment
	 * adapter's progress and state.
	 */
	private static final int OPRTYPE_DETAILRING = 0;
	private static final int OPRTYPE_RECOMRING = 1;
	private static final int OPRTYPE_COMMENTRING = 2;
	
	/**
	 * Request code for launching FreeSendActivity. onActivityResult checks it to take back
	 * playback and the notification after the send page returns.
	 */
	public static final int SEND_SONG_REQUESTCODE = 1000;

	/** 评论列表回到顶部 */
	public static final int RESET_COMLISTVIEW_TOP = 151;

	/**
	 * Login request started by enjoy(). When it returns RESULT_OK, onActivityResult sets
	 * mIsLoginResume and calls enjoy() again, so the follow action completes without a second tap.
	 */
	public static final int REQUEST_CODE_LOGIN_LIKEUSER = 201;

	/** 缓存加载完成 */
	private static final int CACHE_LOADED = 200;

	public static final int RESET_RINGLISTVIEW_TOP = 150;

	/** 结束上拉刷新 */
	public static final int RESET_REFRESH_VIEW = 100;

	public static final int REQ_ID_COMMENT = 1021;

	/**
	 * Full-screen zoom target. It is inflated and added to mRootView the first time a comment
	 * picture is tapped on API 14 or later, starts GONE, and is reused by ImageZoomer for every
	 * later picture.
	 */
	private SimpleDraweeView mExpandImageView;
	/** 下载显示控制 */
	View mDownLayout;
	/** 下载进度条 */
	ProgressBar mDownBar;
	/** 下载进度文本 */
	TextView mDownProgressTv;
	/** 下载控制，暂停、开始 */
	ImageView mDownCtrl;
	/**
	 * Free-send entry. updateBusinessView shows it only when the ring reports isCanSend().
	 */
	private View mSendSong;

	/** 评论布局下的整个区域 */
	View mCommentParent;
	private MultiLineTextView mTitleTV;
	private TextView mAuthorTv;
	private View mAuthorLayout;

	private TextView mLikeOtherTv;
	private TextView mSongDesTv;

	private TextView mAuthorSignTv;

	private SimpleDraweeView mLZuanAuthorImg;

	private TextView mBtnColorRingTv;
	TextView mBtnDownload;
	private TextView mBtnLikeTv;
	private TextView mBtnSetRing;

	/** 播放播放控制区域 */
	private RelativeLayout mPlayAreaLayout;

	/** 播放区域下边的线 */
	private View mPlayLine;
	/** 播放按钮 */
	private ImageView mPlayIV;
	/** 当前播放进度节点 */
	ProgressBar mPlayBar;
	private ProgressBar mPlayLoadBar;
	TextView mDurationTv; // 时长
	private LinearLayout mLabelLayout;

	/** 铃声/评论 */
	private TextView mCommentTab;

	private View mDivider3;
	private ViewPager mViewPager;

	private ExpandableListView mCommentListView;
	/** ViewPager->评论view所有控件上面的一层 */
	PullToRefreshExpandableListView mPullCommentListView;

	private View mTabLayout;
	private View mHeaderInfoLayout;

	private Paint mLabelTextPaint;
	private int mLabelTextLeftMargin;
	private int mLabelLayoutWidth;
	private int mLabelTextHeight;

	/**
	 * Ring length in milliseconds. initViewDatas fills it from the ring's text duration through
	 * formatDuration only while it is still 0 or less, and onPlayerStarted overwrites it with the
	 * player's own duration whenever header playback starts.
	 */
	int mDuration;
	/**
	 * Cached "mm:ss" label. It is computed once, on the first header playback start, and
	 * onPlayerStopped reuses it so the label does not fall back to "00:00" after every stop.
	 */
	private String mDurationStr;
	View mBizLayout;

	/** 本次在详情内收藏数的变化 */
	private int mMeLikeCount = 0;
	/**
	 * Like state the ring had before the last toggle in onClickLike. The completion of background
	 * request 133 reads it: !mIsRingEnjoy is the state that was just requested.
	 */
	private boolean mIsRingEnjoy = false;
	private QueryKeywordsResult mKeyWordsResult;

	// 用于本次启动主界面评论、分享之类的统计
	private int mDetailShareTimesAdded = 0; // 详情内分享次数增加
	private int mDetailCommentTimesAdded = 0; // 详情内评论总数增加，不包括回复

	/**
	 * When this dialog exists, a contact chosen with request 103 is handed to it and it is shown
	 * again. hintSetLocalRingFaild also resets it and shows it again after a failed set.
	 */
	SetLocalRingDialog mSetLocalRingDlg;
	/**
	 * True when the last posted comment was a reply to an existing comment.
	 * onAddRingCommentSuccess then leaves mDetailCommentTimesAdded unchanged, so only top-level
	 * comments are counted.
	 */
	private boolean mDetailIsRecomment = false;

	/**
	 * Timer for header playback progress. It is created on header playback start and cancelled and
	 * set to null on header stop, player error, playback from a comment row and onDestroy, so at
	 * most one instance ticks.
	 */
	private TimerOpertaer mOpertaer;
	WebMusicItem mMusicItem;
	/**
	 * Header download state: -1 before any download, and 2 after downloadError. isDownloading
	 * treats the value 1 together with a live downloader as a running download.
	 */
	int mDownloadState = -1;
	/**
	 * True when the header download button started the flow and false when the set-ring button
	 * did, so the later set-local steps can tell the two apart.
	 */
	boolean mOnlyDown = false;

	/**
	 * Reset to 0 by every startDownload, so progress handling starts from zero for each new file.
	 */
	int mProgressTick;

	/**
	 * Holds one of the OPRTYPE_* values, set just before setLocalRing, setColorRing or
	 * startDownload. downloadError and onActivityResult branch on it.
	 */
	int mOperateRingType = -1;
	private AuthorItem mAuthorItem;
	/**
	 * Makes auto-play run only once. The first successful result can come from the cache and a
	 * second from the network, and without this flag the second would start the ring again.
	 */
	private boolean mHasPlay = false;
	/**
	 * Page-type tag sent with every analyseDetail report, together with the page id and name
	 * passed in through the constructor.
	 */
	private String mPt = "2";
	private String mPid;
	private String mPname;

	private String mThemeId;
	private String mActId;
	private String mThemeName;
	private String mActName;
	private WebDownloader mWebDownload;
	private String mFromType;
	private SendSongThemeManager mSendSongThemeManager;
	private FreeSendThemeResult mSendThemeResult;
	private boolean mHasAnalyseDetail = false;
	private String mRequestForMsgUrl;
	/**
	 * Launch flag. When it is true and the player is already in PREPARE or PLAYING, playAuto takes
	 * over the playback already running instead of starting the ring again.
	 */
	private boolean mIsPlaying = false;
	/**
	 * Last open or closed state of the slide layout, updated by onOpen and onClose.
	 */
	VerticalSlideLayout.Status mLastStatus = Status.Open;

	KuRingCommentView mCommentView;
	VerticalSlideLayout mSwipeLayout;
	ResizeLayout mDetailLayout;
	View mReqFailedImageIv;
	/**
	 * Comment whose ring is playing in the list. onClickNotificationPlay uses its comment id as
	 * the notification key when it resumes that ring.
	 */
	private CommentItem mCurPlayComment;
	public String mTitleData;

	public CreateRingDetailEntity setFromNickName(String nick) {
		return this;
	}

	/**
	 * Stores the launch parameters used for stats and routing. The views do not exist yet;
	 * createView builds them later, so nothing here touches the UI.
	 */
	public CreateRingDetailEntity(Context context, Application application,
			AnimationActivity activity, String ringWorkID, RelativeLayout rlRoot,
			String pt, String pid, String pname, String fromType,
			String themeId, String themeName, String actId,
			String actName, boolean isPlaying) {
		super(context, application, activity);
		// Converts 40 dp to pixels, rounding to nearest. For example, at density 2.625 the value
		// is 40 × 2.625 + 0.5 = 105.5, which the int cast truncates to 105.
		mUserIconWidth = (int) (40 * ScreenUtils.getDensity(context) + 0.5f);
		mRingWorkID = ringWorkID;
		mRootView = rlRoot;
		mPt = pt;
		mPid = pid;
		mPname = pname;
		mFromType = fromType;
		mThemeId = themeId;
		mThemeName = themeName;
		mActId = actId;
		mActName = actName;
		mIsPlaying = isPlaying;
		// Title bar height in pixels. onSizeChanged uses it to work out how far to lift the detail
		// when the keyboard opens.
		mTitleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.title_height);
	}

	/**
	 * Id of the ring to show. If it is null or empty, onAsyncAction does nothing and
	 * requestRingDetail sends nothing.
	 */
	String mRingWorkID;
	private RelativeLayout mRootView;

	/**
	 * Ring that startDownload fetches and updateDownloadTimes reports. Each download entry point
	 * sets it before the transfer starts.
	 */
	RingResItem mCurDownloadRingItem;

	/**
	 * Latest detail result. Null means nothing has been rendered yet; that decides between a first
	 * render and a refresh in onRequestRingAndCommentSuccess, and whether a timeout shows the
	 * failure image.
	 */
	QueryRingWithLinkResult mRingWithLinkResult;

	/**
	 * Sends the detail request for ringId. If a ring is already on screen (from the cache), it
	 * uses the quieter startTimer path instead of a blocking wait dialog, so the content stays
	 * visible during the refresh. Both paths pass 30000 and the request's own type, which
	 * onTimeout matches.
	 */
	private void requestRingDetail(String ringId) {
		if (StringUtils.isNotEmpty(ringId)) {
			QueryRingWithLinkRequest ringRequest = new QueryRingWithLinkRequest(
					ringId, "msg".equals(mFromType),
					mRequestForMsgUrl);
			// The handle goes into mReqHandler, which requestCommentList also uses, so whichever
			// request was sent last is the one that cancelRequest and onDestroy can abort.
			mReqHandler = RequestSender.send(ringRequest, mRequestListener,
					ringRequest.getRequestKey());
			if (mRingWithLinkResult != null
					&& mRingWithLinkResult.mRingResItem != null) {
				startTimer(ringRequest.requestType, 30000);
			} else {
				showWaitDialog(30000, true,
						ringRequest.requestType);
			}
		}
	}

	final void requestRingDetailForMsg(String ringId) {

	}

	/**
	 * Renders a detail result from the cache or the network. A null result or a missing ring is
	 * ignored. The first render reveals the detail layout and fills every view through
	 * initViewDatas; a later one only refreshes the action buttons. Both rebuild the comment
	 * adapter from the result's first comment page, save the result to the cache and auto-play
	 * once.
	 */
	final void onRequestRingAndCommentSuccess(
			QueryRingWithLinkResult result) {
		if (result == null || result.mRingResItem == null) {
			return;
		}
		mSwipeLayout.setVisibility(View.VISIBLE);
		mReqFailedImageIv.setVisibility(View.GONE);
		mCommentView.setVisibility(View.VISIBLE);
		((BasePH20Activity) mActivity).showOrHideDiyBtn(true);

		// 非第一次请求，详情已经显示过了
		if (mRingWithLinkResult != null) {
			mRingWithLinkResult = result;
			updateBusinessView(mRingWithLinkResult.mRingResItem);
		} else {
			mDetailLayout.setVisibility(View.VISIBLE);
			mRingWithLinkResult = result;
			initViewDatas();
		}

		// Ring list setup is a no-op here; the comment page is the only page built in
		// initViewPager.
		initRingAdapter();

		initCommentAdapter();

		// Saves the state now held by the entity on a background thread after every successful
		// render, including one that came from the cache itself.
		CacheForEverHelper.runAsync(mSaveCacheR);

		mReqFailedImageIv.setVisibility(View.GONE);
		mCommentView.setVisibility(View.VISIBLE);
		((BasePH20Activity) mActivity).showOrHideDiyBtn(true);

		// Auto-play happens only if the ring has a play URL. mHasPlay is set either way, so a ring
		// without a URL is not retried on the next result.
		if (!mHasPlay) {
			mHasPlay = true;
			if (mRingWithLinkResult.mRingResItem != null
					&& mRingWithLinkResult.mRingResItem.hasPlayUrl()) {
				playAuto();
			}
		}
	}

	/**
	 * Resets the area that owned the failed playback. The header gets its play icon back, the
	 * progress bar goes to zero and the label to "00:00", and its timer is discarded. A comment
	 * row loses its playing highlight.
	 */
	@Override
	protected void onPlayerError(String reason) {
		super.onPlayerError(reason);

		if (mCurPlayCategory == -2) { // 详情播放
			if (mOpertaer != null) {
				mOpertaer.cancel();
				mOpertaer = null;
			}

			mPlayIV.setVisibility(View.VISIBLE);
			mPlayLoadBar.setVisibility(View.GONE);

			mPlayIV.setImageResource(R.drawable.ring_detail_play_start);
			mPlayBar.setProgress(0);
			mDurationTv.setText("00:00");
		} else if (mCurPlayCategory == 1) { // 评论区的
			if (mCommentAdapter != null) {
				mCommentAdapter.setPlayIndex(-1);
			}
		}
	}

	private NotificationRingItem mTempPlayNotiItem;

	/**
	 * Synchronizes the UI when any playback starts. The old timer is cancelled first, so a restart
	 * never leaves two timers running. Header playback (-2) shows the stop icon and starts a new
	 * timer over the player's duration. Any other category resets the header controls and clears
	 * the comment highlight.
	 */
	@Override
	protected void onPlayerStarted() {
		super.onPlayerStarted();

		if (mOpertaer != null) {
			mOpertaer.cancel();
		}

		if (mCurPlayCategory == -2) { // 详情播放
			mPlayIV.setVisibility(View.VISIBLE);
			mPlayLoadBar.setVisibility(View.GONE);
			mPlayIV.setImageResource(R.drawable.ring_detail_play_stop);
			mOpertaer = new TimerOpertaer(this);
			mDuration = getPlayer().getDuration();

			// Formats the duration once as zero-padded minutes and seconds. For example, 95000 ms
			// gives 95 s, which is min 1 and sec 35, so the label is "01:35". A value of 605000
			// gives "10:05", because 10 > 9 skips the padding.
			if (StringUtils.isEmpty(mDurationStr)) {
				int mDuration0 = mDuration / 1000;
				int min = mDuration0 / 60;
				int sec = mDuration0 % 60;
				mDurationStr = (min > 9 ? String.valueOf(min) : "0" + min) + ":"
						+ (sec > 9 ? String.valueOf(sec) : "0" + sec);
				mDurationTv.setText(mDurationStr);
			}

			mOpertaer.start(500, mDuration, 0);

			// The header now owns playback, so the comment row that was highlighted before is
			// cleared.
			if (mCommentAdapter != null) {
				mCommentAdapter.setPlayIndex(-1);
			}
		} else {
			// Playback started from a comment row, so the header timer is dropped and the header
			// returns to its idle look. ResetPlayStateTask then runs 250 ms later on the UI
			// handler.
			if (null != mOpertaer) {
				mOpertaer.cancel();
				mOpertaer = null;
			}

			mPlayIV.setVisibility(View.VISIBLE);
			mPlayLoadBar.setVisibility(View.GONE);

			mPlayIV.setImageResource(R.drawable.ring_detail_play_start);
			mPlayBar.setProgress(0);
			mDurationTv.setText("00:00");
			mUIHandler.postDelayed(new ResetPlayStateTask(this), 250);
		}
	}

	/**
	 * Returns the header to idle when header playback stops. The cached "mm:ss" label is used when
	 * one exists, otherwise "00:00". A stop in a comment row only redraws the adapter so the row
	 * loses its playing look.
	 */
	@Override
	protected void onPlayerStopped() {
		super.onPlayerStopped();

		if (mCurPlayCategory == -2) { // 详情播放
			if (mOpertaer != null) {
				mOpertaer.cancel();
				mOpertaer = null;
			}

			mPlayIV.setVisibility(View.VISIBLE);
			mPlayLoadBar.setVisibility(View.GONE);
			mPlayIV.setImageResource(R.drawable.ring_detail_play_start);
			mPlayBar.setProgress(0);
			if (StringUtils.isEmpty(mDurationStr)) {
				mDurationTv.setText("00:00");
			} else {
				mDurationTv.setText(mDurationStr);
			}
		} else if (mCurPlayCategory == 1) { // 评论区的
			if (mCommentAdapter != null)
				mCommentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Every item that reaches the player from this screen is a RingResItem, so the cast holds for
	 * the header ring and for the rings on comment rows.
	 */
	@Override
	protected String formatAudioCacheFileName(Object item) {
		return formatPlayCacheFileByRingItem((RingResItem) item);
	}

	@Override
	protected final PlayableItem createPlayableItem(Object item, String path) {
		return createPlayableItemByRingItem((RingResItem) item, path);
	}

	/**
	 * Two playables count as the same only if they are the same object and also match the current
	 * category and index. The header slot (-2, -2) and a comment row are therefore distinct even
	 * when they hold the same ring.
	 */
	@Override
	protected boolean isTheSamePlayableItem(PlayableItem item,
			PlayableItem targetItem, int category, int index) {
		return item == targetItem && category == mCurPlayCategory
				&& index == mCurPlayIndex;
	}

	/**
	 * Requests the next comment page. It returns false without sending when a page request is
	 * already running, when no comment result exists yet, or when the server reported no more
	 * pages. The next index is the current one plus 1, so page index 2 requests "3". Request type
	 * -1 lets onTimeout route a stalled page to cancelMoreCommReq.
	 */
	protected boolean requestMoreComment() {
		boolean isRequest = false;
		if (!mRequestMoreIng && mRingCommentResult != null
				&& mRingCommentResult.hasMore()) {
			mRequestMoreIng = true;

			// mRingCommentResult is only created after a detail result with a ring exists
			// (initCommentAdapter, onRequestCommentSuccess, onAddRingCommentSuccess), so the
			// detail ring can be read here without a null check.
			String ringId = mRingWithLinkResult.mRingResItem.getId();
			QueryCommentV5Request ringRequest = new QueryCommentV5Request(ringId);
			ringRequest.setPageId(mRingCommentResult.getPageId());
			ringRequest.setPageIndex(String.valueOf(mRingCommentResult
					.getPageIndex() + 1));
			ringRequest.requestType = -1;
			String key = ringRequest.getRequestKey();
			mMoreHandler = RequestSender.send(ringRequest, mRequestListener, key);
			startTimer(ringRequest.requestType, 0);
			isRequest = true;
		}
		return isRequest;
	}

	/**
	 * Merges a loaded page into the running comment result and redraws the list. Groups are
	 * expanded again because new groups would otherwise show collapsed. Pull-up loading stays
	 * enabled only while the merged result still has more pages. A null page leaves everything
	 * unchanged.
	 */
	final void onRequestMoreCommentSuccess(QueryCommentV5Result result) {
		if (result != null) {
			mRingCommentResult.merge(result);
			mCommentAdapter.notifyDataSetChanged();
			int size = mCommentListView.getCount();
			for (int i = 0; i < size; i++) {
				mCommentListView.expandGroup(i);
			}
			if (mRingCommentResult != null && mRingCommentResult.hasMore()) {
				mPullCommentListView.setMode(Mode.PULL_FROM_END);
			} else {
				mPullCommentListView.setMode(Mode.DISABLED);
			}
		}
	}

	private RequestHandler mMoreHandler;

	/**
	 * Aborts the running next-page request. It clears mRequestMoreIng so a later pull can send
	 * again, and ends the pull-to-refresh indicator so it does not stay stuck.
	 */
	private void cancelMoreCommReq() {
		mRequestMoreIng = false;
		if (mMoreHandler != null) {
			mMoreHandler.cancel();
			mMoreHandler = null;
		}
		mPullCommentListView.onRefreshComplete();
	}

	/**
	 * Handles replies for the detail request and for the comment list and page requests. The
	 * separate listener object calls back into this entity's final success methods.
	 */
	private HttpRequestListener2 mRequestListener = new RingRequestListener(this);

	/**
	 * Handles replies for posting a comment and for loading a comment's replies, which use their
	 * own handles and cancel paths.
	 */
	private HttpRequestListener2 mCommentHttpListener = new CommentRequestListener(this);

	/**
	 * Cache load and save tasks. Both run through CacheForEverHelper.runAsync: the load from
	 * onAsyncAction, and the save after every successful render.
	 */
	Runnable mLoadCacheR = new LoadCacheTask(this);

	Runnable mSaveCacheR = new SaveCacheTask(this);

	/**
	 * Builds the screen and wires each clickable view to onClick. The detail layout starts
	 * INVISIBLE, so no empty header shows before the first result or a timeout. The comment page
	 * is built last, through initViewPager, because it needs mViewPager to exist.
	 */
	@Override
	protected View createView() {
		mLayoutInflater = LayoutInflater.from(mActivity);
		View view = mLayoutInflater.inflate(R.layout.create_ring_detail_layout, null);

		mTabLayout = view.findViewById(R.id.tab_layout);
		mHeaderInfoLayout = view.findViewById(R.id.info_layout);
		
		mSwipeLayout = (VerticalSlideLayout) view.findViewById(R.id.parent);
		// The layout is dragged from the top edge. allowIntercept and isOperated decide when a
		// drag may begin.
		mSwipeLayout.setDragEdge(DragEdge.Top);
		mSwipeLayout.listeners.add(this);
		mSwipeLayout.setOnAllowInterceptListener(this);
		mSwipeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new DetailLayoutListener(this));
		VerticalSlideLayout swipeLayout = mSwipeLayout;
		SwipeStatusListener swipeStatusListener = new SwipeStatusListener(this);
		// The swipe listener list may still be null on a fresh layout, so it is created before the
		// status listener is added.
		if (swipeLayout.swipeListeners == null) {
			swipeLayout.swipeListeners = new ArrayList<>();
		}
		swipeLayout.swipeListeners.add(swipeStatusListener);
		
		mDetailLayout = (ResizeLayout) view.findViewById(R.id.detail_root);
		mDetailLayout.setOnSizeChangedListener(this);
		mDetailLayout.setVisibility(View.INVISIBLE);
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		mViewPager.setOnPageChangeListener(this);

		mCommentView = (KuRingCommentView) view.findViewById(R.id.comment_layout);
		mCommentView.setListener(this);
		mCommentView.setType("comment_type_ring");
		mSendSong = view.findViewById(R.id.send_song);
	
		mSendSong.setOnClickListener(this);

		mTitleTV = (MultiLineTextView) view.findViewById(R.id.ring_title);
		
		mSongDesTv = (TextView) view.findViewById(R.id.song_des_tv);
		mAuthorLayout = view.findViewById(R.id.author_layout);

		mLZuanAuthorImg = (SimpleDraweeView) view.findViewById(R.id.lvzuanring_author_img);

		mAuthorTv = (TextView) view.findViewById(R.id.author);

		mLikeOtherTv = (TextView) view.findViewById(R.id.like_other_tip);
	
		mLikeOtherTv.setOnClickListener(this);

		mAuthorSignTv = (TextView) view.findViewById(R.id.author_sign);

		mPlayAreaLayout = (RelativeLayout) view.findViewById(R.id.ring_detail_play_area);
		mPlayLine = (View) view.findViewById(R.id.play_line);

		mPlayAreaLayout.setOnClickListener(this);
		mPlayLine.setOnClickListener(this);

		mDurationTv = (TextView) view.findViewById(R.id.duration);
		mDurationTv.setText("00:00");
		mPlayBar = (ProgressBar) view.findViewById(R.id.play_progress);
		mPlayBar.setMax(1000);

		mPlayBar.setOnClickListener(this);
		mPlayIV = (ImageView) view.findViewById(R.id.ringitem_play_btn);
		mPlayLoadBar = (ProgressBar) view.findViewById(R.id.loadingbar);
		mLabelLayout = (LinearLayout) view.findViewById(R.id.label_display_layout);

		mDivider3 = view.findViewById(R.id.divider3);

		mCommentTab = (TextView) view.findViewById(R.id.comment_tab);
		mCommentTab.setOnClickListener(this);

		mBizLayout = (View) view.findViewById(R.id.set_mine);

		mBtnColorRingTv = (TextView) view.findViewById(R.id.btn_colorring_text);
		mBtnDownload = (TextView) view.findViewById(R.id.btn_download);
		mBtnLikeTv = (TextView) view.findViewById(R.id.btn_like_text);
		mBtnSetRing = (TextView) view.findViewById(R.id.btn_set_ring);

		mBtnColorRingTv.setOnClickListener(this);
		mBtnDownload.setOnClickListener(this);
		mBtnLikeTv.setOnClickListener(this);
		mBtnSetRing.setOnClickListener(this);

		mDownLayout = view.findViewById(R.id.download_layout);
		mDownCtrl = (ImageView) view.findViewById(R.id.download_control);

		mDownCtrl.setOnClickListener(this);
		mDownBar = (ProgressBar) view.findViewById(R.id.download_progressdlg_pb);
		mDownProgressTv = (TextView) view.findViewById(R.id.work_download_progress_text);
		mDownProgressTv.setText("0%");
		mDownBar.setProgress(0);
		mReqFailedImageIv = view.findViewById(R.id.empty_image);
		mReqFailedImageIv.setOnClickListener(this);
		mPlayLoadBar.setOnClickListener(this);
		mPlayIV.setOnClickListener(this);
		mLZuanAuthorImg.setOnClickListener(this);
		mCommentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new CommentLayoutListener(this));
		mCommentView.setVisibility(View.VISIBLE);
		initViewPager();

		return view;
	}

	/**
	 * Starts loading as soon as the view is ready. The wait dialog uses request type 216, which
	 * onCancel and onTimeout handle like the detail request. Once the cached result has been
	 * handled, CACHE_LOADED always goes on to the network request.
	 */
	@Override
	protected void onAsyncAction() {
		if (StringUtils.isNotEmpty(mRingWorkID)) {
			showWaitDialog(30000, true, 216);
			CacheForEverHelper.runAsync(mLoadCacheR);
		}

	}

	/**
	 * The pager holds a single page, the comment list, at position 0, and switchTabRes(0) prepares
	 * the tab drawables for it.
	 */
	private void initViewPager() {
		mLayoutInflater = LayoutInflater.from(mActivity);
		// 评论列表
		View commentView = initCommentView();
		List<View> list = new ArrayList<View>();
		list.add(commentView);
		mViewPager.setAdapter(new MyPagerAdapter(list));
		switchTabRes(0);
	}

	private void initRingAdapter() {
	}

	/**
	 * Builds the comment page. The list stays GONE until setCommentAdapter attaches data. The
	 * group indicator is removed because the groups are expanded in code and never toggled by the
	 * user.
	 */
	private View initCommentView() {
		View layout = mLayoutInflater.inflate(
				R.layout.ring_detail_commentlist_layout, null);
		mPullCommentListView = (PullToRefreshExpandableListView) layout
				.findViewById(R.id.comment_list);
		mCommentListView = (ExpandableListView) mPullCommentListView.getRefreshableView();
		mCommentListView.setGroupIndicator(null);
		
		mPullCommentListView.setOnRefreshListener(this);
		mCommentParent = (View) layout.findViewById(R.id.comment_parent);
		mPullCommentListView.setVisibility(View.GONE);
		return layout;
	}

	/**
	 * Loads the selected and normal tab line drawables the first time it runs. Later calls find
	 * both already cached and do nothing.
	 */
	private void switchTabRes(int position) {
		if (mTabLineSelDrawable == null) {
			mTabLineSelDrawable = mContext.getResources().getDrawable(R.drawable.ring_detail_tab_line_sel);
		}
		if (mTabLineNorDrawable == null) {
			mTabLineNorDrawable = mContext.getResources().getDrawable(R.drawable.transparent_background);
		}
	}

	private Drawable mTabLineSelDrawable;

	private Drawable mTabLineNorDrawable;

	/**
	 * Starts the header ring after the first render. If the screen was opened while the player was
	 * already in PREPARE or PLAYING, it takes over that playback instead: it claims the header
	 * slot (-2, -2), calls onPlayerStarted so the icon and timer match, and re-posts the current
	 * notification under the "ringdetail" key. Otherwise playOrStop runs, and a result of 1 means
	 * playback started.
	 */
	private void playAuto() {
		PlayerService player = getPlayer();
		PlayState playState = player.playbackEngine.getPlayState();

		if (mIsPlaying
				&& (playState == PlayState.PREPARE || playState == PlayState.PLAYING)) {
			mCurPlayCategory = -2;
			mCurPlayIndex = -2;
			mCurPlayItem = player.currentItem;
			onPlayerStarted();

			mTempPlayNotiItem = RingPlayAtNotificationManager.getInstance(mContext).currentInfo;
			if (mTempPlayNotiItem != null) {
				mCurNotificationRingItem = new NotificationRingItem(
						"ringdetail",
						mTempPlayNotiItem);
				RingPlayAtNotificationManager.getInstance(mContext).postNotification(
						mCurNotificationRingItem);
			}

		} else {
			int r = playOrStop(mRingWithLinkResult.mRingResItem, -2, -2);
			if (r == 1) {

				mCurNotificationRingItem = new NotificationRingItem(
						"ringdetail",
						mRingWithLinkResult.mRingResItem.getId(),
						mRingWithLinkResult.mRingResItem.getTitle(),
						mRingWithLinkResult.mRingResItem.mSinger,
						mRingWithLinkResult.mRingResItem);
				RingPlayAtNotificationManager.getInstance(mContext).postNotification(
						mCurNotificationRingItem);

				// A ContactPlayableItem needs loading before sound starts, so the loading bar
				// replaces the play icon until onPlayerStarted puts the icon back.
				if (mCurPlayItem != null
						&& mCurPlayItem instanceof ContactPlayableItem) {

					mPlayIV.setVisibility(View.GONE);
					mPlayLoadBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Handles the play or pause button in the notification, by the notification's key.
	 * "ringdetail" toggles the header ring and reports "2" on start or "3" on pause.
	 * "recommentRing" is left alone. Any other key toggles the comment ring at mCurPlayIndex and
	 * re-posts a notification keyed by that comment's id.
	 */
	@Override
	public void onClickNotificationPlay() {
		if (mCurNotificationRingItem == null) {
			return;
		}
		if ("ringdetail".equals(mCurNotificationRingItem.key)) {
			if (mRingWithLinkResult.mRingResItem != null
					&& mRingWithLinkResult.mRingResItem.hasPlayUrl()) {
				int r = playOrStop(mRingWithLinkResult.mRingResItem, -2, -2);
				if (r == 1) {
					mCurNotificationRingItem = new NotificationRingItem(
							"ringdetail",
							mRingWithLinkResult.mRingResItem.getId(),
							mRingWithLinkResult.mRingResItem.getTitle(),
							mRingWithLinkResult.mRingResItem.mSinger,
							mRingWithLinkResult.mRingResItem);
					RingPlayAtNotificationManager.getInstance(mContext).postNotification(
							mCurNotificationRingItem);

					analyseDetail("2");
					if (mCurPlayItem != null
							&& mCurPlayItem instanceof ContactPlayableItem) {
						mPlayIV.setVisibility(View.GONE);
						mPlayLoadBar.setVisibility(View.VISIBLE);
					}
				} else if (r == 0){
					//暂停
					analyseDetail("3");
				}
			}
		} else if ("recommentRing".equals(mCurNotificationRingItem.key)) {
			// 推荐铃声不在这里处理
		} else {
			if (mCurPlayRingResItem != null) {
				if (playOrStop(mCurPlayRingResItem, 1, mCurPlayIndex) == 1) {
					// Switching to a different comment row ends any download tied to the old row
					// before the highlight moves.
					if (mCommentAdapter.playIndex != mCurPlayIndex) {
						stopDownload();
						mCommentAdapter.setPlayIndex(mCurPlayIndex);
					}

					mCommentAdapter.playingItem = mCurPlayItem;
					if (mCurPlayComment != null) {
						mCurNotificationRingItem = new NotificationRingItem(
								mCurPlayComment.mCommentId,
								mCurPlayRingResItem.getId(),
								mCurPlayRingResItem.getTitle(),
								mCurPlayRingResItem.mSinger,
								mCurPlayRingResItem);
						RingPlayAtNotificationManager.getInstance(mContext).postNotification(
								mCurNotificationRingItem);
					}
				}
			}
		}
	}

	/**
	 * Builds the like label from the server count plus this screen's local change. For example, 12
	 * + 1 shows "收藏(13)" formatted by NumberFormatHelper, while a total of 0, such as 1 + (-1)
	 * after liking and unliking, shows the bare label.
	 */
	private String getShowStr(int like1, int like2) {
		String str = "";
		int totalCount = like1 + like2;
		if (totalCount == 0)
			str = "收藏";
		else
			str = String.format("收藏(%s)", NumberFormatHelper.formatNumber(totalCount));
		return str;
	}

	@Override
	public CharSequence getTitle() {

		return "评论";
	}

	@Override
	public String getMenuTip() {

		return null;
	}

	private ImageZoomer mZoomImager;

	private int mUserIconWidth;

	private int mTitleHeight = 0;

	private int mStatusBarheight = 0;

	private LayoutInflater mLayoutInflater;

	/**
	 * Loads the author avatar only when the detail result includes an author.
	 */
	private void loadUserIcon() {
		if(mRingWithLinkResult != null && mRingWithLinkResult.mAuthor != null)
			ImageLoader.load(mLZuanAuthorImg, mRingWithLinkResult.mAuthor.mUserPic);
	}

	/**
	 * Releases resources in order: receivers and label work, the pending detail or comment
	 * request, the progress timer, and the download. destroyPlayer runs last and decides whether
	 * playback outlives the screen.
	 */
	@Override
	public void onDestroy() {
		unRegisterReceiver();
		cancelAddLabel();
		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
		if (mOpertaer != null) {
			mOpertaer.cancel();
			mOpertaer = null;
		}

		stopDownload();

		destroyPlayer();
	}

	/**
	 * Decides what happens to playback when the screen is left. When mFromType is "msg" the player
	 * is stopped, and its notification is removed unless the home tab is visible. Playback that
	 * did not come from the header is always stopped. Header playback keeps running only if it is
	 * PLAYING at that moment. The back key, the back button and onDestroy can each call this, so
	 * it can run more than once.
	 */
	private void destroyPlayer() {
		if ("msg".equals(mFromType)) {
			stopPlayer2();
			if (!HomeTabFragmentActivity.sVisible) {
				uninitPlayNotification();
			}
			setPlayNotifiExitSecPgFlag();
		}

		if (this.mCurPlayCategory != -2) { // 非详情播放
			stopPlayerForce();
			setPlayNotifiExitSecPgFlag();
		} else {
			if (getPlayer().playbackEngine.getPlayState() != PlayState.PLAYING) { // 如果在播放就不暂停
				stopPlayer2();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Five views share one play toggle, so tapping anywhere in the play area behaves the same.
		// A start reports stat "2" and posts a "ringdetail" notification; a pause reports "3".
		if (v == mPlayIV || v == mPlayAreaLayout || v == mPlayLine
				|| v == mPlayBar || v == mPlayLoadBar) {
			if (mRingWithLinkResult != null
					&& mRingWithLinkResult.mRingResItem != null
					&& mRingWithLinkResult.mRingResItem.hasPlayUrl()) {
				int r = playOrStop(mRingWithLinkResult.mRingResItem, -2, -2);
				if (r == 1) { // start
					analyseDetail("2");
					mCurNotificationRingItem = new NotificationRingItem(
							"ringdetail",
							mRingWithLinkResult.mRingResItem.getId(),
							mRingWithLinkResult.mRingResItem.getTitle(),
							mRingWithLinkResult.mRingResItem.mSinger,
							mRingWithLinkResult.mRingResItem);
					RingPlayAtNotificationManager.getInstance(mContext).postNotification(
							mCurNotificationRingItem);
					if (mCurPlayItem != null
							&& mCurPlayItem instanceof ContactPlayableItem) {
						mPlayIV.setVisibility(View.GONE);
						mPlayLoadBar.setVisibility(View.VISIBLE);
					}
				} else if (r == 0) {
					analyseDetail("3");
				}
			}
		} else if (v == mBtnLikeTv) {
			onClickLike();
		} else if (mLZuanAuthorImg == v) {
			if (mRingWithLinkResult != null && mRingWithLinkResult.mAuthor != null)
				onClickAuthor(mRingWithLinkResult.mAuthor);
		} else if (v == mBtnColorRingTv) {
			onSetColorRing();
		} else if (v == mBtnDownload) {
			// The download button also closes the download panel: if the panel is open, the
			// download is cancelled and the action buttons come back. Otherwise any old download
			// is stopped, and setLocalRing starts with the type string "4", the same one
			// updateDownloadTimes reports.
			if (mDownLayout.getVisibility() == View.VISIBLE) {
				stopDownload();
				mDownLayout.setVisibility(View.GONE);
				mBizLayout.setVisibility(View.VISIBLE);
			} else {
				if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null) {
					stopDownload();
					mOnlyDown = true;
					mOperateRingType = OPRTYPE_DETAILRING;
					mCurDownloadRingItem = mRingWithLinkResult.mRingResItem;
					setLocalRing("4", mRingWithLinkResult.mRingResItem);
					FlowerCollector.onEvent(mContext, "click_download_ring");
				}
			}
		} else if (v == mBtnSetRing) {
			if (mDownLayout.getVisibility() == View.VISIBLE) {
				stopDownload();
				mDownLayout.setVisibility(View.GONE);
				mBizLayout.setVisibility(View.VISIBLE);
			} else {

				// The set-ring path runs the same setLocalRing flow as download, but with
				// mOnlyDown false so the later steps continue past the file download.
				mOnlyDown = false;
				if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null) {
					stopDownload();
					mOperateRingType = OPRTYPE_DETAILRING;
					mCurDownloadRingItem = mRingWithLinkResult.mRingResItem;
					setLocalRing("4", mRingWithLinkResult.mRingResItem);
				}
			}
		}  else if (v == mDownCtrl) {
			// Pause or resume for the header download. Pausing discards the downloader, so
			// resuming starts a new startDownload for mCurDownloadRingItem, and the icon shows the
			// action the next tap will take.
			int dres;
			if (isDownloading()) {
				stopDownload();
				dres = R.drawable.btn_download_control_start;
			} else {
				mOperateRingType = OPRTYPE_DETAILRING;
				startDownload();
				dres = R.drawable.btn_download_control_pause;
			}
			mDownCtrl.setImageResource(dres);
		} else if (v == mReqFailedImageIv) {
			requestRingDetail(mRingWorkID);
		} else if (v == mCommentTab) {
			restoreCommentStatus();
		} else if (v == mSendSong) {
			FlowerCollector.onEvent(mContext, "click_send_on_detail");
			onClickFreeSend();
		} else if (v == mLikeOtherTv) {
			enjoy();
		}
	}

	/**
	 * Toggles following the ring's author, updating the UI before the server replies. It needs a
	 * rendered result and an author. Without a login it opens login and retries after RESULT_OK.
	 * Following your own account does nothing. The local liked-author set and the button flip
	 * first, then the request goes to the background pool; a failure comes back through
	 * onBackgroundPoolRequestError and is reverted in onSetOrCancelLikeOtherFailed.
	 */
	private void enjoy() {

		if (mRingWithLinkResult == null || mAuthorItem == null) {
			return;
		}
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		if (configInfo == null || !configInfo.isLogin()) {
			userLogin(REQUEST_CODE_LOGIN_LIKEUSER);
			return;
		}
		String myId = configInfo.getUserId();
		if (myId != null && myId.equals(mAuthorItem.mUserId)) {
			return;
		}
		mIsUserLiked = !mIsUserLiked;
		String string;
		if (!mIsUserLiked) {

			MyApplication.getInstance().removeLikedAuthor(mAuthorItem.mUserId);
			// The failure text names the action just attempted. It is passed along with the
			// request and shown only if that request fails.
			string = String.format("由于网络原因，取消关注\"%s\"失败", mAuthorItem.mUserName);
		} else {

			MyApplication.getInstance().addLikedAuthor(mAuthorItem.mUserId);
			string = String.format("由于网络原因，关注\"%s\"失败", mAuthorItem.mUserName);
		}
		initLikeOtherStatus(mIsUserLiked);

		SetOrCancelEnjoyRequest request = new SetOrCancelEnjoyRequest(
				configInfo.getUserId(), mAuthorItem.mUserId, mIsUserLiked);

		RequestQueue threadPool = MyApplication.getInstance().getThreadPool();
		threadPool.submit(request, string, mAuthorItem, this);
	}

	private void userLogin(int command) {
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, LoginAndBindActivity.class);
			intent.putExtra("login_bind_type", 0);
			mActivity.startActivityForResult(intent, command,
					R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	/**
	 * Maps the request type of a cancelled wait dialog to the handle to abort: 216, 218 and 182 go
	 * to the detail request, 185 to the comment post, and 198 and REQUEST_TYPEID_GETMORE_RECOM to
	 * reply loading. Other types cancel nothing here.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

		if (dialog instanceof WaitDialog) {
			int requestType = ((WaitDialog) dialog).requestId;
			switch (requestType) {
			case 216:
			case 218:
				cancelRequest();
				break;
			case 182:
				cancelRequest();
				break;
			case 185:
				cancelAddCommentRequest();
				break;
			case 198:
			case REQUEST_TYPEID_GETMORE_RECOM:
				cancelRequestComment();
				break;
			}
		}
	}

	private void cancelRequest() {
		if (mReqHandler != null) {
			mReqHandler.cancel();
			mReqHandler = null;
		}
	}

	/**
	 * Handles a wait that ran out. A detail request (216 or 218) that times out before anything
	 * was rendered shows the tappable failure image and hides the slide layout, comment bar and
	 * DIY button. If a result is already on screen, the request is only cancelled. Other types
	 * cancel their request and show the network timeout toast, and -1 also resets the
	 * pull-to-refresh state.
	 */
	@Override
	public void onTimeout(WaitDialog dialog, int requestCode) {
		super.onTimeout(dialog, requestCode);

		switch (requestCode) {
		case 216:
		case 218:
			cancelRequest();
			if (mRingWithLinkResult == null) {
				mDetailLayout.setVisibility(View.VISIBLE);
				mReqFailedImageIv.setVisibility(View.VISIBLE);
				mCommentView.setVisibility(View.GONE);
				((BasePH20Activity) mActivity).showOrHideDiyBtn(false);
				mSwipeLayout.setVisibility(View.GONE);
			}
			break;
		case 182:
			cancelRequest();
			toast(R.string.network_timeout, "RingDetailEntity::3");
			break;
		case -1:
			cancelMoreCommReq();
			toast(R.string.network_timeout, "RingDetailEntity::3");
			break;
		case 185:
			cancelAddCommentRequest();
			toast(R.string.network_timeout, "RingDetailEntity::3");
			break;
		case 198:
		case REQUEST_TYPEID_GETMORE_RECOM:
			cancelRequestComment();
			toast(R.string.network_timeout, "RingDetailEntity::3");
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 carries a "detailplay" flag. Only when it is true does this entity restore
		// the play state that onClickComment saved in mCurPlayDetailData.
		if (requestCode == 101) {
			if (data == null) {
				return;
			}
			boolean stopPlayer = data.getBooleanExtra("detailplay", false);
			if (!stopPlayer) {
				return;
			}
			PlayState playstate = getPlayer().playbackEngine.getPlayState();

			PlayableItem currentItem = getPlayer().currentItem;

			if (mCurPlayDetailData != null) {
				PlayDetailData detailData = (PlayDetailData) mCurPlayDetailData;
				mCurNotificationRingItem = mCurPlayDetailData.mPlayNotiItem;

				// The saved category, index, ring and comment are adopted only if the player's
				// current item is not the one this entity last played. The player's item is taken
				// as this entity's own only while it is PLAYING and the saved notification is the
				// current one.
				if (currentItem != mCurPlayItem || mCurPlayItem == null) {
					mCurPlayIndex = detailData.mCurPlayIndex;
					mCurPlayCategory = detailData.mCurPlayCat;
					mCurPlayRingResItem = detailData.ringResItem;
					mCurPlayComment = detailData.commentItem;

					if (playstate == PlayState.PLAYING) {
						if (RingPlayAtNotificationManager.getInstance().isCurrent(
								mCurNotificationRingItem)) {

							mCurPlayItem = currentItem;

							if (mCurPlayCategory == 1 && mCommentAdapter != null) {
								mCommentAdapter.setPlayIndex(mCurPlayIndex);
								mCommentAdapter.playingItem = mCurPlayItem;
								mCommentAdapter.notifyDataSetChanged();
							}
						}
					}

				}

				RingPlayAtNotificationManager.getInstance().postNotification(
						mCurNotificationRingItem);
			}
		}

		// On RESULT_OK, the comment view's own request codes are forwarded to it so picture, ring
		// and selection results reach the comment composer.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 10001 || requestCode == 501 || requestCode == 503
					|| requestCode == 502 || requestCode == 10010) {
				mCommentView.handleActivityResult(requestCode, resultCode, data);
			}

			if (requestCode == 103 && data != null) {
				if (mSetLocalRingDlg != null) {
					Bundle bundler = data.getBundleExtra("extra_intent_name");
					ContactInfo contactInfo = (ContactInfo) bundler
							.getSerializable("extra_bundle_name");
					if (contactInfo != null) {
						mSetLocalRingDlg.setContact(contactInfo);
						mSetLocalRingDlg.show();
					}
				}
			} else if (requestCode == 103) {
				// The contact picker returned RESULT_OK with no data. For the header ring this is
				// reported as stat "13".
				if (mOperateRingType == OPRTYPE_DETAILRING) {
					analyseDetail("13");
				}
			} else if (requestCode == SEND_SONG_REQUESTCODE) {
				PlayerService player = getPlayer();
				PlayState playstate = player.playbackEngine.getPlayState();
				mTempPlayNotiItem = RingPlayAtNotificationManager.getInstance(
						mContext).currentInfo;
				// After the send page returns, header ownership is taken back if the player is
				// still preparing or playing and either the header was playing before or the
				// current notification belongs to "freesendfragment". In that case the UI syncs
				// through onPlayerStarted and the notification is re-keyed to "ringdetail".
				// Otherwise the current notification is re-posted under its own key.
				if ((playstate == PlayState.PREPARE || playstate == PlayState.PLAYING)
						&& ((mCurPlayCategory == -2 && mCurPlayIndex == -2)
								|| (mTempPlayNotiItem != null
										&& "freesendfragment".equalsIgnoreCase(mTempPlayNotiItem.key)))) {

					mCurPlayCategory = -2;
					mCurPlayIndex = -2;
					mCurPlayItem = player.currentItem;
					onPlayerStarted();
			
					mTempPlayNotiItem = RingPlayAtNotificationManager.getInstance(
							mContext).currentInfo;
					if (mTempPlayNotiItem != null) {
						mCurNotificationRingItem = new NotificationRingItem(
								"ringdetail",
								mTempPlayNotiItem);

						RingPlayAtNotificationManager.getInstance(mContext).postNotification(
								mCurNotificationRingItem);
					}
				} else {
					if (mTempPlayNotiItem != null) {
						mCurNotificationRingItem = new NotificationRingItem(
								mTempPlayNotiItem.key,
								mTempPlayNotiItem);

						RingPlayAtNotificationManager.getInstance(mContext).postNotification(
								mCurNotificationRingItem);
					}
				}
			} else if (requestCode == REQUEST_CODE_LOGIN_LIKEUSER) {
				// Makes the next onResume skip reloading the follow state, so it does not
				// overwrite what enjoy() is about to set.
				mIsLoginResume = true;
				enjoy();
			}
		} else if (requestCode == 103 && resultCode == 1) {
			// Request 103 returning result code 1 means setting the contact ring failed; the
			// screen is marked active again and a failure toast is shown.
			mIsActive = true;
			toast("对不起，由于某种原因设置联系人来电失败了");
		}

	}

	/**
	 * Header ring colour-ring action. The operate type is set first so the shared set-ring
	 * callbacks update the header; position 0 is passed.
	 */
	protected void onSetColorRing() {
		if (mRingWithLinkResult != null && mRingWithLinkResult.mRingResItem != null) {
			mOperateRingType = OPRTYPE_DETAILRING;
			setColorRing(mRingWithLinkResult.mRingResItem, false, 0);
		}
	}

	/**
	 * Setting the field to null after stopping makes isDownloading false and lets the next
	 * startDownload create a new downloader.
	 */
	private void stopDownload() {
		if (mWebDownload != null) {
			mWebDownload.stopDownload();
			mWebDownload = null;
		}
	}

	/**
	 * A download counts as running only when a downloader exists and the header state is 1.
	 */
	private boolean isDownloading() {
		if (mWebDownload != null && mDownloadState == 1)
			return true;
		return false;
	}

	/** 开始下载 */
	protected void startDownload() {
		// Downloads mCurDownloadRingItem, so every caller sets that field first. Without a
		// download URL nothing starts. The file is named from the ring title and URL and saved
		// under StoragePathHelper's download path. The downloader reports back to this entity's
		// DownloadInfoListener methods.
		String downloadUrl = getDownloadUrl(mCurDownloadRingItem);
		if (downloadUrl != null) {
			String fileName = getRingTitle(mCurDownloadRingItem, downloadUrl);
			mMusicItem = new WebMusicItem();
			mMusicItem.setFileDownloadUrl(downloadUrl);
			mMusicItem.setFileName(fileName);
			StoragePathHelper.getInstance();
			mWebDownload = new WebDownloader(mMusicItem, mContext,
					StoragePathHelper.getDownloadPath(), true);
			mWebDownload.setDownloadInfoListener(this);
			mWebDownload.startAsync();
			mProgressTick = 0;
		}
	}

	/**
	 * Downloader callbacks can arrive off the UI thread, so each one passes its work to a task run
	 * with runOnUiThread.
	 */
	@Override
	public void onDownloadRingring(final String ringringPath)// 铃声下载完成
	{
		mActivity.runOnUiThread(new DownloadRingTask(this, ringringPath));
	}

	@Override
	public void onDownloadStarted(WebMusicItem t) {
		mActivity.runOnUiThread(new DownloadStartTask(this));
	}

	@Override
	public void onProgress(final WebMusicItem t) {
		if (t != null) {
			if (mActivity != null) {
				// Sizes are read here, on the calling thread, so the UI task receives a fixed
				// snapshot rather than values that may change later.
				final int currentProgress = t.getCurrentDownloadingSize();
				final int total = t.getFileLength();
				LogUtils.debug("ringdetail_dl", "下载进度：" + currentProgress + " / "
						+ total);
				
				mActivity.runOnUiThread(new DownloadProgressTask(this,
						currentProgress, total));
			}
		}
	}

	@Override
	public void onError(final boolean networkError) {
		mActivity.runOnUiThread(new DownloadErrorTask(this, networkError));
	}

	@Override
	public void onSdcardSpaceError() {
		mActivity.runOnUiThread(new SdcardSpaceErrorTask(this));
	}

	@Override
	public void onSdcardInvalid() {
		mActivity.runOnUiThread(new SdcardInvalidTask(this));
	}

	/**
	 * Undoes the progress UI of the failed download. For a comment ring, the adapter's progress
	 * and state go back to 0. For the header ring, the state becomes 2, the download panel is
	 * swapped back for the action buttons, and the control icon shows "start".
	 */
	final void downloadError() {
		if (mOperateRingType == OPRTYPE_COMMENTRING) {
			if (mCommentAdapter != null) {
				mCommentAdapter.setProgress(0, 0);
				mCommentAdapter.setDownloadState(0);
			}
		} else if (mOperateRingType == OPRTYPE_DETAILRING) {
			mDownloadState = 2;
			mDownLayout.setVisibility(View.GONE);
			mBizLayout.setVisibility(View.VISIBLE);

			mDownCtrl.setImageResource(R.drawable.btn_download_control_start);
		}
	}

	public void onProgressMax() {
		mActivity.runOnUiThread(new ProgressMaxTask(this));
	}

	@Override
	public void onDownloadCompleted() {
		if (mActivity != null)
			mActivity.runOnUiThread(new DownloadCompletedTask(this));
	}

	/**
	 * Reports a finished download of mCurDownloadRingItem to the server with type "4". It is
	 * submitted with no log title, data or listener, so its outcome is not handled here, and
	 * nothing is sent when the pool is unavailable.
	 */
	final void updateDownloadTimes() {
		if (mCurDownloadRingItem != null) {
			ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
			SetLocalRingByIdRequest request = new SetLocalRingByIdRequest(
					configInfo.getUserId(), mCurDownloadRingItem.getId(),
					mCurDownloadRingItem.getType(), "4",
					null, null);

			RequestQueue threadPool = MyApplication.getInstance().getThreadPool();
			if (threadPool != null) {
				threadPool.submit(request, null, null, null);
			}
		}
	}

	/**
	 * Shows the set-local dialog again, reset, so the user can retry, then toasts the failure tip
	 * chosen by opType: 1, 2 and 3 pick the ring, alarm and SMS tips, and any other value shows no
	 * toast.
	 */
	final void hintSetLocalRingFaild(int opType) {
		if (mSetLocalRingDlg != null) {
			mSetLocalRingDlg.resetState();
			mSetLocalRingDlg.show();
		}
		switch (opType) {
		case 1:
			mActivity.toast(R.string.set_local_ring_failed_tip);
			break;
		case 2:
			mActivity.toast(R.string.set_local_alarm_failed_tip);
			break;
		case 3:
			mActivity.toast(R.string.set_local_sms_failed_tip);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the header on the first render: duration, title, description, author block, action
	 * buttons, labels, comment hint and download state. Rings that pass isNormalCR show singer
	 * plus description and hide the author. Other rings show their description and, when the
	 * author has a name, the avatar, name, sign and follow button.
	 */
	private void initViewDatas() {
		if (mRingWithLinkResult != null) {
			RingResItem ringitem = mRingWithLinkResult.mRingResItem;
			if (ringitem != null) {
				// A duration already known from the player is kept. Otherwise the ring's text
				// duration is parsed, and an empty one leaves 0.
				if (mDuration <= 0) {
					if (!StringUtils.isEmpty(ringitem.mDuration)) {
						mDuration = formatDuration(ringitem.mDuration);
					} else {
						mDuration = 0;
					}
				}

				String title = ringitem.getTitle();
				if (StringUtils.isNotEmpty(title)) {
					mTitleTV.setVisibility(View.VISIBLE);
					mTitleTV.setMultiLinesText(title, 0, false, false);
				} else {
					mTitleTV.setVisibility(View.GONE);
				}

				mAuthorItem = mRingWithLinkResult.mAuthor;
				// An empty resource description falls back to the ring's introduction text.
				String songDes = ringitem.mRingResDesc;
				if (StringUtils.isEmpty(songDes))
					songDes = ringitem.mIntroduction;
				if (ringitem.isNormalCR()) {
					String des = RingResAdapter.formatSongDesc(ringitem.mSinger, songDes);

					if (StringUtils.isNotEmpty(des)) {
						mSongDesTv.setVisibility(View.VISIBLE);
						mSongDesTv.setText(des);
					} else {
						mSongDesTv.setVisibility(View.GONE);
					}
					mAuthorLayout.setVisibility(View.GONE);
				} else {
					if (StringUtils.isNotEmpty(songDes)) {
						mSongDesTv.setVisibility(View.VISIBLE);
						mSongDesTv.setText(songDes);
					} else {
						mSongDesTv.setVisibility(View.GONE);
					}
					if (mAuthorItem != null) {
						String userName = mAuthorItem.mUserName;
						if (!StringUtils.isEmpty(userName)) {
							mAuthorLayout.setVisibility(View.VISIBLE);
							loadUserIcon();
							String authorId = mAuthorItem.mUserId;
							setUserNameAndGender(userName, mAuthorItem.getGender(), mAuthorItem.getSign());
							// The follow button is hidden for your own work and for an author
							// without an id, because enjoy() cannot act in either case.
							if (judgeIsMe(authorId) || StringUtils.isEmpty(authorId)) {
								mLikeOtherTv.setVisibility(View.GONE);
							} else {
								mLikeOtherTv.setVisibility(View.VISIBLE);
								mIsUserLiked = MyApplication.getInstance().isAuthorLiked(authorId);
								initLikeOtherStatus(mIsUserLiked);
							}
						} else {
							mAuthorLayout.setVisibility(View.GONE);
						}
					} else {
						mAuthorLayout.setVisibility(View.GONE);
					}
					
				}
				updateBusinessView(ringitem);
				updateLabelView();
				setCommentViewData();

				if (!mHasAnalyseDetail) {
					mHasAnalyseDetail = true;
				}
				// The ring counts as downloaded if either its audio URL or its AAC URL maps to a
				// local file. The button is then disabled and labelled as downloaded, otherwise it
				// is enabled.
				if (new DownloadChecker().isDownloaded(mActivity,
						getRingPath(ringitem, ringitem.getAudioUrl()))
						|| new DownloadChecker().isDownloaded(mActivity,
								getRingPath(ringitem, ringitem.getAACUrl()))) {
					mBtnDownload.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.btn_setwork_downloaded, 0, 0);
					mBtnDownload.setClickable(false);
					mBtnDownload.setText("已下载");
				} else {
					mBtnDownload.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.btn_setwork_download, 0, 0);
					mBtnDownload.setClickable(true);
					mBtnDownload.setText("下载");
				}
			}
		}

	}

	/**
	 * Returns true only when both ids are non-empty and equal. A null or empty author id, or no
	 * logged-in user id, gives false.
	 */
	private boolean judgeIsMe(String authorId) {
		if(authorId ==null || "".equals(authorId))
			return false;
		boolean isMe = false;
		String myId = AppSession.getInstance().getConfigInfo().getUserId();
		if (myId != null && !"".equals(myId)) {
			isMe = myId.equals(authorId);
		}
		return isMe;
	}

	private void setUserNameAndGender(String userName, Gender gender,
			String sign) {
		mAuthorTv.setText(userName);

		ViewHelper.setGenderIcon(mAuthorTv, gender, 0, 0);

		if (StringUtils.isEmpty(sign)) {
			mAuthorSignTv.setVisibility(View.GONE);
		} else {
			mAuthorSignTv.setVisibility(View.VISIBLE);
			mAuthorSignTv.setText(sign);
		}
	}

	private boolean mIsUserLiked;
	private boolean mIsLoginResume;

	/**
	 * Switches the follow button's text, text colour and background between the followed and
	 * not-followed styles.
	 */
	private void initLikeOtherStatus(boolean isUserLiked) {
		if (isUserLiked) {
			mLikeOtherTv.setText("已关注");
			mLikeOtherTv.setTextColor(mContext.getResources().getColorStateList(R.color.liked_talent_textcolor));
			mLikeOtherTv.setBackgroundResource(R.drawable.liked_talent_bg);
		} else {
			mLikeOtherTv.setText("+关注");
			mLikeOtherTv.setTextColor(mContext.getResources().getColorStateList(R.color.add_like_talent_textcolor));
			mLikeOtherTv.setBackgroundResource(R.drawable.add_like_talents_bg);
		}
	}

	/**
	 * Refreshes the action buttons from the ring's permissions. A null ring changes nothing. Send,
	 * download and set-ring follow isCanSend and isCanSetLocal. The like button shows the stored
	 * or unstored icon and the combined count.
	 */
	private void updateBusinessView(RingResItem ringitem) {
		if(ringitem !=null) {

			if (ringitem.isCanSend()) {
				mSendSong.setVisibility(View.VISIBLE);
			} else {
				mSendSong.setVisibility(View.GONE);
			}

		if(ringitem.isCanSetLocal()){
			mBtnDownload.setVisibility(View.VISIBLE);
			mBtnSetRing.setVisibility(View.VISIBLE); 
		}else{
			mBtnDownload.setVisibility(View.GONE);
			mBtnSetRing.setVisibility(View.GONE); 
		}

			if (ringitem.isLike()) {
                mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_setwork_stored, 0, 0);
            } else {
                mBtnLikeTv.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_setwork_store, 0, 0);
            }
		mBtnLikeTv.setText(getShowStr(ringitem.getLikeCount(), mMeLikeCount));

		
		// The colour-ring button is used only when mFromType is "speaker_theme". It then shows the
		// DIY count text and appears only if the ring allows a colour ring for the user's
		// operator, and cool-ring resources also get a label.
		if ("speaker_theme".equals(mFromType)) {
			mBtnColorRingTv.setText(getRingCountStr(ringitem));
			
			ConfigInfo info = AppSession.getInstance().getConfigInfo();
			
			// Operator stays 0 unless a user is logged in, so the permission check for a guest
			// runs with operator 0.
			int operator = 0;
			if (info != null && info.isLogin()) {
				operator = info.getOperator();
				
			}
			if (ringitem != null && ringitem.isCanSetColorRing(operator)) {
				mBtnColorRingTv.setVisibility(View.VISIBLE);
                if (ringitem.isCoolRingRes()) {
                	RingLabelHelper.showLabel(mContext, mBtnColorRingTv, mBtnColorRingTv, false);
				}
			} else {
				mBtnColorRingTv.setVisibility(View.GONE);
			}

		} else {
			mBtnColorRingTv.setVisibility(View.GONE);
		}
		}
	}

	/**
	 * The label area and its divider are always hidden here.
	 */
	private void updateLabelView() {
		mLabelLayout.setVisibility(View.GONE);
		mDivider3.setVisibility(View.GONE);
	}

	/**
	 * Measures how wide a label chip would be: the text width at 14 sp plus a 24 dp margin. The
	 * paint and margin are created the first time it runs. For example, text measuring 56 px at
	 * density 2 gives 56 + 48 = 104. Empty text gives 0.
	 */
	private int getLabelWidth(String text) {
		int width = 0;
		if (!StringUtils.isEmpty(text)) {
			if (mLabelTextPaint == null) {
				mLabelTextPaint = new Paint();
				mLabelTextPaint.setTextSize(DensityUtils.sp2px(14f, mContext));
				mLabelTextLeftMargin = DensityUtils.dp2px(24f, mContext);
			}

			width = (int) mLabelTextPaint.measureText(text, 0, text.length())
					+ mLabelTextLeftMargin;
		}
		return width;
	}

	/**
	 * Points the composer at the ring itself: sets its name and the hint "评论<title>:", and drops
	 * edit focus so the keyboard stays closed.
	 */
	private void setCommentViewData() {
		if (mRingWithLinkResult != null) {
			RingResItem ringResItem = mRingWithLinkResult.mRingResItem;
			if (ringResItem != null) {
				mCommentView.setResName(ringResItem.getTitle());
				String editHint = String.format("评论%s:", ringResItem.getTitle());
				mCommentView.setHint(editHint);
				mCommentView.disableEditFocus();
			}
		}
	}

	CommentListAdapter mCommentAdapter;

	private String mFromOctId;

	private String mFromOctName;

	/**
	 * Builds the running comment result from the paging fields of the detail result, so
	 * requestMoreComment continues from the page the detail call returned. The comment list is
	 * shared by reference with the detail result rather than rebuilt.
	 */
	private void initCommentAdapter() {
		if (mRingWithLinkResult != null) {
			mRingCommentResult = new QueryCommentV5Result();
			mRingCommentResult.setStatus(mRingWithLinkResult.getStatus());
			mRingCommentResult.setReturnCode(mRingWithLinkResult.getReturnCode());
			mRingCommentResult.setReturnDesc(mRingWithLinkResult.getReturnDesc());
			mRingCommentResult.setTotal(mRingWithLinkResult.getTotal());
			mRingCommentResult.setPageCount(mRingWithLinkResult.getPageCount());
			mRingCommentResult.setPageId(mRingWithLinkResult.getPageId());
			mRingCommentResult.setPageIndex(mRingWithLinkResult.getPageIndex());
			mRingCommentResult.setPageSize(mRingWithLinkResult.getPageSize());
			// Pull-up loading is offered only when the server reports more pages.
			mRingCommentResult.mCommentList = mRingWithLinkResult.mCommentList;
			setCommentAdapter(mRingCommentResult.mCommentList);

			if (mRingCommentResult != null && mRingCommentResult.hasMore()) {
				mPullCommentListView.setMode(Mode.PULL_FROM_END);
			} else {
				mPullCommentListView.setMode(Mode.DISABLED);
			}
		}
	}

	/**
	 * Creates a new adapter for the given comments and makes the list visible. When there are no
	 * comments, the empty area's height is set to fill the space left under the header. The list
	 * is then fully expanded so replies show without a tap.
	 */
	private void setCommentAdapter(List<CommentItem> commentResult) {
		mCommentAdapter = new CommentListAdapter(
				mActivity, mCommentListView, commentResult);
		mCommentAdapter.listener = this;
		mPullCommentListView.setVisibility(View.VISIBLE);

		int emptyHeight = 0;
		if (commentResult == null || commentResult.size() <= 0) {
			int screenH = 0;
			if (mActivity == null) {
				screenH = 0;
			} else {
				Rect rect = new Rect();
				mActivity.getWindow().getDecorView()
						.getWindowVisibleDisplayFrame(rect);
				screenH = rect.height();
			}
			// For example, a visible frame of 1800 minus a title of 144, header info of 600, tabs
			// of 120 and a comment bar of 150 gives an empty height of 786. The cast requires
			// mActivity to be a CreateRingDetailActivity.
			emptyHeight = screenH
					- ((CreateRingDetailActivity) mActivity).getTitleLayoutHeight()
					- mHeaderInfoLayout.getHeight()
					- mTabLayout.getHeight() - mCommentView.getHeight();
			mCommentAdapter.setEmptyHeight(emptyHeight);
		}
		mCommentListView.setAdapter(mCommentAdapter);

		int size = mCommentListView.getCount();
		for (int i = 0; i < size; i++) {
			mCommentListView.expandGroup(i);
		}
	}

	// 以"个性化彩铃数+铃声个性化数量+免费看或vip免费"格式来显示
	private String getRingCountStr(RingResItem item) {
		// An empty or "0" DIY count keeps the plain label. Any other count uses the numbered
		// format; for example "25" becomes the numbered label with NumberFormatHelper's form of
		// 25. Cool-ring resources then add the free tag for VIP users or the VIP-free tag for
		// others.
		String countStr = "";
		if (item == null) {
			return countStr;
		}
		String diyCountStr = item.mDiyRingCount;
		if (StringUtils.isEmpty(diyCountStr)) {
			diyCountStr = "0";
		}
		String mDiyRingStr = mContext.getResources().getString(R.string.work_menu_colorring);
		countStr = mDiyRingStr;
		if (!diyCountStr.equalsIgnoreCase("0")) {
			mDiyRingStr = mContext.getResources().getString(R.string.work_menu_colorring_with_nub);
			countStr = String.format(Locale.getDefault(), mDiyRingStr,
					NumberFormatHelper.formatNumber(diyCountStr));
		}
		if (item.isCoolRingRes()) {
			if (isVipUser()) {
				countStr += mContext.getString(R.string.free_sign);
			} else {
				countStr += mContext.getString(R.string.vip_free_sign);
			}
		}
		return countStr;
	}

	/**
	 * A user counts as VIP only when config is present and isDiyRingUser2() is true.
	 */
	private boolean isVipUser() {
		ConfigInfo info = AppSession.getInstance().getConfigInfo();
		return info != null && info.isDiyRingUser2();
	}

	/**
	 * Progress ticks may come from a timer thread, so the duration update is passed to the UI
	 * thread.
	 */
	final void updatePlayDuration() {
		mActivity.runOnUiThread(new PlayDurationTask(this));
	}

	/**
	 * 查看个人主页
	 */
	private void onClickAuthor(AuthorItem author) {
		// Opens the author's page by type. A normal author goes to UserMainPageActivity with an
		// AccountInfo, and an exclusive author goes to ExclusiveMainPageActivity by id. An author
		// without an id opens nothing.
		if (author.isNormalAuthor()
				&& StringUtils.isNotEmpty(author.mUserId)) {
			AccountInfo bindingInfo = new AccountInfo(author);
			Intent intent = new Intent(mActivity, UserMainPageActivity.class);
			intent.putExtra("bindinfo", bindingInfo);
			intent.putExtra("isme", false);

			mActivity.startActivity(intent, R.anim.push_left_in,
					R.anim.push_right_out);

		} else if (author.isExculsiveAuthor()
				&& StringUtils.isNotEmpty(author.mUserId)) {
			Intent intent = new Intent(mActivity,
					ExclusiveMainPageActivity.class);
			intent.putExtra("userid", author.mUserId);
			mActivity.startActivity(intent, R.anim.push_left_in,
					R.anim.push_right_out);
		}
	}

	/**
	 * Toggles the like on the ring, updating the UI before the server replies. A guest is sent to
	 * login with command 14, and handleOtherCommand retries after login. The old state is kept in
	 * mIsRingEnjoy, the ring's flag is flipped, and mMeLikeCount moves by one so the label stays
	 * in step with the server count.
	 */
	private void onClickLike() {
		ConfigInfo info = AppSession.getInstance().getConfigInfo();
		if (info == null || info.isNotLogin()) {
			login(14);
			return;
		}
		if (mRingWithLinkResult != null) {
			RingResItem ringResItem = mRingWithLinkResult.mRingResItem;
			if (ringResItem != null) {
				mIsRingEnjoy = ringResItem.isLike();
				ringResItem.setLike(!mIsRingEnjoy);
				if (mIsRingEnjoy) {
					mBtnLikeTv
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.btn_setwork_store, 0, 0);
					// For example, a server count of 12 that was liked becomes unliked: the delta
					// goes from 0 to -1 and the label shows 11. Liking again brings it back to 12.
					mMeLikeCount--;
				} else {
					mBtnLikeTv
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.btn_setwork_stored, 0, 0);
					mMeLikeCount++;
				}

				mBtnLikeTv.setText(getShowStr(ringResItem.getLikeCount(),
						mMeLikeCount));
				RequestQueue threadPool = MyApplication.getInstance()
						.getThreadPool();
				String userId = AppSession.getInstance().getConfigInfo()
						.getUserId();
				// The last argument is the new state, true to like. The failure text names the
				// action just attempted.
				SetOrCancelLikeRequest request = new SetOrCancelLikeRequest(
						userId, ringResItem.getId(), ringResItem.getType(),
						!mIsRingEnjoy);
				String logTitle = mIsRingEnjoy ? String.format(
						Locale.getDefault(), "由于网络原因，取消收藏\"%s\"失败",
						ringResItem.getTitle()) : String.format(
						Locale.getDefault(), "由于网络原因，收藏\"%s\"失败",
						ringResItem.getTitle());
				threadPool.submit(request, logTitle, "0", this);
			}
		}
	}

	private ReComment mCurReComment;

	private CommentItem mCurCommentItem;

	private QueryCommentV5Result mRingCommentResult;

	private CommentParam mCurCommentParam;

	/**
	 * 后台请求完成回调
	 */
	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult result,
			final int requestType, String logTitle, Object data) {
		// Background pool results by request type. Request 133 (the like) updates the shared app
		// state with the old and new like flags and reports stat "24" only when the ring became
		// liked. Request 145 refreshes the state on the UI handler. A null or failed result goes
		// to the error path with type -1.
		switch (requestType) {

		case 133:
			if (result != null && !result.requestFailed()) {
				AppStateManager.getInstance().setRingEnjoyed(mIsRingEnjoy);
				AppStateManager.getInstance().notifyRingLiked(!mIsRingEnjoy);
				if (!mIsRingEnjoy) {
					analyseDetail("24");
				}
			} else {
				onBackgroundPoolRequestError(-1, requestType, logTitle, data);
			}
			break;
		case 145:
			if (result != null && !result.requestFailed()) {
				mUIHandler.post(new RefreshStateTask(this));
			} else {
				onBackgroundPoolRequestError(-1, requestType, logTitle, data);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 后台请求错误回调
	 */
	@Override
	public void onBackgroundPoolRequestError(final int errType,
			final int requestType, String logTitle, final Object data) {
		// Pool errors can arrive on a worker thread, so handling is posted to the UI handler with
		// the request type, log title and data.
		mUIHandler.post(new BackgroundErrorTask(this, requestType, logTitle,
				data));
	}

	/**
	 * Reverts a failed follow or unfollow: flips the flag back, undoes the change to the local
	 * liked-author set, redraws the button, and shows the prepared failure text.
	 */
	final void onSetOrCancelLikeOtherFailed(String errMsg, Object data) {
		if(mAuthorItem != null) {
			mIsUserLiked = !mIsUserLiked;
			if (!mIsUserLiked) {
				MyApplication.getInstance().removeLikedAuthor(mAuthorItem.mUserId);
			} else {
				MyApplication.getInstance().addLikedAuthor(mAuthorItem.mUserId);
			}
	
			initLikeOtherStatus(mIsUserLiked);
		}
		toast(errMsg);
	}
	
	/**
	 * Reverts a failed like or unlike. The ring's flag is flipped back, the icon and mMeLikeCount
	 * follow it, so the label returns to its count from before the tap, and the failure text is
	 * shown.
	 */
	final void onSetOrCancelLikeFailed(String errMsg, Object data){
		RingResItem ringResItem = mRingWithLinkResult.mRingResItem;
		ringResItem.setLike(!ringResItem.isLike());
		if (ringResItem.isLike()) {
			mBtnLikeTv
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.btn_setwork_stored, 0, 0);
			mMeLikeCount++;
		} else {
			mBtnLikeTv
					.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.btn_setwork_store, 0, 0);
			mMeLikeCount--;
		}

		mBtnLikeTv.setText(getShowStr(ringResItem.getLikeCount(),
				mMeLikeCount));
		
		toast(errMsg);
	}
	
	/**
	 * Commands that needed a login are replayed once it completes. 14 repeats the like. 25
	 * re-posts the comment with the reply target and content saved when the post was attempted.
	 */
	@Override
	protected void handleOtherCommand(int command) {
		super.handleOtherCommand(command);
		switch (command) {
		case 14:
			onClickLike();
			break;
		case 25:
			CommentItem curCommentItem = mCurCommentItem;
			ReComment curReComment = mCurReComment;
			CommentParam curCommentParam = mCurCommentParam;
			addRingCommentRequest(curCommentItem, curReComment, curCommentParam);
			break;
		}
	}

	/**
	 * Turns "m:ss" text into milliseconds. Either an ASCII colon or a full-width colon works. For
	 * example, "1:35" gives (1 × 60 + 35) × 1000 = 95000, and "3：05" gives 185000. A part that
	 * does not parse counts as 0, and text with no separator gives 0.
	 */
	private int formatDuration(String duration) {
		int result = 0;

		int pointPos = duration.indexOf(":");
		if (pointPos <= 0)
			pointPos = duration.indexOf("：");

		// A separator at index 0 also fails this check, so ":30" yields 0 rather than 30 seconds.
		if (pointPos > 0) {
			try {
				int min = NumberUtils.parseInt(duration.substring(0, pointPos),
						0);
				int sec = NumberUtils.parseInt(
						duration.substring(pointPos + 1, duration.length()), 0);
				result = (min * 60 + sec) * 1000;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void handleOtherUIMessage(Message msg) {
		super.handleOtherUIMessage(msg);
		switch (msg.what) {
		case RESET_REFRESH_VIEW:
			this.mPullCommentListView.onRefreshComplete();
			break;
		case RESET_COMLISTVIEW_TOP:
			mCommentListView.setSelectionFromTop(0, 0);
			break;
		// If the cache held a ring, it is rendered at once and the wait dialog is closed. The
		// network request runs in every case: with cached content it uses the silent timer, and
		// without it requestRingDetail shows its own wait dialog.
		case CACHE_LOADED:
			QueryRingWithLinkResult result = (QueryRingWithLinkResult) msg.obj;
			if (result != null && result.mRingResItem != null) {
				onRequestRingAndCommentSuccess(result);
				dismissWaitDialog();
			}
			requestRingDetail(mRingWorkID);
			break;
		default:
			break;
		}

	}

	/**
	 * Returns the comment at a flat group position, or null when there is no result or the
	 * position is outside 0 to size - 1, so stale adapter positions are ignored.
	 */
	private CommentItem getCommentRing(int position) {
		CommentItem ring = null;
		if (mRingCommentResult != null && position >= 0
				&& position < mRingCommentResult.size()) {
			ring = mRingCommentResult.getItem(position);
		}
		return ring;
	}

	/**
	 * Plays or stops the ring attached to a comment. The comment and ring are recorded before
	 * playOrStop so notification handling can find them. On start, the header controls are reset.
	 * When the row changes, any download is stopped and the row is highlighted, with a tip if the
	 * ring can be neither set locally nor set as a colour ring.
	 */
	@Override
	public void onClickPlayRing(int position) {
		CommentItem ringComment = getCommentRing(position);
		if (ringComment != null) {
			RingResItem ringItem = ringComment.mRingItem;
			if (ringItem != null) {
				mCurPlayComment = ringComment;
				mCurPlayRingResItem = ringItem;
				int r = playOrStop(ringItem, 1,
						position);
				if (r == 1) {
					if (mOpertaer != null) {
						mOpertaer.cancel();
						mOpertaer = null;
					}

					mPlayIV.setVisibility(View.VISIBLE);
					mPlayLoadBar.setVisibility(View.GONE);
					mPlayIV.setImageResource(R.drawable.ring_detail_play_start);
					mPlayBar.setProgress(0);
					mDurationTv.setText("00:00");

					if (mCommentAdapter.playIndex != position) {
						stopDownload();
						mCommentAdapter.setPlayIndex(position);
						ConfigInfo info = AppSession.getInstance().getConfigInfo();
						int operator = 0;
						// The operator counts for the permission check only when the user has a
						// caller number and is logged in; otherwise it is 0.
						if (info != null && info.hasCaller() && info.isLogin()) {
							operator = info.getOperator();
						}
						if (!ringItem.isCanSetLocal() && !ringItem.isCanSetColorRing(operator)) {
							toast(MyApplication.getInstance().getConfigs().mInvalidRingTip);
						}
					}

					mCommentAdapter.playingItem = mCurPlayItem;
					mCurNotificationRingItem = new NotificationRingItem(
							ringComment.mCommentId, ringItem.getId(),
							ringItem.getTitle(), ringItem.mSinger, ringItem);
					RingPlayAtNotificationManager.getInstance(mContext).postNotification(
							mCurNotificationRingItem);
				}
			}
		}
	}

	/**
	 * Tapping the open row closes its menu (-1), and tapping another row moves the menu there. Any
	 * download is stopped either way, and opening shows the same invalid-ring tip as playback.
	 */
	@Override
	public void onClickOpenRingMenu(int position) {
		CommentItem ringComment = getCommentRing(position);
		if (ringComment != null) {
			RingResItem ringItem = ringComment.mRingItem;
			if (ringItem != null) {
				stopDownload();
				if (mCommentAdapter.openIndex == position) {
					mCommentAdapter.setOpenIndex(-1);
				} else {
					mCommentAdapter.setOpenIndex(position);

					ConfigInfo info = AppSession.getInstance().getConfigInfo();
					int operator = 0;
					if (info != null && info.hasCaller() && info.isLogin()) {
						operator = info.getOperator();
					}
					if (!ringItem.isCanSetLocal() && !ringItem.isCanSetColorRing(operator)) {
						toast(MyApplication.getInstance().getConfigs().mInvalidRingTip);
					}
				}

			}
		}
	}

	public void onClickEnjoyRing(int position) {
	}

	/**
	 * The operate type is set before setColorRing so the shared callbacks update the comment row,
	 * identified by position.
	 */
	@Override
	public void onClickSetColorRing(int position) {
		CommentItem ringComment = getCommentRing(position);
		if (ringComment != null) {
			RingResItem ringItem = ringComment.mRingItem;
			if (ringItem != null) {
				mOperateRingType = OPRTYPE_COMMENTRING;
				setColorRing(ringItem, false, position);
			}
		}
	}

	/**
	 * Stops any running transfer, then points the download target at this comment's ring and
	 * starts the set-local flow with type "4", routing progress to the comment adapter.
	 */
	@Override
	public void onClickDownload(int position) {
		CommentItem ringComment = getCommentRing(position);
		if (ringComment != null) {
			RingResItem ringItem = ringComment.mRingItem;
			if (ringItem != null) {
				stopDownload();
				mCurDownloadRingItem = ringItem;
				mOperateRingType = OPRTYPE_COMMENTRING;
				setLocalRing("4", ringItem);
			}
		}
	}

	@Override
	public void onClickOnlyDownload(int position) {
	}

	@Override
	public void onClickShare(int position) {
		CommentItem ringComment = getCommentRing(position);
		if (ringComment != null) {
			RingResItem ringItem = ringComment.mRingItem;
			if (ringItem != null) {
				shareRingItem(ringItem, null, null);
			}
		}
	}

	/**
	 * Pause or resume for the comment row's download. The adapter's state 1 means running, so a
	 * tap stops it and marks 2. Any other state restarts startDownload on mCurDownloadRingItem and
	 * marks 1.
	 */
	@Override
	public void onClickDownloadCtrl(int position) {
		if (mCommentAdapter != null) {
			if (mCommentAdapter.downloadState == 1) {
				stopDownload();
				mCommentAdapter
						.setDownloadState(2);
			} else {
				mOperateRingType = OPRTYPE_COMMENTRING;
				startDownload();
				mCommentAdapter
						.setDownloadState(1);
			}
		}
	}

	/**
	 * Opens the detail of the ring attached to a comment. The current play category and this row's
	 * notification, ring and comment are saved in mCurPlayDetailData, so onActivityResult (request
	 * 101) can restore playback here on return.
	 */
	@Override
	public void onClickComment(int position) {
		CommentItem ringComment = getCommentRing(position);
		if (ringComment != null) {
			RingResItem ringItem = ringComment.mRingItem;
			if (ringItem != null) {
				gotoRingDetailActivity(ringItem, mCurPlayCategory, position,
						true, null, null, null, null, null);
				mCurPlayDetailData = new PlayDetailData(this, mCurPlayCategory,
						position, new NotificationRingItem(
								ringComment.mCommentId, ringItem.getId(),
								ringItem.getTitle(), ringItem.mSinger,
								ringItem), ringItem, ringComment);
			}
		}
	}

	/**
	 * Targets a reply at a top-level comment. The add-attachment row is hidden, the hint becomes
	 * "回复<name>:", and the tapped view's screen position is recorded so onSizeChanged can keep it
	 * above the keyboard.
	 */
	@Override
	public void onClickCommentToAdd(View view, int groupPosition,
			CommentItem commentItem) {
		if (commentItem != null) {
			mCurCommentItem = commentItem;
			mCurReComment = null;
			mCommentView.setAddLayoutVisible(false);
			String editHint = String.format("回复%s:", commentItem.mUserName);
			mCommentView.setEditHint(editHint);
			getCommentBotPos(view);
		}
	}

	/**
	 * Records the tapped item's top and bottom screen y. onSizeChanged compares the bottom with
	 * the resized height.
	 */
	private void getCommentBotPos(View view) {
		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		mCommentTopPos = xy[1];
		mCommentBotPos = xy[1] + view.getHeight();

		int[] commentLoc = new int[2];
		mCommentView.getLocationOnScreen(commentLoc);
	}

	private int mCommentBotPos = 0;
	private int mCommentTopPos = 0;

	/**
	 * Targets a reply at another reply. Both the parent comment and the reply are stored, so
	 * addRingCommentRequest sends both ids.
	 */
	@Override
	public void onClickReCommentToAdd(View view, int groupPosition,
			int childPosition, CommentItem commentItem, ReComment reComment) {
		if (commentItem != null && reComment != null) {
			mCurCommentItem = commentItem;
			mCurReComment = reComment;
			mCommentView.setAddLayoutVisible(false);
			String editHint = String.format("回复%s:", reComment.mUserName);
			mCommentView.setEditHint(editHint);
			getCommentBotPos(view);
		}
	}

	@Override
	public void onClickAuthor(int position, CommentItem commentItem) {
		// 点击头像
		if (commentItem != null
				&& StringUtils.isNotEmpty(commentItem.mUserId)) {
			if ("0".equals(commentItem.mUserType)) { // 普通用户
				AccountInfo bindingInfo = new AccountInfo();
				bindingInfo.mId = commentItem.mUserId;
				bindingInfo.mNickName = commentItem.mUserName;
				bindingInfo.mHeadPicUrl = commentItem.mUserHead;
				Intent intent = new Intent(mActivity,
						UserMainPageActivity.class);
				intent.putExtra("bindinfo", bindingInfo);
				intent.putExtra("isme", false);

				mActivity.startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			} else if ("1".equals(commentItem.mUserType)) { // 专属号
				Intent intent = new Intent(mActivity,
						ExclusiveMainPageActivity.class);
				intent.putExtra("userid",
						commentItem.mUserId);
				mActivity.startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			}

		}
	}

	/**
	 * Shows a comment's picture. Before API 14 a preview dialog is used. Otherwise ImageZoomer
	 * animates from the thumbnail into the shared full-screen view; the thumbnail URI comes from
	 * the tapped view's tag and may be null.
	 */
	@Override
	public void onClickCommentPic(int position, SimpleDraweeView imgView,
			CommentItem comment) {
		if (comment != null && StringUtils.isNotEmpty(comment.mImgUrl)) {
			if (Build.VERSION.SDK_INT < 14) {
				new ImagePreviewDialog(mActivity, comment.mImgUrl).show();
			} else {
				if (mZoomImager == null) {
					mZoomImager = new ImageZoomer();
				}

				if (mExpandImageView == null) {
					mExpandImageView = (SimpleDraweeView) LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.zoom_image_view,null);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					mRootView.addView(mExpandImageView, layoutParams);
					
					mExpandImageView.setBackgroundColor(0xff000000);
					mExpandImageView.setVisibility(View.GONE);
				}
		        
		        Uri uri =  (Uri) imgView.getTag(R.id.ic__uri);
		        String thumb = uri != null ? uri.toString() : null;
				
				mZoomImager.show(mRootView, imgView, mExpandImageView, thumb, comment.mImgUrl);
			}
		}
	}
	
	
	/**
	 * Hides the zoomed image only while the zoomer reports state 0, and returns whether it did.
	 */
	public boolean hideExpandImage(){
		boolean isHide = false;
		if(mZoomImager != null && mZoomImager.zoomState == 0){
			mZoomImager.hide();
			isHide = true;
		}
		return isHide;
	}

	@Override
	public void onClickReCommentUser(int groupPosition, int childPosition,
			ReComment reComment) {
		// 点击回复用户
		if (reComment != null && StringUtils.isNotEmpty(reComment.mUserId)) {
			if ("0".equals(reComment.mUserType)) { // 普通用户
				AccountInfo bindingInfo = new AccountInfo();
				bindingInfo.mId = reComment.mUserId;
				bindingInfo.mNickName = reComment.mUserName;
				bindingInfo.mHeadPicUrl = reComment.mUserHead;
				Intent intent = new Intent(mActivity,
						UserMainPageActivity.class);
				intent.putExtra("bindinfo", bindingInfo);
				intent.putExtra("isme", false);

				mActivity.startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			} else if ("1".equals(reComment.mUserType)) { // 专属号
				Intent intent = new Intent(mActivity,
						ExclusiveMainPageActivity.class);
				intent.putExtra("userid",
						reComment.mUserId);
				mActivity.startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			}

		}
	}

	@Override
	public void onClickReCommentedUser(int groupPosition, int childPosition,
			ReComment reComment) {
		// 点击被回复用户
		if (reComment != null
				&& StringUtils.isNotEmpty(reComment.mCommentedUserId)) {
			if ("0".equals(reComment.mCommentedUserType)) { // 普通用户
				AccountInfo bindingInfo = new AccountInfo();
				bindingInfo.mId = reComment.mCommentedUserId;
				bindingInfo.mNickName = reComment.mCommentedUserName;

				Intent intent = new Intent(mActivity,
						UserMainPageActivity.class);
				intent.putExtra("bindinfo", bindingInfo);
				intent.putExtra("isme", false);

				mActivity.startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			} else if ("1".equals(reComment.mCommentedUserType)) { // 专属号
				Intent intent = new Intent(mActivity,
						ExclusiveMainPageActivity.class);
				intent.putExtra("userid",
						reComment.mCommentedUserId);
				mActivity.startActivity(intent, R.anim.push_left_in,
						R.anim.push_right_out);
			}
		}
	}

	/**
	 * Handles the "more replies" row in four cases. Expanded with all replies loaded: collapse and
	 * scroll back to the group. Expanded with more on the server: fetch the next page. Collapsed
	 * with all loaded: expand without a request. Collapsed and never fetched: request the first
	 * page of replies.
	 */
	@Override
	public void onClickReCommentGetMore(int groupPosition, int childPosition,
			CommentItem commentItem) {
		if (commentItem != null) {
			if (commentItem.mShowAllRecom) {
				if (commentItem.hasGetAllRing()) {
					commentItem.mShowAllRecom = false; // 收起回复
					mCommentAdapter.notifyDataSetChanged();
					int groupPosFromResult = mCommentAdapter
							.getGroupPosition(groupPosition);

					mCommentListView.setSelection(groupPosFromResult);
				} else {
					requestMoreRecom(commentItem);
				}
			} else {
				if (commentItem.hasGetAllRing()) {
					commentItem.mShowAllRecom = true; // 已取到全部回复，无需再请求
					mCommentAdapter.notifyDataSetChanged();
				} else {
					requestRecom(commentItem);
				}

			}
		}
	}

	@Override
	public void onClickCommentAdd() {
	}

	/**
	 * Stops playback before the composer plays its attached ring. Setting category -1 afterwards
	 * means later player callbacks match neither the header (-2) nor a comment row (1).
	 */
	@Override
	public void onClickCommentPlayRing() {
		stopPlayer();
		onPlayerStopped();
		mCurPlayCategory = -1;
	}

	@Override
	public void onClickCommentGoSelectActivity() {
		stopPlayer();
		onPlayerStopped();
	}

	/**
	 * Stops the composer's preview, keeps the parameters for a retry after login (command 25), and
	 * posts against whatever reply target is currently stored.
	 */
	@Override
	public void onClickPost(CommentParam currentParam) {
		if (currentParam != null) {
			mCommentView.stopPlayback();
			mCurCommentParam = currentParam;
			addRingCommentRequest(mCurCommentItem, mCurReComment,
					mCurCommentParam);
		}
	}

	@Override
	public void onClickDeleteRing() {
		mCommentView.resetRingAppendix();
	}

	public boolean isShowAddPicRingComment() {
		return mCommentView.hideAddPicRingIfShown();
	}

	public void hideShowAddPicRingComLayout() {
		mCommentView.hideAddPicRing();
	}

	private RequestHandler mRequestAddCommentHandler;

	/**
	 * Posts a comment or reply on the rendered ring. Without a ring nothing is sent; a guest is
	 * sent to login with command 25. A non-null commentItem makes it a reply to that comment, and
	 * a non-null reComment also addresses the reply. Text and any picture or ring attachment are
	 * copied from the composer's parameters.
	 */
	private void addRingCommentRequest(CommentItem commentItem,
			ReComment reComment, CommentParam commentParam) {
		if (mRingWithLinkResult == null || mRingWithLinkResult.mRingResItem == null) {
			return;
		}
		ConfigInfo info = AppSession.getInstance().getConfigInfo();
		if (info == null || info.isNotLogin()) {
			login(25);
			return;
		}
		AddCommentv5Request commentRequest = new AddCommentv5Request();
		commentRequest.userId = info.getUserId();
		commentRequest.ringId = mRingWithLinkResult.mRingResItem.getId();
		mDetailIsRecomment = false;
		if (commentItem != null) {
			mDetailIsRecomment = true;
			commentRequest.commentId = commentItem.mCommentId;
			if (reComment != null) {
				commentRequest.reCommentId = reComment.mCommentId;
			} else {
				commentRequest.reCommentId = null;
			}
		}

		commentRequest.text = commentParam.content;
		commentRequest.attachmentId = commentParam.ringId;
		commentRequest.pictureId = commentParam.pictureId;
		commentRequest.pictureUrl = commentParam.picUrl;
		commentRequest.ringUrl = commentParam.ringUrl;
		commentRequest.ringPath = commentParam.ringPath;
		commentRequest.extraInfo = commentParam.ringDesc;
		mRequestAddCommentHandler = RequestSender.send(commentRequest,
				mCommentHttpListener, commentRequest.getRequestKey());

		showWaitDialog(30000, true,
				commentRequest.requestType);
	}

	/**
	 * Applies a posted comment. A top-level comment is inserted at index 0; if no result exists or
	 * the insert fails, a new one-item result and adapter are built. A reply is appended to the
	 * comment being replied to. The composer is then cleared, stat "23" is reported, and only
	 * top-level posts raise the comment count.
	 */
	final void onAddRingCommentSuccess(AddCommentv5Result result) {
		if (result == null
				|| (result.mCommentItem == null && result.mReComment == null)) {
			toast("评论失败了~");
			return;
		}

		if (result.mCommentItem != null) {
			CommentItem commentItem = result.mCommentItem;
			if (mRingCommentResult == null
					|| !mRingCommentResult.addItem(0, commentItem)) {
				mRingCommentResult = new QueryCommentV5Result();
				mRingCommentResult.mCommentList = new ArrayList<CommentItem>();
				mRingCommentResult.addItem(0, commentItem);
				setCommentAdapter(mRingCommentResult.mCommentList);
				if (mRingCommentResult != null
						&& mRingCommentResult.hasMore()) {
					mPullCommentListView.setMode(Mode.PULL_FROM_END);
				} else {
					mPullCommentListView.setMode(Mode.DISABLED);
				}
			} else {
				mCommentAdapter.notifyDataSetChanged();
				int size = mCommentListView.getCount();
				for (int i = 0; i < size; i++) {
					mCommentListView.expandGroup(i);
				}
			}
		} else if (mCurCommentItem != null && result.mReComment != null) {
			// A reply result is applied only while the comment it answered is still stored as the
			// target.
			ReComment reComment = result.mReComment;
			mCurCommentItem.addRecom(reComment);
			mCommentAdapter.notifyDataSetChanged();
			int size = mCommentListView.getCount();
			for (int i = 0; i < size; i++) {
				mCommentListView.expandGroup(i);
			}
		}

		clearCommentData();
		analyseDetail("23");

		if (!mDetailIsRecomment) { // 评论数在原有基础上加1
			mDetailCommentTimesAdded++;
		}
	}

	/**
	 * Resets the composer after a post: clears text and attachments, shows the add row again, and
	 * drops the reply target so the next post is top-level.
	 */
	private void clearCommentData() {
		mCommentView.clearComment();
		mCommentView.setAddLayoutVisible(true);

		hideShowAddPicRingComLayout();

		mCurCommentItem = null;
		mCurReComment = null;
	}

	private RequestHandler mRequestCommentHandler;
	private CommentItem mCurGetMoreRecomItem;

	/**
	 * Loads the first page of replies for one comment and remembers that comment as the target, so
	 * the result knows where to go.
	 */
	private void requestRecom(CommentItem commentItem) {
		if (commentItem != null) {
			QueryReplyRequest recomRequest = new QueryReplyRequest(
					commentItem.mCommentId);
			mRequestCommentHandler = RequestSender.send(recomRequest,
					mCommentHttpListener, recomRequest.getRequestKey());
			mCurGetMoreRecomItem = commentItem;
			showWaitDialog(30000, true,
					recomRequest.requestType);
		}
	}

	/**
	 * An empty or null reply page changes nothing. Otherwise the comment is expanded and gets this
	 * page as its reply result.
	 */
	final void onRequestRecomSuccess(QueryReplyResult result) {
		if (result == null || result.size() <= 0) {
			return;
		}

		if (mCurGetMoreRecomItem != null) {
			mCurGetMoreRecomItem.mShowAllRecom = true;
			mCurGetMoreRecomItem.mRecomResult = result;
			mCommentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Loads the next page of replies, only when the comment already has a reply result with more
	 * pages. For example, page index 1 requests 2. Its request type makes cancel and timeout go to
	 * cancelRequestComment.
	 */
	private void requestMoreRecom(CommentItem commentItem) {
		if (commentItem != null && commentItem.mRecomResult != null
				&& commentItem.mRecomResult.hasMore()) {
			QueryReplyRequest recomRequest = new QueryReplyRequest(
					commentItem.mCommentId);
			recomRequest.setPageId(commentItem.mRecomResult.getPageId());
			recomRequest.setPageIndex(commentItem.mRecomResult.getPageIndex() + 1);
			recomRequest.requestType = REQUEST_TYPEID_GETMORE_RECOM;
			mRequestCommentHandler = RequestSender.send(recomRequest,
					mCommentHttpListener, recomRequest.getRequestKey());
			mCurGetMoreRecomItem = commentItem;
			showWaitDialog(30000, true,
					recomRequest.requestType);
		}
	}

	/**
	 * Merges the new page into the comment's paging state and adds its replies through
	 * filterAddRecom before redrawing. Empty pages are ignored.
	 */
	final void onRequestMoreRecomSuccess(QueryReplyResult result) {
		if (result == null || result.size() <= 0) {
			return;
		}

		if (mCurGetMoreRecomItem != null) {
			mCurGetMoreRecomItem.mShowAllRecom = true;
			mCurGetMoreRecomItem.mRecomResult.merge(result);
			mCurGetMoreRecomItem.filterAddRecom(result.mRecommentList);
			mCommentAdapter.notifyDataSetChanged();
		}
	}

	private void cancelRequestComment() {
		if (mRequestCommentHandler != null) {
			mRequestCommentHandler.cancel();
			mRequestCommentHandler = null;
		}
	}

	private void cancelAddCommentRequest() {
		if (mRequestAddCommentHandler != null) {
			mRequestAddCommentHandler.cancel();
			mRequestAddCommentHandler = null;
		}
	}

	/**
	 * The comment adapter is redrawn only when the pager is off page 0. The header buttons are
	 * refreshed whenever a result exists.
	 */
	@Override
	public void notifySetColorRingAdapter() {
		if (mViewPager.getCurrentItem() != 0 && mCommentAdapter != null) {
			mCommentAdapter.notifyDataSetChanged();
		}

		if (mRingWithLinkResult != null) {
			updateBusinessView(mRingWithLinkResult.mRingResItem);
		}
	}

	 /**
	  * Sends a detail stat with the launch context and the ring's id, title and audio URL. Nothing
	  * is reported before a ring is rendered.
	  */
	 public void analyseDetail(String opcode) {
	 RingResItem ringitem =null;
		if(mRingWithLinkResult != null )
			ringitem=mRingWithLinkResult.mRingResItem;
		if (ringitem != null){ 
				StatHelper.getInstance().reportRingDetail(
						mPt, mPid, mPname, mThemeId, mThemeName, mActId, mActName,
						ringitem.getId(), ringitem.getTitle(),
						ringitem.getAudioUrl(),
						null, opcode);
		}
	}

	@Override
	public void onClickEmptyTip() {
	}

	/**
	 * Reloads the follow state from the local liked-author set when returning to the screen, so a
	 * follow changed elsewhere shows here. It skips once right after the login retry.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if(mIsLoginResume){
			mIsLoginResume = false;
		}else{
			if(mAuthorItem != null && StringUtils.isNotEmpty(mAuthorItem.mUserId)){
				mIsUserLiked = MyApplication.getInstance().isAuthorLiked(mAuthorItem.mUserId);
				initLikeOtherStatus(mIsUserLiked);
			}
		}
	}

	/**
	 * A dialog started its own playback, so the header and comment rows are returned to idle and
	 * the adapter forgets its playing item.
	 */
	@Override
	public void onDialogPlayStart() {
		onPlayerStopped();
		if (mCommentAdapter != null) {
			mCommentAdapter.playingItem = null;
			mCommentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Hands the caller the final play category and the number of comments and shares added here.
	 * The key strings must match what the receiving side reads.
	 */
	@Override
	public Intent getResultIntent() {
		Intent result = new Intent();
		result.putExtra("key_detail_play_category", mCurPlayCategory);
		result.putExtra("key_detail_comment_times_added",
				mDetailCommentTimesAdded);
		result.putExtra("key_detail_sahre_times_added", mDetailShareTimesAdded);
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			destroyPlayer();
		}

		// Returning false leaves the back key for the activity to handle; playback was already
		// settled by destroyPlayer.
		return false;
	}

	public void onBackBtnClick() {
		destroyPlayer();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Every page change stops any download. Page 0 resets the composer to a top-level comment;
	 * position 1 loads comments when none are held.
	 */
	@Override
	public void onPageSelected(int position) {
		switchTabRes(position);
		stopDownload();
		
		if (position == 0) {
			restoreCommentStatus();
		} else if (position == 1
				&& (mRingCommentResult == null || mRingCommentResult.size() <= 0)) {
			requestCommentList();
		}
	}

	/**
	 * Drops any reply target and points the composer back at the ring.
	 */
	private void restoreCommentStatus() {
		mCurCommentItem = null;
		mCurReComment = null;
		mCommentView.setAddLayoutVisible(true);
		setCommentViewData();
	}

	private RequestHandler mReqHandler;

	/**
	 * Reloads the first comment page. The handle shares mReqHandler with the detail request, and
	 * the adapter is marked as not loaded until the reply arrives.
	 */
	private void requestCommentList() {
		if (mRingWithLinkResult != null
				&& mRingWithLinkResult.mRingResItem != null) {
			String ringId = mRingWithLinkResult.mRingResItem.getId();
			QueryCommentV5Request ringCommentReq = new QueryCommentV5Request(
					ringId);
			String key = ringCommentReq.getRequestKey();
			mReqHandler = RequestSender.send(ringCommentReq, mRequestListener,
					key);
			showWaitDialog(30000, true,
					ringCommentReq.requestType);
			if (mCommentAdapter != null) {
				mCommentAdapter.commentsLoaded = false;
				mCommentAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Replaces the comment result and adapter with a fresh first page. A null result yields an
	 * empty adapter with pull-up disabled.
	 */
	final void onRequestCommentSuccess(QueryCommentV5Result result) {

		mRingCommentResult = result;
		if (mRingCommentResult != null) {
			List<CommentItem> commentList = mRingCommentResult.mCommentList;
			setCommentAdapter(commentList);
		} else {
			setCommentAdapter(null);
		}

		if (mRingCommentResult != null && mRingCommentResult.hasMore()) {
			mPullCommentListView.setMode(Mode.PULL_FROM_END);
		} else {
			mPullCommentListView.setMode(Mode.DISABLED);
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
		// If no request went out and none is in progress, the refresh indicator is ended through a
		// posted message.
		if (!requestMoreComment() && !mRequestMoreIng) {
			mUIHandler.obtainMessage(RESET_REFRESH_VIEW).sendToTarget();
		}
	}

	@Override
	public void onClose(VerticalSlideLayout sl) {
		mLastStatus = Status.Close;

	}

	@Override
	public void onUpdate(VerticalSlideLayout sl, int leftOffset, int topOffset) {
	}

	@Override
	public void onOpen(VerticalSlideLayout sl) {
		mLastStatus = Status.Open;
	}

	@Override
	public void onHandRelease(VerticalSlideLayout sl, float xvel, float yvel) {
	}

	/**
	 * Keeps a comment being replied to visible above the keyboard. When its bottom lies below the
	 * old height and the layout reports outBound, the detail is shifted up by a negative top
	 * padding; otherwise padding is reset. For example, bottom 1500, oldh 1200, title 144 and
	 * status bar 72 give an offset of 372, so the padding is -372.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh,
			int frameBottom, boolean outBound) {

		if (mStatusBarheight == 0) {
			mStatusBarheight = ScreenUtils.getStatusBarHeight(mActivity);
		}

		if (mCommentBotPos > oldh) {
			if (outBound) {
				// 键盘弹出时把详情上移，让评论项露出来
				int offsetY = mCommentBotPos + mTitleHeight - oldh
						- mStatusBarheight;
				mDetailLayout.setPadding(0, -offsetY, 0, 0);
			} else {
				mDetailLayout.setPadding(0, 0, 0, 0);
			}
		} else {
			mDetailLayout.setPadding(0, 0, 0, 0);
		}

	}

	@Override
	public boolean allowIntercept() {
		boolean allow = true;
		// Interception is decided only while the slide layout is fully open or closed; during a
		// drag it is always allowed.
		if (mSwipeLayout.getOpenStatus() == Status.Open
				|| mSwipeLayout.getOpenStatus() == Status.Close) {

			int[] location = new int[2];

			mTabLayout.getLocationOnScreen(location);
			int hh = (int) mTabLayout.getHeight();
			int tabTopY = location[1] + hh;

			int page = mViewPager.getCurrentItem();

			int[] zeroLocation = new int[2];
			// On the comment page, interception is blocked while the list is scrolled, while it
			// has no child views, or while its first child sits above the tab bar's bottom edge,
			// so the list keeps the gesture.
			if (page == 0) {
				if (mCommentListView.getFirstVisiblePosition() == 0) {
					if(mCommentListView.getChildAt(0)==null){
						allow = false;
					} else {
						mCommentListView.getChildAt(0).getLocationOnScreen(zeroLocation);
						if (zeroLocation[1] < tabTopY) {
							allow = false;
						}
					}
				} else {
					allow = false;
				}
			}
		}

		return allow;
	}

	@Override
	public boolean isForbided() {
		return false;
	}

	/** 判断是否是可操作触碰点 */
	@Override
	public boolean isOperated(float x, float y) {
		// On page 0 a touch counts as operable when y is negative, and on page 1 when y is
		// positive.
		boolean direction = false;
		int[] location = new int[2];
		mTabLayout.getLocationOnScreen(location);
		int hh = (int) mTabLayout.getHeight();
		if (!(x < location[1] + hh)) {
			int page = mViewPager.getCurrentItem();
			if (page == 0 && y < 0) { // 评论
				direction = true;
			} else if (page == 1 && y > 0) {
				direction = true;
			}
		}
		return direction;
	}

	/**
	 * Opens the ring info dialog once a detail result exists.
	 */
	public void onclickRightBtn() {
		if (mRingWithLinkResult != null) {
			new RingInfoDialog(mActivity, mRingWithLinkResult.mRingResItem).show();
		}
	}

	/**
	 * Creates a new theme helper on each tap. Its progress comes back through the
	 * FreeSendThemeListener callbacks below.
	 */
	private void onClickFreeSend() {
		mThemeRequestHelper = new ThemeRequestHelper(mActivity, this);
		mThemeRequestHelper.start(true);
	}

	private ThemeRequestHelper mThemeRequestHelper;

	@Override
	public void onThemeRequestStart(int requestCode, boolean isShow) {
		showWaitDialog(30000, true, requestCode);
	}

	/**
	 * Moves the wait dialog to request 1101 and restarts its timer, or shows a new one. The first
	 * theme of the result is then loaded through the shared SendSongThemeManager after a reset,
	 * and it reports back to this entity. The theme list must hold at least one entry.
	 */
	@Override
	public void onThemeRequestComplte(FreeSendThemeResult result) {
		if (mWaitDialog != null) {
			mWaitDialog.restartTimer();
			mWaitDialog.requestId = 1101;
		} else {
			showWaitDialog(30000, true,
					1101);
		}
		mSendThemeResult = result;
		FreeSendTheme theme = result.mFreeSendThemeList.get(0);

		mSendSongThemeManager = SendSongThemeManager.getInstance();
		mSendSongThemeManager.reset();
		mSendSongThemeManager.callback = this;
		mSendSongThemeManager.loadTheme(theme);
		mSendSongThemeManager.loadThemeById(theme.mThemeId);
	}

	@Override
	public void onThemeRequestMoreComplete(FreeSendThemeResult result) {
	}

	/**
	 * Theme errors and load results can arrive off the UI thread, so each one is run through
	 * runOnUiThread.
	 */
	@Override
	public void onThemeRequestError(String errorCode, String errorMsg) {
		mActivity.runOnUiThread(new ThemeErrorTask(this, errorMsg));
	}

	@Override
	public void onThemeNoMore() {
	}

	@Override
	public void onThemeLoadStart(ThemeLoadItem item) {
		LogUtils.debug("ringdetail_theme", "主题图片下载开始...");
	}

	@Override
	public void onThemeLoadComplete(final ThemeLoadItem item) {
		mActivity.runOnUiThread(new ThemeLoadCompleteTask(this, item));
	}

	@Override
	public void onThemeLoadError(final ThemeLoadItem item) {
		mActivity.runOnUiThread(new ThemeLoadErrorTask(this));
	}

	/**
	 * Opens the free-send page with the theme result and the header ring, for the result code
	 * SEND_SONG_REQUESTCODE.
	 */
	final void gotoSendSongActivity(ThemeLoadItem item) {
		Intent intent = new Intent(mActivity, FreeSendActivity.class);
		intent.putExtra("share_work_theme_result", mSendThemeResult);
		intent.putExtra("share_work_item", mRingWithLinkResult.mRingResItem);
		intent.putExtra("share_work_from_type", 1);

		PlayerService player = getPlayer();
		PlayState playstate = player.playbackEngine.getPlayState();
		// The page is told playback is running only when the header slot owns the player's current
		// item and it is PLAYING.
		if (mCurPlayCategory == -2 && mCurPlayIndex == -2
				&& playstate == PlayState.PLAYING
				&& player.currentItem == mCurPlayItem) {
			intent.putExtra("share_work_is_playing", true);
		}
		mActivity.startActivityForResult(intent, SEND_SONG_REQUESTCODE, R.anim.push_left_in, R.anim.push_right_out);

	}

	@Override
	public void onClickCommentAuthor(CommentItem comment) {
	}

	public void onShareRing(RingResItem item) {
	}

	@Override
	public void onClickShareWx() {
	}

	@Override
	public void onClickShareCircle() {
	}

	@Override
	public void onClickShareQQ() {
	}

	@Override
	public void onClickShareMore() {
	}
}
