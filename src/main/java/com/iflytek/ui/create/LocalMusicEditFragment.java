/*
 * Lets the user pick a local song, drag or nudge start and end markers over its waveform, and
 * preview the selection with optional equalizer and fade effects. It then cuts the selection,
 * either to set it as a ring or to share it. Selection positions are view pixels; onPlay converts
 * them to milliseconds and plays the original MP3 through a LocalPlayableItem, or a decoded PCM
 * file through a PcmPlayableItem when effects are chosen. Decoding, cutting and encoding run as
 * runnables whose callbacks are posted back to the UI thread, while Handler messages order delayed
 * playback and cut results. A snapshot of the last saved parameters, compared in isWorkChanged,
 * decides whether existing output files and server URLs can be reused.
 */
package com.iflytek.ui.create;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.MarkerListener;
import com.iflytek.control.MarkerView;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.WaveformView;
import com.iflytek.control.ScrollConditionListener;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.EqualizerPopupWindow;
import com.iflytek.control.dialog.EqualizerSelectListener;
import com.iflytek.control.dialog.FadePopupWindow;
import com.iflytek.control.dialog.FadeSelectListener;
import com.iflytek.control.dialog.SaveAndSetDialog;
import com.iflytek.control.dialog.SaveEventDialogListener;
import com.iflytek.control.dialog.SaveDialog;
import com.iflytek.control.dialog.DialogPlayListener;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequestHelper;
import com.iflytek.http.protocol.queryfreesendskin.ThemeRequestListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.revbs.QueryRevbsResult;
import com.iflytek.http.protocol.revbs.RevbItem;
import com.iflytek.http.protocol.uploadscript.UploadScriptRequest;
import com.iflytek.http.releaseringshow.ReleaseRingShowHelper;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.player.item.PcmPlayableItem;
import com.iflytek.player.streamplayer.AudioParam;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.FreeSendActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.create.runnable.AudioCutRunnable;
import com.iflytek.ui.create.runnable.AudioRunnableListener;
import com.iflytek.ui.create.runnable.DecodeRunnable;
import com.iflytek.ui.create.runnable.EncodeRunnable;
import com.iflytek.ui.create.runnable.FadeAndEqRunnable;
import com.iflytek.ui.create.runnable.RunnableExecutor;
import com.iflytek.ui.create.soundfile.CheapSoundFile;
import com.iflytek.ui.helper.DiyStatHelper;
import com.iflytek.ui.helper.SendSongThemeManager;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.helper.ThemeLoadItem;
import com.iflytek.ui.helper.ThemeLoadListener;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
public class LocalMusicEditFragment extends CreateWorkBaseFragment implements
		View.OnClickListener, View.OnTouchListener, MarkerListener,
		ScrollConditionListener, EqualizerSelectListener,
		FadeSelectListener, SaveEventDialogListener,
		DialogPlayListener, DialogCancelListener,
		ThemeRequestListener, SaveCommentRingDlg.OnSaveEventListener,
		AudioRunnableListener, ThemeLoadListener {

	// Request codes for startActivityForResult; onActivityResult sends the song picker result to
	// loadMusicData and the send screen result to saveAfterSend.
	private static final int REQUEST_CODE_SELECT_SONG = 100;

	private static final int REQUESE_CODE_SEND_SONG = 1000;

	// Handler message ids handled in handleMessage: two cut outcomes, the first preview after a
	// song loads, and the delayed replays that onPlay posts after stopping current playback.
	private static final int MSG_CUT_RING_SUCCESS = 100001;

	private static final int MSG_CUT_RING_FAILED = 100002;

	private static final int MSG_AUTO_PLAY = 100003;

	private static final int MSG_PLAY_PCM = 100004;

	private static final int MSG_PLAY_MP3 = 100005;

	// Wait dialog request ids; onCancel reads requestId to decide whether to abort a cut or a
	// decode.
	private static final int DIALOG_ID_CUTRING = 10;

	private static final int DIALOG_ID_DECODE = 11;

	/**
	 * 选中的音频
	 */
	private AudioInfo mAudioInfo;

	private SaveAndSetDialog mSaveAndsetDlg;

	// 保存对话框
	private SaveDialog mSaveDlg;

	private WaveformView mWaveformView;

	private MarkerView mStartMarker;

	private MarkerView mEndMarker;

	private ImageView mPlayButton;

	private TextView mSongTv;

	private TextView mSelectTimeTv;

	// Selection start and end as x pixels in the waveform view, offset by getWaveStart(). The
	// touch, marker and trim handlers keep getWaveStart() <= mStartPos <= mEndPos <= getWaveEnd()
	// through trap and by clamping each marker against the other.
	int mStartPos;

	int mEndPos;

	private View mWaveLayout;

	private View mSelectSongBtn;

	private View mReSelectBtn;

	/**
	 * 操作按钮布局
	 */
	private View mOperateLayout;

	/**
	 * 设置按钮
	 */
	private View mSetBtn;

	/**
	 * 分享按钮
	 */
	private View mShareBtn;

	/**
	 * 音频特效按钮
	 */
	ImageView mEqualizerBtn;

	/**
	 * 淡入淡出按钮
	 */
	ImageView mFadeBtn;

	/**
	 * 淡入淡出添加界面
	 */
	private FadePopupWindow mFadePopupWindow;

	/**
	 * 效果添加界面
	 */
	EqualizerPopupWindow mEqualizerWindow;

	// Marker width in pixels, read lazily in updateDisplay because it is 0 until the marker is
	// laid out; it is used to centre each marker image on its position.
	private int mCutWidth;

	private TextView mTrimLayout;

	// Touch slop in pixels, from 24 dp: a waveform touch within this distance of a marker grabs
	// that marker.
	private int mTouchMoveWidth;

	// Set by waveformTouchStart when a touch lands near a marker and cleared at the end of
	// waveformTouchEnd; after the tie-break at most one of the two is true.
	private boolean mMoveAtStartPos = false;

	private boolean mMoveAtEndPos = false;

	// 记录播放前的播放起点播放终点
	private int mPlayStartMsec;

	// Milliseconds from the start of the audio, derived in onPlay; updateDisplay stops playback
	// once the player position reaches mPlayEndMsec.
	private int mPlayEndMsec;

	// 0 until the first onPlay, then one of the PLAY_TYPE_* values; only whole-selection and fade
	// previews move the playback cursor and switch the button to pause.
	private int mPlayType = 0;

	// 播放整段选区
	int PLAY_TYPE_ALL = 1;
	// 播放某一时间段
	private int PLAY_TYPE_TRIM = 2;
	// 播放淡入淡出
	int PLAY_TYPE_FADE = 3;

	private ConfirmDialog mExitDlg;

	/**
	 * 淡入结束的位置
	 */
	int mFadeInEndPos;

	/**
	 * 淡出开始的位置
	 */
	int mFadeOutStartPos;

	private RevbItem mLastRevbItem = null;

	/**
	 * 保存前一次的设置的起点,用于判定是否保存了作品
	 */
	private int mLastStartPos = 0;

	/**
	 * 保存前一次的设置的终点,用于判定是否保存了作品
	 */
	private int mLastEndPos = 0;

	/**
	 * 保存前一次的设置的音频淡入类型,用于判定是否保存了作品
	 */
	private int mLastFadeInType = 0;

	/**
	 * 保存前一次的设置的音频淡出类型,用于判定是否保存了作品
	 */
	private int mLastFadeOutType = 0;

	// Selected effect, or null for none; isWorkChanged compares it with mLastRevbItem by
	// reference.
	private RevbItem mCurRevbItem = null;

	// mFadeInType is 0, 1 or 2 (3 s or 5 s fade in) and mFadeOutType is 0, 3 or 4 (3 s or 5 s fade
	// out), as read by getFadeInDuration and getFadeOutDuration. Any non-zero value, like a
	// selected effect, moves playback and cutting to the PCM path.
	private int mFadeInType = 0;

	private int mFadeOutType = 0;

	private LocalMusicEditFragment$PlayerEventReceiver mPlayerEventListener;

	/**
	 * 记录波形图上触摸时候的坐标进行区分滑动的那个marker
	 */
	private float mTouchStart;

	// Marker positions at touch down, so the move handlers add the total drag delta to a fixed
	// origin instead of summing increments.
	private int mTouchInitialStartPos;

	private int mTouchInitialEndPos;

	// Format of the decoded PCM, set through onUpdateAudioParam; while it is null, onPlay plays
	// the MP3 and createClip cuts the MP3 even if effects are selected.
	AudioParam mAudioParam;

	CheapSoundFile mSoundFile;

	// Player items owned by this fragment; the receiver compares the player's current item with
	// both to tell this page's playback from any other. The PCM item is released on destroy and
	// when a new song is loaded.
	PcmPlayableItem mPcmPlayableItem;

	LocalPlayableItem mLocalMusicItem;

	// Temp output and intermediate paths, replaced in loadMusicData after the previous files are
	// deleted; mDstFilename receives the MP3 cut, and mDstAAcFile is the output used when effects
	// or fades are set.
	private String mDstFilename;

	String mPcmPath;

	String mDstAAcFile;

	private String mCutPcmPath;

	String mFadeAndEqPcmPath;

	private String mWorkNo;

	private List<RevbItem> mEqList;

	// Set when the cut wait dialog is cancelled so that late cut results in handleMessage are
	// dropped; cleared when a new cut starts.
	boolean mCancelCutRing = false;

	private QueryRevbsResult mRevbsResult;

	// mIsWorkSaved is set by both save callbacks, mIsWorkOnlySaved only by onSaveWorkSuccess;
	// saveAfterSend skips its dialog once the latter is true.
	private boolean mIsWorkSaved = false;

	private boolean mIsWorkOnlySaved = false;

	/**
	 * 当前选择了marker的标识值，0：起点；1：终点
	 */
	private int mCurSelectMarker = 0;

	/**
	 * 免费上门送铃声所需的主题
	 */
	private com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult mSendThemeResult;

	/**
	 * 用于免费上门服务皮肤图片下载
	 */
	private SendSongThemeManager mSendSongThemeManager;

	/**
	 * 获取免费上门服务皮肤模板请求帮助类
	 */
	private ThemeRequestHelper mThemeRequestHelper;

	// Whether the next playPcm applies the fade-in and fade-out durations; set on each onPlay.
	private boolean mNeedFadeIn;

	private boolean mNeedFadeOut;

	// Keeps saveAfterSend from opening a second save dialog; cleared each time the send screen
	// opens.
	boolean mShowSaveDialog;

	DecodeRunnable mDecodeRunnable;

	// Which DECODE_* action triggered restartDecode.
	int mDecodeTpye;

	FadeAndEqRunnable mFadeAndEqRunnable;

	AudioCutRunnable mAudioCutRunnable;

	EncodeRunnable mEncodeRunnable;

	// 重新解码的类型
	static int DECODE_FADE_IN = 1;

	static int DECODE_FADE_IN_ALL = 11;

	static int DECODE_FADE_OUT = 2;

	static int DECODE_EQ = 3;

	// Cleared whenever a decode starts; the effect and fade handlers require it, together with a
	// non-empty PCM file, before playing PCM, and re-decode otherwise.
	boolean mDecodeSuccess = false;

	// True while onPlay has stopped playback and is waiting for the delayed MSG_PLAY_* message;
	// onTrimEnd treats this gap as still playing the whole selection.
	private boolean mTrimPlayStop = false;

	boolean mShowDialog = false;

	public static final String AUDIOINFO = "audioinfo";

	public static final String SOUNDFILE = "soundfile";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver stays registered until onDestroy, so player events still arrive while the
		// fragment is paused.
		registerListenerEvent(mActivity);
	}

	private void registerListenerEvent(Context context) {
		// The guard keeps repeated calls from registering a second receiver.
		if (mPlayerEventListener == null) {
			mPlayerEventListener = new LocalMusicEditFragment$PlayerEventReceiver(this);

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

			// Local broadcasts stay in this process; the requesturl, volume, buffering and stream
			// actions reach only the foreign-item check in onReceive.
			LocalBroadcastManager.getInstance(context).registerReceiver(mPlayerEventListener, filter);
		}
	}

	private void unRegisterListenerEvent() {
		if (mPlayerEventListener != null) {
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPlayerEventListener);
			// Set to null so a later registerListenerEvent can register again.
			mPlayerEventListener = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		flowerCollectorPageStart();
		mActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Playback is stopped before the temp files are deleted and the PCM item is released.
		handlePause(false);
		deleteAllCacheFile();
		unRegisterListenerEvent();
		MyApplication.getInstance().clearMp3Cache();
		if (mPcmPlayableItem != null) {
			mPcmPlayableItem.release();
			mPcmPlayableItem = null;
		}
	}

	final void deleteAllCacheFile() {
		// Temp files are left on disk while ReleaseRingShowHelper reports it is running.
		if (!ReleaseRingShowHelper.getInstance().isRunning()) {
			deleteFile(mDstFilename);
			deleteFile(mPcmPath);
			deleteFile(mCutPcmPath);
			deleteFile(mFadeAndEqPcmPath);
			deleteFile(mDstAAcFile);
		}
	}

	final void deleteFile(String filePath) {
		// Null or empty paths, such as fields not yet assigned, are ignored; the result of delete
		// is not checked.
		if (StringUtils.isNotEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	final void onPlayStart() {
		
	}

	final void onPlayStop() {
		onPlayStopStatus(false);
	}

	final void onPlayComplete() {
		// After a one-second trim preview the cursor stays where it stopped; after a
		// whole-selection or fade preview it is reset to -1.
		onPlayStopStatus(mPlayType != PLAY_TYPE_ALL
				&& mPlayType != PLAY_TYPE_FADE);
	}

	final void onPlayError(String strError) {
		if (strError != null) {
			// Shows the player's error text when there is one, otherwise a generic message, then
			// resets the play UI.
			LocalMusicEditFragment.this.toast(strError);
		} else {
			toast(R.string.playback_error);
		}
		onPlayStopStatus(false);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.local_music_edit_layout, null, false);

		mSongTv = (TextView) view.findViewById(R.id.song);
		mSelectTimeTv = (TextView) view.findViewById(R.id.select_time);
		mSelectSongBtn = view.findViewById(R.id.select_song);
		mReSelectBtn = view.findViewById(R.id.reselect);
		mOperateLayout = view.findViewById(R.id.operate_layout);
		mSetBtn = view.findViewById(R.id.set);
		mShareBtn = view.findViewById(R.id.share);
		view.findViewById(R.id.fade_layout);
		mFadeBtn = (ImageView) view.findViewById(R.id.fade);
		mEqualizerBtn = (ImageView) view.findViewById(R.id.audio);

		mSelectSongBtn.setOnClickListener(this);
		mReSelectBtn.setOnClickListener(this);
		mSetBtn.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		mFadeBtn.setOnClickListener(this);
		mEqualizerBtn.setOnClickListener(this);

		mWaveLayout = view.findViewById(R.id.wave_layout);
		mWaveformView = (WaveformView) view.findViewById(R.id.waveform);
		mWaveformView.setListener(this);

		mStartMarker = (MarkerView) view.findViewById(R.id.startmarker);
		mStartMarker.setListener(this);
		mStartMarker.setFocusable(true);
		mStartMarker.setFocusableInTouchMode(true);

		mEndMarker = (MarkerView) view.findViewById(R.id.endmarker);
		mEndMarker.setListener(this);
		mEndMarker.setFocusable(true);
		mEndMarker.setFocusableInTouchMode(true);

		mPlayButton = (ImageView) view.findViewById(R.id.play);
		mPlayButton.setOnClickListener(this);

		mTrimLayout = (TextView) view.findViewById(R.id.cut_trim_layout);
		mTrimLayout.setOnTouchListener(this);

		// Converted once here and used by waveformTouchStart as the grab distance on each side of
		// a marker.
		mTouchMoveWidth = DensityUtils.dip2px(24.0f, mActivity);

		// The page starts empty: markers, trim control and operation buttons stay hidden until a
		// song is loaded.
		initUiData();
		return view;
	}

	private void initUiData() {
		mSongTv.setText("");
		mSelectTimeTv.setText("");
		mSelectSongBtn.setVisibility(View.VISIBLE);
		mReSelectBtn.setVisibility(View.GONE);
		mStartMarker.setVisibility(View.INVISIBLE);
		mEndMarker.setVisibility(View.INVISIBLE);
		mTrimLayout.setVisibility(View.INVISIBLE);

		mOperateLayout.setVisibility(View.INVISIBLE);
	}

	private void loadMusicData() {
		// Takes the sound file held in MyApplication.mp3Cache; if it is null the waveform keeps
		// its previous data, but the rest of the state is still reset.
		mSoundFile = MyApplication.getInstance().mp3Cache;
		// The old cut is deleted before a new temp path is taken, and anything already at the new
		// path is deleted too, so isDstFileExsit only finds files made for this song.
		deleteFile(mDstFilename);
		StoragePathHelper.getInstance();
		mDstFilename = StoragePathHelper.getTempFilePath("cutmp3", ".mp3");
		File file = new File(mDstFilename);
		if (file.exists()) {
			file.delete();
		}
		deleteFile(mDstAAcFile);
		StoragePathHelper.getInstance();
		mDstAAcFile = StoragePathHelper.getTempFilePath("cutaac", ".aac");
		file = new File(mDstAAcFile);
		if (file.exists()) {
			file.delete();
		}

		if (mSoundFile != null) {
			mWaveformView.setSoundFile(mSoundFile);
		}

		mCutWidth = 0;

		// With the snapshot and save flags reset, needSaveData reports unsaved work for the new
		// song until it is saved.
		mLastStartPos = 0;
		mLastEndPos = 0;

		mPlayStartMsec = 0;
		mPlayEndMsec = 0;

		mMoveAtStartPos = false;
		mMoveAtEndPos = false;

		mCancelCutRing = false;

		mIsWorkSaved = false;
		mIsWorkOnlySaved = false;

		// Server URLs and the work number of the previous song are cleared so onClickShare and
		// startSet cannot reuse them.
		mServerAudioUrl = null;

		mShareUrl = null;
		mShareWorkNo = null;

		mWorkNo = null;
		mPlayType = 0;

		// The PCM item reads the old decoded data, so it is released and rebuilt on the next
		// playPcm; the MP3 item is dropped for the same reason.
		if (mPcmPlayableItem != null) {
			mPcmPlayableItem.release();
			mPcmPlayableItem = null;
		}

		mLocalMusicItem = null;

		mLastRevbItem = null;
		mCurRevbItem = null;
		mFadeInType = 0;
		mFadeOutType = 0;
		mLastFadeInType = 0;
		mLastFadeOutType = 0;

		// Deletes the old PCM intermediates and takes fresh paths for the full decode, the cut and
		// the effect output.
		deleteFile(mPcmPath);
		StoragePathHelper.getInstance();
		mPcmPath = StoragePathHelper.getPcmFilePath("localmusic");

		deleteFile(mCutPcmPath);
		StoragePathHelper.getInstance();
		mCutPcmPath = StoragePathHelper.getPcmFilePath("cutLocalMusic");

		deleteFile(mFadeAndEqPcmPath);
		StoragePathHelper.getInstance();
		mFadeAndEqPcmPath = StoragePathHelper.getPcmFilePath("fadeAndEqMusic");

		// The initial selection comes from the waveform view's defaults, and the time label shows
		// their pixel distance as time.
		mStartPos = mWaveformView.getFirstStartPos();
		mEndPos = mWaveformView.getFirstEndPos();
		mSongTv.setText(mAudioInfo.mName);
		mSelectTimeTv.setText(formatTime(mEndPos - mStartPos));

		mSelectSongBtn.setVisibility(View.GONE);
		mReSelectBtn.setVisibility(View.VISIBLE);
		mStartMarker.setVisibility(View.VISIBLE);
		mEndMarker.setVisibility(View.VISIBLE);
		mTrimLayout.setVisibility(View.VISIBLE);

		mOperateLayout.setVisibility(View.VISIBLE);
		mEqualizerBtn
				.setImageResource(R.drawable.btn_equalizer);
		mFadeBtn.setImageResource(R.drawable.btn_fade);
		mEqualizerBtn.setBackgroundResource(R.drawable.btn_create_play_bg);
		mFadeBtn.setBackgroundResource(R.drawable.btn_create_play_bg);

		// Placing the trim control at the start marker sets its drawables; hiding it afterwards
		// leaves its tag at -1.
		setTrimLayout(true);
		hideTrimLayout();
		mStartMarker.setImageResource(R.drawable.marker_img);
		mEndMarker.setImageResource(R.drawable.marker_img);

		if (mFadePopupWindow != null && mFadePopupWindow.isShowing()) {
			mFadePopupWindow.dismiss();
		}

		if (mEqualizerWindow != null && mEqualizerWindow.isShowing()) {
			mEqualizerWindow.dismiss();
		}

		// Markers are drawn before auto-play is scheduled and decoding starts.
		updateDisplay();
		prepare();
	}

	private void prepare() {
		if (mAudioInfo != null) {
			// Auto-play fires after 100 ms. Effects and fades were just cleared, so onPlay takes
			// the MP3 path and does not wait for the PCM decode started next.
			mHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY, 100);
			mDecodeSuccess = false;
			decodeMp3ToPcm(new InitialDecodeListener(this));
			loadEqList();
		}
	}

	private void loadEqList() {
		// Runs only while no list is loaded; a parse failure leaves mEqList as it was, so the next
		// call tries again.
		if (mEqList == null || mEqList.size() <= 0) {
			List<RevbItem> list = null;
			try {
				list = RevbItem.parse(R.xml.equalizer_list, mActivity);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (list != null) {
				// Server effect list cached under key_revbs; a value of any other type counts as
				// absent.
				Object obj = CacheForEverHelper.get("key_revbs");
				mRevbsResult = (obj != null && obj instanceof QueryRevbsResult) ? (QueryRevbsResult) obj
						: null;
				if (mRevbsResult != null && mRevbsResult.size() > 0) {
					// 只保留本地配置中存在的效果，并补上本地图片名
					List<RevbItem> serList = mRevbsResult.mList;
					RevbItem serItem;
					RevbItem localItem;
					boolean found = false;
					// Keeps only server effects whose id also exists locally and copies the local
					// picname onto each. After a removal, i-- stops the next item from being
					// skipped. Example: server ids 1, 9, 3 with local ids 1, 2, 3 leave 1 and 3.
					// mRevbsResult.mList is changed in place.
					for (int i = 0; i < serList.size(); i++) {
						serItem = serList.get(i);
						found = false;
						for (Iterator<RevbItem> iterator = list.iterator(); iterator
								.hasNext();) {
							localItem = iterator.next();
							if (serItem.id == localItem.id) {
								serItem.picname = localItem.picname;
								found = true;
								break;
							}
						}
						if (!found) {
							serList.remove(i);
							i--;
						}
					}
					// If no server effect matches, the local list is used instead.
					if (!serList.isEmpty()) {
						mEqList = serList;
					} else {
						mEqList = list;
					}
				} else {
					mEqList = list;
				}
			}
		}
	}

	private void decodeMp3ToPcm(AudioRunnableListener listener) {
		// The old PCM is deleted and any running decode is cancelled, so only one decoder writes
		// mPcmPath at a time.
		deleteFile(mPcmPath);
		if (mDecodeRunnable != null) {
			mDecodeRunnable.cancel();
			mDecodeRunnable = null;
		}
		mDecodeRunnable = new DecodeRunnable(mAudioInfo.mPath, mPcmPath,
				listener);
		RunnableExecutor.getInstance().execute(mDecodeRunnable);
	}

	private String formatTime(int pixels) {
		// Returns an empty label until the waveform is initialized, because converting pixels to
		// seconds needs the loaded audio.
		if (mWaveformView != null && mWaveformView.isInitialized()) {
			return "已选 "
					+ formatDecimal(mWaveformView.pixelsToSeconds(pixels));
		} else {
			return "";
		}
	}
	
	// 选区不足10秒时不能添加淡入淡出
	private boolean isCannotAddFade(){
		// Rounds the selection length to whole seconds, halves up, and reports lengths under 10 s.
		// Example: 9.4 s rounds to 9 and blocks fades; 9.6 s rounds to 10 and allows them.
		double mseconds = mWaveformView.pixelsToSeconds(mEndPos - mStartPos);
		int seconds = (int) mseconds;
		double dex = mseconds - seconds;
		int iDex = (int) (dex * 100 + 0.5);
		if (iDex >= 50) {
			seconds += 1;
		}
		int minute = seconds / 60;
		seconds = seconds - minute * 60;
		return (seconds < 10 && minute <= 0);
	}

	// Rounds to the nearest whole second, halves up, using two decimal places: 4.49 gives 4 and
	// 4.5 gives 5.
	public static int getSeconds(double mseconds) {
		int seconds = (int) mseconds;
		double dex = mseconds - seconds;
		int iDex = (int) (dex * 100 + 0.5);
		if (iDex >= 50) {
			seconds += 1;
		}
		return seconds;
	}

	// Formats seconds as mm:ss after rounding halves up. Example: 65.37 gives 01:05 and 59.6 gives
	// 01:00. Minutes are not capped, so 600 s gives 10:00.
	public static String formatDecimal(double mseconds) {
		int seconds = (int) mseconds;
		double dex = mseconds - seconds;
		int iDex = (int) (dex * 100 + 0.5);
		if (iDex >= 50) {
			seconds += 1;
		}

		int minute = seconds / 60;
		seconds = seconds - minute * 60;

		String strMinute;
		String strSecond;
		if (minute < 10) {
			strMinute = "0" + minute;
		} else {
			strMinute = String.valueOf(minute);
		}

		if (seconds < 10) {
			strSecond = "0" + seconds;
		} else {
			strSecond = String.valueOf(seconds);
		}

		// A non-zero length that rounds down to 0 s, such as 0.3 s, is shown as 00:01 instead of
		// 00:00.
		if (minute == 0 && seconds == 0 && iDex > 0 && iDex < 50) {
			return "00:01";
		}

		return strMinute + ":" + strSecond;
	}

	// Shares the fragment's lock with onPlay and handlePause, so a stop decided here cannot
	// interleave with a new start.
	private synchronized void updateDisplay() {
		// 判断当前是否在播放
		if (isPlaying()) {
			PlayerService service = getPlayer();
			if (service == null) {
				return;
			}
			int now = service.getPosition();
			// Stops once the player reaches the requested end; trim previews keep the cursor,
			// while whole-selection and fade previews clear it.
			if (now >= mPlayEndMsec) {
				handlePause(mPlayType != PLAY_TYPE_ALL
						&& mPlayType != PLAY_TYPE_FADE);
			} else if (mPlayType == PLAY_TYPE_ALL
					|| mPlayType == PLAY_TYPE_FADE) {
				// The cursor moves only once the position reaches the requested start;
				// milliseconds are turned back into view pixels by adding getWaveStart().
				if (now >= mPlayStartMsec) {
					int pos = mWaveformView.millisecsToPixels(now);
					mWaveformView.setPlayback(pos
							+ mWaveformView.getWaveStart());
				}
			}
		}
		mWaveformView.setSelection(mStartPos, mEndPos);
		mWaveformView.invalidate();

		// The marker width is 0 before the first layout pass, so it is read again until it is
		// positive.
		if (mCutWidth <= 0) {
			mCutWidth = mStartMarker.getWidth();
		}

		// Markers are centred on their positions and placed just below the waveform. Example: a
		// start of 300 px with a 40 px marker puts its left edge at 280.
		int startX = mStartPos - mCutWidth / 2;
		int endX = mEndPos - mCutWidth / 2;

		int y = mWaveformView.getMeasuredHeight();

		// The selected marker is drawn on top, so it can still be grabbed when the two overlap.
		if (mCurSelectMarker == 0) {
			mStartMarker.bringToFront();
		} else {
			mEndMarker.bringToFront();
		}
		
		mEndMarker
				.setLayoutParams(new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, endX, y));
		mStartMarker
				.setLayoutParams(new AbsoluteLayout.LayoutParams(
						AbsoluteLayout.LayoutParams.WRAP_CONTENT,
						AbsoluteLayout.LayoutParams.WRAP_CONTENT, startX, y));
	}

	// Entry point for all previews. Positions are view pixels and are shifted by getWaveStart()
	// before conversion to milliseconds. Plain MP3 plays when no effect or fade is chosen or the
	// PCM format is unknown; otherwise the decoded PCM plays with effects applied live.
	final synchronized void onPlay(int startPosition, int endPosition,
			boolean needFadeIn, boolean needFadeOut, int type) {
		PlayerService service = getPlayer();
		if (service != null) {
			mNeedFadeIn = needFadeIn;
			mNeedFadeOut = needFadeOut;
			mPlayType = type;
			mTrimPlayStop = false;
			startPosition = startPosition - mWaveformView.getWaveStart();
			endPosition = endPosition - mWaveformView.getWaveStart();
			mPlayStartMsec = mWaveformView.pixelsToMillisecs(startPosition);
			mPlayEndMsec = mWaveformView.pixelsToMillisecs(endPosition);
			if ((mCurRevbItem == null && mFadeInType == 0 && mFadeOutType == 0)
					|| mAudioParam == null) {
				// If something is playing, the player is stopped and the new play is posted 200 ms
				// later. Pending requests are replaced, so only the latest selection plays, and
				// mTrimPlayStop marks the gap.
				if (isPlaying()) {
					service.stopPlayback();
					mHandler.removeMessages(MSG_PLAY_MP3);
					mHandler.sendEmptyMessageDelayed(MSG_PLAY_MP3, 200);
					mTrimPlayStop = true;
				} else {
					mHandler.removeMessages(MSG_PLAY_MP3);
					playMp3();
				}
			} else {
				if (isPlaying()) {
					service.stopPlayback();
					mHandler.removeMessages(MSG_PLAY_PCM);
					// Same as the MP3 branch, but with a 300 ms delay before playPcm.
					mHandler.sendEmptyMessageDelayed(MSG_PLAY_PCM, 300);
					mTrimPlayStop = true;
				} else {
					mHandler.removeMessages(MSG_PLAY_PCM);
					playPcm();
				}
			}
		}
	}

	// Reuses the existing local item and moves only its start time; the stop point is enforced by
	// updateDisplay comparing against mPlayEndMsec.
	private void playMp3() {
		PlayerService service = getPlayer();
		if (service != null) {
			if (mLocalMusicItem == null) {
				mLocalMusicItem = new LocalPlayableItem(mAudioInfo.mPath);
			}
			if (mLocalMusicItem != null) {
				mLocalMusicItem.startMsec = mPlayStartMsec;
				service.playItem(mLocalMusicItem);
				updatePlayStart();
			}
		}
	}

	// Creates the PCM item on first use; if creation fails it stays null and nothing plays.
	private void playPcm() {
		PlayerService service = getPlayer();
		if (service != null) {
			if (mPcmPlayableItem == null) {
				mPcmPlayableItem = createPcmPlayItem();
			}
			if (mPcmPlayableItem != null) {
				// 毫秒换算为PCM字节偏移
				mPcmPlayableItem.startMsec = mPlayStartMsec;
				// Bytes per millisecond are sampleRate * channels * bits / 8000. Example: 44100 Hz
				// stereo 16-bit gives 176.4 bytes per ms, so 1000 ms starts at byte 176400. The
				// long cast on the milliseconds keeps that product out of int range.
				mPcmPlayableItem.startByte = (long) mPlayStartMsec
						* (mPcmPlayableItem.pcmFormat.sampleRate
								* mPcmPlayableItem.pcmFormat.channelCount * mPcmPlayableItem.pcmFormat.sampleBit)
						/ 8000;
				mPcmPlayableItem.currentByte = mPcmPlayableItem.startByte;
				mPcmPlayableItem.endByte = (long) mPlayEndMsec
						* (mPcmPlayableItem.pcmFormat.sampleRate
								* mPcmPlayableItem.pcmFormat.channelCount * mPcmPlayableItem.pcmFormat.sampleBit)
						/ 8000;
				// The effect and the fades are set on the item itself, so they are applied during
				// playback rather than written to a file.
				mPcmPlayableItem.eqType = getEqType();
				if (mNeedFadeIn) {
					mPcmPlayableItem.setFadeInDuration(getFadeInDuration());
				} else {
					mPcmPlayableItem.setFadeInDuration(0);
				}
				if (mNeedFadeOut) {
					mPcmPlayableItem
							.setFadeOutDuration(getFadeOutDuration());
				} else {
					mPcmPlayableItem.setFadeOutDuration(0);
				}
				service.playItem(mPcmPlayableItem);
				updatePlayStart();
			}
		}
	}

	// Logs the play stat and redraws; only whole-selection and fade previews show the pause icon,
	// while trim previews keep the play icon.
	private void updatePlayStart() {
		analyseDiyStat("1");
		updateDisplay();
		if (mPlayType == PLAY_TYPE_ALL || mPlayType == PLAY_TYPE_FADE) {
			mPlayButton
					.setImageResource(R.drawable.btn_create_play_src_pause);
		}
	}

	// Any exception, including one from a null mAudioParam, is swallowed and gives null.
	private PcmPlayableItem createPcmPlayItem() {
		try {
			return new PcmPlayableItem(
					new String[] { mPcmPath }, mAudioParam.getSampleBit(),
					mAudioParam.getChannelCount());
		} catch (Exception e) {
		}
		return null;
	}

	// Fade-in type 1 gives 3000 ms, type 2 gives 5000 ms, anything else 0.
	final int getFadeInDuration() {
		int seconds = 0;
		if (mFadeInType == 1) {
			seconds = 3;
		} else if (mFadeInType == 2) {
			seconds = 5;
		}
		return seconds * 1000;
	}

	// Fade-out type 3 gives 3000 ms, type 4 gives 5000 ms, anything else 0; fade-out types use
	// different numbers from fade-in types.
	final int getFadeOutDuration() {
		int seconds = 0;
		if (mFadeOutType == 3) {
			seconds = 3;
		} else if (mFadeOutType == 4) {
			seconds = 5;
		}
		return seconds * 1000;
	}

	// Stops the player only in PLAYING or PREPARE, so an item still OPENING is not stopped; the UI
	// is reset whenever a player exists.
	final synchronized void handlePause(boolean keepPosition) {
		PlayerService service = getPlayer();
		if (service != null) {
			PlayState state = service.playbackEngine.getPlayState();
			if (state == PlayState.PLAYING || state == PlayState.PREPARE) {
				service.stopPlayback();
			}
			onPlayStopStatus(keepPosition);
		}
	}

	// Hides the playback cursor unless keepPosition is set, and always restores the play icon.
	private void onPlayStopStatus(boolean keepPosition) {
		if (!keepPosition) {
			mWaveformView.setPlayback(-1);
		}
		mPlayButton.setImageResource(R.drawable.btn_create_play_src_start);
	}

	// May return null; onPlay, handlePause and isPlaying then do nothing.
	public PlayerService getPlayer() {
		return MyApplication.getInstance().getPlayerService();
	}

	public void stopPlay() {
		PlayerService service = getPlayer();
		if (service != null) {
			service.stopPlayback();
		}
	}

	// OPENING counts as playing here, unlike in handlePause.
	final boolean isPlaying() {
		PlayerService service = getPlayer();
		if (service != null) {
			PlayState state = service.playbackEngine.getPlayState();
			if (state == PlayState.OPENING || state == PlayState.PLAYING
					|| state == PlayState.PREPARE) {
				return true;
			}
		}
		return false;
	}

	// Clamps a view x to the drawn waveform's range. Example: with a start of 20 and an end of
	// 620, 5 becomes 20 and 700 becomes 620.
	private int trap(int pos) {
		if (pos < mWaveformView.getWaveStart()) {
			return mWaveformView.getWaveStart();
		}

		if (pos > mWaveformView.getWaveEnd()) {
			return mWaveformView.getWaveEnd();
		}

		return pos;
	}

	// Called as the waveform draws; the cursor and markers are refreshed only while playing.
	@Override
	public void waveformDraw() {
		if (isPlaying()) {
			updateDisplay();
		}
	}

	public void waveformFling(float x) {
	}

	@Override
	public void waveformTouchMove(float x) {
		if (mSoundFile == null) {
			return;
		}
		// Drags of 5 px or less from the touch-down point are ignored, so a tap does not move a
		// marker.
		float delta = x - mTouchStart;
		if (Math.abs(delta) > 5) {
			if (mMoveAtStartPos) {
				// The start cannot pass the end, and the other branch keeps the end from passing
				// the start; the moved marker becomes selected.
				mStartPos = trap((int) (mTouchInitialStartPos + delta));
				if (mStartPos > mEndPos) {
					mStartPos = mEndPos;
				}
				mCurSelectMarker = 0;
				mStartMarker.setImageResource(R.drawable.marker_img_sel);
				mEndMarker.setImageResource(R.drawable.marker_img);
				mSelectTimeTv.setText(formatTime(mEndPos - mStartPos));
				updateDisplay();
				// The trim control is hidden during the drag and shown again by waveformTouchEnd
				// when it previews.
				hideTrimLayout();
			} else if (mMoveAtEndPos) {
				mEndPos = trap((int) (mTouchInitialEndPos + delta));
				if (mEndPos < mStartPos) {
					mEndPos = mStartPos;
				}
				mCurSelectMarker = 1;
				mStartMarker.setImageResource(R.drawable.marker_img);
				mEndMarker.setImageResource(R.drawable.marker_img_sel);
				mSelectTimeTv.setText(formatTime(mEndPos - mStartPos));
				updateDisplay();
				hideTrimLayout();
			}
		}
	}

	@Override
	public void waveformTouchStart(float x) {
		if (mSoundFile == null) {
			return;
		}
		// Records the drag origin. A touch within mTouchMoveWidth of a marker arms that marker,
		// and if both markers are that close the currently selected one wins. A touch away from
		// both leaves both flags false, so moves do nothing and touch end only re-checks fades.
		mTouchStart = x;
		mTouchInitialStartPos = mStartPos;
		mTouchInitialEndPos = mEndPos;

		if (mTouchStart < mStartPos + mTouchMoveWidth
				&& mTouchStart > mStartPos - mTouchMoveWidth) {
			mMoveAtStartPos = true;
		}
		if (mTouchStart < mEndPos + mTouchMoveWidth
				&& mTouchStart > mEndPos - mTouchMoveWidth) {
			mMoveAtEndPos = true;
		}
		if (mMoveAtStartPos && mMoveAtEndPos) {
			if (mCurSelectMarker == 0) {
				mMoveAtStartPos = true;
				mMoveAtEndPos = false;
			} else if (mCurSelectMarker == 1) {
				mMoveAtStartPos = false;
				mMoveAtEndPos = true;
			}
		}
	}

	@Override
	public void waveformTouchEnd() {
		if (mSoundFile == null) {
			return;
		}
		// Fades are dropped first if the selection fell under 10 s, so the preview below already
		// reflects that.
		changeFadeStatus();
		if (mMoveAtStartPos) {
			// While the whole selection is playing, it restarts from the new start; otherwise it
			// previews the first second after the start marker.
			if (isPlaying() && mPlayType == PLAY_TYPE_ALL) {
				onPlay(mStartPos, mEndPos, true, true, PLAY_TYPE_ALL);
			} else {
				int w = mWaveformView
						.secondsToPixels(1.0);
				onPlay(mStartPos, mStartPos + w, false, false,
						PLAY_TYPE_TRIM);
				mSelectTimeTv.setText(formatTime(mEndPos - mStartPos));
				setTrimLayout(true);
			}
		} else if (mMoveAtEndPos) {
			if (isPlaying() && mPlayType == PLAY_TYPE_ALL) {
				// For the end marker during whole-selection play, playback resumes from the cursor
				// with only the fade-out reapplied. It restarts from the start if the cursor is
				// hidden (-1) or past the new end. When not playing, the last second before the
				// end is previewed.
				int playPos = mWaveformView.getPlayback();
				if (playPos == -1 || playPos >= mEndPos) {
					onPlay(mStartPos, mEndPos, true, true, PLAY_TYPE_ALL);
				} else {
					onPlay(playPos, mEndPos, false, true, PLAY_TYPE_ALL);
				}
			} else {
				int w = mWaveformView
						.secondsToPixels(1.0);
				onPlay(mEndPos - w, mEndPos, false, false, PLAY_TYPE_TRIM);
				mSelectTimeTv.setText(formatTime(mEndPos - mStartPos));
				setTrimLayout(false);
			}
		}
		// Cleared here so the next touch begins with no marker armed.
		mMoveAtStartPos = false;
		mMoveAtEndPos = false;
	}

	/**
	 * 设置波形图上的point的位置，显示可操作的背景布局，优化点的滑动效果
	 * 
	 * @param isStart
	 *            true为起点，false为终点
	 */
	private void setTrimLayout(boolean isStart) {
		// Places the two-arrow trim control under the chosen marker and records it in the tag (0
		// start, 1 end) read by trimLeft, trimRight and onTouch. Its x is centred on the marker
		// and kept inside mWaveLayout. An arrow gets the noclick drawable when the marker cannot
		// move that way: the start at the wave start or on the end, or the end at the wave end or
		// on the start.
		boolean isSpecialCase = false;
		mTrimLayout.setVisibility(View.VISIBLE);
		int y = mWaveformView.getHeight() + mStartMarker.getHeight()
				+ DensityUtils.dip2px(2f, mActivity);
		int width = mTrimLayout.getWidth();
		int x;

		if (isStart) {
			x = mStartPos - width / 2;
			mTrimLayout.setTag(0);
			mCurSelectMarker = 0;
		} else {
			x = mEndPos - width / 2;
			mTrimLayout.setTag(1);
			mStartMarker.setImageResource(R.drawable.marker_img);
			mEndMarker.setImageResource(R.drawable.marker_img_sel);
			mCurSelectMarker = 1;
		}
		// Example: with a 120 px control, a marker at 30 gives x = -30, which is clamped to 0.
		if (x < 0) {
			x = 0;
		} else if (x + width > mWaveLayout.getWidth()) {
			x = mWaveLayout.getWidth() - width;
		}
		mTrimLayout
				.setLayoutParams(new AbsoluteLayout.LayoutParams(mActivity
						.getResources().getDimensionPixelSize(
								R.dimen.edit_music_cut_trim_layout_width),
						mActivity
								.getResources()
								.getDimensionPixelSize(
										R.dimen.edit_music_cut_trim_layout_height),
						x, y));

		if (isStart) {
			if (mStartPos == mWaveformView.getWaveStart()) {
				mTrimLayout.setCompoundDrawablesWithIntrinsicBounds(mActivity
						.getResources().getDrawable(
								R.drawable.create_cut_trim_left_noclick),
						null, mActivity.getResources().getDrawable(
								R.drawable.create_cut_trim_right_nor), null);
				isSpecialCase = true;
			}
			if (mStartPos == mEndPos) {
				mTrimLayout.setCompoundDrawablesWithIntrinsicBounds(mActivity
						.getResources().getDrawable(
								R.drawable.create_cut_trim_left_nor), null,
						mActivity.getResources().getDrawable(
								R.drawable.create_cut_trim_right_noclick), null);
				isSpecialCase = true;
			}
		} else {
			if (mEndPos == mWaveformView.getWaveEnd()) {
				mTrimLayout.setCompoundDrawablesWithIntrinsicBounds(mActivity
						.getResources().getDrawable(
								R.drawable.create_cut_trim_left_nor), null,
						mActivity.getResources().getDrawable(
								R.drawable.create_cut_trim_right_noclick), null);
				isSpecialCase = true;
			}
			if (mStartPos == mEndPos) {
				mTrimLayout.setCompoundDrawablesWithIntrinsicBounds(mActivity
						.getResources().getDrawable(
								R.drawable.create_cut_trim_left_noclick), null,
						mActivity.getResources().getDrawable(
								R.drawable.create_cut_trim_right_nor), null);
				isSpecialCase = true;
			}
		}

		// Both arrows stay enabled when no limit applies.
		if (!isSpecialCase) {
			mTrimLayout.setCompoundDrawablesWithIntrinsicBounds(mActivity
					.getResources().getDrawable(
							R.drawable.create_cut_trim_left_nor), null,
					mActivity.getResources().getDrawable(
							R.drawable.create_cut_trim_right_nor), null);
		}
	}

	private void hideTrimLayout() {
		mTrimLayout.setVisibility(View.INVISIBLE);
		// A tag of -1 makes trimLeft and trimRight only redraw.
		mTrimLayout.setTag(-1);
	}

	@Override
	public void markerDraw() {
	}

	@Override
	public void markerTouchStart(MarkerView marker, float x) {
		// Same origin as a waveform touch; markerTouchMove adds the drag delta to it.
		mTouchStart = x;
		mTouchInitialStartPos = mStartPos;
		mTouchInitialEndPos = mEndPos;
	}

	@Override
	public void markerTouchMove(MarkerView marker, float x) {
		float delta = x - mTouchStart;

		// Each marker is clamped to the waveform and cannot cross the other; the moved marker
		// becomes selected.
		if (marker == mStartMarker) {
			mStartPos = trap((int) (mTouchInitialStartPos + delta));
			if (mStartPos > mEndPos) {
				mStartPos = mEndPos;
			}
			mStartMarker.setImageResource(R.drawable.marker_img_sel);
			mEndMarker.setImageResource(R.drawable.marker_img);
			mSelectTimeTv.setText(formatTime(mEndPos - mStartPos));
			mCurSelectMarker = 0;
		} else {
			mEndPos = trap((int) (mTouchInitialEndPos + delta));
			if (mEndPos < mStartPos) {
				mEndPos = mStartPos;
			}
			mStartMarker.setImageResource(R.drawable.marker_img);
			mEndMarker.setImageResource(R.drawable.marker_img_sel);
			mSelectTimeTv.setText(formatTime(mEndPos - mStartPos));
			mCurSelectMarker = 1;
		}
		hideTrimLayout();
		updateDisplay();
	}

	@Override
	public void markerTouchEnd(MarkerView marker) {
		changeFadeStatus();
		// Mirrors waveformTouchEnd, but the trim control is shown under the released marker in
		// every case, including during whole-selection play.
		if (isPlaying() && mPlayType == PLAY_TYPE_ALL) {
			if (marker == mStartMarker) {
				onPlay(mStartPos, mEndPos, true, true, PLAY_TYPE_ALL);
			} else {
				int playPos = mWaveformView.getPlayback();
				if (playPos == -1 || playPos >= mEndPos) {
					onPlay(mStartPos, mEndPos, true, true, PLAY_TYPE_ALL);
				} else {
					onPlay(playPos, mEndPos, false, true, PLAY_TYPE_ALL);
				}
			}
		} else {
			int w = mWaveformView
					.secondsToPixels(1.0);
			if (marker == mStartMarker) {
				onPlay(mStartPos, mStartPos + w, false, false, PLAY_TYPE_TRIM);
			} else if (marker == mEndMarker) {
				onPlay(mEndPos - w, mEndPos, false, false, PLAY_TYPE_TRIM);
			}
		}

		mSelectTimeTv.setText(formatTime(mEndPos - mStartPos));

		if (marker == mStartMarker) {
			setTrimLayout(true);
		} else {
			setTrimLayout(false);
		}
	}

	@Override
	public void markerLeft(MarkerView marker, int velocity) {
	}

	@Override
	public void markerRight(MarkerView marker, int velocity) {
	}

	@Override
	public void markerEnter(MarkerView marker) {
	}

	@Override
	public void markerKeyUp() {
	}

	@Override
	public void markerFocus(MarkerView marker) {
	}

	@Override
	public void onClick(View v) {
		if (v == mPlayButton) {
			// An empty selection cannot be played.
			if (mStartPos >= mEndPos) {
				toast(R.string.cut_audio_too_short_tip);
				return;
			}

			// A press during a whole-selection or fade preview pauses it, keeping the cursor only
			// for whole-selection play. During a trim preview the press starts the whole selection
			// instead.
			if (isPlaying()
					&& (mPlayType == PLAY_TYPE_ALL || mPlayType == PLAY_TYPE_FADE)) {
				handlePause(mPlayType == PLAY_TYPE_ALL);
			} else {
				// With an effect or fade, playback needs a successfully decoded, non-empty PCM;
				// otherwise a re-decode starts, recorded as DECODE_FADE_IN_ALL.
				if (mCurRevbItem == null && mFadeInType <= 0
						&& mFadeOutType <= 0) {
					onPlay(mStartPos, mEndPos, true, true, PLAY_TYPE_ALL);
				} else {
					File file = new File(mPcmPath);
					if (file.exists() && file.length() > 0 && mDecodeSuccess) {
						onPlay(mStartPos, mEndPos, true, true, PLAY_TYPE_ALL);
					} else {
						restartDecode(DECODE_FADE_IN_ALL);
					}
				}
			}
		} else if (v == mSelectSongBtn || v == mReSelectBtn) {
			if (v == mSelectSongBtn) {
				FlowerCollector.onEvent(mActivity, "click_select_audio");
			} else {
				FlowerCollector.onEvent(mActivity, "click_change_audio");
			}
			selectSong();
		} else if (v == mSetBtn) {
			onClickSet();
		} else if (v == mShareBtn) {
			onClickShare();
		} else if (v == mFadeBtn) {
			showfadeWindow();
		} else if (v == mEqualizerBtn) {
			showEqualizerWindow();
		}
	}

	/**
	 * 显示音频淡入效果添加界面
	 */
	private void showfadeWindow() {
		// Toggles the fade popup. It is refused for selections under 10 s and closes the equalizer
		// popup first. The popup is created once and later only updated, and it is shown at the
		// button's top edge minus the popup height minus 30 px.
		if (mFadePopupWindow != null && mFadePopupWindow.isShowing()) {
			mFadePopupWindow.dismiss();
		} else {
			if (isCannotAddFade()) {
				toast(R.string.cut_audio_cannot_add_fade_tip);
				return;
			}
			if (mEqualizerWindow != null && mEqualizerWindow.isShowing()) {
				mEqualizerWindow.dismiss();
			}

			int[] location = new int[2];
			mFadeBtn.getLocationInWindow(location);
			if (mFadePopupWindow == null) {
				int x = location[0]
						+ DensityUtils.dip2px(17f, mActivity);
				mFadePopupWindow = new FadePopupWindow(mActivity,
						mFadeInType, mFadeOutType, x, this,
						new FadeWindowCallback(this));
			} else {
				mFadePopupWindow.setFadeTypes(mFadeInType, mFadeOutType);
			}
			int y = location[1] - mFadePopupWindow.popupHeight - 30;
			if (mFadePopupWindow.popupWindow == null) {
				mFadePopupWindow.initPopupWindow();
			}
			mFadePopupWindow.popupWindow.showAtLocation(mFadeBtn,
					Gravity.LEFT | Gravity.TOP, 0, y);
			mFadeBtn.setBackgroundResource(R.drawable.create_play_bg_sel);
			mFadeBtn.setImageResource(R.drawable.btn_fade);
		}
	}

	private void showEqualizerWindow() {
		// Toggles the equalizer popup in the same way as the fade popup, but only needs a
		// non-empty selection.
		if (mEqualizerWindow != null && mEqualizerWindow.isShowing()) {
			mEqualizerWindow.dismiss();
		} else {
			if (mStartPos >= mEndPos) {
				toast(R.string.cut_audio_too_short_tip);
				return;
			}
			if (mFadePopupWindow != null && mFadePopupWindow.isShowing()) {
				mFadePopupWindow.dismiss();
			}

			int[] location = new int[2];
			mEqualizerBtn.getLocationInWindow(location);
			if (mEqualizerWindow == null) {
				int x = location[0]
						+ DensityUtils.dip2px(17f, mActivity);
				mEqualizerWindow = new EqualizerPopupWindow(mActivity,
						mEqList, mCurRevbItem, x, this,
						new EqualizerWindowCallback(this));
			} else {
				mEqualizerWindow.setSelectedItem(mCurRevbItem);
			}
			int y = location[1] - mEqualizerWindow.popupHeight - 30;
			if (mEqualizerWindow.popupWindow == null) {
				mEqualizerWindow.initPopupWindow();
			}
			mEqualizerWindow.popupWindow.showAtLocation(mEqualizerBtn,
					Gravity.LEFT | Gravity.TOP, 0, y);
			mEqualizerBtn
					.setBackgroundResource(R.drawable.create_play_bg_sel);
			mEqualizerBtn
					.setImageResource(R.drawable.btn_equalizer);
		}
	}

	private void selectSong() {
		// The preview is stopped before the song picker opens; its result returns through
		// onActivityResult.
		if (isPlaying()) {
			handlePause(false);
		}
		Intent intent = new Intent(mActivity, LocalMusicActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SELECT_SONG,
				R.anim.push_left_in, R.anim.push_right_out);
	}

	// Left arrow: moves the marker named by the trim control's tag 500 ms earlier. If rounding
	// between milliseconds and pixels leaves the position unchanged, it steps 1 px instead, so
	// each tap has an effect. The end marker is kept at or after the start.
	private void trimLeft() {
		int index = ((Integer) mTrimLayout.getTag()).intValue();
		if (index == 0) {
			// Example: a start at 1200 ms moves to the pixel for 700 ms; near the wave start, trap
			// stops it at getWaveStart().
			int mseconds = mWaveformView.pixelsToMillisecs(mStartPos
					- mWaveformView.getWaveStart());
			int oldStartPos = mStartPos;
			mStartPos = mWaveformView.millisecsToPixels(mseconds
					- 500)
					+ mWaveformView.getWaveStart();
			mStartPos = trap(mStartPos);
			if (mStartPos == oldStartPos) {
				mStartPos = trap(mStartPos - 1);
			}
			onTrimEnd(true);
		} else if (index == 1) {
			int mseconds = mWaveformView.pixelsToMillisecs(mEndPos
					- mWaveformView.getWaveStart());
			int oldEndPos = mEndPos;
			mEndPos = mWaveformView.millisecsToPixels(mseconds
					- 500)
					+ mWaveformView.getWaveStart();
			mEndPos = trap(mEndPos);
			if (oldEndPos == mEndPos) {
				mEndPos = trap(mEndPos - 1);
			}
			if (mEndPos < mStartPos) {
				mEndPos = mStartPos;
			}
			onTrimEnd(false);
		}
		updateDisplay();
	}

	// Right arrow: like trimLeft but 500 ms later. The start is kept at or before the end, and the
	// end is held at the wave end by trap.
	private void trimRight() {
		int index = ((Integer) mTrimLayout.getTag()).intValue();
		if (index == 0) {
			int mseconds = mWaveformView.pixelsToMillisecs(mStartPos
					- mWaveformView.getWaveStart());
			int oldStartPos = mStartPos;
			mStartPos = mWaveformView.millisecsToPixels(mseconds
					+ 500)
					+ mWaveformView.getWaveStart();
			mStartPos = trap(mStartPos);
			if (oldStartPos == mStartPos) {
				mStartPos = trap(mStartPos + 1);
			}
			if (mStartPos > mEndPos) {
				mStartPos = mEndPos;
			}
			onTrimEnd(true);
		} else if (index == 1) {
			int mseconds = mWaveformView.pixelsToMillisecs(mEndPos
					- mWaveformView.getWaveStart());
			int oldEndPos = mEndPos;
			mEndPos = mWaveformView.millisecsToPixels(mseconds
					+ 500)
					+ mWaveformView.getWaveStart();
			mEndPos = trap(mEndPos);
			if (mEndPos == oldEndPos) {
				mEndPos = trap(mEndPos + 1);
			}
			onTrimEnd(false);
		}
		updateDisplay();
	}

	// Runs after each arrow step: it shows the control again, drops fades if the selection became
	// too short, and replays. Because mTrimPlayStop is checked, a step during the delayed restart
	// still counts as whole-selection play.
	private void onTrimEnd(boolean isStart) {
		setTrimLayout(isStart);
		changeFadeStatus();
		if ((isPlaying() || mTrimPlayStop) && mPlayType == PLAY_TYPE_ALL) {
			if (isStart) {
				onPlay(mStartPos, mEndPos, true, true, PLAY_TYPE_ALL);
			} else {
				int playPos = mWaveformView.getPlayback();
				if (playPos == -1 || playPos >= mEndPos) {
					onPlay(mStartPos, mEndPos, true, true, PLAY_TYPE_ALL);
				} else {
					onPlay(playPos, mEndPos, false, true, PLAY_TYPE_ALL);
				}
			}
		} else {
			int w = mWaveformView
					.secondsToPixels(1.0);
			if (isStart) {
				onPlay(mStartPos, mStartPos + w, false, false, PLAY_TYPE_TRIM);
			} else {
				onPlay(mEndPos - w, mEndPos, false, false, PLAY_TYPE_TRIM);
			}
		}

		mSelectTimeTv.setText(formatTime(mEndPos - mStartPos));
	}
	
	
	/**
	 * 选区过短时取消已选的淡入淡出
	 */
	private void changeFadeStatus(){
		// Acts only when a fade is set: it resets both types, the button icon and the popup's
		// state, then tells the user.
		if((mFadeInType != 0 || mFadeOutType != 0) && isCannotAddFade()){
			mFadeInType = 0;
			mFadeOutType = 0;
			updateFadeBtnStatus();
			if(mFadePopupWindow != null){
				mFadePopupWindow.setFadeTypes(mFadeInType, mFadeOutType);
				if(mFadePopupWindow.isShowing()){
					mFadePopupWindow.dismiss();
				}
			}
			toast(R.string.cut_audio_cannot_add_fade_tip1);
		}
	}

	// Sharing reuses earlier results when nothing changed since the last snapshot. An uploaded URL
	// goes straight to the free-send theme request, and an existing output file is uploaded with
	// its extension. Otherwise a new cut is made with operation type 1.
	public void onClickShare() {
		if (mStartPos >= mEndPos) {
			toast(R.string.cut_audio_too_short_tip);
			return;
		}
		if (isPlaying()) {
			handlePause(false);
		}
		if (!isWorkChanged()) {
			if (StringUtils.isNotEmpty(mServerAudioUrl)) {
				onClickFreeSend(true);
			} else {
				if (isDstFileExsit()) {
					String dstFile = getDstFilePath();
					if (dstFile != null) {
						if (dstFile.endsWith("mp3")) {
							uploadFile(dstFile, new UploadScriptRequest("mp3"));
						} else if (dstFile.endsWith("aac")) {
							uploadFile(dstFile, new UploadScriptRequest("aac"));
						}
					}
				} else {
					createClip(1);
				}
			}
		} else {
			// A changed work always gets a new cut, and mWorkNo is cleared first.
			mWorkNo = null;
			createClip(1);
		}
	}

	// Compares against the snapshot from rememberLastParam. After loadMusicData the snapshot is
	// all zero and null, so a selection away from 0 counts as changed.
	private boolean isWorkChanged() {
		return mLastStartPos != mStartPos || mLastEndPos != mEndPos
				|| mCurRevbItem != mLastRevbItem
				|| mLastFadeInType != mFadeInType
				|| mLastFadeOutType != mFadeOutType;
	}

	// Cuts the selection; flag 0 means set as ring and 1 means share, and handleMessage reads it
	// back. With an effect or fade and a known PCM format, the decoded PCM is cut by milliseconds
	// on RunnableExecutor. Otherwise the MP3 frames between the two times are cut on a new thread
	// into mDstFilename.
	private void createClip(int flag) {
		mOperateType = flag;
		File file = new File(mDstFilename);
		int startxInWave = mStartPos - mWaveformView.getWaveStart();
		int endxInWave = mEndPos - mWaveformView.getWaveStart();

		double startTime = mWaveformView.pixelsToSeconds(startxInWave);
		double endTime = mWaveformView.pixelsToSeconds(endxInWave);
		Log.e("", "startTime = " + startTime + " endTime = " + endTime);
		// 重置取消裁剪的标识
		mCancelCutRing = false;

		// Example: a selection from 2.5 s to 12.0 s is cut as 2500 to 12000 ms.
		if ((mCurRevbItem != null || mFadeInType != 0 || mFadeOutType != 0)
				&& (mAudioParam != null)) {
			mAudioCutRunnable = new AudioCutRunnable(
					mPcmPath, mCutPcmPath, this,
					(int) (startTime * 1000), (int) (endTime * 1000),
					mAudioParam.getChannelCount(), mAudioParam.getSampleBit());
			mAudioCutRunnable.cancelled = false;
			RunnableExecutor.getInstance().execute(
					mAudioCutRunnable);
			showWaitDialog(true, -1, DIALOG_ID_CUTRING);
		} else {
			final int startFrame = mWaveformView.secondsToFrames(startTime);
			final int endFrame = mWaveformView.secondsToFrames(endTime);
			showWaitDialog(true, -1, DIALOG_ID_CUTRING);
			Thread thread = new Thread(new CutMp3Runnable(this, file,
					startFrame, endFrame));
			thread.start();
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Results that arrive after the wait dialog was cancelled are ignored. Type 0 opens the
		// set dialog on mDstFilename, and type 1 uploads it as mp3.
		case MSG_CUT_RING_SUCCESS:
			if (!mCancelCutRing) {
				dismissWaitDialog();
				if (mOperateType == 0) {
					startSet(mDstFilename);
				} else if (mOperateType == 1) {
					uploadFile(mDstFilename, new UploadScriptRequest("mp3"));
				}
			}
			break;
		case MSG_CUT_RING_FAILED:
			if (!mCancelCutRing) {
				dismissWaitDialog();
				toast("裁剪失败");
			}
			break;
		case MSG_AUTO_PLAY:
			// First preview after a song loads: the whole selection, without fades.
			onPlay(mStartPos, mEndPos, false, false, PLAY_TYPE_ALL);
			break;
		case MSG_PLAY_PCM:
			// Delayed restart posted by onPlay; clearing mTrimPlayStop ends the gap.
			mTrimPlayStop = false;
			playPcm();
			break;
		case MSG_PLAY_MP3:
			mTrimPlayStop = false;
			playMp3();
			break;
		}
	}

	// Opens the free-send screen with the theme result and the work item. With an effect or fade
	// it also passes the processed PCM path and, when known, its format. Taking the snapshot here
	// lets a later share of the same selection reuse the server URL.
	final void goToSendActivity() {
		if (mActivity != null) {
			Intent intent = new Intent(mActivity, FreeSendActivity.class);
			intent.putExtra("share_work_from_type", 5);
			intent.putExtra("share_work_theme_result", mSendThemeResult);
			if (mCurRevbItem != null || mFadeInType != 0 || mFadeOutType != 0) {
				intent.putExtra("share_work_pcm_path", mFadeAndEqPcmPath);
				if (mAudioParam != null) {
					intent.putExtra("share_work_pcm_param", new FreeSendPcmParam(
							mAudioParam.getSampleBit(), mAudioParam
									.getChannelCount(), mAudioParam
									.getBitsPerSample()));
				}
			}
			intent.putExtra("share_work_item", new SaveCreateFragment.SaveWorkRingData(
					mWorkNo, mServerAudioUrl, mAudioInfo.mName));
			startActivityForResult(intent, REQUESE_CODE_SEND_SONG,
					R.anim.push_left_in, R.anim.push_right_out);
			rememberLastParam();
			mShowSaveDialog = false;
		}
	}

	// Snapshot for isWorkChanged, taken after the set dialog opens and after the send screen
	// opens.
	private void rememberLastParam() {
		mLastFadeInType = mFadeInType;
		mLastFadeOutType = mFadeOutType;
		mLastRevbItem = mCurRevbItem;
		mLastStartPos = mStartPos;
		mLastEndPos = mEndPos;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Cancelling the cut dialog stops every stage that may be running, deletes partial outputs
		// and cancels any upload. Cancelling the decode dialog stops the decoder and deletes the
		// partial PCM.
		switch (((WaitDialog) dialog).requestId) {
		case DIALOG_ID_CUTRING:
			mCancelCutRing = true;
			if (mSoundFile != null) {
				mSoundFile.cancelWrite();
			}
			if (mAudioCutRunnable != null) {
				mAudioCutRunnable.cancel();
				mAudioCutRunnable = null;
			}
			if (mFadeAndEqRunnable != null) {
				mFadeAndEqRunnable.cancel();
				mFadeAndEqRunnable = null;
			}
			if (mEncodeRunnable != null) {
				mEncodeRunnable.cancel();
				mEncodeRunnable = null;
			}
			deleteFile(mDstFilename);
			deleteFile(mDstAAcFile);
			if (mUploader != null) {
				mUploader.cancel();
				mUploader = null;
			}
			break;
		case DIALOG_ID_DECODE:
			deleteFile(mPcmPath);
			if (mDecodeRunnable != null) {
				mDecodeRunnable.cancel();
				mDecodeRunnable = null;
			}
			break;
		}

	}

	// Returns true when the exit prompt is shown, which happens when a song is loaded and is
	// unsaved or changed; otherwise false. The dialog is reused, but its listener is set again
	// each time.
	public boolean showExitDialog() {
		if (needSaveData()) {
			if (mExitDlg == null) {
				mExitDlg = new ConfirmDialog(mActivity,
						mActivity.getString(R.string.create_work_exit_tip),
						null, "确定", null, false);
			}
			mExitDlg.setListener(new ExitDialogListener(this));
			if (!mExitDlg.isShowing()) {
				mExitDlg.show();
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onSaveError() {
		runOnUiThread(new SaveErrorRunnable(this));
	}

	// Hands the cut path, the chosen name and the URL back to the calling activity, then finishes
	// it.
	@Override
	public void onSaveComplete(String fileName, String url) {
		Intent intent = new Intent();
		intent.putExtra("ring_local_path", mDstFilename);
		intent.putExtra("ring_name", fileName);
		intent.putExtra("ring_url", url);
		mActivity.setResult(Activity.RESULT_OK, intent);
		mActivity.finish();
	}

	@Override
	public void onSaveCancel(String url) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled, while super is called in every case.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_SELECT_SONG) {
				if (data != null) {
					// Reads the AudioInfo the picker stored under AUDIOINFO; loadMusicData then
					// rebuilds all state for it.
					mAudioInfo = (AudioInfo) data
							.getSerializableExtra(AUDIOINFO);
					DiyStatHelper.getInstance().analyseDiy("3", null, null, "", "",
							mAudioInfo.mName, "19");
					loadMusicData();
				}
			} else if (requestCode == REQUESE_CODE_SEND_SONG) {
				if (data != null
						&& data.getBooleanExtra("share_result_success", false)) {
					saveAfterSend();
					analyseFadeAndEqStat();
				}
			} else if (requestCode == 1003) {
				if (mSaveDlg != null) {
					mSaveDlg.handleActivityResult(resultCode, requestCode);
				} else if (mSaveAndsetDlg != null) {
					mSaveAndsetDlg.handleActivityResult(requestCode, resultCode);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// After a successful send, offers to save the work once, unless it was already saved or the
	// fragment is inactive. mSaveAndsetDlg is cleared here, just as startSet clears mSaveDlg.
	private void saveAfterSend() {
		mSaveAndsetDlg = null;
		if (!mShowSaveDialog && mActive) {
			if (!mIsWorkOnlySaved) { // 如果没有保存过自编，则进行保存
				mSaveDlg = new SaveDialog(mActivity,
						this, mActivity.getString(R.string.save_title1), mWorkNo, mAudioInfo.mName,
						getDstFilePath(), 2, ((CreateWorkActivity)mActivity).needShowSaveWorkVisilibity(), mHandler, this);
				mSaveDlg.setServerAudioUrl(mServerAudioUrl);
				mSaveDlg.setActivityInfo(((CreateWorkActivity)mActivity).getSaveWorkActId(), ((CreateWorkActivity)mActivity)
						.getSaveWorkThemeId());
				mSaveDlg.show();
				mShowSaveDialog = true;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The left half of the trim control is the left arrow. A press on an arrow that cannot
		// move its marker is consumed with no effect. The pressed arrow is highlighted on down,
		// and the step is applied on up or cancel.
		if (v == mTrimLayout) {
			boolean isLeft;
			if (event.getX() < mActivity.getResources()
					.getDimensionPixelSize(R.dimen.edit_music_cut_trim_layout_width)/2) {
				// Left is disabled for the start marker at the wave start, or for the end marker
				// sitting on the start.
				if ((mStartPos == mWaveformView.getWaveStart() && mCurSelectMarker == 0)
						|| (mStartPos == mEndPos && mCurSelectMarker == 1)) {
					return true;
				}
				isLeft = true;
			} else {
				if ((mEndPos == mWaveformView.getWaveEnd() && mCurSelectMarker == 1)
						|| (mStartPos == mEndPos && mCurSelectMarker == 0)) {
					return true;
				}
				isLeft = false;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isLeft) {
					mTrimLayout.setCompoundDrawablesWithIntrinsicBounds(
							mActivity.getResources().getDrawable(
									R.drawable.create_cut_trim_left_sel),
							null,
							mActivity
									.getResources()
									.getDrawable(
											R.drawable.create_cut_trim_right_nor),
							null);
				} else {
					mTrimLayout.setCompoundDrawablesWithIntrinsicBounds(
							mActivity
									.getResources()
									.getDrawable(
											R.drawable.create_cut_trim_left_nor),
							null,
							mActivity.getResources().getDrawable(
									R.drawable.create_cut_trim_right_sel),
							null);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				mTrimLayout.setCompoundDrawablesWithIntrinsicBounds(mActivity
						.getResources().getDrawable(
								R.drawable.create_cut_trim_left_nor), null,
						mActivity.getResources().getDrawable(
								R.drawable.create_cut_trim_right_nor), null);
				if (isLeft) {
					trimLeft();
				} else {
					trimRight();
				}
				break;
			}
		}
		// Every touch is reported as consumed.
		return true;
	}

	// Setting a ring reuses the existing output file only when nothing changed. Otherwise the work
	// number is cleared and a new cut with operation type 0 is made.
	private void onClickSet() {
		if (mStartPos >= mEndPos) {
			toast(R.string.cut_audio_too_short_tip);
			return;
		}
		if (isPlaying()) {
			handlePause(false);
		}
		if (!isWorkChanged() && isDstFileExsit()) {
			startSet(getDstFilePath());
		} else {
			mWorkNo = null;
			createClip(0);
		}
	}

	// Follows the same rule as getDstFilePath: it checks the AAC file when any effect or fade is
	// set, otherwise the MP3 cut.
	private boolean isDstFileExsit() {
		if (mCurRevbItem != null || mFadeInType != 0 || mFadeOutType != 0) {
			File file = new File(mDstAAcFile);
			return file.exists();
		} else {
			File file = new File(mDstFilename);
			return file.exists();
		}
	}

	private String getDstFilePath() {
		if (mCurRevbItem != null || mFadeInType != 0 || mFadeOutType != 0) {
			return mDstAAcFile;
		} else {
			return mDstFilename;
		}
	}
	
	

	// Opens the save-and-set dialog for path. The server URL is passed only for unchanged work
	// that was already uploaded. The stat records the selection length in rounded seconds, plus 8
	// or 7 depending on whether an effect or fade is used.
	final void startSet(String path) {
		if (mActivity == null) {
			// Fetches the activity if the field is unset; without one, nothing is shown.
			mActivity = getActivity();
			if (mActivity == null) {
				return;
			}
		}
		String serverUrl = null;
		if (!isWorkChanged() && StringUtils.isNotEmpty(mServerAudioUrl)) {
			serverUrl = mServerAudioUrl;
		}
		mSaveDlg = null;
		mSaveAndsetDlg = new SaveAndSetDialog(mActivity, this, 2, serverUrl,
				mWorkNo, "5", path, mAudioInfo.mName, mHandler, this, this,
				((CreateWorkActivity)mActivity).needShowSaveWorkVisilibity(), this);
		mSaveAndsetDlg.callback = new SaveAndSetCallback(this);

		int startxInWave = mStartPos - mWaveformView.getWaveStart();
		int endxInWave = mEndPos - mWaveformView.getWaveStart();
		// Example: a selection from 2.0 s to 32.6 s is 30.6 s and is reported as 31.
		int time = getSeconds(mWaveformView.pixelsToSeconds(endxInWave)
				- mWaveformView.pixelsToSeconds(startxInWave));
		mSaveAndsetDlg.setStatInfo(null, null, null,
				mCurRevbItem != null || mFadeInType > 0 || mFadeOutType > 0 ? "8" : "7",
				"", String.valueOf(time));
		mSaveAndsetDlg.setActivityInfo(((CreateWorkActivity)mActivity).getSaveWorkActId(), ((CreateWorkActivity)mActivity)
				.getSaveWorkThemeId());
		mSaveAndsetDlg.showDialog();
		rememberLastParam();
	}

	// Starts the free-send flow by requesting themes, and stores in mShowDialog whether a wait
	// dialog should appear.
	private void onClickFreeSend(boolean isShowWaitDialog) {
		mThemeRequestHelper = new ThemeRequestHelper(
				mActivity, this);
		mThemeRequestHelper.request(true);
		mShowDialog = isShowWaitDialog;
	}

	// Request and load callbacks are handed to the UI thread through small runnables, except
	// onThemeLoadError, which works on the dialog directly.
	@Override
	public void onThemeRequestStart(int what, boolean flag) {
		runOnUiThread(new ThemeRequestStartRunnable(this, what));
	}

	@Override
	public void onThemeRequestComplte(FreeSendThemeResult result) {
		// An open wait dialog is reused for the theme download: its timer is restarted and it gets
		// request id 1101; otherwise a dialog is opened with that id. Only the first theme in the
		// result is loaded.
		if (mWaitDialog != null) {
			mWaitDialog.restartTimer();
			mWaitDialog.requestId = 1101;
		} else {
			showWaitDialog(true, 30000, 1101);
		}
		mSendThemeResult = result;
		FreeSendTheme theme = result.mFreeSendThemeList.get(0);
		mSendSongThemeManager = SendSongThemeManager
				.getInstance();
		mSendSongThemeManager.clear();
		mSendSongThemeManager.listener = this;
		mSendSongThemeManager.setTheme(theme);
		mSendSongThemeManager.loadTheme(theme.mThemeId);
	}

	@Override
	public void onThemeRequestError(String type, String error) {
		runOnUiThread(new ThemeRequestErrorRunnable(this, error));
	}

	@Override
	public void onThemeNoMore() {
	}

	@Override
	public void onThemeRequestMoreComplete(FreeSendThemeResult result) {
	}

	@Override
	public void onThemeLoadComplete(ThemeLoadItem theme) {
		runOnUiThread(new ThemeLoadCompleteRunnable(this));
	}

	@Override
	public void onThemeLoadError(ThemeLoadItem theme) {
		dismissWaitDialog();
		toast(R.string.downlload_send_theme_error);
		LogUtils.log("dev_beta", "主题图片下载失败...");
	}

	@Override
	public void onThemeLoadStart(ThemeLoadItem theme) {
	}

	// Once an upload succeeds, the free-send flow goes on without a wait dialog for the theme
	// request.
	@Override
	public void onUploadFileSuccess(String path) {
		onClickFreeSend(false);
	}

	// Stores the server work number and URL so later shares can reuse them, and marks the work as
	// saved, including as save-only. It then logs stats and, while the activity is still running,
	// passes the file size to it.
	@Override
	public void onSaveWorkSuccess(String workNo, String fileUrl, int fileSize,
			boolean isShowDialog) {
		mWorkNo = workNo;
		mServerAudioUrl = fileUrl;
		mIsWorkSaved = true;
		mIsWorkOnlySaved = true;
		analyseDiyStat("11");
		if (mActivity != null && !mActivity.isFinishing()) {
			((CreateWorkActivity)mActivity).onWorkSaveSuccess(fileSize);
		}
		analyseFadeAndEqStat();
	}

	@Override
	public void onSaveWorkFailed() {
	}

	public void onSaveWorkCancel() {
	}

	// Same as a plain save, except mIsWorkOnlySaved is left unchanged, so saveAfterSend may still
	// offer its dialog.
	@Override
	public void onWorkSaveAndSetSuccess(String workNo, String fileUrl) {
		mWorkNo = workNo;
		mServerAudioUrl = fileUrl;
		mIsWorkSaved = true;
		analyseDiyStat("7");
		analyseFadeAndEqStat();
	}

	// A dialog that starts its own playback stops this page's preview.
	@Override
	public void onDialogPlayStart() {
		if (isPlaying()) {
			handlePause(false);
		}
	}

	// Back first closes any open popup and only then asks to confirm exit; when showExitDialog
	// returns false, the key is left unconsumed.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mEqualizerWindow != null && mEqualizerWindow.isShowing()) {
				mEqualizerWindow.dismiss();
			} else if (mFadePopupWindow != null && mFadePopupWindow.isShowing()) {
				mFadePopupWindow.dismiss();
			} else {
				result = showExitDialog();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean needSaveData() {
		// There is nothing to save until a song is loaded.
		if (mSoundFile != null && (!mIsWorkSaved || isWorkChanged())) {
			return true;
		}
		return false;
	}

	// Returns the page to its empty state; mAudioInfo and the temp path fields are kept until the
	// next loadMusicData replaces them.
	@Override
	public void resetData() {
		if (isPlaying()) {
			handlePause(false);
		}
		deleteAllCacheFile();
		MyApplication.getInstance().clearMp3Cache();
		mIsWorkSaved = false;
		mIsWorkOnlySaved = false;
		mSoundFile = null;
		initUiData();
		if (mWaveformView != null) {
			mWaveformView.clear();
		}
		if (mFadePopupWindow != null && mFadePopupWindow.isShowing()) {
			mFadePopupWindow.dismiss();
		}

		if (mEqualizerWindow != null && mEqualizerWindow.isShowing()) {
			mEqualizerWindow.dismiss();
		}
	}

	// Logs a stat for the current song with the current work number and server URL.
	final void analyseDiyStat(String code) {
		DiyStatHelper.getInstance()
				.analyseDiy("3", null, null, mWorkNo,
						mServerAudioUrl, mAudioInfo.mName,code);
	}

	// Reports the chosen effect and fades to FlowerCollector; a fade type outside 1 to 4 sends its
	// event with no name.
	final void analyseFadeAndEqStat() {
		if (mCurRevbItem != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", String.valueOf(mCurRevbItem.id));
			map.put("name", mCurRevbItem.name);
			FlowerCollector.onEvent(mActivity,"edit_add_equalizer",map);
		}
		if (mFadeInType > 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			if (mFadeInType == 1) {
				map.put("name", "淡入3秒");
			} else if (mFadeInType == 2) {
				map.put("name", "淡入5秒");
			}
			FlowerCollector.onEvent(mActivity,"edit_add_fadein",map);
		}
		if (mFadeOutType > 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			if (mFadeOutType == 3) {
				map.put("name", "淡出3秒");
			} else if (mFadeOutType == 4) {
				map.put("name", "淡出5秒");
			}
			FlowerCollector.onEvent(mActivity,"edit_add_fadeout",map);
		}
	}

	@Override
	public void onNeedDownload(String errorType) {
	}

	@Override
	public void onRunProgress(int offset, int total, int what) {
	}

	// Posted to the UI thread with the task id and output path.
	@Override
	public void onRunComplete(String filePath, int what) {
		runOnUiThread(new RunCompleteRunnable(this, what, filePath));
	}

	// 将效果id映射为播放器的音效类型
	final int getEqType() {
		// Defaults to 1 when no effect is selected or its id is not in the list.
		int eqType = 1;
		if (mCurRevbItem != null) {
			switch (mCurRevbItem.id) {
			case 1:
				eqType = 8;
				break;
			case 2:
				eqType = 5;
				break;
			case 3:
				eqType = 3;
				break;
			case 4:
				eqType = 2;
				break;
			case 5:
				eqType = 9;
				break;
			case 6:
				eqType = 7;
				break;
			case 7:
				eqType = 10;
				break;
			case 8:
				eqType = 11;
				break;
			}
		}
		return eqType;
	}

	// Errors are posted to the UI thread only while the activity is alive; otherwise they are
	// dropped.
	@Override
	public void onRunError(int what, int errorCode) {
		if (mActivity != null && !mActivity.isFinishing()) {
			mActivity.runOnUiThread(new RunErrorRunnable(this, what, errorCode));
		}
	}

	@Override
	public void onUpdateAudioParam(AudioParam audioParam) {
		// Read by createPcmPlayItem, createClip and the free-send PCM parameters; until it is set,
		// the MP3 paths are used.
		mAudioParam = audioParam;
	}

	@Override
	public void onUpdateDuration(int duration) {
	}

	public void onAudioWaveBuffer(byte[] mp3WaveBytes) {
	}

	// Choosing the current effect again clears it, and any other item replaces it. If the PCM item
	// is playing the whole selection, its eqType is changed in place without a restart. If the
	// whole selection is playing from the MP3, playback restarts at the cursor with only the
	// fade-out; if nothing plays, the whole selection starts. Choosing an effect without a decoded
	// PCM starts a re-decode instead.
	@Override
	public void onEqualizerSelect(RevbItem item) {
		if (item != null) {
			if (mCurRevbItem == null) {
				mCurRevbItem = item;
			} else if (mCurRevbItem.id != item.id) {
				mCurRevbItem = item;
			} else {
				mCurRevbItem = null;
			}

			mEqualizerWindow.setSelectedItem(mCurRevbItem);

			if (mCurRevbItem != null) {
				File file = new File(mPcmPath);
				if (file.exists() && file.length() > 0 && mDecodeSuccess) {
					if (isPlaying() && mPlayType == PLAY_TYPE_ALL) {
						PlayerService service = getPlayer();
						if (service.currentItem == mPcmPlayableItem) {
							mPcmPlayableItem.eqType = getEqType();
						} else {
							if (service != null) {
								int playPos = mWaveformView.getPlayback();
								if (playPos != -1 && playPos < mEndPos) {
									onPlay(playPos, mEndPos, false, true,
											PLAY_TYPE_ALL);
								}
							}
						}
					} else {
						onPlay(mStartPos, mEndPos, true, true, PLAY_TYPE_ALL);
					}
				} else {
					restartDecode(DECODE_EQ);
				}
			} else {
				if (isPlaying() && mPlayType == PLAY_TYPE_ALL) {
					PlayerService service = getPlayer();
					if (service.currentItem == mPcmPlayableItem) {
						mPcmPlayableItem.eqType = getEqType();
					} else {
						if (service != null) {
							int playPos = mWaveformView.getPlayback();
							if (playPos != -1 && playPos < mEndPos) {
								onPlay(playPos, mEndPos, false, true,
										PLAY_TYPE_ALL);
							}
						}
					}
				} else {
					onPlay(mStartPos, mEndPos, true, true, PLAY_TYPE_ALL);
				}
			}
		}
	}

	// Fade-in type 0 restarts whole-selection play without the fade, or stops a fade or trim
	// preview. A non-zero type restarts whole-selection play, or else previews only the fade
	// region, from the start marker to 3 or 5 s after it. Both previews need the decoded PCM and
	// re-decode when it is missing.
	@Override
	public void onFadeInSelect(int fadeInType) {
		mFadeInType = fadeInType;
		if (mFadeInType == 0) { // 不淡入
			if (isPlaying()) {
				if (mPlayType == PLAY_TYPE_ALL) {
					onPlay(mStartPos, mEndPos, true, true, PLAY_TYPE_ALL);
				} else {
					handlePause(false);
				}
			}
		} else {
			if (isPlaying() && mPlayType == PLAY_TYPE_ALL) {
				File file = new File(mPcmPath);
				if (file.exists() && file.length() > 0 && mDecodeSuccess) {
					onPlay(mStartPos, mEndPos, true, true, PLAY_TYPE_ALL);
				} else {
					restartDecode(DECODE_FADE_IN_ALL);
				}
			} else {
				if (mFadeInType == 1) {
					// Example: if 3 s is 150 px and the start is at 200, the preview runs from 200
					// to 350.
					int w = mWaveformView.secondsToPixels(3d);
					mFadeInEndPos = mStartPos + w;
				} else if (mFadeInType == 2) {
					int w = mWaveformView.secondsToPixels(5d);
					mFadeInEndPos = mStartPos + w;
				}
				File file = new File(mPcmPath);
				if (file.exists() && file.length() > 0 && mDecodeSuccess) {
					onPlay(mStartPos, mFadeInEndPos, true, false, PLAY_TYPE_FADE);
				} else {
					restartDecode(DECODE_FADE_IN);
				}
			}
		}
	}

	@Override
	public void onFadeOutSelect(int fadeOutType) {
		// The previous type is kept so that clearing the fade-out during whole-selection play
		// replays the tail it covered, now without the fade-out.
		int lastFadeOutType = mFadeOutType;
		mFadeOutType = fadeOutType;
		if (mFadeOutType == 0) { // 不淡出
			if (isPlaying()) {
				if (mPlayType == PLAY_TYPE_ALL) {
					listenFadeOut(lastFadeOutType);
				} else {
					handlePause(false);
				}
			}
		} else {
			listenFadeOut(mFadeOutType);
		}
	}

	// Previews only the last 3 or 5 s of the selection with the fade-out; it needs the decoded PCM
	// and re-decodes when it is missing.
	private void listenFadeOut(int fadeOutType) {
		if (fadeOutType == 3) {
			int w = mWaveformView.secondsToPixels(3d);
			mFadeOutStartPos = mEndPos - w;
		} else if (fadeOutType == 4) {
			int w = mWaveformView.secondsToPixels(5d);
			mFadeOutStartPos = mEndPos - w;
		}
		File file = new File(mPcmPath);
		if (file.exists() && file.length() > 0 && mDecodeSuccess) {
			onPlay(mFadeOutStartPos, mEndPos, false, true, PLAY_TYPE_FADE);
		} else {
			restartDecode(DECODE_FADE_OUT);
		}
	}

	// Playback is stopped because the PCM file is about to be deleted and rewritten.
	// mDecodeSuccess is cleared, the decode runs with this fragment as listener, and a wait dialog
	// tagged DIALOG_ID_DECODE is shown, whose cancel onCancel handles.
	private void restartDecode(int what) {
		mDecodeTpye = what;
		if (isPlaying()) {
			handlePause(false);
		}
		mDecodeSuccess = false;
		decodeMp3ToPcm(this);
		showWaitDialog(true, -1, DIALOG_ID_DECODE);
	}

	public void onShareRing(RingResItem item) {
	}

	// Shows the "added" icon whenever either fade is set.
	final void updateFadeBtnStatus() {
		if (mFadeInType == 0 && mFadeOutType == 0) {
			mFadeBtn.setImageResource(R.drawable.btn_fade);
		} else {
			mFadeBtn.setImageResource(R.drawable.fade_add);
		}
	}
	
	final void updateEqualizerStatus(){
		if(mCurRevbItem != null){
			mEqualizerBtn.setImageResource(R.drawable.eq_add);
		}else{
			mEqualizerBtn.setImageResource(R.drawable.btn_equalizer);
		}
	}

}
