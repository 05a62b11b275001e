/*
 * Drives a page for one speaker theme. The page has a header with a picture, a sample voice clip
 * and a text box that a TTS controller voices, a try/save/share menu, and a pull-to-refresh list
 * of ring items. The theme id and name come from the fragment arguments, and the first page is
 * fetched as request 261 and later pages as request -1. onVolleyResponse routes each result by
 * request id into handlers that rebind the header and rebuild or extend the adapter. TTS work goes
 * from the text box through TTSController, whose callbacks switch the menu between loading,
 * playing, stopped and error. Audio URLs, share URLs and durations are cached in three maps keyed
 * by the current text, which the save and share flows read again later. onDestroy unregisters both
 * broadcast receivers and cancels the pending requests and downloads.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.PlayButton;
import com.iflytek.control.StarZoneEditText;
import com.iflytek.control.dialog.SaveAndSetDialog;
import com.iflytek.control.dialog.SaveAndSetListener;
import com.iflytek.control.dialog.SaveEventDialogListener;
import com.iflytek.control.dialog.DialogPlayListener;
import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.ShareErrorListener;
import com.iflytek.control.dialog.SharePaneDialog.ShareSuccessListener;
import com.iflytek.control.dialog.ShareTTSDialog;
import com.iflytek.control.dialog.ShareDialog;
import com.iflytek.control.WaitDialog;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.RequestQueueManager;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.diypraisework.DiyPraiseWorkRequest;
import com.iflytek.http.protocol.diyringbytts.DiyRingTTSRequest;
import com.iflytek.http.protocol.diyringbytts.DiyRingTTSResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryspeakertheme.QuerySpeakerThemeInfoResult;
import com.iflytek.http.protocol.queryspeakertheme.QuerySpeakerThemeRequest;
import com.iflytek.http.protocol.queryspeakertheme.SpeakerThemeInfo;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.http.protocol.sharespeaker.ShareSpeakerRequest;
import com.iflytek.http.protocol.sharespeaker.ShareSpeakerResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.ttstemplate.TTSSample;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.playnotification.RingPlayNotificationReceiver;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingResExt;
import com.iflytek.stat.StatInfo;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.ConfigManager;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.create.CreateRingDetailActivity;
import com.iflytek.ui.create.TTSController;
import com.iflytek.ui.data.TtsUrlCache;
import com.iflytek.ui.fragment.adapter.StarZoneAdapter;
import com.iflytek.ui.fragment.adapter.StarZoneItemListener;
import com.iflytek.ui.helper.PlayerStateHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.ContactInfo;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.TextLengthFilter;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.CharCountUtils;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.FragmentCallback;
import com.iflytek.utility.ScreenUtils;
import com.iflytek.utility.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * One instance receives list refresh, dialog, HTTP, Volley, TTS player, list-row and
 * background-pool callbacks, so every flow reads and writes the same fields below.
 */
public class StarZoneFragment extends BaseBLIVFragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, SaveAndSetListener,
		SaveEventDialogListener, DialogPlayListener, DialogCancelListener,
		HttpRequestListener2, VolleyResponseListener,
		TTSController.OnPlayStateChangeListener, StarZoneItemListener, BackgroundPoolListener {

	private static final String LOG_TAG = StarZoneFragment.class
			.getSimpleName();

	public static final String TAG_STARZONE_RES_NAME = "kuring_res_name";
	public static final String TAG_STARZONE_RES_ID = "kuring_res_id";

	/**
	 * Selects which of the three text-keyed maps putValueToHashMap and getValueFromHashMap touch.
	 */
	private static final int HASH_MAP_OF_DURATION = 3;
	private static final int HASH_MAP_OF_SHARE = 2;
	private static final int HASH_MAP_OF_AUDIO = 1;
	/**
	 * Message ids handled in handleMessage; MSGID_LOAD_DATA_COMPLETE leads to doAsync, which binds
	 * any cached result and then starts a refresh.
	 */
	static final int MSGID_LOAD_DATA_COMPLETE = 100005;
	private static final int START_ANIM_DRAWABLE = 100004;
	private static final int STOP_ANIM_DRAWABLE = 100003;
	/**
	 * Also passed to startTimer with 60 000 ms when TTS starts buffering; handleMessage treats it
	 * as a load failure, shows the error state and stops playback.
	 */
	private static final int TIMER_ID_LOADING_TTS = 100002;

	/**
	 * Debounce id: onClickPraise removes any pending copy and re-posts it 2000 ms later, so a
	 * burst of taps reloads the praise config once, 2 s after the last tap.
	 */
	private static final int SAVE_PRAISED_ID = 100001;

	/**
	 * Wait-dialog request id that onCancel and onTimeout check to stop mWebDownload.
	 */
	private static final int CUSTOMDIALOG_ID_DOWNING = 128;

	/**
	 * The four STAR_VOICE_PLAY_* values are the status argument of updateStarVoicePlayStatus and
	 * updateTTSMenuPlayStatus.
	 */
	private static final int STAR_VOICE_PLAY_LOAD = 0;

	private static final int STAR_VOICE_PLAY_START = 1;

	private static final int STAR_VOICE_PLAY_STOP = 2;

	private static final int STAR_VOICE_PLAY_ERROR = 3;

	/** userOptStat:TTS 播放类型：1（语音文本点击开始播放） */
	private static final int TTS_PLAY_CLICK_VOICE = 1;

	/** userOptStat:TTS 播放类型：2(操作面板的合成按钮点击) */
	private static final int TTS_PLAY_CLICK_SYN = 2;

	/** userOptStat:TTS 播放类型：3(操作面板的试听按钮点击) */
	private static final int TTS_PLAY_CLICK_TRY = 3;

	/**
	 * Theme id read from the arguments; it is sent in every page request and forms the cache key
	 * "key_speaker_theme_res_<id>".
	 */
	String mSpeakerThemeId;

	private String mStarName;
	private TextView mTitleTv;
	private View mBackView;

	private String mSpeakerThemeName;

	WebDownloader mWebDownload;

	/** 下载控件：进度设置 */
	int mProgressTick = 0;

	public static final int PROGRESS_STEP = 5;

	private RequestHandler mRequestHandler;

	private View mRootView;

	/** 操作：下载铃声 */
	RingResItem mDownloadItem;

	private int mDownPos;

	/**
	 * Row whose detail page onClickMore opened; onActivityResult adds the share and comment counts
	 * returned from that page to it and then clears it.
	 */
	private RingResItem mCommenttingItem;

	/**
	 * Work number from the last successful save; ansycData clears it for each new synthesis, and
	 * the save dialog and share request send it.
	 */
	private String mCurWorkNo;

	/**
	 * Row replayed by onClickNotificationPlay at mPlayListItemIndex.
	 */
	private RingResItem mCurNotificationPlayItem;

	/**
	 * Stored in mOperateType by requestTTSUrl; onRequestTTSUrlComplte opens the save dialog for
	 * OPERATE_TYPE_SET and requests a share URL for OPERATE_TYPE_SHARE.
	 */
	public static final int OPERATE_TYPE_SET = 0;

	public static final int OPERATE_TYPE_SHARE = 1;

	/** item 列表 */
	PullToRefreshListView mListLayout;

	/**
	 * The adapter is built on this list, taken from mSpeakerInfo.resitems.
	 * onQueryMoreSpeakerInfoResult appends to mSpeakInfoResult.info.resitems and only notifies the
	 * adapter, so new rows appear only while that is this same list object.
	 */
	private List<RingResItem> mResItems;

	private View mReqFailedView;

	StarZoneAdapter mAdapter;

	private String mDefWorkName;

	private PraiseLable mPraiseLable;

	/**
	 * List object taken from the application; praise and unPraise change it in place, and praise
	 * keeps it at no more than 10000 ids.
	 */
	private ArrayList<String> mPraiseWorkIds;

	Animation mScaleAnim;

	SpeakerThemeInfo mSpeakerInfo;

	private ViewStub mReqFailedViewStub;

	/** 明星声 */
	QuerySpeakerThemeInfoResult mSpeakInfoResult;

	private View mHeaderLayout;

	private View mHeaderLayout1;

	private SimpleDraweeView mStarPicIv;

	private TextView mStarZonePreTitleTv;

	private TextView mStarZonePreTitleSecTv;

	StarZoneEditText mStarTtsTextEt;

	private View mStarVoicelayout;

	private View mStarVoiceTextView;

	private TextView mStarVoiceContentTv;

	private TextView mStarVoiceTimeTv;

	private PlayButton mStarVoiceCtrlIv;

	private TextView mStarTTsBtn;

	private View mStarZoneMenuLayout;

	private View mStarZoneTryVoiceView;

	private TextView mStarZoneTryVoiceTv;

	private View mStarZoneSaveView;

	private View mStarZoneShareView;

	private TextView mStarTtsTextCounterTv;

	private ImageView mStarZoneTryVoiceIv;

	private ImageView mStarZoneSaveIv;

	private ImageView mStarZoneShareIv;

	/**
	 * First entry of mSpeakerInfo.ttssamples; its audio plays from the header, and its backaudio
	 * goes into every TTS request and cache key.
	 */
	private TTSSample mTTSSample;

	/**
	 * Default cap of 140; onCreate replaces it from config before the view exists, so the input
	 * filter and the counter text both use the configured value.
	 */
	private int mMaxLen = 140;

	private TTSController mTTSCtrl;

	private TTSController.PlayerEventReceiver mPlayEventRecver;

	String mCurTTSCacheFilePath;

	/**
	 * Text last reported by updateTextCounter. It is the key into the three TTS maps and the text
	 * that synthesis, saving and sharing send.
	 */
	String mCurTTSText;

	private String mTTSBtnTxt;

	private String mEditTextTips;

	private String mTTSingBtnTxt;

	private PlayNotificationClickReceiver mPlayNotificationClickReceiver;

	AnimationDrawable mAnimDrawable;

	protected ShareTTSDialog mShareTTSDialog;

	/**
	 * -1 until the first click; TTS_PLAY_CLICK_SYN labels stats "变声", any other value "试听", and
	 * isCurPlayTTSVoice tests for TTS_PLAY_CLICK_VOICE.
	 */
	private int mTTSPlayClickType = -1;

	/**
	 * True only between a STAR_VOICE_PLAY_LOAD status and the next status update. While it is set,
	 * the back key and the synthesize button cancel the TTS request instead of acting.
	 */
	private boolean mIsTTSLoading;

	/**
	 * Map from TTS text to synthesized audio URL, created on first put; the share and save flows
	 * reuse a URL when the same text appears again.
	 */
	private HashMap<String, String> mTtsAudioUrlMap;

	private HashMap<String, String> mTtsShareUrlMap;

	/**
	 * Map from TTS text to duration in whole seconds, stored as a string.
	 */
	private HashMap<String, String> mTtsAudioDurMap;

	private String mTTSPreTitle;

	protected String mShareUrl;

	protected String mShareWorkNo;

	/**
	 * Duration of the current TTS audio in seconds; it is reset to 0 before each synthesis.
	 */
	private int mDuration;

	SaveAndSetDialog mSaveAndSetDlg;

	SetLocalRingDialog mSetLocalRingDlg;

	WebMusicItem mMusicItem;

	private int mPlayListItemIndex;

	private int mStarPicWidth;

	private int mStarPicHeight;

	private RingResItem mStarVoiceItem;

	String mLastShareTTSText;

	private String mCurTTSUrl;

	String mDownloadName;

	protected int mOperateType = -1;

	/**
	 * Text of the last synthesis that produced a URL; playOrStopTTS compares it with the current
	 * text to reset the menu when the text has changed.
	 */
	private String mLastTTSText;

	/**
	 * The runnable and listener objects are made once per fragment and handed to the cache loader,
	 * the text box and the downloaders.
	 */
	private Runnable mLoadCacheRunnable = new LoadCacheRunnable(this);

	private TextWatcher mStarTtsTextWatcher = new TtsTextWatcher(this);

	private DownloadInfoListener mTTSDownloadInfoListener = new TtsDownloadListener(
			this);

	private DownloadInfoListener mItemDownloadInfoListener = new ItemDownloadListener(
			this);

	@Override
	protected String formatAudioCacheFileName(Object ring) {
		RingResItem ringItem = (RingResItem) ring;
		return formatPlayCacheFileByRingItem(ringItem);
	}

	/**
	 * Returns null when the ring is null; otherwise builds the item through the base class helper
	 * with the given tag.
	 */
	@Override
	protected PlayableItem createPlayableItem(Object ring, String tag) {
		RingResItem ringItem = (RingResItem) ring;
		PlayableItem playItem = null;
		if (ringItem != null) {
			playItem = createPlayableItemByRingItem(ringItem, tag);
		}
		return playItem;
	}

	/**
	 * Counts as the same only when both items are the same object and playCat equals
	 * mCurPlayIndex; curPlayCat is not consulted.
	 */
	@Override
	protected boolean isTheSamePlayableItem(PlayableItem curPalyItem,
			PlayableItem playItem, int curPlayCat, int playCat) {
		return curPalyItem == playItem && playCat == mCurPlayIndex;
	}

	@Override
	public void notifySetColorRingAdapter() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds and registers the TTS controller and the notification receiver before the
		// arguments are checked, so onDestroy always has both to unregister.
		super.onCreate(savedInstanceState);

		mPraiseWorkIds = MyApplication.getInstance().getPraiseWorkIds();
		mTTSCtrl = new TTSController(mActivity);
		mTTSCtrl.setListener(this);
		mTTSCtrl.setIsHasdur("1");
		mPlayEventRecver = mTTSCtrl.registerBroadcast(mActivity);
		// onCreate runs before createView, so initHeaderView's length filter gets this configured
		// limit.
		mMaxLen = MyApplication.getInstance().getConfigs().mTTsMaxLen;

		if (mPlayNotificationClickReceiver == null) {
			mPlayNotificationClickReceiver = new PlayNotificationClickReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(RingPlayNotificationReceiver.postPlayAction);
			LocalBroadcastManager.getInstance(mActivity).registerReceiver(
					mPlayNotificationClickReceiver, filter);
		}

		// 保存启动参数
		Bundle bundle = getArguments();
		// Without arguments there is no theme to show: finish the host and skip all setup below.
		if (null == bundle) {
			mActivity.finish();
			return;
		}

		mSpeakerThemeId = bundle.getString(TAG_STARZONE_RES_ID);
		mSpeakerThemeName = bundle.getString(TAG_STARZONE_RES_NAME);
		mSpeakerThemeName = StringUtils.isNotEmpty(mSpeakerThemeName) ? mSpeakerThemeName
				: getString(R.string.star_zone);

		// An empty id finishes the host, but execution goes on, so the stat fields below are still
		// filled.
		if (StringUtils.isEmpty(mSpeakerThemeId)) {
			mActivity.finish();
		}

		// Location string for stats joins the caller's "tag_loc" with the theme name, for example
		// "home|Star" for loc "home" and name "Star".
		mLoc = bundle.getString("tag_loc") + "|" + mSpeakerThemeName;
		mLocId = mSpeakerThemeId;
		mLocName = mSpeakerThemeName;
		mLocType = NewStat.LOCTYPE_STARZONE;

		analyseUserOptStat(mLoc, mSpeakerThemeId, NewStat.OBJTYPE_STARZONE,
				"1", 0, null);
	}

	/** 初始化View */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.star_zone_layout, container,
				false);

		mTitleTv = (TextView) mRootView.findViewById(R.id.title);
		mTitleTv.setText(mSpeakerThemeName);
		mBackView = mRootView.findViewById(R.id.mp_back);
		mBackView.setOnClickListener(this);

		// Must run before addHeaderView, because it inflates both header layouts added below.
		initHeaderView(inflater);

		// 下拉刷新
		mListLayout = (PullToRefreshListView) mRootView
				.findViewById(R.id.list_view);
		mListLayout.setHeaderDefaultSize(DensityUtils.dip2px(50.0F, mActivity));
		((ListView) mListLayout.getRefreshableView())
				.addHeaderView(mHeaderLayout);
		((ListView) mListLayout.getRefreshableView())
				.addHeaderView(mHeaderLayout1);

		// The listener is attached before setRefreshing(true), so this first refresh reaches
		// onPullDownToRefresh, which sends the first-page request.
		mListLayout.setOnScrollListener(new ScrollListener(this));

		mListLayout.setOnRefreshListener(this);
		mListLayout.setRefreshing(true);

		// 无网络显示布局
		mReqFailedViewStub = (ViewStub) mRootView
				.findViewById(R.id.network_error_view_stub);

		return mRootView;
	}

	/**
	 * Inflates both headers without a parent, since the list adds them, then wires every clickable
	 * header view to onClick and sizes the picture and play button.
	 */
	private void initHeaderView(LayoutInflater inflater) {
		mHeaderLayout = inflater.inflate(R.layout.star_zone_header, null);
		mHeaderLayout1 = inflater.inflate(R.layout.star_zone_header1, null);
		mStarPicIv = (SimpleDraweeView) mHeaderLayout
				.findViewById(R.id.star_zone_pic);
		mStarVoicelayout = mHeaderLayout.findViewById(R.id.star_voice_layout);
		mStarVoiceTextView = (View) mHeaderLayout
				.findViewById(R.id.star_voice_text_view);
		mStarVoiceContentTv = (TextView) mHeaderLayout
				.findViewById(R.id.star_voice_content);
		mStarVoiceTimeTv = (TextView) mHeaderLayout
				.findViewById(R.id.star_voice_time);
		mStarVoiceCtrlIv = (PlayButton) mHeaderLayout
				.findViewById(R.id.star_voice_control);
		mStarTtsTextEt = (StarZoneEditText) mHeaderLayout
				.findViewById(R.id.star_tts_text_edit);
		mStarTtsTextCounterTv = (TextView) mHeaderLayout
				.findViewById(R.id.star_tts_text_counter);

		mStarTTsBtn = (TextView) mHeaderLayout1.findViewById(R.id.star_tts_btn);
		mStarZoneMenuLayout = mHeaderLayout1.findViewById(R.id.star_zone_menu_layout);
		mStarZoneTryVoiceView = (View) mHeaderLayout1.findViewById(R.id.star_zone_try_listen_view);
		mStarZoneTryVoiceTv = (TextView) mHeaderLayout1.findViewById(R.id.star_zone_try_listen_tv);
		mStarZoneSaveView = (View) mHeaderLayout1.findViewById(R.id.star_zone_save_view);
		mStarZoneShareView = (View) mHeaderLayout1.findViewById(R.id.star_zone_share_view);
		mStarZoneTryVoiceIv = (ImageView) mHeaderLayout1.findViewById(R.id.star_zone_try_listen_iv);
		mStarZoneSaveIv = (ImageView) mHeaderLayout1.findViewById(R.id.star_zone_save_iv);
		mStarZoneShareIv = (ImageView) mHeaderLayout1.findViewById(R.id.star_zone_share_iv);
		
		mStarZonePreTitleTv = (TextView)mHeaderLayout1.findViewById(R.id.star_zone_pre_title);
		mStarZonePreTitleSecTv = (TextView)mHeaderLayout1.findViewById(R.id.star_zone_pre_title_sec);
		
		mStarVoiceTextView.setOnClickListener(this);
		mStarVoiceCtrlIv.setOnClickListener(this);
		mStarTTsBtn.setOnClickListener(this);
		mStarZoneTryVoiceView.setOnClickListener(this);
		mStarZoneSaveView.setOnClickListener(this);
		mStarZoneShareView.setOnClickListener(this);
		
		mStarPicWidth = ScreenUtils
				.getScreenWidth(mActivity);
		ViewGroup.LayoutParams layoutParams = mStarPicIv
				.getLayoutParams();
		// Keeps the picture at a 9:5 aspect ratio, for example 1080 px wide gives 600 px high.
		mStarPicHeight = mStarPicWidth * 5 / 9;
		layoutParams.height = mStarPicHeight;
		mStarPicIv.setLayoutParams(layoutParams);
		mStarPicIv.setImageResource(R.drawable.def_src);

		mStarVoiceCtrlIv.setPlayStatusIcon(R.drawable.star_voice_play_nor);
		mStarVoiceCtrlIv.setPauseBgImg(R.drawable.star_voice_stop_nor);
		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Converts 58 dp to pixels for the play button, for example 174 px at density 3.
		int size = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 58.0F, metrics);
		mStarVoiceCtrlIv.setContentSize(size);
		
		// The filter caps input at mMaxLen; its toast text is set to empty before init.
		TextLengthFilter lengthFilter = new TextLengthFilter(mActivity);
		lengthFilter.setToastText("");
		lengthFilter.setMaxLength(mMaxLen);
		lengthFilter.init();
		mStarTtsTextEt.setFilters(new InputFilter[] { lengthFilter });
		mStarTtsTextEt.addTextChangedListener(mStarTtsTextWatcher);
	}

	/**
	 * Runs after ansycSpeakerData has filled the button texts, hint and pre-title, and copies them
	 * into the views. It also recounts whatever text is already in the box.
	 */
	private void initViewData() {
		loadCenterImg(mStarPicIv);
		String text = mStarTtsTextEt.getText().toString();
		updateTextCounter(text);
		updateEditIsEmpty(text);
		updateStarVoiceLayout();
		mStarTTsBtn.setText(mTTSBtnTxt);
		mStarTtsTextEt.setHint(mEditTextTips);
		mStarZonePreTitleTv.setText(mTTSPreTitle);
		updatePreTitleSec();
		mDefWorkName = getWorkName();

		mAnimDrawable = (AnimationDrawable) mActivity.getResources()
				.getDrawable(R.drawable.star_zone_try_voice_anim);
	}

	/**
	 * Defaults: join count "1000", and work count from info, else from the result total (negative
	 * or zero shown as "0"), else empty. Each number is coloured together with the character after
	 * it. For "1000" found at index 3, the span runs from 3 to 8. The work count is searched only
	 * after the join count, so the same digits are not matched twice.
	 */
	private void updatePreTitleSec() {
		String jointimes = "1000";
		String wkcount = "";
		if(mSpeakerInfo != null && StringUtils.isNotEmpty(mSpeakerInfo.jointimes))
		{
			jointimes = mSpeakerInfo.jointimes; 
		}
		if (mSpeakerInfo != null && StringUtils.isNotEmpty(mSpeakerInfo.wkcount)) {
			wkcount = mSpeakerInfo.wkcount;
		}

		if (StringUtils.isEmpty(wkcount)) {
			if (mSpeakInfoResult != null) {
				int total = mSpeakInfoResult.getTotal();
				if (total > 0) {
					wkcount = total + "";
				} else {
					wkcount = "0";
				}
			}

		}

		String string = String.format(getString(R.string.star_zone_tts_pre_title_sec),
				jointimes, wkcount);
		int[] indexs = { string.indexOf(jointimes), 0 };
		indexs[1] = string.indexOf(wkcount, indexs[0]+jointimes.length());
		SpannableStringBuilder ssb = new SpannableStringBuilder(string);
		ForegroundColorSpan fc1 = new ForegroundColorSpan(Color.rgb(255, 92, 160));
		ssb.setSpan(fc1, indexs[0], indexs[0] + jointimes.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		ForegroundColorSpan fc2 = new ForegroundColorSpan(Color.rgb(255, 92, 160));
		ssb.setSpan(fc2, indexs[1], indexs[1] + wkcount.length()+1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mStarZonePreTitleSecTv.setText(ssb);
	}

	/**
	 * A ViewStub can be inflated only once, so the stub reference is dropped and later calls reuse
	 * mReqFailedView. Showing it hides the list, and hiding it shows the list again.
	 */
	private void setFailedImageVisibility(boolean show) {
		if (show) {
			if (mReqFailedView == null) {
				mReqFailedView = mReqFailedViewStub.inflate();
				mReqFailedView.setOnClickListener(this);
				mReqFailedViewStub = null;
			}
			mReqFailedView.setVisibility(View.VISIBLE);
			mListLayout.setVisibility(View.GONE);
		} else {
			if (mReqFailedView != null) {
				mReqFailedView.setVisibility(View.GONE);
			}
			mListLayout.setVisibility(View.VISIBLE);
		}
	}

	private void loadCenterImg(SimpleDraweeView pinImg) {
		// With no background image URL, null is passed to the loader.
		if (mSpeakerInfo != null && StringUtil2.isNotEmpty(mSpeakerInfo.bgimg)) {
			ImageLoader.loadImage(pinImg, mSpeakerInfo.bgimg);
		} else {
			ImageLoader.loadImage(pinImg, null);
		}
	}

	/**
	 * Creates each map on first use. A later put with the same text replaces the earlier value.
	 */
	private void putValueToHashMap(int flag, String key, String val) {
		if (flag == HASH_MAP_OF_AUDIO) {
			if (mTtsAudioUrlMap == null)
				mTtsAudioUrlMap = new HashMap<String, String>();
			mTtsAudioUrlMap.put(key, val);
		}
		if (flag == HASH_MAP_OF_SHARE) {
			if (mTtsShareUrlMap == null)
				mTtsShareUrlMap = new HashMap<String, String>();
			mTtsShareUrlMap.put(key, val);
		}
		if (flag == HASH_MAP_OF_DURATION) {
			if (mTtsAudioDurMap == null)
				mTtsAudioDurMap = new HashMap<String, String>();
			mTtsAudioDurMap.put(key, val);
		}
	}

	/**
	 * Returns null when the map has not been created yet, the key is missing or the flag is none
	 * of the three.
	 */
	final String getValueFromHashMap(int flag, String key) {
		String val = null;
		if (flag == HASH_MAP_OF_AUDIO) {
			if (mTtsAudioUrlMap != null)
				val = mTtsAudioUrlMap.get(key);
		} else if (flag == HASH_MAP_OF_SHARE) {
			if (mTtsShareUrlMap != null)
				val = mTtsShareUrlMap.get(key);
		} else if (flag == HASH_MAP_OF_DURATION) {
			if (mTtsAudioDurMap != null)
				val = mTtsAudioDurMap.get(key);
		}
		return val;
	}

	/**
	 * Hides the sample row unless the sample has both text and audio. When
	 * CharCountUtils.countChars exceeds 16, the text is cut: it grows from the first 16 characters
	 * until getLength passes 16, is trimmed back until getLength is at most 16, and gets "..."
	 * appended.
	 */
	private void updateStarVoiceLayout() {
		if (mTTSSample == null || StringUtils.isEmpty(mTTSSample.text)
				|| StringUtils.isEmpty(mTTSSample.sampleaudio)) {
			mStarVoicelayout.setVisibility(View.GONE);
		} else {
			mStarVoicelayout.setVisibility(View.VISIBLE);

			String contentText = mTTSSample.text;
			if (CharCountUtils.countChars(contentText,
					"[^\\x00-\\xff]") > 16) {
				StringBuilder sb = new StringBuilder(contentText.substring(0,
						16));
				while (CharCountUtils.getLength(sb.toString()) < 17) {
					sb.append(contentText.substring(sb.toString().length(), sb
							.toString().length() + 1));
				}
				String string = sb.toString();
				while (CharCountUtils.getLength(string) > 16) {
					string = string.substring(0, string.length() - 1);
				}
				contentText = string + "...";
			}

			mStarVoiceContentTv.setText(contentText);

			String timeText = formatTTSSampleTime();

			mStarVoiceTimeTv.setText(timeText);

			mStarVoiceCtrlIv.setPlayStatusIcon(R.drawable.star_voice_play_nor);
		}
	}

	/**
	 * Returns an empty label when there is no sample or no duration.
	 */
	private String formatTTSSampleTime() {
		String timeText = "";
		if (mTTSSample != null && StringUtils.isNotEmpty(mTTSSample.duration)) {
			// The duration is read as "m:s"; for "1:05" the label becomes "65''". A value with no
			// colon is taken as plain seconds.
			String[] times = mTTSSample.duration.split(":");

			int minutes = NumberUtils.parseInt(times[0], 0);

			int seconds = times.length > 1 ? minutes * 60 + NumberUtils.parseInt(times[1], 0) : minutes;

			timeText = seconds + "''";
		}
		return timeText;
	}

	final void updateEditIsEmpty(String str) {
		if (!StringUtils.isEmpty(str)) {
			setMenuEnable(true);
		} else {
			setMenuEnable(true);
		}
	}

	/**
	 * Also records the text as mCurTTSText, so synthesis, saving and sharing always use what is
	 * currently in the box. For a count of 12 and a limit of 140 it shows "12/140个字", with "12"
	 * pink and the rest grey. A zero count is shown all grey.
	 */
	final void updateTextCounter(String str) {
		mCurTTSText = str;
		int len = 0;
		if (!StringUtils.isEmpty(str)) {
			len = CharCountUtils.countChars(str,
					"[^\\x00-\\xff]");
		}
		int counterTvTxtColor = Color.parseColor("#f2438c");
		int defaultColor = Color.parseColor("#a9a9a9");
		int tvColor = counterTvTxtColor;
		
		if (len == 0) {
			tvColor = defaultColor;
		} else
			tvColor = counterTvTxtColor;

		String len1 = String.valueOf(len);
		String text = String.format("%1$s/%2$s个字", len1, mMaxLen);
		SpannableString sp = new SpannableString(text);
		sp.setSpan(new ForegroundColorSpan(tvColor), 0,
				len1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(defaultColor), len1.length(),
				text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mStarTtsTextCounterTv.setText(sp);
	}

	@Override
	public void onVolleyResponse(BaseResult response, int reqId,
			boolean isTimeOut, StatInfo2 statInfo) {
		// Stops the request's timer first, so onTickTimeout does not also report this request.
		stopTimer(reqId);
		switch (reqId) {
		// 262 carries the share result (cast to ShareSpeakerResult in onTTsSH), 261 the first
		// page, and -1 a further page. A timed-out response is passed on as null.
		case 262:
			dismissWaitDialog();
			onTTsSH(response, isTimeOut);
			break;
		case 261:
			dismissWaitDialog();
			if (response != null && !isTimeOut)
				onQuerySpeakerInfoResult(
						(QuerySpeakerThemeInfoResult) response, false);
			else
				onQuerySpeakerInfoResult(null, false);
			break;
		case -1:// 查询更多铃声
			if (response != null && !isTimeOut)
				onQueryMoreSpeakerInfoResult(
						(QuerySpeakerThemeInfoResult) response, statInfo);
			else
				onQueryMoreSpeakerInfoResult(null, statInfo);
			break;
		default:
			break;
		}
	}

	/**
	 * Needs both a share number and a share URL, plus a share dialog that already exists. The
	 * dialog gets the audio URL cached for the current text (held in the local named shareUrl),
	 * the page URL, and the cached duration, which parses to 0 when absent.
	 */
	private void onTTsSH(BaseResult response, boolean isTimeOut) {
		if (response != null && response.requestSuccess()) {
			ShareSpeakerResult result = (ShareSpeakerResult) response;
			if (StringUtils.isNotEmpty(result.shrno)
					&& StringUtils.isNotEmpty(result.shrurl)) {
				mShareWorkNo = result.shrno;
				mShareUrl = result.shrurl;
				mLastShareTTSText = mCurTTSText;
				String shareUrl = getValueFromHashMap(HASH_MAP_OF_AUDIO,
						mCurTTSText);
				String time = getValueFromHashMap(HASH_MAP_OF_DURATION,
						mCurTTSText);
				if (mSpeakerInfo != null && mShareTTSDialog != null) {

					mShareTTSDialog.setShareContent(mSpeakerInfo.shtitle,
							mSpeakerInfo.shwd, mSpeakerInfo.shimg,
							NumberUtils.parseInt(time, 0));
					mShareTTSDialog.weiboText = mSpeakerInfo.weiboshwd;

					mShareTTSDialog.setShareUrl(shareUrl, mShareUrl);
					mShareTTSDialog.startShare();
				} else {
					toast("分享失败，稍后再试");
				}
			} else
				toast("分享失败，稍后再试");
		} else {
			toast("分享失败，稍后再试");
		}
	}

	@Override
	protected void onAsyncAction() {
		super.onAsyncAction();
		loadNetData();
	}

	private void loadNetData() {
		CacheForEverHelper.runAsync(mLoadCacheRunnable);
	}

	/**
	 * On success it rebinds the header, builds a new adapter, stops playback and caches the
	 * result. Paging mode is BOTH while more items exist, otherwise pull-down only with the
	 * no-more footer. On failure, data already shown stays with a toast, and otherwise the error
	 * view appears. isAsyncAction is true only from onTickTimeout and picks the timeout message.
	 */
	private void onQuerySpeakerInfoResult(
			QuerySpeakerThemeInfoResult response, boolean isAsyncAction) {

		mListLayout.onRefreshComplete();

		if (response != null && response.requestSuccess() && response.info != null) {
			setFailedImageVisibility(false);
			mSpeakInfoResult = response;
			ansycSpeakerData(mSpeakInfoResult);
			initViewData();
			setAdapter();
			stopPlayer();
			if (mSpeakerThemeId != null && response != null) {
				CacheForEverHelper.put(
						String.format("key_speaker_theme_res_%s", mSpeakerThemeId),
						response, -1, false);
			}

			setPlayNotifiExitSecPgFlag();
			
			if(mSpeakInfoResult != null && mSpeakInfoResult.resSize() > 0)
			{
				mStarZonePreTitleTv.setVisibility(View.VISIBLE);
				mStarZonePreTitleSecTv.setVisibility(View.VISIBLE);
				if (mSpeakInfoResult.hasMore() || hasMoreRes()) {
					mListLayout.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					mListLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					mListLayout.showNoMoreFooter();
				}
			}
			else{
				mListLayout.hideNoMoreFooter();
				mStarZonePreTitleTv.setVisibility(View.GONE);
				mStarZonePreTitleSecTv.setVisibility(View.GONE);
			}

		} else {
			if (mSpeakInfoResult != null && mSpeakInfoResult.info != null) {
				toast(!isAsyncAction ? R.string.network_exception_retry_later
						: R.string.network_timeout);
			} else {
				onFailedLayout(!isAsyncAction ? R.string.network_exception_retry_later
						: R.string.network_timeout);
			}
		}
		mStarTtsTextEt.requestFocusFromTouch();
	}

	/**
	 * Copies the fields of the result info into fields, using string resources where the server
	 * left a text empty. When the sample list is null or empty, mTTSSample keeps whatever value it
	 * already had.
	 */
	private void ansycSpeakerData(
			QuerySpeakerThemeInfoResult response) {
		if (response != null) {
			mSpeakerInfo = response.info;
			if (mSpeakerInfo != null) {
				if (mSpeakerInfo.ttssamples != null && !mSpeakerInfo.ttssamples.isEmpty()) {
					// Only the first sample is used; an empty sample list is skipped.
					mTTSSample = mSpeakerInfo.ttssamples.get(0);
				}
				mResItems = mSpeakerInfo.resitems;
				mStarName = mSpeakerInfo.name;
				mEditTextTips = StringUtils.isEmpty(mSpeakerInfo.intips) ? getString(R.string.star_zone_tts_edit_tip)
						: mSpeakerInfo.intips;

				mTTSBtnTxt = StringUtils.isEmpty(mSpeakerInfo.ttsbtntxt) ? String
						.format(getString(R.string.star_zone_tts_tip),
								mStarName) : mSpeakerInfo.ttsbtntxt;

				mTTSingBtnTxt = StringUtils.isEmpty(mSpeakerInfo.ttsingbtntxt) ? getString(R.string.star_zone_tts_ing)
						: mSpeakerInfo.ttsingbtntxt;

				mTTSPreTitle = StringUtils.isEmpty(mSpeakerInfo.pretitle) ? getString(R.string.star_zone_tts_pre_title)
						: mSpeakerInfo.pretitle;
			}
		}
	}

	/**
	 * Only reached through requestMoreSpeakerRes, which sends the request only when
	 * mSpeakInfoResult exists, so it is not null here. Success merges the page and appends its
	 * items. Paging mode is recalculated even after a failure.
	 */
	private void onQueryMoreSpeakerInfoResult(
			QuerySpeakerThemeInfoResult response, StatInfo2 statInfo) {

		if (response != null && response.requestSuccess()) {

			analyseServerStat(
					mLoc,
					mSpeakerThemeId,
					NewStat.OBJTYPE_STARZONE,
					"20",
					"1",
					"成功",
					"",
					statInfo,
					0,
					null);
			mSpeakInfoResult.merge(response);
			if (response.info != null && response.info.resitems != null) {

				if (mSpeakInfoResult.info != null
						&& mSpeakInfoResult.info.resitems != null) {
					mSpeakInfoResult.info.resitems.addAll(response.info.resitems);
				}
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		} else if (response != null) {
			toast(response.getReturnDesc());
			analyseServerStat(
					mLoc,
					mSpeakerThemeId,
					NewStat.OBJTYPE_STARZONE,
					"20",
					"0",
					response != null ? response.getReturnDesc() : "",
							response != null ? response.getReturnCode() : "",
									statInfo,
									0,
									null);
		} else {
			toast(R.string.network_exception_retry_later, "onQueryMoreRingResult");
		}

		mListLayout.onRefreshComplete();
		if (mSpeakInfoResult.hasMore() || hasMoreRes()) {
			mListLayout.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			mListLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			mListLayout.showNoMoreFooter();
		}
	}

	/**
	 * True when either the total or the server work count is above the number of items loaded. For
	 * example, a total of 45 with 20 loaded gives true; a non-numeric wkcount counts as 0.
	 */
	private boolean hasMoreRes()
	{
		return mSpeakInfoResult != null && mSpeakInfoResult.info != null
		&& (mSpeakInfoResult.getTotal() > mSpeakInfoResult.resSize() || NumberUtils.parseInt(mSpeakInfoResult.info.wkcount, 0) > mSpeakInfoResult.resSize());
	}
	
	/**
	 * A toast is enough when data was already loaded; the full error view appears only when
	 * nothing is shown.
	 */
	private void onFailedLayout(int id) {
		if (mSpeakInfoResult != null && mSpeakerInfo!=null) {
			toast(id, "onFailedLayout");
		} else {
			setFailedImageVisibility(true);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		analyseUserOptStat(
				mLoc,
				mSpeakerThemeId,
				NewStat.OBJTYPE_STARZONE,
				"19",
				0,
				null);
		refreshSpeakerRes();
	}

	/**
	 * Always restarts at page "0" with no page id. The 261 timer is cleared by onVolleyResponse or
	 * fires onTickTimeout.
	 */
	private void refreshSpeakerRes() {
		BaseRequest2 request = new QuerySpeakerThemeRequest(
				mSpeakerThemeId);
		request.setPageIndex("0");
		request.setPageId(null);
		RequestSender2.create(request, this).start();
		startTimer(261);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载

		if (!requestMoreSpeakerRes()) {
			mListLayout.onRefreshComplete();
		}
	}

	/**
	 * Asks for the next page after the stored one, for example index 3 after page 2, with the page
	 * id from the last result. requestType -1 routes the response to the -1 case in
	 * onVolleyResponse. It returns false when nothing more exists, so the pull-up spinner is
	 * closed at once.
	 */
	private boolean requestMoreSpeakerRes() {
		boolean result = false;
		if (mSpeakInfoResult != null
				&& (mSpeakInfoResult.hasMore() || hasMoreRes())) {
			int index = mSpeakInfoResult.getPageIndex();
			index = index + 1;
			String pageId = mSpeakInfoResult.getPageId();

			QuerySpeakerThemeRequest request = new QuerySpeakerThemeRequest(
					mSpeakerThemeId);
			request.setPageIndex(String.valueOf(index));
			request.setPageId(pageId);
			request.requestType = -1;
			RequestSender2.create(request, this).start();
			startTimer(request.requestType, 0);
			result = true;
			analyseUserOptStat(
					mLoc,
					mSpeakerThemeId,
					NewStat.OBJTYPE_STARZONE,
					"20",
					0,
					null);

		}
		return result;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.mp_back: // 返回
			// While TTS is loading, the first back press only cancels it.
			if (!stopTTSLoading()) {
				doExit();
			}
			break;
		case R.id.empty_layout: // 刷新数据
			setFailedImageVisibility(false);

			mListLayout.setRefreshing(true);
			break;
		case R.id.star_voice_text_view:
			mTTSPlayClickType = TTS_PLAY_CLICK_VOICE;
			onClickPlayStarVoice(mTTSSample, 0);
			break;
		case R.id.star_voice_control:
			mTTSPlayClickType = TTS_PLAY_CLICK_VOICE;
			onClickPlayStarVoice(mTTSSample, 1);
			break;
		case R.id.star_zone_try_listen_view:
			mTTSPlayClickType = TTS_PLAY_CLICK_TRY;
			// Try-listen always starts synthesis, while the TTS button below first cancels a load
			// that is in progress.
			mDuration = 0;
			starTtsSynthesize();
			break;
		case R.id.star_tts_btn:
			mTTSPlayClickType = TTS_PLAY_CLICK_SYN;

			if (stopTTSLoading()) {
				return;
			}
			mDuration = 0;
			starTtsSynthesize();
			break;
		case R.id.star_zone_share_view:
			onClickShareTTS();
			break;
		case R.id.star_zone_save_view:
			onClickSaveTTS();
			break;
		}

	}

	/**
	 * Cancels an in-progress TTS request and returns true; it returns false when nothing is
	 * loading.
	 */
	private boolean stopTTSLoading() {
		boolean result = false;
		if (mIsTTSLoading) {
			updateTTSMenuPlayStatus(STAR_VOICE_PLAY_STOP);
			if (mTTSCtrl != null) {
				mTTSCtrl.cancelRequestTTS();
			}
			result = true;
		}
		return result;
	}

	private void onClickShareTTS() {
		// An empty box falls back to the hint text, so that text is shared instead.
		if (StringUtils.isEmpty(mCurTTSText)) {
			mCurTTSText = mEditTextTips;
		}
		clearCurTTSCache();
		startShareTTS();
	}

	private void startShareTTS() {
		if (mSpeakerInfo != null) {
			shareTTS(mSpeakerInfo.shtitle, mSpeakerInfo.shwd,
					mSpeakerInfo.weiboshwd, mSpeakerInfo.shimg, null,
					new ShareSuccessCallback(this), new ShareErrorCallback(
							this));
		}

	}

	/**
	 * Replaces any open share dialog. The duration comes from the map for the current text, and it
	 * is 0 when that text has not been played yet.
	 */
	private void shareTTS(String title, String content, String weibo,
			String imageUrl, Bitmap bitmap,
			ShareSuccessListener shareListener, ShareErrorListener errorListener) {
		if (mShareTTSDialog != null) {
			mShareTTSDialog.dismissDialog();
			mShareTTSDialog = null;
		}
		if (mActivity != null) {
			String time = getValueFromHashMap(HASH_MAP_OF_DURATION, mCurTTSText);
			mShareTTSDialog = new ShareTTSDialog(mActivity, shareListener,
					mAuthorizeManager);
			mShareTTSDialog.weiboText = weibo;
			mShareTTSDialog.setShareContent(title, content, imageUrl, NumberUtils.parseInt(time, 0));
			// 设置错误接口监听
			mShareTTSDialog.setErrorListener(errorListener);
			mShareTTSDialog.cancelListener = new ShareDialogCancelCallback(this);
			// 设置统计信息
			mShareTTSDialog.setStatInfo(new StatInfo(mLoc, mLocId, mLocName,
					mLocType, mCurTTSText, NewStat.OBJTYPE_TTS, 0));
			mShareTTSDialog.showDialog();
		}
	}

	/**
	 * Clearing the URL lets onTTSUrlChanged record the next URL even when it matches the last one.
	 */
	private void clearCurTTSCache() {
		mCurTTSCacheFilePath = "";
		mCurTTSUrl = "";
	}

	/**
	 * Does nothing without a network. The audio URL cached for the current text opens the save
	 * dialog directly; otherwise a URL is requested with OPERATE_TYPE_SET.
	 */
	private void onClickSaveTTS() {
		String cacheUrl;
		if (NetworkUtils.isNetworkAvailable(mActivity)) {
			if (StringUtils.isEmpty(mCurTTSText)) {
				mCurTTSText = mEditTextTips;
			}

			analyseUserOptStat(mLoc, mCurTTSText, NewStat.OBJTYPE_TTS,
					"12", 0, null);

			clearCurTTSCache();
			if (StringUtils.isEmpty(mCurTTSUrl)
					|| !StringUtils.isEqual(mCurTTSText, mLastTTSText)) {
				if (mTtsAudioUrlMap != null) {
					cacheUrl = mTtsAudioUrlMap.get(mCurTTSText);
					if (StringUtils.isNotEmpty(cacheUrl)) {
						showSetDialog(cacheUrl);
					} else {
						requestTTSUrl(OPERATE_TYPE_SET);
					}
				} else {
					requestTTSUrl(OPERATE_TYPE_SET);
				}
			} else {
				showSetDialog(mCurTTSUrl);
			}
		}
	}

	/**
	 * The operate type is stored before the speaker check. hasDur "1" asks the server for a
	 * duration, which onRequestTTSUrlComplte parses. The handler is kept so onCancel and onTimeout
	 * can cancel it, and the wait dialog times out after 30 s.
	 */
	final void requestTTSUrl(int which) {
		mDefWorkName = getWorkName();

		clearCurTTSCache();

		mOperateType = which;
		if (mSpeakerInfo == null) {
			toast("当前主播无效，请重新选择");
			return;
		}
		String text = mCurTTSText;
		DiyRingTTSRequest request = new DiyRingTTSRequest();
		request.useCache = false;
		request.text = text;
		request.speakerId = mSpeakerInfo.spid;
		request.hasDur = "1";

		if (mTTSSample != null) {
			request.backAudio = mTTSSample.backaudio;
		}
		mRequestHandler = RequestSender.sendRequest(request, this, request.getRequestName());
		startTimer(request.requestType, 0);
		showWaitDialog(true, 30000,
				request.requestType);
	}

	private void onClickPlayStarVoice(TTSSample sample, int from) {
		if (sample == null || StringUtils.isEmpty(sample.sampleaudio)) {
			toast("地址不存在");
		}
		// Wraps the sample URL in a new item and plays it at index -1; onPlayerStarted and
		// onPlayerStopped treat that index as the sample voice.
		mStarVoiceItem = new RingResItem();
		mStarVoiceItem.setAudioUrl(sample.sampleaudio);
		int playState = playOrStop(mStarVoiceItem, -1);
		mCurPlayRingResItem = mStarVoiceItem;
		TTSExt ext = new TTSExt(this);
		ext.textcontent = sample.text;
		ext.audiourl = sample.sampleaudio;
		ext.clicksrc = from == 0 ? "文案" : "按钮";
		// A return of 1 is handled as playback starting and 0 as playback stopping; only a start
		// clears a playing list row.
		if (playState == 1) {
			if (mAdapter != null && mAdapter.playingIndex >= 0) {
				stopDownload();
				mAdapter.setPlayingIndex(-1);
			}
			updateStarVoicePlayStatus(STAR_VOICE_PLAY_START);
			analyseUserOptStat(
					mLoc,
					"示例",
					NewStat.OBJTYPE_TTS,
					"2",
					0,
					ext);
		} else if (playState == 0) {
			analyseUserOptStat(
					mLoc,
					"示例",
					NewStat.OBJTYPE_TTS,
					"3",
					0,
					ext);
		}
	}

	/**
	 * Needs a network and speaker info. When the text differs from the last synthesized one,
	 * ignoring case, onPlayStop resets the menu before the controller toggles playback.
	 */
	private void playOrStopTTS() {
		if (NetworkUtils.isNetworkAvailable(mActivity) && mSpeakerInfo != null) {
			String backaudio = mTTSSample != null ? mTTSSample.backaudio
					: null;
			if (mTTSCtrl != null && mSpeakInfoResult != null
					&& mSpeakInfoResult.info != null) {
				mTTSCtrl.SetErrDesc(mSpeakInfoResult.info.ttsfailtips);
			}
			if (StringUtils.isEmpty(mCurTTSText)) {
				mCurTTSText = mEditTextTips;
			}

			if (mLastTTSText != null
					&& !mCurTTSText.equalsIgnoreCase(mLastTTSText)) {
				onPlayStop(null);
			}
			mTTSCtrl.playOrStopTTS(false, mSpeakerInfo.spid, mCurTTSText,
					mSpeakerInfo.name, backaudio);

		}
	}

	/**
	 * Collapses any expanded list row and refreshes the default work name before asking for
	 * synthesis.
	 */
	private void starTtsSynthesize() {
		if (mAdapter != null && mAdapter.selectedIndex != -1) {
			mAdapter.setDownloadState(0);
			mAdapter.setSelectedIndex(-1);
		}
		mStarTtsTextEt.getText().toString();
		mDefWorkName = getWorkName();

		clearCurTTSCache();
		playOrStopTTS();
	}

	/**
	 * Falls back to "新作品" without speaker info; otherwise it uses the server work name, or the
	 * speaker name followed by "之".
	 */
	private String getWorkName() {
		String workName = "新作品";
		if (mSpeakerInfo != null) {
			if (StringUtils.isNotEmpty(mSpeakerInfo.wknm)) {
				workName = mSpeakerInfo.wknm;
			} else {
				workName = mSpeakerInfo.name + "之";
			}
		} else if (mSpeakerInfo != null) {
			String name = mSpeakerInfo.id;

			String zone = "之";
			String no = "";
			if (!StringUtils.isEmpty(name)) {
				Object cache = CacheForEverHelper.get(name);
				if (cache != null && cache instanceof String) {
					no = (String) cache;
				}
			}

			if (StringUtils.isNotEmpty(mSpeakerInfo.wknm)) {
				workName = mSpeakerInfo.wknm;
			} else {
				workName = mSpeakerInfo.name + zone;
			}

			if (!StringUtils.isEmpty(no)) {
				try {
					workName = String.format(Locale.getDefault(),
							"%1$s%2$d", workName,
							Integer.parseInt(no));
				} catch (Exception e) {
				}
			}
		}
		return workName;
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case SAVE_PRAISED_ID:
			MyApplication.getInstance().loadPraiseConfig();
			break;
		case TIMER_ID_LOADING_TTS:
			updateTTSMenuPlayStatus(STAR_VOICE_PLAY_ERROR);
			if (mSpeakerInfo != null
					&& StringUtils
							.isNotEmpty(mSpeakerInfo.playfailtips)) {
				toast(mSpeakerInfo.playfailtips);
			}
			PlayerService service = MyApplication.getInstance()
					.getPlayerService();
			if (service != null) {
				service.stopPlayback();
			}
			break;
		case STOP_ANIM_DRAWABLE:
			startOrStopPlayAnim(false);
			break;
		case START_ANIM_DRAWABLE:
			startOrStopPlayAnim(true);
			break;
		case MSGID_LOAD_DATA_COMPLETE:
			String urlCache = null;
			if (msg.obj != null) {
				urlCache = (String) msg.obj;
			}
			// The optional string in msg.obj is passed on to doAsync.
			doAsync(urlCache);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows cached data at once when it exists, then always starts a refresh so network data
	 * replaces it.
	 */
	private void doAsync(String urlCache) {
		if (mSpeakInfoResult != null) {
			ansycSpeakerData(mSpeakInfoResult);
			initViewData();
			setAdapter();
			if(mSpeakInfoResult.resSize() > 0)
			{
				mStarZonePreTitleTv.setVisibility(View.VISIBLE);
				mStarZonePreTitleSecTv.setVisibility(View.VISIBLE);
				if (mSpeakInfoResult.hasMore() || hasMoreRes()) {
					mListLayout.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					mListLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					mListLayout.showNoMoreFooter();
				}
			}
			else
			{
				mListLayout.hideNoMoreFooter();
				mStarZonePreTitleTv.setVisibility(View.GONE);
				mStarZonePreTitleSecTv.setVisibility(View.GONE);
			}
		}

		mListLayout.setRefreshing(true);
	}

	/**
	 * A new adapter is built each time, so selected, playing and download row state start over.
	 */
	private void setAdapter() {
		mAdapter = new StarZoneAdapter(mActivity, mResItems,
				(ListView) mListLayout.getRefreshableView(), this);
		mListLayout.setAdapter(mAdapter);
	}

	/**
	 * The icon follows the real player state, not the status argument. The sample counts as
	 * current only when mCurPlayRingResItem is the very mStarVoiceItem object, and local items
	 * never show loading. STAR_VOICE_PLAY_ERROR forces the play icon at the end.
	 */
	private void updateStarVoicePlayStatus(int status) {
		if (mStarVoiceCtrlIv != null) {
			mStarVoiceCtrlIv.setPauseBgImg(R.drawable.star_voice_stop_nor);
			boolean isOnPlaying = false;
			boolean isOnLoading = false;
			if (mCurPlayRingResItem != null
					&& mCurPlayRingResItem == mStarVoiceItem) {
				PlayerService playerService = MyApplication.getInstance()
						.getPlayerService();
				if (playerService != null) {
					PlayableItem curPlayItem = playerService.currentItem;
					PlayState state = playerService.playbackEngine.getPlayState();
					isOnPlaying = state == PlayState.PLAYING
							&& mCurPlayItem == curPlayItem;
					isOnLoading = mCurPlayItem == curPlayItem
							&& (state == PlayState.PREPARE || state == PlayState.OPENING);
					if (curPlayItem instanceof LocalPlayableItem)
						isOnLoading = false;
				}
			}

			if (isOnPlaying) {
				mStarVoiceCtrlIv.setPlayStatusIcon(R.drawable.star_voice_stop_nor);

				int duration = MyApplication.getInstance().getPlayerService()
						.getDuration();
				mStarVoiceCtrlIv.showRoundProgress(duration);
			} else if (isOnLoading) {
				mStarVoiceCtrlIv.showLoading();
			} else {
				mStarVoiceCtrlIv.setPlayStatusIcon(R.drawable.star_voice_play_nor);
			}

			if (status == STAR_VOICE_PLAY_ERROR) {
				mStarVoiceCtrlIv.setPlayStatusIcon(R.drawable.star_voice_play_nor);
			}
		}
	}

	private void updateTTSMenuPlayStatus(int status) {
		// Cleared up front so that only STAR_VOICE_PLAY_LOAD leaves it set.
		mIsTTSLoading = false;
		switch (status) {
		case STAR_VOICE_PLAY_LOAD:
			mIsTTSLoading = true;
			// Arms the 60 s loading timeout that handleMessage turns into an error state.
			startTimer(TIMER_ID_LOADING_TTS, 60 * 1000);
			if (mStarZoneMenuLayout != null && mStarZoneMenuLayout.getVisibility() != View.VISIBLE) {
				mStarZoneMenuLayout.setVisibility(View.VISIBLE);
			}
			mStarTTsBtn.setText(mTTSingBtnTxt);
			setMenuEnable(false);
			mStarTtsTextEt.setEnabled(false);
			break;
		case STAR_VOICE_PLAY_START:
			stopTimer(TIMER_ID_LOADING_TTS);
			if (mStarZoneMenuLayout != null && mStarZoneMenuLayout.getVisibility() != View.VISIBLE) {
				mStarZoneMenuLayout.setVisibility(View.VISIBLE);
			}
			mHandler.sendEmptyMessage(START_ANIM_DRAWABLE);
			mStarTTsBtn.setText(mTTSBtnTxt);
			mStarTtsTextEt.setEnabled(true);
			setMenuEnable(true);
			// -2 marks TTS as the player's user; onPlayerStarted and onPlayerStopped act only on
			// -1 and on indexes of 0 and above, so they leave the sample and the list alone.
			mCurPlayIndex = -2;
			// falls through
		case STAR_VOICE_PLAY_STOP:
			stopTimer(TIMER_ID_LOADING_TTS);
			mHandler.sendEmptyMessage(STOP_ANIM_DRAWABLE);
			mStarTTsBtn.setText(mTTSBtnTxt);
			mStarTtsTextEt.setEnabled(true);
			break;
		case STAR_VOICE_PLAY_ERROR:
			stopTimer(TIMER_ID_LOADING_TTS);
			mHandler.sendEmptyMessage(STOP_ANIM_DRAWABLE);
			mStarTTsBtn.setText(mTTSBtnTxt);
			mStarTtsTextEt.setEnabled(true);
			// After an error the menu stays disabled until a later START or LOAD status, or a text
			// change, enables it again.
			setMenuEnable(false);
			break;
		default:
			break;
		}

	}

	private void setMenuEnable(boolean enable) {
		mStarZoneTryVoiceView.setEnabled(enable);
		mStarZoneSaveView.setEnabled(enable);
		mStarZoneShareView.setEnabled(enable);
		mStarZoneTryVoiceIv.setEnabled(enable);
		mStarZoneSaveIv.setEnabled(enable);
		mStarZoneShareIv.setEnabled(enable);
	}

	/**
	 * Starts the animation only while the player is playing the controller's current item;
	 * otherwise it posts a stop. The stop resets the icon when nothing plays, another item plays,
	 * or isCurPlayTTSVoice is true.
	 */
	private void startOrStopPlayAnim(boolean start) {
		if (start) {
			if (PlayerStateHelper.isPlaying() && mTTSCtrl != null
					&& mTTSCtrl.isCurrentPlayItem()) {
				if (mAnimDrawable != null && !mAnimDrawable.isRunning()) {
					if (mAnimDrawable != null) {
						mStarZoneTryVoiceIv.setImageDrawable(mAnimDrawable);
						mAnimDrawable.start();
					}
				}
			} else {
				mHandler.sendEmptyMessage(STOP_ANIM_DRAWABLE);
			}
		} else {
			if (!PlayerStateHelper.isPlaying()
					|| (mTTSCtrl != null && !mTTSCtrl.isCurrentPlayItem())
					|| isCurPlayTTSVoice()) {
				if (mAnimDrawable != null) {
					mAnimDrawable.stop();
				}
				mStarZoneTryVoiceIv.setImageResource(R.drawable.star_zone_try_voice_2);
			}
		}

	}

	@Override
	public void onPlayStart(String url) {

		try {
			// Milliseconds are rounded to whole seconds, for example 15 400 ms gives 15 and 15 500
			// ms gives 16; any exception leaves 0. The value is cached under the current text.
			mDuration = (int) Math
					.round(getPlayer().getDuration() / 1000.0d);

		} catch (Exception e) {
			mDuration = 0;
			e.printStackTrace();
		}

		putValueToHashMap(HASH_MAP_OF_DURATION, mCurTTSText, mDuration + "");

		updateTTSMenuPlayStatus(STAR_VOICE_PLAY_START);

		mStarZoneTryVoiceTv.setText("停止");
	}

	@Override
	public void onPlayStop(String url) {
		updateTTSMenuPlayStatus(STAR_VOICE_PLAY_STOP);

		mStarZoneTryVoiceTv.setText("试听");
	}

	/**
	 * The parameter named url holds a duration string, for example "00:01:05", which
	 * formatTTSUrlTime turns into 65.
	 */
	@Override
	public void onPlayDuration(String url) {
		mDuration = formatTTSUrlTime(url);
		putValueToHashMap(HASH_MAP_OF_DURATION, mCurTTSText, mDuration + "");
	}

	@Override
	public void onTTSUrlChanged(String url, String urlCache) {
		// Ignores empty values and a URL and cache path pair identical to the current one.
		// Otherwise it caches the URL under the current text and marks that text as synthesized.
		if (StringUtils.isEmpty(url) || StringUtils.isEmpty(urlCache)
				|| (url.equals(mCurTTSUrl) && urlCache
						.equals(mCurTTSCacheFilePath))) {
			return;
		}
		putValueToHashMap(HASH_MAP_OF_AUDIO, mCurTTSText, url);
		ansycData();
		mCurTTSUrl = url;
		mCurTTSCacheFilePath = urlCache;

	}

	/**
	 * False without a sample; true after a sample-voice click; after any other click, true only
	 * when the current TTS URL equals the sample audio.
	 */
	public boolean isCurPlayTTSVoice() {
		boolean result = true;
		if (mTTSSample == null) {
			result = false;
		} else if (mTTSPlayClickType != TTS_PLAY_CLICK_VOICE) {
			result = StringUtils.isEqual(mCurTTSUrl, mTTSSample.sampleaudio);
		}
		return result;
	}

	/**
	 * Starting a new synthesis drops the saved work number, so saves and shares are not linked to
	 * an earlier work.
	 */
	private void ansycData() {
		mCurWorkNo = "";
		mLastTTSText = mCurTTSText;
		mTTSCtrl.setParam("", mDefWorkName);
	}

	@Override
	public void onTTSBuffering() {
		updateTTSMenuPlayStatus(STAR_VOICE_PLAY_LOAD);
	}

	@Override
	public void onTTSPlayError() {
		// The playback tip is shown only when the URL request itself succeeded, that is, when
		// playback failed.
		if (mTTSCtrl.getTTsUrlSuccess() && mSpeakerInfo != null
				&& StringUtils.isNotEmpty(mSpeakerInfo.playfailtips)) {
			toast(mSpeakerInfo.playfailtips);
		}

		updateTTSMenuPlayStatus(STAR_VOICE_PLAY_ERROR);

		mStarZoneTryVoiceTv.setText("试听");
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// 如果是按的回退键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A back press during TTS loading is consumed to cancel it; otherwise the result of
			// doExit, false, is returned.
			if (stopTTSLoading()) {
				return true;
			}
			return doExit();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops playback, finishes the host and sets the notification exit flag; it always returns
	 * false.
	 */
	public boolean doExit() {
		stopPlayerForce();
		mActivity.finish();
		setPlayNotifiExitSecPgFlag();
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		flowerCollectorPageStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
	}

	public void onSaveWorkCancel() {

	}

	@Override
	public void onDestroy() {
		// Teardown undoes onCreate's registrations and cancels both request paths, including queue
		// ids -1, 261 and 262, before doExit finishes the host.
		dismissWaitDialog();
		if (mPlayNotificationClickReceiver != null) {
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(
					mPlayNotificationClickReceiver);
			mPlayNotificationClickReceiver = null;
		}
		if (mTTSCtrl != null && mActivity != null && mPlayEventRecver != null) {
			mTTSCtrl.unRegisterBroadcast(mActivity, mPlayEventRecver);
		}
		if (mRequestHandler != null) {
			mRequestHandler.cancel();
			mRequestHandler = null;
		}
		if (mWebDownload != null) {
			mWebDownload.stopDownload();
			mWebDownload = null;
		}
		if (mPraiseWorkIds != null) {
			MyApplication.getInstance().loadPraiseConfig();
		}
		RequestQueueManager.cancelAll(-1, 261, 262);

		if (mAnimDrawable != null && mAnimDrawable.isRunning()) {
			mAnimDrawable.stop();
		}

		doExit();

		analyseUserOptStat(mLoc, mSpeakerThemeId, NewStat.OBJTYPE_STARZONE,
				"15", 0, null);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		// Return from a detail page opened by onClickMore. The early returns skip the super call
		// at the end, while a break reaches it.
		case 101:// 铃声详情页返回
			if (data == null)
				return;
			if (resultCode != Activity.RESULT_OK)
				break;

			updateRingShareAndCommentTimesBackFromDetail(data);

			boolean isDetailPlay = data.getBooleanExtra("detailplay", false);

			if (!isDetailPlay)
				return;
			int playCategory = data.getIntExtra("key_detail_play_category", -1);
			// Only category -2 restores list play state from the SpeakerPlayDetailData that
			// onClickMore stored.
			if (playCategory != -2)
				break;
			int pos;
			PlayState ps = getPlayer().playbackEngine.getPlayState();
			PlayableItem cri = getPlayer().currentItem;
			if (mCurPlayDetailData == null)
				break;
			SpeakerPlayDetailData spdd = (SpeakerPlayDetailData) mCurPlayDetailData;
			mCurNotificationRingItem = spdd.mPlayNotiItem;
			// When the player now holds another item, the row indexes and category come from the
			// detail data. The player's item is adopted and the row marked only while it is
			// playing and the notification item is current.
			if (cri != mCurPlayItem || mCurPlayItem == null) {// 外部播放的item
				pos = spdd.mCurPlayIndex;
				mCurPlayIndex = pos;
				mPlayListItemIndex = mCurPlayIndex;
				mCurPlayRingResItem = spdd.mRingItem;
				mCurNotificationPlayItem = spdd.mRingItem;
				mCurPlayCategory = spdd.mCurPlayCat;
				if (ps == PlayState.PLAYING
						&& RingPlayAtNotificationManager.getInstance().isCurrent(
								mCurNotificationRingItem)) {
					mCurPlayItem = cri;
					if (mAdapter != null) {
						mAdapter.playItem = cri;
						mAdapter.setPlayingIndex(mCurPlayIndex);
					}
				}
			}
			RingPlayAtNotificationManager.getInstance().postNotification(mCurNotificationRingItem);
			break;
		// Return from contact selection for setting a local ring; the chosen contact is handed to
		// the open dialog. resultCode 1 means setting it failed.
		case 102: // 设置本地铃声---选择联系人页面返回
		{
			if (data == null)
				return;
			if (resultCode == Activity.RESULT_OK) {
				if (mSetLocalRingDlg != null) {
					Bundle bundle = data.getBundleExtra("extra_intent_name");
					ContactInfo serializable = (ContactInfo) bundle
							.getSerializable("extra_bundle_name");
					if (serializable != null) {
						mSetLocalRingDlg.setContact(serializable);
						mSetLocalRingDlg.resetState();
					} else {
						return;
					}
				}
			} else if (resultCode == 1) {
				toast("对不起，由于某种原因设置联系人来电失败了");
			}
			break;
		}

		case 1003:
			if (mSaveAndSetDlg != null) {
				mSaveAndSetDlg.handleActivityResult(requestCode, resultCode);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Adds only positive deltas. The comment count is parsed from its string, for example "12"
	 * plus 3 gives "15". An empty count starts at "0", and an unparsable one is left unchanged.
	 */
	private void updateRingShareAndCommentTimesBackFromDetail(Intent data) {
		int shareAdd = data.getIntExtra("key_detail_sahre_times_added", 0);
		int commentAdd = data.getIntExtra("key_detail_comment_times_added", 0);
		if (mCommenttingItem != null) {
			if (shareAdd > 0) {
				mCommenttingItem.mShareTimes += shareAdd;
			}
			if (commentAdd > 0) {
				if (StringUtils.isEmpty(mCommenttingItem.mCommentCount)) {
					mCommenttingItem.mCommentCount = "0";
				}
				String copy = mCommenttingItem.mCommentCount;
				try {
					int comment = Integer.valueOf(mCommenttingItem.mCommentCount);
					comment += commentAdd;
					mCommenttingItem.mCommentCount = String.valueOf(comment);
				} catch (Exception e) {
					mCommenttingItem.mCommentCount = copy;
				}
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}

			mCommenttingItem = null;
		}
	}

	/**
	 * Index -1 is the sample voice and indexes of 0 and above are list rows; -2 (TTS) updates
	 * neither.
	 */
	@Override
	protected void onPlayerStarted() {
		if (mCurPlayIndex == -1) {
			updateStarVoicePlayStatus(STAR_VOICE_PLAY_START);
		} else if (mCurPlayIndex >= 0 && mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPlayerStopped() {
		if (mCurPlayIndex == -1) {
			updateStarVoicePlayStatus(STAR_VOICE_PLAY_STOP);
		} else if (mCurPlayIndex >= 0 && mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The server's playback tip replaces the default message; the playing row and the sample icon
	 * are reset either way.
	 */
	@Override
	protected void onPlayerError(String msg) {
		if (mSpeakerInfo != null
				&& StringUtils.isNotEmpty(mSpeakerInfo.playfailtips)) {
			toast(mSpeakerInfo.playfailtips);
		} else {
			super.onPlayerError(msg);
		}
		if (mAdapter != null) {
			mAdapter.setPlayingIndex(-1);
		}
		updateStarVoicePlayStatus(STAR_VOICE_PLAY_ERROR);
	}

	@Override
	public void onClickNotificationPlay() {
		if (mCurNotificationPlayItem != null) {
			onClickPlay(mPlayListItemIndex, mCurNotificationPlayItem);
		}
	}

	/**
	 * Tapping the selected row collapses it, and tapping another selects it. The warning appears
	 * when the item can neither be set locally nor as a colour ring for the carrier. The carrier
	 * stays 0 unless config has a caller and a logged-in user.
	 */
	@Override
	public void onClickRingItem(final int position, RingResItem dri) {
		stopDownload();
		if (mAdapter.selectedIndex != position) {
			mAdapter.setDownloadState(0);
			mAdapter.setSelectedIndex(position);
			ConfigInfo config = ConfigManager.getInstance()
					.getConfigInfo();
			int carrier = 0;
			if (config != null && config.hasCaller() && config.isLogin()) {
				carrier = config.getOperator();
			}

			if (!dri.isCanSetLocal() && !dri.isCanSetColorRing(carrier)) {
				toast(MyApplication.getInstance().getConfigs()
						.mInvalidRingTip);
			}
		} else {
			mAdapter.setDownloadState(0);
			mAdapter.setSelectedIndex(-1);
		}

	}

	@Override
	public void onClickPlay(final int position, RingResItem dri) {
		if (StringUtils.isEmpty(dri.getAudioUrl())) {
			toast("地址不存在");
		}
		int state = playOrStop(dri, position);
		mCurPlayRingResItem = dri;
		mCurNotificationPlayItem = dri;
		// On start, the row index is kept for notification replay, the sample icon is reset, and
		// any download for a different row is stopped. A notification of category "speaker" is
		// then posted for the item.
		if (state == 1) {
			mPlayListItemIndex = mCurPlayIndex;
			updateStarVoicePlayStatus(STAR_VOICE_PLAY_STOP);
			if (mAdapter != null) {

				int pre = mAdapter.playingIndex;
				mAdapter.setPlayingIndex(mCurPlayIndex);

				if (pre != mCurPlayIndex) {
					stopDownload();
					mAdapter.setDownloadState(0);
				}
				mAdapter.playItem = mCurPlayItem;
				mAdapter.notifyDataSetChanged();
			}
			mCurNotificationRingItem = new NotificationRingItem(
					"speaker", dri.getId(), dri.getTitle(),
					dri.mSinger, dri);
			RingPlayAtNotificationManager.getInstance(mActivity).postNotification(mCurNotificationRingItem);
			analyseRingOptStat(dri, "2", position);
		} else if (state == 0) {
			analyseRingOptStat(dri, "3", position);
		}

	}

	@Override
	public void onClickSetColorRing(final int position, RingResItem dri) {

		if (dri != null) {
			setColorRing(dri, false, position);
		}
	}

	@Override
	public void onClickSetRing(final int position, RingResItem dri) {
		// Remembers the item and its position for startDownload, but only when a network is
		// available.
		stopDownload();
		if (NetworkUtils
				.isNetworkAvailable(mActivity)) {
			mDownPos = position;
			mDownloadItem = dri;
			setLocalRing("4", dri, position);
			analyseRingOptStat(dri, "101", position);
		}
	}

	@Override
	public void onClickShare(final int position, RingResItem dri) {

		StatInfo statInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType,
				dri.getId(), NewStat.OBJTYPE_RING, position);
		RingResExt ext = new RingResExt();
		ext.ringname = dri.getTitle();
		ext.audiourl = dri.getAudioUrl();
		statInfo.ext = ext;

		String name = "";
		String pic = "";
		// Without an author, the share dialog gets an empty name and picture.
		if(dri.mAuthor != null)
		{
			name = dri.mAuthor.mUserName;
			pic = dri.mAuthor.mUserPic;
		}
		ShareDialog shareDlg = new ShareDialog(mActivity, null, pic);
		shareDlg.setRingInfo(dri.getId(), dri.getType(), dri.getAudioUrl(), dri.getTitle(), name);
		shareDlg.init();
		shareDlg.setStatInfo(statInfo);
		shareDlg.show();
	}

	/**
	 * Stores the detail data that onActivityResult needs on return. "is_play" is sent only when
	 * this row is the one now playing in category -1.
	 */
	@Override
	public void onClickMore(final int position, RingResItem dri) {
		if (dri != null) {
			mCommenttingItem = dri;
			NotificationRingItem notiRI = new NotificationRingItem(
					"speaker", dri.getId(), dri.getTitle(),
					dri.mSinger, dri);
			mCurPlayDetailData = new SpeakerPlayDetailData(this,
					mCurPlayCategory, position, null, notiRI, dri);

			String workId = dri.getId();
			Intent presentIntent = new Intent(mActivity,
					CreateRingDetailActivity.class);

			presentIntent.putExtra("key_from", "speaker_theme");
			presentIntent.putExtra("workid", workId);

			PlayState curPlayState = getPlayer().playbackEngine
					.getPlayState();
			PlayableItem curPlayItem = getPlayer().currentItem;

			if (mCurPlayCategory == -1 && mCurPlayIndex == position
					&& curPlayState == PlayState.PLAYING
					&& curPlayItem == mCurPlayItem) {
				presentIntent.putExtra("is_play", true);
			}

			startActivityForResult(
					presentIntent, 101, R.anim.push_left_in,
					R.anim.push_right_out);
		}
	}

	/**
	 * downloadState 1 is set after startDownload and 2 after stopDownload, so this toggles between
	 * downloading and stopped.
	 */
	@Override
	public void onClickDownloadCtrl(int position, RingResItem dri) {
		if (mAdapter.downloadState == 1) {
			stopDownload();
			mAdapter.setDownloadState(2);

		} else {

			startDownload();

			mAdapter.setDownloadState(1);

		}
	}

	/**
	 * Updates the count and icon before the server replies. PraiseLable keeps what is needed to
	 * undo it, and a later tap replaces it. The request runs on the application thread pool and
	 * reports to onBackgroundPoolRequestCompleted or onBackgroundPoolRequestError.
	 */
	@Override
	public void onClickPraise(int position, RingResItem item, ImageView praiseIv) {

		DiyPraiseWorkRequest request = null;
		if (item.mIsPraised) {
			mPraiseLable = new PraiseLable(this, false, item, praiseIv, position);

			unPraise(item, praiseIv);
			request = new DiyPraiseWorkRequest(item.getId(), false);

		} else {

			mPraiseLable = new PraiseLable(this, true, item, praiseIv, position);
			praise(item, praiseIv);
			request = new DiyPraiseWorkRequest(item.getId(), true);

		}
		mHandler.removeMessages(SAVE_PRAISED_ID);
		mHandler.sendEmptyMessageDelayed(SAVE_PRAISED_ID, 2000);

		mAdapter.notifyDataSetChanged();

		MyApplication.getInstance().getThreadPool()
				.execute(request, null, null, this);

	}

	/**
	 * At 10000 ids the oldest entry (index 0) is dropped before the new id is added. The animation
	 * listener is cleared so a pending unpraise listener does not run.
	 */
	private void praise(RingResItem item, ImageView praiseIv) {
		if (item == null || praiseIv == null) {
			return;
		}
		if (mScaleAnim == null) {
			mScaleAnim = AnimationUtils.loadAnimation(mActivity,
					R.anim.anim_scale);
		}
		if (mPraiseWorkIds != null && mPraiseWorkIds.size() >= 10000) {
			mPraiseWorkIds.remove(0);
		}
		if (mPraiseWorkIds != null) {
			mPraiseWorkIds.add(item.getId());
		}
		item.mPraiseTimes++;
		item.mIsPraised = true;
		mScaleAnim.setAnimationListener(null);
		praiseIv.setImageResource(R.drawable.btn_setwork_praised);
		praiseIv.startAnimation(mScaleAnim);
	}

	/**
	 * Removes the id by value and lowers the count, then starts the shrink animation with a
	 * listener attached.
	 */
	private void unPraise(RingResItem item, ImageView praiseIv) {
		if (item == null || praiseIv == null) {
			return;
		}
		if (mScaleAnim == null) {
			mScaleAnim = AnimationUtils.loadAnimation(mActivity,
					R.anim.anim_scale);
		}
		if (mPraiseWorkIds != null) {
			mPraiseWorkIds.remove(item.getId());
		}
		item.mPraiseTimes--;
		item.mIsPraised = false;

		praiseIv.startAnimation(mScaleAnim);
		mScaleAnim
				.setAnimationListener(new UnPraiseAnimationListener(this, praiseIv));

	}

	@Override
	protected void onDownloadRingring(String downloadUrl) {
		if (mAdapter.downloadState == 1) {
			stopDownload();
			mAdapter.setDownloadState(2);

		} else {

			startDownload();

			mAdapter.setDownloadState(1);

		}
	}

	/**
	 * Ignored once the host is finishing. The work number is handed to the controller so later TTS
	 * actions use the saved work.
	 */
	@Override
	public void onSaveWorkSuccess(String uploadUrl, String shareUrl,
			int isFlower, boolean isfromcompose) {
		if (mActivity == null || mActivity.isFinishing()) {
			return;
		}
		mCurWorkNo = uploadUrl;
		mTTSCtrl.setParam(mCurWorkNo, mDefWorkName);

		if (mSpeakerInfo != null && StringUtils.isNotEmpty(mSpeakerInfo.sstip)) {
			toast(mSpeakerInfo.sstip);
		} else {
			toast(R.string.starzone_savework_success);
		}
	}

	@Override
	public void onSaveWorkFailed() {
		if (mSpeakerInfo != null && StringUtils.isNotEmpty(mSpeakerInfo.sftip)) {
			toast(mSpeakerInfo.sftip);
		} else {
			toast(R.string.starzone_savework_failed);
		}
	}

	@Override
	public void onWorkSaveAndSetSuccess(String uploadUrl, String shareUrl) {
		mCurWorkNo = uploadUrl;
		if (mSpeakerInfo != null && StringUtils.isNotEmpty(mSpeakerInfo.setstip)) {
			toast(mSpeakerInfo.setstip);
		} else {
			toast(R.string.starzone_setcolorring_success);
		}

		if (mSaveAndSetDlg != null) {
			mSaveAndSetDlg.closeDialog();
		}
	}

	@Override
	public void onWorkSaveAndSetFail() {
		if (mSpeakerInfo != null && StringUtils.isNotEmpty(mSpeakerInfo.setftip)) {
			toast(mSpeakerInfo.setftip);
		} else {
			toast(R.string.starzone_setcolorring_failed);
		}
	}

	@Override
	public void onNeedDownload(String downloadUrl) {
		startDownloadTTS(downloadUrl);
	}

	/**
	 * Removes every character the pattern matches, trims, and keeps at most the first 5
	 * characters, so a 7-character result is cut to 5. An empty text gives an empty name.
	 */
	private String getFilterName() {
		
		Pattern pattern = Pattern.compile("[^[\\u4E00-\\u9FA5][a-zA-Z0-9][\\-]_()（）<>《》]|[\\\\]|[\\/]");
		String name = "";
		if (StringUtils.isNotEmpty(mCurTTSText)) {
			name = pattern.matcher(mCurTTSText).replaceAll("").trim();
			if (name.length() > 5) {
				name = name.substring(0, 5);
			}
		}

		return name;
	}

	/**
	 * Reuses the cached TTS file by copying it to the target name. When that copy throws, or no
	 * cached file exists, the audio is downloaded instead.
	 */
	private void startDownloadTTS(String downloadUrl) {
		if (downloadUrl != null) {
			String savedPath = formatSavedWorkName(mDefWorkName + getFilterName());
			File savedFile = new File(savedPath);
			if (savedFile.exists() && savedFile.length() > 0) {
				mTTSDownloadInfoListener.onDownloadCompleted();
			} else {
				// reuse the cached TTS audio when it is already on disk
				if (StringUtils.isNotEmpty(mCurTTSCacheFilePath)) {
					File cacheFile = new File(mCurTTSCacheFilePath);
					if (cacheFile.exists() && cacheFile.length() > 0) {
						try {
							FragmentCallback.copyFile(mCurTTSCacheFilePath, savedPath);
							mTTSDownloadInfoListener.onDownloadCompleted();
							return;
						} catch (Exception e) {
							downloadTTSRing(downloadUrl);
							e.printStackTrace();
							return;
						}
					}
				}
				downloadTTSRing(downloadUrl);
			}
		}
	}

	/**
	 * Picks the first free name in the download directory: "X.mp3", then "X_1.mp3", "X_2.mp3" and
	 * so on, skipping directories and non-empty files. mDownloadName keeps the chosen name without
	 * ".mp3", and downloadTTSRing uses it.
	 */
	private String formatSavedWorkName(String append) {
		if (StringUtils.isEmpty(append)) {
			append = "";
		}
		mDownloadName = append;

		String concatFileName = StoragePathHelper.getInstance()
				.getDownloadDir() + append.concat(".mp3");
		File fileName = new File(concatFileName);
		int pos = 1;
		while (fileName.isDirectory() || (fileName.exists() && fileName.length() > 0)) {
			concatFileName = StoragePathHelper.getInstance()
					.getDownloadDir() + append + "_" + pos + ".mp3";
			mDownloadName = append + "_" + pos;
			fileName = new File(concatFileName);
			pos++;
		}

		return concatFileName;
	}

	/**
	 * Must follow formatSavedWorkName, which sets mDownloadName. An empty URL shows the set-failed
	 * toast, and no network makes it return without a download.
	 */
	private void downloadTTSRing(String downUrl) {

		if (StringUtils.isEmpty(downUrl)) {
			toast(R.string.set_failed);
		} else {
			if (!NetworkUtils
					.isNetworkAvailable(this.mActivity))
				return;

			mMusicItem = new WebMusicItem();
			mMusicItem.setFileDownloadUrl(downUrl);
			mMusicItem.setFileName(mDownloadName.concat(".mp3"));
			mWebDownload = new WebDownloader(mMusicItem,
					mActivity, StoragePathHelper.getInstance()
							.getDownloadDir(), true);
			mWebDownload.setDownloadInfoListener(mTTSDownloadInfoListener);
			mWebDownload.startAsync();

		}
	}

	/**
	 * Uses the item chosen in onClickSetRing; a null download URL starts nothing.
	 */
	private void startDownload() {
		String ringUrl = getDownloadUrl(mDownloadItem);
		if (ringUrl == null) {
			return;
		}
		String fileName = getRingTitle(mDownloadItem, ringUrl);
		mMusicItem = new WebMusicItem();
		mMusicItem.setFileDownloadUrl(ringUrl);
		mMusicItem.setFileName(fileName);
		mWebDownload = new WebDownloader(mMusicItem,
				mActivity, StoragePathHelper.getInstance()
						.getDownloadDir(), true);
		mWebDownload.setDownloadInfoListener(mItemDownloadInfoListener);
		mWebDownload.startAsync();
		mProgressTick = 0;
	}

	/**
	 * which 1, 2 and 3 select the ring, alarm and SMS failure messages; other values show nothing.
	 */
	final void hintSetLocalRingFaild(int which) {
		if (mSetLocalRingDlg != null) {
			mSetLocalRingDlg.resetState();
			mSetLocalRingDlg.resetState();
		}
		switch (which) {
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

	private void stopDownload() {
		if (mWebDownload != null) {
			mWebDownload.stopDownload();
			mWebDownload = null;
		}
	}

	final String formatFileName() {
		String fileName;
		if (mSpeakerInfo != null && StringUtils.isNotEmpty(mSpeakerInfo.spid)) {
			String backAudio = mTTSSample != null && !StringUtils.isEmpty(mTTSSample.backaudio) ? mTTSSample.backaudio
					: "";
			String text = StringUtils.isNotEmpty(mCurTTSText) ? mCurTTSText : "";
			String key = mSpeakerInfo.spid + "@" + text + backAudio;
			fileName = StoragePathHelper.getInstance().buildFileName(key, ".");
		} else {
			fileName = null;
		}
		return fileName;
	}

	/**
	 * The work name is the default name plus the filtered text. The dialog gets the speaker, the
	 * text and the duration cached for that text, with stats tagged by the work number when one
	 * exists.
	 */
	private void showSetDialog(String audioUrl) {
		String workName = mDefWorkName + getFilterName();
		mSaveAndSetDlg = new SaveAndSetDialog(mActivity, this, 0, audioUrl,
				mCurWorkNo, "5", "", workName, mHandler, this, this, true,
				this, true);
		mSaveAndSetDlg.setListener(this);
		mSaveAndSetDlg.fromStarZone = true;
		mSaveAndSetDlg.callback = new SaveDialogCallback(this);
		if (mSpeakerInfo != null) {
			mSaveAndSetDlg.setTTSInfo(mSpeakerInfo.spid, mSpeakerInfo.id, "",
					"1", mCurTTSText,
					getValueFromHashMap(HASH_MAP_OF_DURATION, mCurTTSText));
		}
		mSaveAndSetDlg.setShareInfo("", "");
		StatInfo statInfo = new StatInfo(mLoc, mLocId, mLocName, mLocType,
				audioUrl, NewStat.OBJTYPE_TTS, 0);
		TTSExt ext = new TTSExt(this);
		ext.textcontent = mCurTTSText;
		if (StringUtils.isNotEmpty(mCurWorkNo)) {
			ext.workid = mCurWorkNo;
		}
		statInfo.ext = ext;
		mSaveAndSetDlg.setStatInfo(statInfo);
		mSaveAndSetDlg.showDialog();
	}

	/**
	 * The speaker id may be null. The response returns through onVolleyResponse as this fragment
	 * is the listener, and the 30 s wait dialog appears only when showLoading is true.
	 */
	final void requestShareUrl(String audioUrl, boolean showLoading) {
		String theSpeakerId = mSpeakerInfo != null ? mSpeakerInfo.id : null;
		ShareSpeakerRequest request = new ShareSpeakerRequest(mCurWorkNo,
				theSpeakerId, audioUrl, mCurTTSText);
		RequestSender2
				.create(request, this).start();
		if (showLoading)
			showWaitDialog(true, 30000, request.requestType);
	}

	/**
	 * Accepts "h:m:s", "m:s" or plain seconds. "01:02:03" gives 3723, "2:05" gives 125 and "42"
	 * gives 42. Unparsable parts count as 0, and four or more parts are read as seconds from the
	 * first part only.
	 */
	public static int formatTTSUrlTime(String url) {
		int time = 0;
		if (!StringUtils.isEmpty(url)) {// hh:mm:ss
			String[] timeStr = url.split(":");
			if(timeStr.length == 3)
			{
				int hour = NumberUtils.parseInt(timeStr[0], 0);
				int min = NumberUtils.parseInt(timeStr[1], 0);
				int second = NumberUtils.parseInt(timeStr[2], 0);
				time = hour*60*60+min*60+second;
			}
			else if(timeStr.length == 2)
			{
				int min = NumberUtils.parseInt(timeStr[0], 0);
				int second = NumberUtils.parseInt(timeStr[1], 0);
				time = min*60+second;
			}
			else
			{
				int second = NumberUtils.parseInt(timeStr[0], 0);
				time = second;
			}

		}
		return time;
	}

	final void onRequestTTSUrlComplte(DiyRingTTSResult response,
			StatInfo2 statInfo) {
		// With a URL, the URL and the duration are cached under the text. The URL is also put into
		// TtsUrlCache under the TTSController file name for the same speaker, text and background
		// audio. The text is then marked as synthesized, and the save or share step follows.
		if (response != null && response.requestSuccess()) {
			mCurTTSUrl = response.getAudioUrl();

			mDuration = formatTTSUrlTime(response.getDuration());
			if (StringUtils.isNotEmpty(mCurTTSUrl)) {
				putValueToHashMap(HASH_MAP_OF_AUDIO, mCurTTSText, mCurTTSUrl);
				putValueToHashMap(HASH_MAP_OF_DURATION, mCurTTSText, mDuration
						+ "");

				if (mSpeakerInfo != null) {
					String fileName = TTSController.formatFileName(1,
							mSpeakerInfo.spid, mCurTTSText,
							mTTSSample != null ? mTTSSample.backaudio : null);
					TtsUrlCache.getInstance().put(fileName, mCurTTSUrl);
				}

				ansycData();

				TTSExt ext = new TTSExt(this);
				ext.textcontent = mCurTTSText;
				if (mOperateType == OPERATE_TYPE_SET) {
					dismissWaitDialog();
					showSetDialog(mCurTTSUrl);
					analyseServerStat(
							mLoc,
							mCurTTSUrl,
							NewStat.OBJTYPE_TTS,
							"12",
							"1",
							"成功",
							mCurTTSUrl,
							statInfo,
							0,
							ext);
				} else if (mOperateType == OPERATE_TYPE_SHARE) {
					analyseServerStat(
							mLoc,
							mCurTTSUrl,
							NewStat.OBJTYPE_TTS,
							"301",
							"1",
							"成功",
							mCurTTSUrl,
							statInfo,
							0,
							ext);
					// The wait dialog opened by requestTTSUrl stays up, so no second loading
					// dialog is shown.
					requestShareUrl(mCurTTSUrl, false);

				}
			} else {
				dismissWaitDialog();
				toast(R.string.create_tts_work_failed);
			}

		} else {
			// Any failure closes the wait dialog and shows the server's description, or a generic
			// message when there is no response.
			dismissWaitDialog();
			if (response != null) {
				toast(response.getReturnDesc());
			} else {
				toast(R.string.create_tts_work_failed);
			}

			TTSExt ext = new TTSExt(this);
			ext.textcontent = mCurTTSText;

			if (mOperateType == OPERATE_TYPE_SET) {
				analyseServerStat(
						mLoc,
						"",
						NewStat.OBJTYPE_TTS,
						"12",
						"0",
						response != null ? response.getReturnDesc() : "",
						response != null ? response.getReturnCode() : "",
						statInfo,
						0,
						ext);
			} else if (mOperateType == OPERATE_TYPE_SHARE) {
				analyseServerStat(
						mLoc,
						"",
						NewStat.OBJTYPE_TTS,
						"301",
						"0",
						response != null ? response.getReturnDesc() : "",
						response != null ? response.getReturnCode() : "",
						statInfo,
						0,
						ext);
			}
		}
	}

	/**
	 * Moves the result onto the UI thread before any view is touched.
	 */
	@Override
	public void onHttpRequestCompleted(BaseResult response, int type,
			StatInfo2 statInfo) {
		runOnUiThread(new HttpCompletedRunnable(this, type, response, statInfo));
	}

	@Override
	public void onHttpRequestError(int type, int errorCode, String desc,
			StatInfo2 statInfo) {
		runOnUiThread(new HttpErrorRunnable(this));
	}

	/**
	 * Preview playback in a dialog resets the TTS menu and clears the list's playing item.
	 */
	@Override
	public void onDialogPlayStart() {
		updateTTSMenuPlayStatus(STAR_VOICE_PLAY_STOP);

		if (mAdapter != null) {
			mAdapter.playItem = null;
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

		if (dialog instanceof WaitDialog) {
			switch (((WaitDialog) dialog).requestId) {
			// 113 cancels the TTS URL request handler kept by requestTTSUrl.
			case 113:
				if (mRequestHandler != null) {
					mRequestHandler.cancel();
					mRequestHandler = null;
				}
				break;
			case CUSTOMDIALOG_ID_DOWNING:
				if (mWebDownload != null) {
					mWebDownload.stopDownload();
					mWebDownload = null;
				}
				break;
			}
		}
	}

	/**
	 * A timeout of the first-page or the next-page request cancels it and takes the first-page
	 * failure path with the timeout message.
	 */
	@Override
	protected void onTickTimeout(int requestId) {
		switch (requestId) {
		case 261:
			RequestQueueManager.instance.cancel(requestId);
			onQuerySpeakerInfoResult(null, true);
			break;
		case -1:
			RequestQueueManager.instance.cancel(requestId);
			onQuerySpeakerInfoResult(null, true);
			break;
		}
	}

	@Override
	public void onTimeout(WaitDialog dialog, int reqId) {
		dismissWaitDialog();
		switch (reqId) {
		case 113:
			if (mRequestHandler != null) {
				mRequestHandler.cancel();
				mRequestHandler = null;
			}

			if (mSpeakerInfo != null
					&& StringUtils.isNotEmpty(mSpeakerInfo.ttsfailtips)) {
				toast(mSpeakerInfo.ttsfailtips);
			}
			break;
		case CUSTOMDIALOG_ID_DOWNING:
			if (mWebDownload != null) {
				mWebDownload.stopDownload();
				mWebDownload = null;
			}

			break;
		// 229 falls through to 234: both cancel the queued request and show the save-failed tip.
		case 229:

		case 234:
			RequestQueueManager.instance.cancel(reqId);
			if (mSpeakerInfo != null && StringUtils.isNotEmpty(mSpeakerInfo.sftip)) {
				toast(mSpeakerInfo.sftip);
			} else {
				toast(R.string.starzone_savework_failed);
			}
			break;
		default:
			super.onTimeout(dialog, reqId);
			break;
		}
	}

	/**
	 * Stat label "变声" for the synthesize button and "试听" for anything else, matching
	 * mTTSPlayClickType.
	 */
	@Override
	public void onTTSClickPlay() {
		TTSExt ext = new TTSExt(this);
		ext.textcontent = mCurTTSText;
		ext.clicksrc = mTTSPlayClickType == TTS_PLAY_CLICK_SYN ? "变声" : "试听";
		analyseUserOptStat(mLoc, "合成", NewStat.OBJTYPE_TTS,
				"2", 0, ext);
	}

	@Override
	public void onTTSClickStop() {
		TTSExt ext = new TTSExt(this);
		ext.textcontent = mCurTTSText;
		ext.audiourl = mCurTTSUrl;
		ext.clicksrc = mTTSPlayClickType == TTS_PLAY_CLICK_SYN ? "变声" : "试听";
		analyseUserOptStat(mLoc, "合成", NewStat.OBJTYPE_TTS,
				"3", 0, ext);
	}

	@Override
	public void onTTSPlayRequestUrlSuccess(String url, DiyRingTTSResult result, StatInfo2 statInfo) {
		TTSExt ext = new TTSExt(this);
		ext.textcontent = mCurTTSText;
		ext.audiourl = mCurTTSUrl;
		ext.clicksrc = mTTSPlayClickType == TTS_PLAY_CLICK_SYN ? "变声" : "试听";
		analyseServerStat(
				mLoc,
				url,
				NewStat.OBJTYPE_TTS,
				"2",
				"1",
				"成功",
				url, statInfo, 0, ext);
	}

	@Override
	public void onTTSPlayRequestUrlError(String err, StatInfo2 statInfo) {
		TTSExt ext = new TTSExt(this);
		ext.textcontent = mCurTTSText;
		ext.clicksrc = mTTSPlayClickType == TTS_PLAY_CLICK_SYN ? "变声" : "试听";
		analyseServerStat(
				mLoc,
				"",
				NewStat.OBJTYPE_TTS,
				"2",
				"0", err, "", statInfo, 0, ext);
	}

	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult response, int reqType, String err, Object obj) {
		if (response != null && response.requestSuccess()) {
			onPraiseWorkCompleted(true);
		} else {
			onPraiseWorkCompleted(false);
		}
	}

	@Override
	public void onBackgroundPoolRequestError(int reqType, int errCode, String err, Object obj) {
		onPraiseWorkCompleted(false);
	}

	/**
	 * On success it logs stat 17 for a praise or 18 for an unpraise. On failure it undoes the
	 * optimistic change by calling the opposite method, which also restores the count, the icon
	 * and the id list.
	 */
	private void onPraiseWorkCompleted(boolean success) {
		if (mPraiseLable != null && mPraiseLable.mPraiseItem != null) {
			if (success) {
				if (mPraiseLable.mPraise) {
					analyseRingOptStat(mPraiseLable.mPraiseItem,
							"17", mPraiseLable.mPos);
				} else {
					analyseRingOptStat(mPraiseLable.mPraiseItem,
							"18",
							mPraiseLable.mPos);
				}
			} else {
				if (mPraiseLable.mPraise) {
					unPraise(mPraiseLable.mPraiseItem, mPraiseLable.mImageView);
				} else {
					praise(mPraiseLable.mPraiseItem, mPraiseLable.mImageView);
				}
			}
		}
	}

	public void onShareRing(RingResItem dri) {
	}

	/**
	 * Handled later through the fragment's handler, not inside this callback.
	 */
	@Override
	public void onSetColorringFailed(S_task_syncResult response,
			StatInfo2 statInfo, String clickSrc) {
		mHandler.postEvent(new SetColorRingRunnable(this));
	}
}
