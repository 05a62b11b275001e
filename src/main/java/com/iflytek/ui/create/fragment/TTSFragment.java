/*
 * Runs the text-to-speech work-creation screen. It loads voice templates from the fragment
 * arguments or from a template request, then shows the chosen anchor's avatar, background and
 * sample text as scrolling lyrics, and plays the sample through TTSController. Playback callbacks
 * drive a loading state, lyric highlighting and the avatar animation through messages posted to
 * mHandler. Save and share reuse an existing audio URL when neither the text nor the template has
 * changed since the last synthesis; otherwise they send a DiyRingTTSRequest, whose result opens
 * the save dialog or a share request. Pending network, download and template requests are
 * cancelled on timeout, dialog cancel, reset and destroy.
 */
package com.iflytek.ui.create.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.PlayButton;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.DialogPlayListener;
import com.iflytek.control.dialog.SaveAndSetDialog;
import com.iflytek.control.dialog.SaveDialog;
import com.iflytek.control.dialog.SaveEventDialogListener;
import com.iflytek.control.dialog.VoicerHelpDialog;
import com.iflytek.http.WebDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.DownloadInfoListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.diyringbytts.DiyRingTTSRequest;
import com.iflytek.http.protocol.diyringbytts.DiyRingTTSResult;
import com.iflytek.http.protocol.s_work_sh.SaveWorkShareRequest;
import com.iflytek.http.protocol.s_work_sh.SaveWorkShareResult;
import com.iflytek.http.protocol.ttstemplate.TemplateRequestHelper;
import com.iflytek.http.protocol.ttstemplate.TemplateRequestListener;
import com.iflytek.http.protocol.ttstemplate.TTSSample;
import com.iflytek.http.protocol.ttstemplate.TTSTemplate;
import com.iflytek.http.protocol.ttstemplate.TTSTemplateResult;
import com.iflytek.http.request.HttpLogHelper;
import com.iflytek.player.PlayerService;
import com.iflytek.playnotification.RingPlayNotificationReceiver;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.act.TTSContextEditActivity;
import com.iflytek.ui.act.TTSContextEditActivityForLowApi;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.create.CreateWorkBaseFragment;
import com.iflytek.ui.create.TTSController;
import com.iflytek.ui.create.voiceclip.AnchorSelectListener;
import com.iflytek.ui.create.voiceclip.TTSAnchorAdapter2;
import com.iflytek.ui.fragment.StarZoneFragment;
import com.iflytek.ui.helper.PlayerStateHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.FileUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LoadAlbumsTask;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.ScreenInfo;
import com.iflytek.utility.StringUtils;
import com.lg.lrcview_master.LrcView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 语音合成
 */
@SuppressLint("InflateParams")
public class TTSFragment extends CreateWorkBaseFragment implements View.OnClickListener, Animation.AnimationListener, SaveEventDialogListener,
		DialogPlayListener, DialogCancelListener, DownloadInfoListener, //
		HttpRequestListener2, TemplateRequestListener, VolleyResponseListener, //
		TTSController.OnPlayStateChangeListener
	   ,AnchorSelectListener {

	/** 歌词进度刷新 */
	private static final int TYPE_DIY_TTS = 100001;
	/** 播放超时类型 */
	private static final int TYPE_COUNT_DOWN = 100002;
	/** 停止头像动画 */
	private static final int TYPE_UPDATE_UI = 100003;
	/** 同步头像动画状态 */
	private static final int TYPE_LRC_LIGHTHIGHT = 100004;
	/** 隐藏编辑文字提示 */
	private static final int TYPE_SHOW_EDIT_TIP = 100005;

	/** 小图标大小 */
	private int smallIconSize;
	/** 播放图标大小 */
	private int playButtonSize;

	/** 界面根布局 */
	private View contentLayout;
	/** 显示模板数据为空时的view */
	private ViewStub emptyViewStub;
	/**
	 * Inflated lazily from emptyViewStub by whichever of showEmptyTemplate or setEmptyViewState
	 * runs first, so its text depends on that caller; clicking it re-requests templates through
	 * onClick.
	 */
	private View emptyView;

	/** 模板数据为空时，下面的文本 */
	private TextView emptyTextView;
	/** 背景图片 */
	private SimpleDraweeView backgroundImage;
	/** 播音员列表 */
	private RecyclerView anchorList;
	private RecyclerView.LayoutManager anchorLayoutManager;
	/** 保存按钮 */
	private View saveWorkLayout;
	/** 分享按钮 */
	private View shareWorkLayout;
	/** 歌词播放区域 */
	private LrcView lrcView;
	/** 播放按钮 */
	private PlayButton playButton;
	/** 播放缓冲进度条 */
	private ProgressBar loadingBar;
	/** 播放缓冲提示文案 */
	private TextView bufferingTip;
	/** 文本编辑提示 */
	private View editTextLayout, editTextView;
	/** 头像 */
	private SimpleDraweeView anchorPic;

	// 基础数据
	/** 当前模板结果 */
	private TTSTemplateResult templateResult;
	/** 当前模板 */
	TTSTemplate currentTemplate;
	/** 上一次的模板 */
	private TTSTemplate lastTemplate;
	/** 示例文字索引 */
	private int sampleIndex = 0;
	/** 当前示例文本 */
	TTSSample currentSample;
	/** 当前示例文字的播放时长 */
	int playDuration;
	/** 文本播放时长Map */
	private HashMap<String, String> textDurationMap;
	/** 是否编辑过文本 */
	private boolean hasEdited = false;
	/** 模板请求类 */
	private TemplateRequestHelper templateRequest;

	// 播音员
	/** 播音员Adapter */
	private TTSAnchorAdapter2 anchorAdapter;
	/** 铃声播放的Receiver */
	private PlayNotificationReceiver playNotificationReceiver;

	// 文本播放相关
	/** 播放控制类 */
	private TTSController ttsController;
	/** 播放事件Receiver */
	private TTSController.PlayerEventReceiver playerEventReceiver;
	/** 编辑文字提示显示动画 */
	private Animation editTipShowAnim;
	/** 编辑文字提示隐藏动画 */
	private Animation editTipHideAnim;
	/** 屏幕宽度 */
	private int screenWidth;
	/** 屏幕高度 */
	private int screenHeight;

	// 网络请求/下载工具
	private RequestHandler requestHandler;

	/** 作品ID */
	String workId;
	/** audio url */
	String audioUrl;
	/** 本地的audio路径 */
	String localAudioPath;
	/** 铃声名称 */
	String ringTitle;
	/** 示例文字 */
	String sampleText;
	/** 上一次修改文字 */
	private String lastSampleText;
	/** 头像加载监听 */
	ControllerListener imageListener = new  ImageLoadListener(this);
	/** 文件基类名 */
	String fileBaseName;

	// 下载相关
	private WebDownloader downloader;
	/**
	 * Describes the file being fetched by downloader; its file name is fileBaseName plus ".mp3",
	 * so fileBaseName must be set before downloadAudio runs.
	 */
	private WebMusicItem downloadItem;

	// 已保存相关
	/** 是否已保存 */
	private boolean workSaved = false;
	/** 是否保存成功 */
	boolean saveSucceeded = false;
	/** 保存设置弹出框 */
	SaveAndSetDialog saveWorkDialog;
	/** 保存弹出框 */
	SaveDialog helperDialog;

	// 分享相关
	/** 已分享的模板ID */
	private String sharedTemplateId;
	/** 已分享的文字 */
	private String sharedSampleText;
	/**
	 * Cleared before each share(...) call made by this class.
	 */
	boolean shareFlag;

	/** 重置时异步执行的任务 */
	private Runnable resetCallback = new ResetRunnable(this);

	// override methods
	/** 创建 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The receivers registered below are unregistered in onDestroy, so both steps must stay
		// paired.
		super.onCreate(savedInstanceState);

		// 屏幕兼容性适配
		smallIconSize = DensityUtils.dipToPx(55.0F, mActivity);
		playButtonSize = DensityUtils.dipToPx(70.0F, mActivity);

		// 播放服务init
		ttsController = new TTSController(mActivity);
		ttsController.setListener(this);
		// The returned receiver is kept because onDestroy needs that same instance to unregister
		// it.
		playerEventReceiver = ttsController.registerBroadcast(mActivity);

		// 获取屏幕宽高
		ScreenInfo screenInfo = MyApplication.getInstance().getDisplayInfo(mActivity);
		// If no display info is available, screenWidth and screenHeight stay 0.
		if (screenInfo != null) {
			screenWidth = screenInfo.width;
			screenHeight = screenInfo.height;
		}

		// The null guard keeps this local receiver from being registered twice; onDestroy
		// unregisters it and sets it back to null.
		if (playNotificationReceiver == null) {
			playNotificationReceiver = new PlayNotificationReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(RingPlayNotificationReceiver.postPlayAction);
			LocalBroadcastManager.getInstance(mActivity).registerReceiver(playNotificationReceiver, filter);
		}
	}

	/** UI创建回调 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with a null parent, which is why the class suppresses the InflateParams lint
		// warning.
		View v = inflater.inflate(R.layout.tts_layout, null);
		contentLayout = v.findViewById(R.id.contanct_layout);
		emptyViewStub = (ViewStub) v.findViewById(R.id.view_stub);
		backgroundImage = (SimpleDraweeView) v.findViewById(R.id.fragment_bg_iv);
		anchorList = (RecyclerView) v.findViewById(R.id.anchor_listview);
		anchorLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
		anchorList.setHasFixedSize(true);
		anchorList.setLayoutManager(anchorLayoutManager);

		/** 播放按钮 */
		playButton = (PlayButton) v.findViewById(R.id.ringitem_play_btn);

		playButton.setPlayStatusIcon(R.drawable.create_work_play_start);
		playButton.setPauseBgImg(R.drawable.create_work_play_stop);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Converts 70 dp to pixels for the current display; for example, a density of 3.0 gives
		// 210 px.
		int nSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				70.0F, displayMetrics);
		
		playButton.setContentSize(nSize);
		playButton.setOnClickListener(this);
		saveWorkLayout = v.findViewById(R.id.save_work_Layout);
		shareWorkLayout = v.findViewById(R.id.share_work_Layout);

		saveWorkLayout.setOnClickListener(this);
		shareWorkLayout.setOnClickListener(this);

		lrcView = (LrcView) v.findViewById(R.id.lyricesplayer);
		// Touch scrolling is turned off, but the lyric view is still clickable: onClick treats a
		// click on it as a request to open the text editor.
		lrcView.setDurationForLRCScroll(500);
		lrcView.setTouchAble(false);
		lrcView.setOnClickListener(this);
		lrcView.setTextSizeChangeSmooth(false);
		lrcView.setTextSizeForHightLightLrc(18);
		lrcView.setTextSizeForOtherLrc(16.0F);

		bufferingTip = (TextView) v.findViewById(R.id.tts_buffering_tip);

		editTextLayout = v.findViewById(R.id.edit_text_layout);
		editTextView = v.findViewById(R.id.edit_text_view);
		editTextView.setOnClickListener(this);
		anchorPic = (SimpleDraweeView) v.findViewById(R.id.anchor_pic);
		anchorPic.setOnClickListener(this);

		loadingBar = (ProgressBar) v.findViewById(R.id.tts_loading_bar);

		// A template result passed in the arguments is applied at once with showEmptyOnFail set to
		// true; with no arguments, onResume requests templates instead.
		Bundle bundle = getArguments();
		if (bundle != null) {
			applyTemplate((TTSTemplateResult) bundle.getSerializable("key_ttstemplate_result"), true);
		}

		// After 400 ms, TYPE_UPDATE_UI stops the avatar animation unless the player is playing
		// this fragment's item.
		mHandler.sendEmptyMessageDelayed(TYPE_UPDATE_UI, 400L);
		
		return v;
	}

	/** 异步初始化 */
	@Override
	protected void onAsyncAction() {
		super.onAsyncAction();
		// 编辑提示语显示动画
		editTipShowAnim = AnimationUtils.loadAnimation(mActivity, R.anim.edit_text_tip_anim);
		editTipHideAnim = AnimationUtils.loadAnimation(mActivity, R.anim.edit_text_tip_hide_anim);
	}

	/**
	 * 请求模板
	 */
	private void requestTemplate() {
		// Results come back through the TemplateRequestListener callbacks further down:
		// onTemplateRequestStart shows the wait dialog, and onTemplateRequestComplte applies the
		// result.
		templateRequest = new TemplateRequestHelper(mActivity, this);
		templateRequest.request(true, "1000");
	}

	/**
	 * 应用模板
	 */
	private void applyTemplate(TTSTemplateResult r, boolean showEmptyOnFail) {
		// Selects the first template and a random sample from it. lastSampleText is set equal to
		// sampleText so that isTextChanged reports no text change for fresh template data.
		templateResult = r;
		if (templateResult != null && templateResult.mTTSTemplateList != null && !templateResult.mTTSTemplateList.isEmpty()) {
			currentTemplate = templateResult.mTTSTemplateList.get(0);
			if (currentTemplate != null) {
				currentSample = currentTemplate.getRandomSample();
				if (currentSample != null) {
					sampleText = currentSample.text;
					lastSampleText = sampleText;
				} else {
					sampleText = "";
					lastSampleText = sampleText;
				}
				ringTitle = buildRingTitle();
				if (mActivity != null) {
					// 更新模板列表
					anchorAdapter = new TTSAnchorAdapter2(mActivity, templateResult.mTTSTemplateList, this);
					anchorList.setAdapter(anchorAdapter);
				}
				// 加载头像
				loadCover(anchorPic, currentTemplate.gifimg);

				// 恢复歌词
				loadLrcRows(100);

				// 加载背景
				ImageLoader.loadImage(backgroundImage, currentTemplate.backimg);

				setEmptyViewState(false);
			} else {
				// Both failure paths branch on showEmptyOnFail: argument data goes through
				// showEmptyTemplate, while a request result turns on the retry view.
				if (showEmptyOnFail) {
					showEmptyTemplate();
				} else {
					setEmptyViewState(true);
				}
			}
		} else {
			if (showEmptyOnFail) {
				showEmptyTemplate();
			} else {
				setEmptyViewState(true);
			}
		}
	}

	/**
	 * 显示模板数据为空的view
	 */
	private void showEmptyTemplate() {
		// 模板数据为空
		if (emptyView == null) {
			emptyView = emptyViewStub.inflate();
			emptyView.setOnClickListener(this);
			emptyTextView = (TextView) emptyView.findViewById(R.id.empty_image);
			emptyTextView.setText("暂时没有大牌模板，点击再试一次");
		}
		// Keeps the content layout visible, and hides the empty view, while giving the anchor list
		// an adapter built from a null list.
		emptyView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);

		// 更新模板列表
		anchorAdapter = new TTSAnchorAdapter2(mActivity, null, this);
		anchorList.setAdapter(anchorAdapter);
	}

	/**
	 * 设置模板数据为空view的显示状态
	 */
	private void setEmptyViewState(boolean enable) {
		// Once inflated, the view keeps the text from its first inflation; later calls only toggle
		// visibility between it and contentLayout.
		if (emptyView == null) {
			emptyView = emptyViewStub.inflate();
			emptyView.setOnClickListener(this);
			emptyTextView = (TextView) emptyView.findViewById(R.id.empty_image);
			emptyTextView.setText("没有请求到模板，点击再试一次");
		}
		// 模板数据为空
		if (enable) {
			emptyView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 播放当前示例文字 */
	private void playCurrentSample() {
		// Without a network connection, the method does nothing and shows no message.
		if (NetworkUtils.isNetworkAvailable(mActivity)) {
			if (currentSample == null) {
				toast("播放失败，请稍后重试");
				return;
			}
			playDuration = 0;
			playButton.setPlayStatusIcon(R.drawable.create_work_play_start);
			boolean match = false;
			String sampleaudio = null;
			String backaudio = null;
			if (currentSample != null) {
				match = StringUtils.isEqual(sampleText, currentSample.defaultText);
				backaudio = currentSample.backaudio;
				sampleaudio = currentSample.sampleaudio;
			}
			// If the text still equals the sample's default text, the prerecorded sampleaudio is
			// played; any edited text goes to playOrStopTTS for synthesis with the background
			// audio.
			if (match) {
				ttsController.playTTSSampleUrl(currentTemplate.ttsid, sampleText, currentTemplate.name, backaudio,  sampleaudio);
			} else {
			    ttsController.playOrStopTTS(false, currentTemplate.ttsid, sampleText, currentTemplate.name, backaudio);
			}
		}
	}

	/**
	 * 文本是否发生变化
	 */
	private boolean isTextChanged() {
		// Compares against the snapshot taken in resetPlayState or applyTemplate. Two empty or
		// null texts count as equal. For example, lastSampleText "hi" and sampleText "hello" give
		// true, while two empty strings give false unless the templates differ.
		boolean result = false;

		if (StringUtils.isEmpty(lastSampleText) && StringUtils.isEmpty(sampleText)) {
			// 均为空,相等
		} else if (StringUtils.isNotEmpty(lastSampleText) && StringUtils.isNotEmpty(sampleText)) {
			// 均不为空
			if (!lastSampleText.equals(sampleText)) {
				result = true;
			}
		} else {
			// 其中一个为空
			result = true;
		}
		// Templates are compared by id. One null and one non-null template also count as a change.
		if (lastTemplate != null && currentTemplate != null) {
			if (!lastTemplate.id.equals(currentTemplate.id)) {
				result = true;
			}
		} else if (lastTemplate == null && currentTemplate == null) {
			// 相等
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 开始合成ring
	 * 
	 * @param operateType
	 *            操作类型 0设置 1分享
	 */
	private void startMakeRing(int operateType) {
		// handleMakeRingResult reads this later: 0 opens the save dialog, and 1 sends a share
		// request.
		mOperateType = operateType;

		if (currentTemplate == null) {
			toast("当前主播无效，请重新选择");
			return;
		}

		DiyRingTTSRequest request = new DiyRingTTSRequest();
		request.forPlay = false;
		request.text = sampleText;
		request.ttsId = currentTemplate.ttsid;
		if (currentSample != null) {
			request.backAudio = currentSample.backaudio;
		}
		// The reply arrives on onHttpRequestCompleted, which hands it to HttpCompleteRunnable on
		// the UI thread. The handler is kept so that cancel paths can abort it.
		requestHandler = RequestSender.sendRequest(request, this, request.getPostContent());

		// The timer and the 30 s wait dialog both use request.requestType, so onTimeout and
		// onCancel can tell which operation to abort.
		startTimer(request.requestType, 0);
		showWaitDialog(true, 30000, request.requestType);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// The ids match the request types used for synthesis (113), audio download (128) and
		// template loading (240), as labelled below.
		if (dialog instanceof WaitDialog) {
			switch (((WaitDialog) dialog).requestId) {
			case 113: // 大牌模板制作
				if (requestHandler != null) {
					requestHandler.cancel();
					requestHandler = null;
				}
				break;
			case 128: // 下载音频
				if (downloader != null) {
					downloader.stopDownload();
					downloader = null;
				}
				break;
			case 240: // 请求模板
				if (templateRequest != null) {
					// cancelAll is a static call, so it cancels template requests from
					// TemplateRequestHelper in general, not only templateRequest.
					TemplateRequestHelper.cancelAll();
				}
				break;
			}
		}
	}

	@Override
	public void onTimeout(WaitDialog dlg, int nTimerType) {
		super.onTimeout(dlg, nTimerType);
		// The dialog is dismissed first; then the pending work is cancelled and a generic timeout
		// toast is shown.
		dismissWaitDialog();
		switch (nTimerType) {
		case 113: // 大牌模板制作
			if (requestHandler != null) {
				requestHandler.cancel();
				requestHandler = null;
			}
			break;
		case 128: // 下载音频
			if (downloader != null) {
				downloader.stopDownload();
				downloader = null;
			}
			break;
		case 240: // 请求模板
			if (templateRequest != null) {
				TemplateRequestHelper.cancelAll();
			}
			break;
		}
		toast(R.string.network_timeout);
	}

	@Override
	public void onDestroy() {
		// Teardown runs before super.onDestroy while mActivity is still available for
		// unregistering.
		if(playNotificationReceiver != null){
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(playNotificationReceiver);
			playNotificationReceiver = null;
		}

		// 播放器反注册
		if (ttsController != null && mActivity != null && playerEventReceiver != null) {
			ttsController.unRegisterBroadcast(mActivity, playerEventReceiver);
		}
		
		// 关闭等待框
		dismissWaitDialog();
		// 取消网络请求
		if (requestHandler != null) {
			requestHandler.cancel();
			requestHandler = null;
		}
		if (downloader != null) {
			downloader.stopDownload();
			downloader = null;
		}
		// 246 is the share request type that onVolleyResponse handles, so a share still in flight
		// is dropped here.
		HttpLogHelper.cancel(Integer.valueOf(246));
		if (templateRequest != null) {
			TemplateRequestHelper.cancelAll();
		}

		super.onDestroy();
	}

	/**
	 * 设置播放loading状态
	 */
	private void setLoadingState(boolean loading) {
		// Loading swaps the play button and lyrics for a progress bar and a buffering tip, and
		// arms a 60000 ms TYPE_COUNT_DOWN timer; the handler case for that type ends loading with
		// a timeout toast.
		if (loading) {
			startTimer(TYPE_COUNT_DOWN, 60000);
			loadingBar.setVisibility(View.VISIBLE);
			setEditTipState(false);
			playButton.setVisibility(View.GONE);
			lrcView.setVisibility(View.GONE);
			bufferingTip.setVisibility(View.VISIBLE);
		} else {
			stopTimer(TYPE_COUNT_DOWN);
			loadingBar.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
			lrcView.setVisibility(View.VISIBLE);
			bufferingTip.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean backEvent = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back during buffering cancels the pending TTS request and consumes the key, without
			// leaving the screen.
			if (loadingBar.getVisibility() == View.VISIBLE) {
				setLoadingState(false);
				if (ttsController != null) {
					ttsController.cancelRequestTTS();
				}
				playEditTipAnim("onKeyDown");
				backEvent = true;
			} else {
				backEvent = handleBack();
			}
		} else {
			backEvent = super.onKeyDown(keyCode, event);
		}
		return backEvent;
	}

	// 播放相关回调
	/** 音频播放开始 */
	@Override
	public void onPlayStart(String tag) {
		try {
			// Converts milliseconds to rounded seconds; for example, 2600 gives Math.round(2.6) =
			// 3. Any exception leaves 0.
			playDuration = (int) Math.round(MyApplication.getInstance().getPlayerService().getDuration() / 1000.0);
		} catch (Exception e) {
			playDuration = 0;
			e.printStackTrace();
		}

	    // Stores the duration under the current text, so showSaveDialog can look it up when saving
	    // that same text.
	    putTextDuration(sampleText, "" + playDuration);
		mHandler.sendEmptyMessage(TYPE_LRC_LIGHTHIGHT);
		// 取消loading
		setLoadingState(false);
		playButton.setPlayStatusIcon(R.drawable.create_work_play_stop);
		
		int nDuration = MyApplication.getInstance().getPlayerService().getDuration();
		playButton.showRoundProgress(nDuration);
		
		// The rows are rebuilt over the real duration plus 1, replacing the 100 placeholder.
		loadLrcRows(MyApplication.getInstance().getPlayerService().getDuration() + 1);

		if (lrcView != null) {
			lrcView.seekLrcToTime(MyApplication.getInstance().getPlayerService().getPosition(), true);
			// Starts the TYPE_DIY_TTS loop that moves the lyric highlight every 300 ms.
			mHandler.sendEmptyMessageDelayed(TYPE_DIY_TTS, 300L);
		}
		setEditTipState(false);
	}

	/** 音频播放结束 */
	@Override
	public void onPlayStop(String tag) {
		mHandler.sendEmptyMessage(TYPE_UPDATE_UI);
		playButton.setPlayStatusIcon(R.drawable.create_work_play_start);
		resetLrcHighlight();
		playEditTipAnim("onPlayStop");
	}

	/** 播放时长回调，获取音频播放时长 */
	@Override
	public void onPlayDuration(String audioUrl) {
		// A duration parsed from the audio URL replaces the one measured in onPlayStart for the
		// same text.
		playDuration = StarZoneFragment.formatTTSUrlTime(audioUrl);
		putTextDuration(sampleText, "" + playDuration);
	}

	/**
	 * 加载歌词
	 * 
	 * @param duration
	 *            声音总时间
	 */
	private void loadLrcRows(int duration) {
		if (lrcView != null) {
			// 设置歌词
			if (StringUtils.isEmpty(sampleText)) {
				// Empty text is replaced with the default string resource. This changes sampleText
				// itself, so later save and share checks see the replacement text.
				sampleText = getString(R.string.default_tts_sample);
			}
			// Splits the text into timed lyric rows spread across the given duration.
			List<com.lg.lrcview_master.LrcRow> lrcRows = LoadAlbumsTask.buildLrcRows(sampleText, duration);
			lrcView.setLrcRows(lrcRows);
		}
	}

	/** 歌词重置 */
	private void resetLrcHighlight() {
		if (lrcView != null) {
			// Moves the highlight back to the start and ends the 300 ms refresh loop.
			lrcView.seekLrcToTime(0, false);
			mHandler.removeMessages(TYPE_DIY_TTS);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case TYPE_DIY_TTS:
			// The loop re-posts itself while the position is at or below the duration, and stops
			// once the position passes it or resetLrcHighlight removes the message.
			lrcView.seekLrcToTime(MyApplication.getInstance().getPlayerService().getPosition(), false);
			if (MyApplication.getInstance().getPlayerService().getPosition() <= MyApplication.getInstance()
					.getPlayerService().getDuration()) {
				mHandler.sendEmptyMessageDelayed(TYPE_DIY_TTS, 300L);
			}
			break;
		case TYPE_COUNT_DOWN:
			// Reached when the 60 s buffering timer expires: loading ends, a timeout toast is
			// shown, and the player is stopped if it exists.
			setLoadingState(false);
			Toast.makeText(mActivity, "播放超时", Toast.LENGTH_SHORT).show();
			PlayerService localPlayerService = MyApplication.getInstance().getPlayerService();
			if (null != localPlayerService)
				localPlayerService.stopPlayback();
			break;
		case TYPE_UPDATE_UI:
			Animatable animatable = getCoverAnimatable();
			if (animatable != null) {
				// Stops the avatar animation when nothing is playing, or when the player's item
				// does not belong to this controller.
				if(!PlayerStateHelper.isPlaying() || (ttsController != null && !ttsController.isCurrentPlayItem())){
        			if(animatable.isRunning()) {
        				animatable.stop();
        			}
        		}
			}
			break;
		case TYPE_LRC_LIGHTHIGHT:
			Animatable animatable0 = getCoverAnimatable();
			if (animatable0 != null) {
				// Starts the avatar animation while playing; otherwise it defers stopping to the
				// TYPE_UPDATE_UI case.
				if (PlayerStateHelper.isPlaying()) {
					if (!animatable0.isRunning()) {
						animatable0.start();
					}
				} else {
					if (animatable0.isRunning()) {
						mHandler.sendEmptyMessage(TYPE_UPDATE_UI);
					}
				}
			}
			break;
		case TYPE_SHOW_EDIT_TIP:
		    // Posted 5000 ms after the edit tip appears; passing true plays the hide animation,
		    // which then removes the tip in onAnimationEnd.
		    setEditTipState(true);
			break;
		}
	}
	
	final Animatable getCoverAnimatable() {
		Animatable result = null;
		// Returns null until the avatar image has a controller; the animatable can also be null
		// for a still image.
		if(anchorPic != null && anchorPic.getController() != null){
			result = anchorPic.getController().getAnimatable();
		}
		return result;
	}
	
	@Override
	public void onTTSUrlChanged(String url, String localPath){
		// Play state is reset only when a non-empty URL or local path differs from the stored one,
		// so repeated reports of the same audio keep workId and the saved flags.
		if(!StringUtils.isEmpty(url) && !StringUtils.isEmpty(localPath)){
	    	if(!url.equals(audioUrl) || !localPath.equals(localAudioPath)){
	    		resetPlayState();
	    		this.audioUrl = url;
	    		this.localAudioPath = localPath;
	    	}
		}
	}
    
	/**
	 * Snapshots the current text and template as the baseline for isTextChanged, and clears the
	 * saved state, because new audio means a new, unsaved work.
	 */
	final void resetPlayState(){
		workId = "";
		lastSampleText = sampleText;
		lastTemplate = currentTemplate;
		workSaved = false;
		saveSucceeded = false;
		ttsController.setParam("", ringTitle);
	}
	
	@Override
	public void onTTSBuffering() {
		setLoadingState(true);
		playButton.setPlayStatusIcon(R.drawable.create_work_play_start);
		mHandler.sendEmptyMessage(TYPE_UPDATE_UI);
		setEditTipState(false);
	}

	@Override
	public void onTTSPlayError() {
		playButton.setPlayStatusIcon(R.drawable.create_work_play_start);
		mHandler.sendEmptyMessage(TYPE_UPDATE_UI);
		loadLrcRows(100);
		setLoadingState(false);
		playEditTipAnim("onTTSPlayError");
	}

	@Override
	public void onClick(View v) {
		// A click on the avatar acts the same as a click on the play button.
		if (v == playButton || v == anchorPic) {
			playCurrentSample();
		} else if (v == saveWorkLayout) {
			if (NetworkUtils.isNetworkAvailable(mActivity)) {
				if (StringUtils.isEmpty(sampleText)) {
					Toast.makeText(mActivity, "你还没有编辑播报文本", Toast.LENGTH_SHORT).show();
				} else {
					// Three save paths, in order: unedited default text with sample audio saves
					// that audio; an existing synthesized URL with no change since synthesis is
					// reused; anything else synthesizes first with operate type 0.
					if (currentSample != null && StringUtils.isNotEmpty(currentSample.sampleaudio) && StringUtils.isEqual(currentSample.defaultText, sampleText)) {
						showSaveDialog(currentSample.sampleaudio);
					} else if (!StringUtils.isEmpty(audioUrl) && !isTextChanged()) {
						showSaveDialog(audioUrl);
					} else {
						startMakeRing(0);
					}
				}
			}
		} else if (v == lrcView || v == editTextView) {
			if (PlayerStateHelper.isActive()) {
				stopPlayerForce();
			}
			// 隐藏loading状态
			setLoadingState(false);
			Intent intent = null;
			// Below Honeycomb, a separate editor activity is used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				intent = new Intent(mActivity, TTSContextEditActivityForLowApi.class);
			} else {
				intent = new Intent(mActivity, TTSContextEditActivity.class);
			}
			if (currentTemplate != null) {
				intent.putExtra("key_bg_url", currentTemplate.backimg);
				intent.putExtra("key_sample", currentTemplate.mTtsSamples);
			}
			// Request code 256 is handled in onActivityResult, which takes the edited sample list
			// back.
			startActivityForResult(intent, 256, R.anim.push_left_in, R.anim.push_right_out);
		} else if (v == shareWorkLayout) {
			FlowerCollector.onEvent(mActivity, "click_share_on_tts");
			mShareTitle = MyApplication.getInstance().getString(R.string.share_tts);
			// Sharing again is allowed only when the template id and text match the last share;
			// the stored share number and URL from that share decide whether share can be called
			// at once or a share record must be requested.
			if (currentTemplate != null && StringUtils.isEqual(sharedTemplateId, currentTemplate.id) && StringUtils.isEqual(sharedSampleText, sampleText)) {
				// 已经分享过
				if (StringUtils.isNotEmpty(mShareWorkNo) && StringUtils.isNotEmpty(mShareUrl)) {
					// 分享过，直接分享
					if (StringUtils.isNotEmpty(audioUrl)) {
						shareWork();
					} else {
						// With no synthesized URL, an unedited sample with sample audio is shared
						// directly; otherwise synthesis runs with operate type 1.
						if (currentSample != null && StringUtils.isNotEmpty(currentSample.defaultText) && currentSample.defaultText.equalsIgnoreCase(currentSample.text) && currentSample.sampleaudio != null) {
							String audioPath = currentSample.sampleaudio;
							if (currentTemplate != null) {
								shareFlag = false;
								share(getShareText(), null, currentTemplate.simg, audioPath, mShareUrl, null, new ShareSuccessListener(this), new ShareFailListener(this));
								sharedTemplateId = currentTemplate.id;
								sharedSampleText = sampleText;
							}  
						} else {
							startMakeRing(1);
						}
					}
				} else {
					// 没有分享编号，请求分享
					if (StringUtils.isNotEmpty(audioUrl)) {
						requestShare(audioUrl, true);
					} else {
						if (currentSample != null && StringUtils.isNotEmpty(currentSample.defaultText) && currentSample.defaultText.equalsIgnoreCase(currentSample.text) && currentSample.sampleaudio != null) {
							requestShare(currentSample.sampleaudio, true);
						} else {
							startMakeRing(1);
						}
					}
				}
			} else {
				// 没有分享记录
				if (currentSample != null && StringUtils.isNotEmpty(currentSample.defaultText) && currentSample.defaultText.equalsIgnoreCase(currentSample.text) && StringUtils.isNotEmpty(currentSample.sampleaudio) && currentSample.sampleaudio.endsWith(".mp3")) {
					// 默认文本且有示例音频，直接分享
					audioUrl = currentSample.sampleaudio;
					// audioUrl is set to the sample audio before the request, so shareWork and
					// later share clicks use that URL.
					requestShare(currentSample.sampleaudio, true);
				} else {
					if (StringUtils.isNotEmpty(audioUrl) && !isTextChanged()) {
						requestShare(audioUrl, true);
					} else {
						startMakeRing(1);
					}
				}
			}
		} else if (v == emptyView) {
			// Retry from the empty view.
			requestTemplate();
		}
	}

	/*
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 256:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// The editor returns a full sample list, which replaces the template's samples;
				// the first entry becomes the current sample.
				ArrayList<TTSSample> mTTSSampleList = (ArrayList<TTSSample>) data.getSerializableExtra("key_sample");
				sampleIndex = 0;
				if (currentTemplate.mTtsSamples != null) {
					currentTemplate.mTtsSamples.clear();
				}

				currentTemplate.mTtsSamples = mTTSSampleList;
				currentSample = currentTemplate.mTtsSamples.get(sampleIndex);

				currentTemplate.setRandomSample(mTTSSampleList.get(0));
				sampleText = currentSample.text;
				ringTitle = buildRingTitle();
				loadLrcRows(100);
				// Both audio paths are cleared, so the next save or share cannot reuse audio made
				// from the previous text.
				localAudioPath = "";
				audioUrl = "";
				playCurrentSample();

				// Only text that differs from the sample's default marks the work as edited, which
				// later turns on the exit confirmation.
				if (!StringUtils.isEqual(currentSample.defaultText, currentSample.text)) {
					hasEdited = true;
				}
			}
			break;
		// 1003 needs no work of its own but still falls through to the dialog forwarding below;
		// other codes return straight after super.
		case 1003:
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// 转交弹出框处理
		if (saveWorkDialog != null) {
			saveWorkDialog.onActivityResult(requestCode, resultCode);
		} else if (helperDialog != null) {
			helperDialog.handleActivityResult(resultCode, requestCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Templates are requested again only while the tab is active and no template list is held.
		if (mIsActivated) {
			if (templateResult == null || templateResult.mTTSTemplateList == null || templateResult.mTTSTemplateList.isEmpty()) {
				requestTemplate();
			}
			mHandler.removeMessages(TYPE_SHOW_EDIT_TIP);
			flowerCollectorPageStart();
			mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		setEditTipState(false);
		flowerCollectorPageEnd();
	}

	@SuppressLint("NewApi")
	private void loadCover(SimpleDraweeView v, String url) {
		ImageLoader.loadImageWithListener(v, url, imageListener);
	}

	@Override
	public void onHttpRequestCompleted(final BaseResult result, int requestTypeId, StatInfo2 statInfo) {
		// Network callbacks can arrive off the main thread, so handling is posted to the UI
		// thread.
		runOnUiThread(new HttpCompleteRunnable(this, requestTypeId, result));
	}

	@Override
	public void onHttpRequestError(int errorCode, int requestTypeId, String errorMessage, StatInfo2 statInfo) {
		runOnUiThread(new HttpErrorRunnable(this));
	}

	/**
	 * 生成铃声名称
	 */
	private String buildRingTitle() {
		String result;
		if (currentTemplate != null && currentSample != null) {
			// The cached count comes from onSaveWorkSuccess. For template "A" and sample "B", no
			// count gives "A之B", a count of "2" gives "A之B2", and a count that fails to parse
			// falls back to "A之B".
			String index = CacheForEverHelper.getByKeys(currentTemplate.id, currentSample.id);
			if (StringUtils.isEmpty(index)) {
				result = String.format("%1$s之%2$s", currentTemplate.name, currentSample.name);
			} else {
				try {
					int nIndex = Integer.parseInt(index);
					result = String.format(Locale.getDefault(), "%1$s之%2$s%3$d", currentTemplate.name, currentSample.name, nIndex);
				} catch (Exception e1) {
					result = String.format("%1$s之%2$s", currentTemplate.name, currentSample.name);
				}
			}
		} else {
			result = "新作品";
		}
		return result;
	}

	/**
	 * 下载铃声文件
	 */
	private void downloadAudio(String url) {
		if (StringUtils.isEmpty(url)) {
			toast(R.string.set_failed);
		} else {
			if (NetworkUtils.isNetworkAvailable(mActivity)) {
				downloadItem = new WebMusicItem();
				downloadItem.setFileDownloadUrl(url);
				// fileBaseName comes from onNeedDownload, which picks a name not yet taken in the
				// download directory.
				downloadItem.setFileName(fileBaseName.concat(".mp3"));
				downloader = new WebDownloader(downloadItem, mActivity, StoragePathHelper.getInstance().getDownloadDir(), true);
				downloader.setDownloadInfoListener(this);
				downloader.startAsync();
			}
		}
	}

	@Override
	public void onDownloadStarted(WebMusicItem item) {
		runOnUiThread(new DownloadStartedRunnable(this));
	}

	@Override
	public void onProgress(WebMusicItem item) {
	}

	@Override
	public void onError(boolean isRingHasDeleted) {
		runOnUiThread(new DownloadErrorRunnable(this));
	}

	/**
	 * 音频下载空间不足
	 */
	@Override
	public void onSdcardSpaceError() {
		runOnUiThread(new SdcardSpaceErrorRunnable(this));
	}

	/**
	 * 音频下载Sdcard不可写
	 */
	@Override
	public void onSdcardInvalid() {
		runOnUiThread(new SdcardInvalidRunnable(this));
	}

	@Override
	public void onDownloadCompleted() {
		runOnUiThread(new DownloadCompletedRunnable(this));
	}

	@Override
	public void onDialogPlayStart() {
		playButton.setPlayStatusIcon(R.drawable.create_work_play_start);
		resetLrcHighlight();
	}

	/**
	 * 选择主播
	 */
	@Override
	public final void onAnchorSelected(int position, TTSTemplate template){
		if (anchorAdapter != null) {
			// The last adapter position, like a null template, shows the help dialog. For example,
			// with 5 items, positions 0 to 3 select templates and position 4 opens help.
			if (template != null && position < anchorAdapter.getItemCount() - 1) {
				if (currentTemplate == template) {
					// 选择当前主播
					playCurrentSample();
				} else {
					FlowerCollector.onEvent(mActivity, "switch_tts_module");
					stopPlayerForce();
					audioUrl = "";
					localAudioPath = "";
					currentTemplate = template;
					currentSample = currentTemplate.getRandomSample();
					if (currentSample != null) {
						sampleText = currentSample.text;
					} else {
						sampleText = "";
					}
					ringTitle = buildRingTitle();
					resetPlayState();
					loadLrcRows(100);  
					ImageLoader.loadImage(backgroundImage, template.backimg);
					loadCover(anchorPic, template.gifimg);
					playCurrentSample();

					// 更新播音员选中项
					TTSAnchorAdapter2 adapter = anchorAdapter;
					// Only the old and new rows are refreshed, so the list is not rebuilt.
					if (position >= 0 && position < adapter.getItemCount() && position != adapter.selectedPosition) {
						int oldPosition = adapter.selectedPosition;
						adapter.selectedPosition = position;
						adapter.notifyItemChanged(oldPosition);
						adapter.notifyItemChanged(adapter.selectedPosition);
					}
				}
			} else {
				// 显示说明弹出框
				new VoicerHelpDialog(mActivity, "1").show();
			}
		}
	}

	// 保存作品相关
    /**
     * 显示保存作品的弹出框
     */
	private void showSaveDialog(String url) {
		helperDialog = null;

		// helperDialog is nulled first so that onActivityResult forwards results to this dialog.
		saveWorkDialog = new SaveAndSetDialog(mActivity, this, 0, url, workId, "5", "", ringTitle, mHandler, this, this, ((CreateWorkActivity) mActivity).needShowSaveWorkVisilibity(), this);
		saveWorkDialog.shareListener = new ShareDialogListener(this);

		if (currentTemplate != null) {
			// The duration is looked up by the exact current text; it is null if that text was
			// never played or synthesized.
			saveWorkDialog.setTTSInfo(currentTemplate.ttsid, currentTemplate.id, "", "1", sampleText, textDurationMap != null ? textDurationMap.get(sampleText) : null);
		}
		saveWorkDialog.setActivityInfo(((CreateWorkActivity) mActivity).getSaveWorkActId(), ((CreateWorkActivity) mActivity).getSaveWorkThemeId());
		saveWorkDialog.showDialog();
	}

	/**
	 * 处理back事件
	 */
	public final boolean handleBack(){
		boolean result = false;
		stopPlayerForce();
		// Returns true only when the confirm dialog is shown; otherwise it finishes the activity
		// and returns false.
		if(!workSaved && hasEdited){
			ConfirmDialog3 confirmDialog = new ConfirmDialog3(mActivity, getString(R.string.create_work_exit_tip), "", false);
		    confirmDialog.setListener(new ExitConfirmListener(this));
		    confirmDialog.show();
		    result = true;
		}else{
			mActivity.finish();
		}
		return result;
	}

    @Override
    public void onWorkSaveAndSetSuccess(String workId, String url) {
        this.workId = workId;
        // Reports the template use with action type "7" once the work has been set.
        requestTemplateSave("7");
    }

    @Override
	public void onNeedDownload(String url) {
		if (url != null) {
			String name = ringTitle;
			if (StringUtils.isEmpty(name)) {
				name = "";
			}
			fileBaseName = name;
			String path = StoragePathHelper.getInstance().getDownloadDir() + name.concat(".mp3");

			File file = new File(path);
			int i = 1;
			// Finds a free name by adding _1, _2 and so on. For example, if "T.mp3" exists and is
			// not empty, the loop tries "T_1.mp3", and fileBaseName becomes "T_1" to match.
			while (file.isDirectory() || (file.exists() && file.length() > 0)) {
				path = StoragePathHelper.getInstance().getDownloadDir() + name + "_" + i + ".mp3";
				fileBaseName = name + "_" + i;
				file = new File(path);
				i++;
			}

			File file1 = new File(path);
			if (file1.exists() && file1.length() > 0) {
				onDownloadCompleted();
			} else {
				// Copying the locally cached TTS file is tried first. A failed copy, a missing
				// local file or no local path leads to a network download instead.
				if (StringUtils.isNotEmpty(localAudioPath)) {
					File localFileName = new File(localAudioPath);
					if (localFileName.exists() && localFileName.length() > 0) {
						try {
							FileUtils.copyFile(localAudioPath, path);
							onDownloadCompleted();
						} catch (Exception e) {
							downloadAudio(url);
							e.printStackTrace();
						}
					} else {
						downloadAudio(url);
					}
				} else {
					downloadAudio(url);
				}
			}
		}

	}

	/**
	 * 保存作品成功
	 */
	@Override
	public void onSaveWorkSuccess(String workId, String url, int operateType, boolean fromSaveWork) {
		this.workId = workId;
		workSaved = true;
		saveSucceeded = true;
		// "11" is reported for edited text and "12" for the default text, following isTextEdited.
		String actionType = isTextEdited() ? "11" : "12";
		requestTemplateSave(actionType);

		//保存作品 次数+1
        if (fromSaveWork && currentTemplate != null && currentSample != null) {
            String manyTimesWork = CacheForEverHelper.getByKeys(currentTemplate.id, currentSample.id);
            if (StringUtils.isEmpty(manyTimesWork)) {
                CacheForEverHelper.saveByKeys(currentTemplate.id, currentSample.id, "0");
            } else {
                try {
                    int nIndex = Integer.parseInt(manyTimesWork);
                    nIndex = nIndex + 1;
                    CacheForEverHelper.saveByKeys(currentTemplate.id, currentSample.id, String.valueOf(nIndex));
                } catch (Exception e1) {
                    CacheForEverHelper.saveByKeys(currentTemplate.id, currentSample.id, "0");
                }
            }
        }
		 
		// After a save, the controller is given the real workId in place of the empty one set in
		// resetPlayState.
		ttsController.setParam(workId, ringTitle); 
        
		if (mActivity != null && !mActivity.isFinishing()) {
			((CreateWorkActivity) mActivity).onWorkSaveSuccess(operateType);
		}
	}

	/**
	 * 保存作品失败
	 */
	@Override
	public void onSaveWorkFailed() {
	}

	// 退出提示相关操作
	/**
	 * 判断是否需要在退出时给与提示
	 */
	@Override
	public boolean needSaveData() {
		// The exit prompt is needed only for edited text that has not been saved.
		return !workSaved && hasEdited;
	}

	/**
	 * 重置数据
	 */
	@Override
	public void resetData() {
		// Stops playback and every pending request before the state is cleared, so no late
		// callback works on reset data.
		stopPlayerForce();
		setLoadingState(false);
		setEditTipState(false);

		// 取消网络请求
		if (requestHandler != null) {
			requestHandler.cancel();
			requestHandler = null;
		}
		if (downloader != null) {
			downloader.stopDownload();
			downloader = null;
		}
		if (templateRequest != null) {
			TemplateRequestHelper.cancelAll();
		}
		
		//数据初始化
		hasEdited = false;
		audioUrl = null;
		// The rest of the reset runs through CacheForEverHelper's async runner using
		// resetCallback.
		CacheForEverHelper.runAsync(resetCallback);
	}

	/** 模板请求开始 */
	@Override
	public void onTemplateRequestStart(int requestId, boolean needCheck) {
		// The request id is passed to the wait dialog so that onCancel and onTimeout can match
		// case 240.
		showWaitDialog(true, 30000, requestId);
	}

	@Override
	public void onTemplateRequestComplte(TTSTemplateResult r) {
		dismissWaitDialog();
		// Passing false makes a failed result turn on the retry view instead of keeping the
		// content layout.
		applyTemplate(r, false);
	}

	/** 模板刷新失败 */
	@Override
	public void onTemplateRequestError(String returnCode, String returnDesc) {
		dismissWaitDialog();
		// 布局切换
		setEmptyViewState(true);
	}

	/** 没有加载更多的模板 */
	@Override
	public void onTemplateNoMore() {
		dismissWaitDialog();
	}

	/** 加载更多模板 */
	@Override
	public void onTemplateRequestMoreComplete(TTSTemplateResult result) {
		dismissWaitDialog();
	}

	// 分享相关
	/**
	 * 请求分享作品
	 */
	private void requestShare(String url, boolean showWaitDialog) {
		// Null ids are sent when there is no current sample or template.
		String sampleId = currentSample != null ? currentSample.id : null;
		String templateId = currentTemplate != null ? currentTemplate.id : null;
		SaveWorkShareRequest request = new SaveWorkShareRequest(workId, sampleId, templateId, sampleText, url, mShareTitle, ringTitle);
		RequestSender2.create(request, this).send();
		if (showWaitDialog) {
			// handleMakeRingResult passes false, because the synthesis wait dialog is still
			// showing and onVolleyResponse dismisses it.
			showWaitDialog(true, 30000, request.requestType);
		}
	}

	/**
	 * 网络请求Response
	 */
	@Override
	public void onVolleyResponse(BaseResult baseResult, int requestTypeId, boolean flag, StatInfo2 statInfo) {
		// The wait dialog is dismissed for any response. Only type 246 is handled, and sharing
		// goes ahead only when both the share number and the share URL are present.
		dismissWaitDialog();
		switch (requestTypeId) {
		case 246:
			if (baseResult == null || !baseResult.requestSuccess()) {
				toast("分享失败，稍后再试");
			} else {
				SaveWorkShareResult result = (SaveWorkShareResult)baseResult;
				if (StringUtils.isNotEmpty(result.shrno) && StringUtils.isNotEmpty(result.shrurl)) {
					mShareWorkNo = result.shrno;
					mShareUrl = result.shrurl;
					shareWork();
				} else {
					toast("分享失败，稍后再试");
				}
			}
			break;
		}
	}

	private String getShareText() {
		String result;
		if (StringUtils.isEmpty(currentSample.text)) {
			result = "";
		} else {
			String shareContent = currentSample.text;
			// Shares at most 25 characters; for example, a 30-character text becomes its first 25
			// characters followed by "...".
			result = shareContent.length() > 25 ? shareContent.substring(0, 25) + "..." : shareContent;
		}
		return result;
	}

	/**
	 * 分享
	 */
	private void shareWork() {
		if (currentTemplate != null) {
		    shareFlag = false;
			// Records the template id and text just shared; the share branch of onClick compares
			// against them to spot a repeat share.
			share(getShareText(), null, currentTemplate.simg, audioUrl, mShareUrl, null, new ShareSuccessCallback(this), new ShareFailCallback(this));
			sharedTemplateId = currentTemplate.id;
			sharedSampleText = sampleText;
		}
	}

    // 统计相关操作
    /**
     * 模板使用统计
     */
    private void requestTemplateSave(String actionType) {
		// Reads currentTemplate without a null check, so callers must have a template selected.
		StatHelper.getInstance().reportTemplateUse("1", currentTemplate.ttsid, currentTemplate.name, workId, audioUrl, ringTitle, actionType);
    }

	/**
	 * 播放编辑区域动画
	 * 
	 * @param methodName
	 *            调用方法名
	 */
	private void playEditTipAnim(String methodName) {
		// Shows the tip only when the controller reports its current play item, then resets that
		// item, so a second stop event does not replay the tip.
		if (ttsController != null && ttsController.isCurrentPlayItem()) {
			ttsController.resetPlayItem();
			editTextLayout.setVisibility(View.VISIBLE);
			editTextView.startAnimation(editTipShowAnim);
			mHandler.removeMessages(TYPE_SHOW_EDIT_TIP);
			// Any earlier pending hide is replaced, so the tip stays visible for 5 s from the
			// latest show.
			mHandler.sendEmptyMessageDelayed(TYPE_SHOW_EDIT_TIP, 5000L);
			LogUtils.debug("tts_tip", "调用动画了:" + methodName);
		}
	}

	/**
	 * 隐藏编辑文字提示
	 * @param show true时播放隐藏动画，false时直接隐藏
	 */
	private void setEditTipState(boolean show) {
		// true plays the hide animation, with this fragment as listener to finish the hide in
		// onAnimationEnd; false hides the tip at once and cancels the pending hide message.
		if (show) {
			editTipHideAnim.setAnimationListener(this);
			editTextView.startAnimation(editTipHideAnim);
		} else {
			editTextLayout.setVisibility(View.GONE);
			mHandler.removeMessages(TYPE_SHOW_EDIT_TIP);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Completes the animated hide started by setEditTipState(true).
		editTextLayout.setVisibility(View.GONE);
		mHandler.removeMessages(TYPE_SHOW_EDIT_TIP);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * 文本是否被编辑
	 */
	final boolean isTextEdited() {
		// A missing sample counts as edited.
		return currentSample == null || !StringUtils.isEqual(currentSample.defaultText, currentSample.text);
	}

	@Override
	public void onTTSClickPlay() {
	}

	@Override
	public void onTTSClickStop() {
	}

	@Override
	public void onTTSPlayRequestUrlSuccess(String playUrl, DiyRingTTSResult result, StatInfo2 statInfo) {
	}

	@Override
	public void onTTSPlayRequestUrlError(String playUrl, StatInfo2 statInfo) {
	}
	
	private void putTextDuration(String key, String value){
		// The map is created on first use; a later duration for the same text overwrites the
		// earlier one.
		if (textDurationMap == null) {
		    textDurationMap = new HashMap<String, String>();
		}
		textDurationMap.put(key, value);
	}

	/**
	 * 生成TTS缓存文件名
	 */
	String getTTSCacheFileName() {
		String result;
		if (currentTemplate != null && StringUtils.isNotEmpty(currentTemplate.ttsid)) {
			String backAudio = currentSample != null && !StringUtils.isEmpty(currentSample.backaudio) ? currentSample.backaudio : "";
			String text = StringUtils.isNotEmpty(sampleText) ? sampleText : "";
			String key = currentTemplate.ttsid + "@" + text + backAudio;
			result = StoragePathHelper.getInstance().buildCacheName(key, ".");
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * 处理合成结果
	 */
	void handleMakeRingResult(DiyRingTTSResult result) {
		// On success with a URL, the duration is stored and the snapshot reset before the operate
		// type is applied.
		if (result != null && result.requestSuccess()) {
			audioUrl = result.getAudioUrl();
			playDuration = StarZoneFragment.formatTTSUrlTime(result.getDuration());
			if (StringUtils.isNotEmpty(audioUrl)) {
				putTextDuration(sampleText, "" + playDuration);
				resetPlayState();
				// Save: the wait dialog is closed and the save dialog opens with the new URL.
				if (mOperateType == 0) {
					dismissWaitDialog();
					showSaveDialog(audioUrl);
					return;
				}
				// Share: the wait dialog stays up until the share response arrives.
				if (mOperateType == 1) {
					requestShare(audioUrl, false);
				}
				return;
			}
			// A successful reply with an empty URL falls through to the generic failure toast.
			dismissWaitDialog();
		} else {
			dismissWaitDialog();
			// A failed reply shows its own description; only a null result gets the generic
			// failure toast.
			if (result != null) {
				toast(result.getReturnDesc());
				return;
			}
		}
		toast(R.string.create_tts_work_failed);
	}
}
