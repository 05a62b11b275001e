/*
 * Records a ringtone from the microphone into a local PCM file and shows a live waveform and
 * clock. The user can audition the take through preset voice changers or server voice models, then
 * encode it to AAC to set it or share it. The status moves INIT -> STARTRING (start tone) ->
 * RECORDING -> IDLE, and is PLAYING while a take is on the shared player; updateCurStatusUI
 * repaints the controls from mCurRecordStatus. Recorder, timer and runnable callbacks are passed
 * back through mHandler or runOnUiThread using small task classes. Converted PCM paths are cached
 * per voice position in mArray and their waveforms in mPcmFrameGains, and both are wiped whenever
 * recording starts.
 */
package com.iflytek.ui.create;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.cache.CacheForEverHelper$RecordWorkNameIndexData;
import com.iflytek.control.CustomHorizontalScrollView;
import com.iflytek.control.ScrollConditionListener;
import com.iflytek.control.ScrollConditionListener2;
import com.iflytek.control.WaitDialog;
import com.iflytek.control.WaveformRecordView;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.DialogCancelListener;
import com.iflytek.control.dialog.DialogPlayListener;
import com.iflytek.control.dialog.SaveAndSetDialog;
import com.iflytek.control.dialog.SaveDialog;
import com.iflytek.control.dialog.SaveEventDialogListener;
import com.iflytek.control.dialog.VoicerHelpDialog;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryrecordexamples.QueryRecordExamplesResult;
import com.iflytek.http.protocol.queryrecordexamples.Record;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryvoicemodel.QueryVoiceModelResult;
import com.iflytek.http.protocol.s_work_sh.SaveWorkShareRequest;
import com.iflytek.http.protocol.s_work_sh.SaveWorkShareResult;
import com.iflytek.http.protocol.uploadscript.UploadScriptRequest;
import com.iflytek.http.releaseringshow.ReleaseRingShowHelper;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.PcmPlayableItem;
import com.iflytek.player.streamplayer.AudioParam;
import com.iflytek.recoder.AudioRecordListener;
import com.iflytek.recoder.AudioRecorder;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.create.runnable.EncodeRunnable;
import com.iflytek.ui.create.runnable.RunnableExecutor;
import com.iflytek.ui.create.runnable.RunnableListener;
import com.iflytek.ui.create.runnable.VoiceChangeRunnable;
import com.iflytek.ui.create.runnable.VoiceModelRunnable;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NetworkUtils;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;
import com.iflytek.voicechange.VoiceChangeDataItem;
import com.iflytek.voicemodel.VoiceModelCacheHelper;
import com.iflytek.xml.XmlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint({"InflateParams", "UseSparseArrays", "ClickableViewAccessibility"})
public class RecordRingFragment extends CreateWorkBaseFragment implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, ScrollConditionListener, SaveEventDialogListener, DialogPlayListener,
        DialogCancelListener,ScrollConditionListener2, VolleyResponseListener, AudioRecordListener,
        SaveCommentRingDlg.OnSaveEventListener, RunnableListener {
    /***录音最大时长**/
    private static final int RECORD_MAX_DURATION = 300;

    /**剪短提示时间**/
    private static final int RECORD_CUT_DOWN = 270;

    /**开始录音**/
    private static final int MSG_STARTRECORD = 100001;

    /**停止录音**/
    private static final int MSG_STOPRECORD = 100002;

    // Posted 100 ms after this fragment's own playback is stopped, so that a waveform tap or a
    // voice switch restarts playback at the new position or with the new voice.
    private static final int MSG_WAVETOUCH_PLAY = 100003;

    // Posted 100 ms after stopRecord, so the whole waveform is redrawn from mFrameGains.
    private static final int MSG_STOPRECORD_UPDATEWAVE = 100004;

    // Posted by resetData 500 ms after the recorder and player are stopped; the handler runs
    // clearData.
    private static final int MSG_CLEAR_DATA = 100005;

    // Timeout posted by showPlayLoading with a 40 s delay. If no start, stop or error callback
    // removes it first, the handler shows a playback error toast and hides the list's loading
    // state.
    private static final int MSG_PLAY_LOADING = 100006;

    // Base name of the raw take file, and also of the AAC upload file.
    private static final String RECORD_FILE_NAME = "record";

    /**变声**/
    private static final int VOICER_TYPE_CHANGER = 1;

    /**模型**/
    private static final int VOICER_TYPE_MODEL = 2;

    /**原声**/
    private static final int VOICER_TYPE_ORIGINAL = 0;


    /**录制的示例作品**/
    private static final String KEY_RECORD_EXAMPLES = "record_examples";

    /**模板库**/
    private static final String KEY_VOICE_MODEL = "voice_model";

    /**动态刷新波形图**/
    WaveformRecordView mWaveformView;

    // Wait-dialog request id; createPCMVoiceClip passes it as the literal -1. Cancelling that
    // dialog cancels the executor's current runnable and deletes the selected voice's cached PCM.
    private final int CLIPID = -1;

    // Wait-dialog request id used while a converted file's waveform is computed. Cancelling that
    // dialog cancels mComputeWaveHelper.
    private final int COMPUTEWAVEID = -2;

    TextView mTimeTv;

    private TextView mStartRecordTip;

    /***录音按钮**/
    ImageView mRecordBtn;

    private View mRestartRecordBtn;

    /**变声列表的滚动容器**/
    CustomHorizontalScrollView mScrollView;

    /**声音列表**/
    private List<VoiceChangeAdapter.VoiceChangeDataInterface> mVoicers;

    private GridView mGridView;

    private VoicerChangeAdapter mAdapter;

    private TextView mDefaultTipsTv;

    /***录制当前的状态**/
    RecordRingFragment$RecordStatus mCurRecordStatus;

    /***本地保存的录音文件路径**/
    private String mRecordFilePath;

    /**设置**/
    private View mSetLayout;

    /**设置**/
    private View mSetBtn;

    private View mShareLayout;

    private View mShareBtn;

    private View mContentView;

    private FrameLayout mChangerLayout;

    private View mChangerBottomLine;

    private LinearLayout mContainerLayout;

    private LayoutInflater mInflater;

    private View mChangeLayoutCoverView;

    private float mTouchStart;

    /**保存的作品名称**/
    String mWorkName;

    /***录音**/
    AudioRecorder mRecorder;

    /*****计时器，用于录音计时**/
    private RecordRingFragment$TimerHandler mTimer;

    /***音频持续时间，单位是秒**/
    double mDuration;

    /***采样率**/
    int mSampleRate;

    /***通道数**/
    private int mChannelCount;

    /***录音文件输出文件流**/
    private FileOutputStream mRecordFileIs;

    /***每帧的字节数，同一段PCM数据在采样率和通道数一定时这个值是不会变的**/
    private int mFrameBytes;

    /**判断是否是第一次录制**/
    boolean mIsFirstRecord = true;

    // Peak values of the original take, one per frame of mFrameBytes bytes. They are appended
    // while recording, kept across paused segments, and emptied only by clear().
    ArrayList<Integer> mFrameGains = new ArrayList<Integer>();

    // Waveforms of converted voices, keyed by voice position. When an entry exists, play() can
    // show it and start playback without computing it again.
    HashMap<Integer, ArrayList<Integer>> mPcmFrameGains = new HashMap<Integer, ArrayList<Integer>>();


    /**录制开始音铃声**/
    private MediaPlayer mStartRecordTonePlayer;

    private ConfirmDialog3 mExitDlg;

    private ConfirmDialog3 mRestartRecordDlg;

    private QueryVoiceModelResult mVMResult;

    /***原声转换后的地址*/
    SparseArray<String> mArray;

    // Index into mVoicers of the chosen voice. Position 0 counts as the original voice wherever it
    // is compared with VOICER_TYPE_ORIGINAL.
    int mSelectVoicePos = 0;

    // Voice position used by the last set or share encode; -1 forces the next set or share to
    // encode again. It is read together with mNeedEncode to decide whether the existing AAC file
    // can be reused.
    private int mLastSelectVoicePos = -1;

    private ComputeWaveHelper mComputeWaveHelper;

    // Prefix for converted PCM files in this session. Each voice appends its title or model name
    // to it.
    private String mPcmFilePath;

    // Set when a waveform tap or a list click leads to playback; createPCMVoiceClip clears it
    // before a conversion that feeds encoding.
    boolean mVoiceChangForPlay = false;

    // True while a tap-triggered stop waits for its delayed replay. onPlayerStopped leaves the
    // status alone while it is set, and MSG_WAVETOUCH_PLAY clears it.
    boolean mTouchPlay = false;

    // Read by needSaveData. Save callbacks and the activity result set it; the start of any
    // recording and clear() reset it.
    private boolean mIsWorkSaved = false;

    boolean mIsWorkOnlySaved = false;

    boolean mShowSaveDialog;

    /**
     * 保存提示对话框
     */
    SaveDialog mSaveDlg;

    /**
     * 保存并设置提示对话框
     */
    SaveAndSetDialog mSaveAndSetdlg;

    /**保存到服务器返回的workNo**/
    String mWorkNo;

    // Millisecond offset where the next PCM playback starts. A waveform tap sets it and a list
    // click resets it to 0.
    private int mPlayStartTime = 0;

    // True when the take has changed since the last encode, so the AAC must be built again before
    // a set or a share.
    private boolean mNeedEncode = true;

    private PowerManager mPowerManager;

    private PowerManager.WakeLock mWakeLock;

    // Seconds covered by the waveform on screen, capped at the view width. It is shown in mTimeTv
    // and passed to the save dialog.
    double mOptDuration;

    // Registered in registerListenerEvent for media-eject broadcasts with file URIs.
    private BroadcastReceiver _mediaStateChangeRec = new MediaStateChangeReceiver(this);

    private PhoneStateListenerImpl mPhoneStateListener;

    private RecordRingFragment$PlayerEventReceiver mPlayerEventListener;

    // The item this fragment last gave to the player. Broadcasts and stopPlay act only when the
    // player's current item matches it, and it is set to null after a completion or an error.
    PcmPlayableItem mPcmPlayableItem;

    /**用于防止屏幕休眠**/
    private void forbidAutoLock() {
        mPowerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "CreateAcitivty");
        // With reference counting off, one release() drops this lock however many times acquire()
        // was called on it.
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();
    }

    // Called from onPause. Nulling the fields makes a repeated call do nothing.
    private void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mPowerManager = null;
            mWakeLock = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are registered here and removed only in onDestroy, so broadcasts and
        // call-state changes still arrive while the page is paused.
        registerListenerEvent(mActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        forbidAutoLock();
        this.flowerCollectorPageStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseWakeLock();
        // Leaving the page during recording ends the segment. The waveform is drawn from
        // mFrameGains at once, and again by the delayed redraw.
        if (mCurRecordStatus == RecordRingFragment$RecordStatus.RECORDING) {
            onStopRecord();
            mWaveformView.setWaveform(mFrameGains, true);
        }
        this.flowerCollectorPageEnd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleTimerHandler();
        if (mStartRecordTonePlayer != null) {
            mStartRecordTonePlayer.release();
            mStartRecordTonePlayer = null;
        }
        if(mAdapter != null) {
            mAdapter.onDestroy();
        }
        closeRecordFileInStream();
        clear();
        unRegisterListenerEvent();
        // stopRecord posts a delayed waveform redraw; the removeCallbacksAndMessages call below
        // drops it together with any pending timeout or start message.
        stopRecord();
        stopPlay();
        this.mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected View createView(LayoutInflater iInflater, ViewGroup iContainer, Bundle iSavedInstance) {
        this.mInflater = LayoutInflater.from(mActivity);
        this.mContentView = mInflater.inflate(R.layout.recordring_layout, null);
        mTimeTv = (TextView) mContentView.findViewById(R.id.time);
        mWaveformView = (WaveformRecordView) mContentView.findViewById(R.id.waveform);
        mWaveformView.setListener(this);
        mDefaultTipsTv = (TextView) mContentView.findViewById(R.id.record_tips);
        mRestartRecordBtn = mContentView.findViewById(R.id.restart_record);
        mSetLayout = mContentView.findViewById(R.id.set_layout);
        mSetBtn = mContentView.findViewById(R.id.set);
        mRecordBtn = (ImageView) mContentView.findViewById(R.id.record);
        mShareLayout = mContentView.findViewById(R.id.share_layout);
        mShareBtn = mContentView.findViewById(R.id.share);
        mStartRecordTip = (TextView) mContentView.findViewById(R.id.start_tips);
        mRestartRecordBtn.setOnClickListener(this);
        mSetBtn.setOnClickListener(this);
        mRecordBtn.setOnTouchListener(this);
        mShareBtn.setOnClickListener(this);
        mChangeLayoutCoverView = mContentView.findViewById(R.id.voice_change_layout_cover);
        mChangeLayoutCoverView.setOnClickListener(this);
        mChangerLayout = (FrameLayout) mContentView.findViewById(R.id.voice_change_layout);
        mChangerBottomLine = mContentView.findViewById(R.id.line);
        mScrollView = (CustomHorizontalScrollView) mContentView.findViewById(R.id.voice_change_scroller);
        mScrollView.setOnScrollConditionListner(this);
        mScrollView.setOnTouchListener(new ScrollTouchListener(this));
        mScrollView.setTrackMode(CustomHorizontalScrollView.MODE_CONDITION);
        return mContentView;
    }

    /**注册广播 和 监听关于铃声播放事件**/
    private void registerListenerEvent(Context iContext) {
        //播放的广播
        if (mPlayerEventListener == null) {
            // Player events use LocalBroadcastManager, so only senders in this process reach this
            // receiver.
            this.mPlayerEventListener = new RecordRingFragment$PlayerEventReceiver(this);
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
            LocalBroadcastManager.getInstance(iContext).registerReceiver(this.mPlayerEventListener, filter);
        }

        //监听设备的广播
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
        // ACTION_MEDIA_EJECT is sent with a file: data URI, and a filter without a data scheme
        // would not match it.
        filter.addDataScheme("file");
        mActivity.registerReceiver(_mediaStateChangeRec, filter);

        PhoneStateListenerImpl stateReceiver = new PhoneStateListenerImpl(this);
        TelephonyManager manager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // Only call-state changes are observed. The listener is kept so that
        // unRegisterListenerEvent can pass LISTEN_NONE for it.
        manager.listen(stateReceiver, PhoneStateListener.LISTEN_CALL_STATE);
        this.mPhoneStateListener = stateReceiver;
    }

    // The phone-state listener and the two broadcast receivers are all undone here.
    private void unRegisterListenerEvent() {
        if (this.mPhoneStateListener != null) {
            TelephonyManager manager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(this.mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            this.mPhoneStateListener = null;
        }
        if (this.mPlayerEventListener != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(this.mPlayerEventListener);
            this.mPlayerEventListener = null;
        }
        // The field is set to null after unregistering, so a second call skips the platform
        // unregister.
        if (this._mediaStateChangeRec != null) {
            mActivity.unregisterReceiver(this._mediaStateChangeRec);
            this._mediaStateChangeRec = null;
        }
    }

    @Override
    protected void onAsyncAction() {
        initUiData();
    }

    private void initUiData() {
        List<VoiceChangeAdapter.VoiceChangeDataInterface> changers = null;
        mCurRecordStatus = RecordRingFragment$RecordStatus.INIT;
        updateCurStatusUI();
        initFileData();
        Object object = CacheForEverHelper.get(KEY_VOICE_MODEL);
        try {
            // A cached object of any other type is discarded. A model result with zero roles is
            // treated as absent, so no empty model section is added.
            if (!(object instanceof QueryVoiceModelResult)) {
                object = null;
            }
            mVMResult = (QueryVoiceModelResult) object;
            if (mVMResult != null && mVMResult.getRoleCount() == 0) {
                mVMResult = null;
            }
            if (mVMResult == null) {
                LogUtils.print("fgtian", "没有声音模板");
            }
            changers = buildVoiceChangeData(mActivity);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // Presets parsed from R.xml.voice_change come first and model roles follow them. These
        // positions index mArray, mPcmFrameGains and the grid alike.
        this.mVoicers = new ArrayList<VoiceChangeAdapter.VoiceChangeDataInterface>();
        while (!changers.isEmpty()) {
            mVoicers.add(changers.remove(0));
        }
        if (mVMResult != null) {
            List<QueryVoiceModelResult.VoiceModelRole> vmr = mVMResult.getRoleList();
            mVoicers.addAll(vmr);
        }
        // Sized to the voice count. Converted file paths are added as voices are played or
        // encoded.
        this.mArray = new SparseArray<String>(mVoicers.size());
        this.mSelectVoicePos = 0;
        // refresh=true builds a new grid and adapter from mVoicers.
        buildVoicerChangeView(false, true);
    }

    private static List<VoiceChangeAdapter.VoiceChangeDataInterface> buildVoiceChangeData(Context context)
            throws IOException, XmlPullParserException {
        List<VoiceChangeAdapter.VoiceChangeDataInterface> items = new ArrayList<VoiceChangeAdapter.VoiceChangeDataInterface>();
        XmlPullParser parser = context.getResources().getXml(R.xml.voice_change);
        int type = parser.getEventType();
        VoiceChangeDataItem item = null;
        // Walks the XML events once. Each <item> start tag creates a new entry, and title, id and
        // picname tags fill in the most recent entry. A closing </list> tag ends parsing early.
        while (type != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            if (type == XmlPullParser.START_TAG) {
                if ("item".equalsIgnoreCase(tag)) {
                    item = new VoiceChangeDataItem();
                    items.add(item);
                } else if ("title".equalsIgnoreCase(tag)) {
                    item.title = XmlUtils.readText(parser, tag);
                } else if ("id".equalsIgnoreCase(tag)) {
                    item.id = NumberUtils.parseInt(XmlUtils.readText(parser, tag), 0);
                } else if ("picname".equalsIgnoreCase(tag)) {
                    item.picName = XmlUtils.readText(parser, tag);
                }
            } else if (type == XmlPullParser.END_TAG) {
                if ("list".equalsIgnoreCase(tag)) {
                    break;
                }
            }
            type = parser.next();
        }
        return items;
    }

    private void initFileData() {
        //设置默认的作品名字
        long curTime = System.currentTimeMillis();
        // The default name is a fixed prefix plus a yyyyMMddHHmm stamp; a take named at 14:05 ends
        // in 1405.
        this.mWorkName = "新铃声" + TimeUtils.format("yyyyMMddHHmm", curTime);

        StoragePathHelper.init();
        //录制的声音的地址
        mRecordFilePath = StoragePathHelper.getFilePath(RECORD_FILE_NAME);

        StoragePathHelper.init();
        //上传到服务器声音的地址 AAC格式
        mMP3FilePath = StoragePathHelper.getDirPath() + RECORD_FILE_NAME + ".aac";

        //每次初始化录制数据的时候 清除上次录制数据
        File iFile = new File(mRecordFilePath);
        // Deleting any leftover take and AAC makes startRecord find no file, so the next take
        // counts as the first and opens a new output stream.
        if (iFile.exists()) {
            iFile.delete();
        }
        File wFile = new File(mMP3FilePath);
        if (wFile.exists()) {
            wFile.delete();
        }
        //声音的原始数据 PCM格式
        String name = "mywork" + TimeUtils.format("yyyyMMddHHmmss");
        StoragePathHelper.init();
        mPcmFilePath = StoragePathHelper.getDirPath() + name + ".pcm";
        // Resets the sample rate, channel count and frame size to the fixed recording format
        // before any take.
        initRecordWaveData();
    }

    @Override
    public void resetData() {
        stopRecord();
        stopPlay();
        // Clearing is put off for 500 ms after the stops. clearData then removes every pending
        // message, including the redraw that stopRecord posted.
        this.mHandler.sendEmptyMessageDelayed(MSG_CLEAR_DATA, 500);
    }

    /**清除数据**/
    private void clearData() {
        mCurRecordStatus = RecordRingFragment$RecordStatus.INIT;
        updateCurStatusUI();
        clear();
        initFileData();
        this.mSelectVoicePos = 0;
        this.mLastSelectVoicePos = -1;
        mDuration = 0;
        recycleTimerHandler();
        if (mStartRecordTonePlayer != null) {
            mStartRecordTonePlayer.release();
            mStartRecordTonePlayer = null;
        }
        closeRecordFileInStream();
        mWaveformView.setWaveform(null, true);
        // This also drops any pending MSG_STARTRECORD from the start tone or a restart, so the
        // cleared page does not begin recording.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    private void clear() {
        this.mNeedEncode = true;
        this.mIsWorkSaved = false;
        this.mIsWorkOnlySaved = false;
        this.mWorkNo = null;
        this.mShareWorkNo = null;
        this.mShareUrl = null;
        this.mServerAudioUrl = null;
        //删除所有转换后的声音
        if (this.mArray != null) {
            int size = mArray.size();
            for (int i = 0; i < size; i++) {
                VoiceModelCacheHelper.deleteCache(this.mArray.valueAt(i));
            }
            this.mArray.clear();
        }
        if(mAdapter != null) {
            mAdapter.setShowLoading(false);
            this.mAdapter.setSelectPos(mSelectVoicePos);
        }
        //删除转换前的波形
        if (this.mFrameGains != null) {
            mFrameGains.clear();
        }
        if(mPcmFrameGains != null) {
            mPcmFrameGains.clear();
        }
        //删除本地录音
        if (StringUtils.isNotEmpty(mRecordFilePath)) {
            File file = new File(mRecordFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
        //删除本地AAC
        if (!ReleaseRingShowHelper.getInstance().isReleasing() &&
                StringUtils.isNotEmpty(this.mMP3FilePath)) {
            // The AAC file is kept while ReleaseRingShowHelper reports a release in progress;
            // otherwise it is deleted along with the take.
            File file = new File(mMP3FilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /***
     * <b>生成变声View</b><br>
     * <p>
     * <b>加载结束显示mContentView的时候加载</b><br>
     *
     */
    private void buildVoicerChangeView(boolean center, boolean refresh) {
        //每个声音的宽度，单位dp
        int dip = 60;
        //获取ItemView的大小
        int itemWidth = DensityUtils.dip2px(dip, mActivity);
        //列数
        int numColumns = mVoicers.size() + 1;
        //间隔，
        int dip2 = 10;
        //间隔的大小
        int spacewid = DensityUtils.dip2px(dip2, mActivity);
        //总宽度
        int contentwid = spacewid * numColumns + itemWidth * numColumns;
        // Worked width: with 5 voices there are 6 columns (the extra cell is the help item that
        // onItemClick opens), so contentwid = 6 x px(10dp) + 6 x px(60dp).
        if (refresh) {
            //初始化GdideView
            mGridView = (GridView) mInflater.inflate(R.layout.single_line_anchor_gridview, null);
            mGridView.setNumColumns(numColumns);
            if (mAdapter != null) {
                mAdapter.onDestroy();
            }
            mAdapter = new VoicerChangeAdapter(mActivity, mVoicers,itemWidth);
            mGridView.setFadingEdgeLength(0);
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(this);
            //设置可滑动的范围
            mScrollView.scrollPosition = 0;
            //容器
            mContainerLayout = new LinearLayout(mActivity);
            mContainerLayout.setLayoutParams(new ViewGroup.LayoutParams(contentwid, ViewGroup.LayoutParams.WRAP_CONTENT));
            mContainerLayout.addView(mGridView);
            LinearLayout containerLayout = (LinearLayout) mContentView.findViewById(R.id.voice_change_container_layout);
            containerLayout.removeAllViews();
            // One spacing-wide spacer view pads each end of the scroll content.
            LinearLayout left = new LinearLayout(mActivity);
            left.setLayoutParams(new ViewGroup.LayoutParams(spacewid, 1));
            LinearLayout right = new LinearLayout(mActivity);
            right.setLayoutParams(new ViewGroup.LayoutParams(spacewid, 1));
            containerLayout.addView(left);
            containerLayout.addView(mContainerLayout);
            containerLayout.addView(right);
            mScrollView.smoothScrollTo(0, 0);
        } else {
            // Without refresh, only the column count and the container width change; the current
            // adapter stays in place.
            if (mGridView != null) {
                mGridView.setNumColumns(numColumns);
            }
            mScrollView.scrollPosition = 0;
            if (mContainerLayout != null) {
                mContainerLayout.getLayoutParams().width = contentwid;
            }
        }
        if (center) {
            // Moves the scroller by half an item when centering is asked for.
            mScrollView.scrollBy(itemWidth / 2, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mSetBtn) {
            onClickSet();
        } else if (v == mShareBtn) {
            onClickShare();
        }else if(v == mRestartRecordBtn){
            FlowerCollector.onEvent(mActivity,"click_record_restart");
            clickRestartRecord();
        }
    }

    /**
     * 创建变声的作品或者变声作品
     * @param operateType
     *         0表示设置
     *         1表示分享
     */
    private void onStartCreateWork(int operateType) {
        this.mOperateType = operateType;
        // Without a network, nothing happens here. With one, any playback is stopped and the UI
        // goes back to IDLE before conversion starts.
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            if (getPlayer() != null) {
                getPlayer().stopPlayback();
                onPlayerStopped();
            }
            createPCMVoiceClip();
        }
    }

    private void createPCMVoiceClip() {
        if (checkRecordFile()) {
            getPlayer().stopPlayback();
            VoiceChangeAdapter.VoiceChangeDataInterface voicer = this.mVoicers.get(mSelectVoicePos);

            long availableSize = NetworkUtils.getAvailableStorage();
            int length = this.mVoicers.size();
            File file = new File(mRecordFilePath);
            // When free space is less than the take's size, cached conversions are deleted one
            // position at a time. Space is measured again after each deletion, until it is enough
            // or every position has been tried.
            if (availableSize < file.length()) {
                for (int i = 0; i < length && availableSize < file.length(); i++) {
                    VoiceModelCacheHelper.deleteCache(mArray.get(i));
                    availableSize = NetworkUtils.getAvailableStorage();
                }
            }
            if (availableSize < file.length()) {
                toast(getString(R.string.sd_no_storage_tips));
            } else {
                // -1 is the CLIPID request, so cancelling this dialog stops the running
                // conversion.
                showWaitDialog(true,60000,-1);
                String pcmfile = mArray.get(mSelectVoicePos);
                boolean ispcmcache = false;
                // A non-empty cached file for the selected voice skips conversion. Otherwise a
                // position other than the original gets a path built from the session prefix and
                // the voice title.
                if(pcmfile != null) {
                    File pcmFile = new File(pcmfile);
                    if(pcmFile.exists() && pcmFile.length() > 0) {
                        ispcmcache = true;
                    }
                }else if (mSelectVoicePos != VOICER_TYPE_ORIGINAL) {
                    pcmfile = mPcmFilePath + voicer.getTitle();
                    if (mArray.get(mSelectVoicePos) == null) {
                        mArray.put(mSelectVoicePos, pcmfile);
                    }
                }
                // A preset with id 0 encodes the raw take directly. Other presets first run
                // VoiceChangeRunnable, which reports back through this fragment's RunnableListener
                // methods.
                if (voicer instanceof VoiceChangeDataItem) {
                    int tplid = ((VoiceChangeDataItem) voicer).id;
                    //编码生成aac，并上传或者分享
                    if(ispcmcache) {//已有转换后的pcm，直接编码生成AAC
                        encodePcm(pcmfile);
                    } else {
                        if (tplid == VOICER_TYPE_ORIGINAL)
                            encodePcm(mRecordFilePath);
                        else {//先变声，变声成功后编码生成aac，接着上传或者分享
                            // Marks this conversion as one that feeds encoding, not playback.
                            this.mVoiceChangForPlay = false;
                            VoiceChangeRunnable runnable = new VoiceChangeRunnable(mRecordFilePath,
                                    pcmfile, this, tplid);
                            RunnableExecutor.getInstance().submit(runnable);
                        }
                    }
                } else {
                    QueryVoiceModelResult.VoiceModelRole vr = (QueryVoiceModelResult.VoiceModelRole) voicer;
                    if(ispcmcache) {//已有转换后的pcm，直接编码生成AAC
                        encodePcm(pcmfile);
                    } else {
                        // Model roles convert through VoiceModelRunnable with a
                        // VoiceModelCallback, not through the executor queue.
                        new VoiceModelRunnable(vr, mRecordFilePath, pcmfile, new VoiceModelCallback(this)).start();
                    }
                }
            }
        }
    }

    final void encodePcm(String source) {
        File file = new File(mMP3FilePath);
        boolean exists = file.exists();
        // Encodes again when the voice has changed since the last encode, when the take has
        // changed (mNeedEncode), or when the AAC file is missing; otherwise the existing file is
        // reused. Sharing the same voice twice without recording again goes straight to
        // startOperateAfterEncode.
        if (mLastSelectVoicePos != mSelectVoicePos || this.mNeedEncode || !exists) {
            // A new AAC means the saved work number is cleared, so the next save or share does not
            // reuse it.
            mWorkNo = null;
            if (exists) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // EncodeRunnable writes the AAC to mMP3FilePath and reports through this fragment's
            // RunnableListener.
            EncodeRunnable encodeRunnable = new EncodeRunnable(source, mMP3FilePath, this);
            RunnableExecutor.getInstance().submit(encodeRunnable);
        } else {
            startOperateAfterEncode();
        }
    }

    final void startOperateAfterEncode() {
        // mOperateType 1 (share) uploads the AAC and records that it was encoded for this voice. 0
        // (set) opens the save-and-set dialog, which records the same flags. Any other value does
        // nothing.
        if(mOperateType == 1) {
            dismissWaitDialog();
            this.mNeedEncode = false;
            this.mLastSelectVoicePos = mSelectVoicePos;
            uploadFile(mMP3FilePath, new UploadScriptRequest("aac"));
        } else if(mOperateType == 0) {
            startSet();
        }
    }

    /**通过注册的一些分享平台进行分享**/
    private void startShare() {
        VoiceChangeAdapter.VoiceChangeDataInterface change = this.mVoicers.get(mSelectVoicePos);
        Bitmap bp = null;
        String picName = null;
        // Pic type 0 uses a bundled drawable plus a picture name from the server config, keyed by
        // voice id. Type 1 uses only the voice's own picture name and no bitmap. Any other type
        // shares with neither.
        if (change.getPicType() == 0) {
            bp = BitmapFactory.decodeResource(this.getResources(), VoiceChangeDataItem
                    .getPicResId(mActivity, change.getPicName()));
            QueryConfigsResult config = CacheForEverHelper.getServerConfigs();
            if (config != null) {
                picName = config.getVoicerPic(String.valueOf(change.getId()));
            }
        } else if (change.getPicType() == 1) {
            bp = null;
            picName = change.getPicName();
        }
        this.mShowSaveDialog = false;
        share(mShareTitle, null, picName, this.mServerAudioUrl, this.mShareUrl, bp, new ShareSuccessCallback(this),
                new ShareFailCallback(this));
    }

    private void startSet() {
        String setpath = null;
        dismissWaitDialog();
        // The server URL is passed only when nothing has changed since the last encode, so the
        // dialog can reuse the uploaded audio; otherwise setpath stays null.
        if (!(this.mLastSelectVoicePos != mSelectVoicePos ||
                this.mNeedEncode) &&
                StringUtils.isNotEmpty(this.mServerAudioUrl)) {
            setpath = this.mServerAudioUrl;
        }
        this.mSaveDlg = null;
        this.mSaveAndSetdlg = new SaveAndSetDialog(mActivity, this, 1, setpath, mWorkNo, "5", mMP3FilePath,mWorkName,
                this.mHandler, this, this,((CreateWorkActivity)mActivity).needShowSaveWorkVisilibity(),this);
        this.mSaveAndSetdlg.dialogPlayCallback = new SaveDialogPlayCallback(this);
        // Type "3" is sent for converted voices and "4" for the original. The last argument is
        // mOptDuration passed through LocalMusicEditFragment.getSeconds.
        this.mSaveAndSetdlg.setSaveInfo(null, null, getTplId(), mSelectVoicePos > VOICER_TYPE_ORIGINAL?"3":"4",
                "",String.valueOf(LocalMusicEditFragment.getSeconds(this.mOptDuration)));
        this.mSaveAndSetdlg.setSaveWorkIds(((CreateWorkActivity) mActivity).getSaveWorkActId(),
                ((CreateWorkActivity) mActivity).getSaveWorkThemeId());
        this.mSaveAndSetdlg.showDialog();
        this.mNeedEncode = false;
        this.mLastSelectVoicePos = mSelectVoicePos;
    }

    synchronized private boolean checkRecordFile() {
        boolean suc = false;
        File recordfile = new File(mRecordFilePath);
        if (!recordfile.exists()) {
            toast(getString(R.string.norecordfile));
        } else {
            // An empty take file is deleted without a message and counts as missing, so the next
            // startRecord treats the take as the first.
            if (recordfile.length() <= 0) {
                recordfile.delete();
            } else {
                suc = true;
            }
        }
        return suc;
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_STARTRECORD:
                // If the button is still held when the tone ends, the press counts as long, and
                // releasing it will stop recording (see onTouch).
                if (mPullDown) {
                    mIsLongTouch = true;
                }
                startRecord();
                break;
            case MSG_STOPRECORD:
                stopRecord();
                // On the delayed path, the status becomes IDLE only once stopRecord has run.
                mCurRecordStatus = RecordRingFragment$RecordStatus.IDLE;
                updateCurStatusUI();
                break;
            case MSG_WAVETOUCH_PLAY:
                mTouchPlay = false;
                prepareVoiceChange();
                break;
            case MSG_STOPRECORD_UPDATEWAVE:
                mWaveformView.setWaveform(mFrameGains, true);
                break;
            case MSG_CLEAR_DATA:
                clearData();
                break;
            case MSG_PLAY_LOADING:
                toast("播放出错");
                if(mAdapter != null) {
                    mAdapter.setShowLoading(false);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    public PlayerService getPlayer() {
        return MyApplication.getInstance().getPlayerService();
    }

    /**
     * 如果播放的不是转换后的声音，则不停止播放
     */
    protected final void stopPlay() {
        PlayerService player = MyApplication.getInstance().getPlayerService();
        if (player != null) {
            // Only the item this fragment queued is stopped; anything else on the shared player
            // keeps playing.
            if (player.currentItem == mPcmPlayableItem) {
                player.stopPlayback();
            }
        }
    }

    /**
     * 录制的点击事件
     */
    private void onStartRecord() {
        // Recording starts only when NetworkUtils reports a network; otherwise the press has no
        // further effect here.
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            PlayableItem playing = null;
            PlayerService player = this.getPlayer();
            if (player != null) {
                playing = player.currentItem;
            }
            if (playing != null) {
                PlayState state = getPlayer().playbackEngine.getPlayState();
                // An active current item (opening, preparing or playing) is stopped before the
                // tone, and stopPlay stops it only if it is this fragment's item.
                switch (state) {
                    case PLAYING:
                    case PREPARE:
                    case OPENING: {
                        stopPlay();
                    }
                    break;
                    default:
                        break;
                }
            }
            startPlayRecordTone();
        }
    }

    /***播放录制铃声**/
    public void startPlayRecordTone() {
        if (mStartRecordTonePlayer == null) {
            mStartRecordTonePlayer = MediaPlayer.create(mActivity, R.raw.start_record_tone);
        }
        if (mStartRecordTonePlayer != null) {
            mStartRecordTonePlayer.start();
            mCurRecordStatus = RecordRingFragment$RecordStatus.STARTRING;
            updateCurStatusUI();
            // Capture is scheduled for the tone's length plus 200 ms, so a 1000 ms tone starts
            // recording at 1200 ms. STARTRING blocks another start from onTouch in the meantime.
            this.mHandler.sendEmptyMessageDelayed(MSG_STARTRECORD, mStartRecordTonePlayer.getDuration() + 200);
        } else {
            // If the tone player cannot be created, recording starts at once.
            startRecord();
        }
    }

    /***开始录制**/
    private void startRecord() {
        try {
            StoragePathHelper.init();
            StoragePathHelper.getDirPath();
            File f = new File(mRecordFilePath);
            // The output stream is opened only when the take file is absent. A resumed take keeps
            // the stream already open, so new data is appended after the earlier audio.
            if (!f.exists()) {
                f.createNewFile();
                //这是第一次写入
                this.closeRecordFileInStream();
                this.mRecordFileIs = new FileOutputStream(f);
                mIsFirstRecord = true;
            } else {
                mIsFirstRecord = false;
            }
            //开始录制
            mRecorder = new AudioRecorder();
            // The recorder keeps its own defaults for any value not above zero; initRecordWaveData
            // normally sets 16000 Hz mono.
            int channelCount = this.mChannelCount;
            int sampleRate = mSampleRate;
            if (channelCount > 0) {
                mRecorder.channelCount = channelCount;
            }
            if (sampleRate > 0) {
                mRecorder.sampleRate = sampleRate;
            }
            mRecorder.bitsPerSample = 16;
            //设置监听为现在的对象
            mRecorder.listener = this;
            //开始录制
            if (!mRecorder.start()) {
                recordError();
            } else {
                //更新录制时的按钮、提示说明等
                mCurRecordStatus = RecordRingFragment$RecordStatus.RECORDING;
                updateCurStatusUI();
                //开始计时器
                if (this.mTimer == null) {
                    this.mTimer = new RecordRingFragment$TimerHandler(this);
                }
                // start() cancels any previous timer first. mTime is kept, so a resumed take
                // counts on from the paused total.
                this.mTimer.start();
                //是第一次录制，需要提示剪短的时间
                if (this.mIsFirstRecord) {
                    // Only a first take resets the cut-down tip flag; resumed takes keep its
                    // earlier value.
                    this.mTimer.setHasCutDownTip(false);
                }
            }
        } catch (IOException e) {
            recordError();
            e.printStackTrace();
        } catch (IllegalStateException e) {
            recordError();
            e.printStackTrace();
        }
    }

    /**关闭录音文件输出流**/
    private void closeRecordFileInStream() {
        if (mRecordFileIs != null) {
            try {
                mRecordFileIs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mRecordFileIs = null;
        }
    }

    private void recordError() {
        // A failure on the first take returns to INIT, resets the duration and deletes the partial
        // file. A failure while resuming keeps the earlier audio and returns to IDLE.
        if (mIsFirstRecord) {
            this.mCurRecordStatus = RecordRingFragment$RecordStatus.INIT;
            this.mDuration = 0;
            File file = new File(mRecordFilePath);
            if (file.exists()) {
                file.delete();
            }
        } else {
            this.mCurRecordStatus = RecordRingFragment$RecordStatus.IDLE;
        }
        updateCurStatusUI();
        toast(R.string.start_rec_err_try_later);
    }

    /************
     * <b>结束录制</b>
     *<br> 
     *<b>将按钮+提示+区分文件保存改变</b><br>
     ****************/
    final void onStopRecord() {
        // On one device model the stop is delayed by one second through MSG_STOPRECORD, and the
        // status stays RECORDING until that message runs.
        if("GT-S6352".equalsIgnoreCase(Build.MODEL)) {//在该机型上延迟停止录音
            this.mHandler.sendEmptyMessageDelayed(MSG_STOPRECORD, 1000);//延迟1s执行
        } else {
            this.stopRecord();
            mCurRecordStatus = RecordRingFragment$RecordStatus.IDLE;
            updateCurStatusUI();
        }
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
        // Stopping the timer freezes the clock; the waveform redraw is posted for 100 ms later.
        recycleTimerHandler();
        //根据录制的数据设置波形图
        this.mHandler.sendEmptyMessageDelayed(MSG_STOPRECORD_UPDATEWAVE, 100);
    }

    /**
     * 录制的流程 INIT -> STARTRING -> RECORDING -> IDLE -> RECORDING
     */
    final void updateCurStatusUI() {
        // Every view is null-checked, so a call made before the layout is bound changes only
        // mCurRecordStatus-driven views that exist.
        switch (mCurRecordStatus) {
            case INIT:
                if(mWaveformView != null)
                    mWaveformView.setWaveform(null, true);
                if(mTimeTv != null)
                   mTimeTv.setText("");
                if(mRecordBtn != null)
                   mRecordBtn.setImageResource(R.drawable.create_record_src_start);
                if(mDefaultTipsTv != null)
                   mDefaultTipsTv.setVisibility(View.VISIBLE);
                // INIT shows a random example script as the default tip.
                updateTips();
                if(mChangerLayout != null)
                   mChangerLayout.setVisibility(View.INVISIBLE);
                if(mChangerBottomLine != null)
                   mChangerBottomLine.setVisibility(View.INVISIBLE);
                if(mSetLayout != null)
                   mSetLayout.setVisibility(View.GONE);
                if(mShareLayout != null)
                   mShareLayout.setVisibility(View.GONE);
                if(mRecordBtn != null)
                mRecordBtn.setClickable(true);
                if(this.mRestartRecordBtn != null)
                mRestartRecordBtn.setVisibility(View.GONE);
                if (mStartRecordTip != null) {
                    mStartRecordTip.setText(MyApplication.getInstance().getString(R.string.create_work_start_record_tip));
                }
                break;
            case STARTRING://开始录制
            case RECORDING://正在录制
                if(mDefaultTipsTv != null)
                   mDefaultTipsTv.setVisibility(View.GONE);
                if(mRecordBtn != null) {
                   mRecordBtn.setImageResource(R.drawable.create_record_src_pause);
                   mRecordBtn.setClickable(true);
                }
                // Set and share stay disabled while recording and while the start tone plays.
                if(mSetBtn != null)
                   mSetBtn.setClickable(false);
                if(mShareBtn != null)
                   mShareBtn.setClickable(false);
                if (mChangeLayoutCoverView != null) {
                    mChangeLayoutCoverView.setVisibility(View.VISIBLE);
                }
                if(mRestartRecordBtn != null) {
                    mRestartRecordBtn.setVisibility(View.VISIBLE);
                }
                if (mStartRecordTip != null) {
                    mStartRecordTip.setText(MyApplication.getInstance().getString(R.string.create_work_stop_record_tip));
                }
                break;
            case IDLE://停止录制
                if(mDefaultTipsTv != null)
                   mDefaultTipsTv.setVisibility(View.GONE);
                if(mRecordBtn != null) {
                    // At the 300-second cap the button is greyed out and cannot be clicked;
                    // onTouch also ignores presses at that duration.
                    if (mDuration >= RECORD_MAX_DURATION) {//最长300s
                        mRecordBtn.setImageResource(R.drawable.create_record_src_noclick);
                        mRecordBtn.setClickable(false);
                    } else {
                        mRecordBtn.setImageResource(R.drawable.create_record_src_start);
                        mRecordBtn.setClickable(true);
                    }
                }
                if(mChangerLayout != null)
                   mChangerLayout.setVisibility(View.VISIBLE);
                if(mChangerBottomLine != null)
                   mChangerBottomLine.setVisibility(View.VISIBLE);
                if(mSetLayout != null)
                   mSetLayout.setVisibility(View.VISIBLE);
                if(mShareLayout != null)
                   mShareLayout.setVisibility(View.VISIBLE);
                if(mSetBtn != null)
                mSetBtn.setClickable(true);
                if(mShareBtn != null)
                   mShareBtn.setClickable(true);
                if (mChangeLayoutCoverView != null) {
                    mChangeLayoutCoverView.setVisibility(View.GONE);
                }
                if(mRestartRecordBtn != null) {
                   mRestartRecordBtn.setVisibility(View.VISIBLE);
                }
                if (mStartRecordTip != null) {
                    mStartRecordTip.setText(MyApplication.getInstance().getString(R.string.create_work_start_record_tip));
                }
                break;
            case PLAYING://播放变声后的声音
                if(mDefaultTipsTv != null)
                   mDefaultTipsTv.setVisibility(View.GONE);
                if(mRecordBtn != null) {
                   // Recording is blocked while a take plays; onTouch also ignores the button in
                   // PLAYING.
                   mRecordBtn.setImageResource(R.drawable.create_record_src_noclick);
                   mRecordBtn.setClickable(false);
                }
                if(mChangerLayout != null)
                   mChangerLayout.setVisibility(View.VISIBLE);
                if(mChangerBottomLine != null)
                   mChangerBottomLine.setVisibility(View.VISIBLE);
                if(mSetLayout != null)
                   mSetLayout.setVisibility(View.VISIBLE);
                if(mShareLayout != null)
                   mShareLayout.setVisibility(View.VISIBLE);
                if(mSetBtn != null)
                mSetBtn.setClickable(true);
                if(mShareBtn != null)
                   mShareBtn.setClickable(true);
                if (mChangeLayoutCoverView != null) {
                    mChangeLayoutCoverView.setVisibility(View.GONE);
                }
                if(mRestartRecordBtn != null) {
                   mRestartRecordBtn.setVisibility(View.VISIBLE);
                }
                if (mStartRecordTip != null) {
                    mStartRecordTip.setText(MyApplication.getInstance().getString(R.string.create_work_start_record_tip));
                }
                break;
        }
    }

    /**更新提示信息**/
    private void updateTips() {
        Object object = CacheForEverHelper.get(KEY_RECORD_EXAMPLES);
        QueryRecordExamplesResult examplesResult;
        if (object != null && object instanceof QueryRecordExamplesResult) {
            examplesResult = (QueryRecordExamplesResult) object;
        } else {
            examplesResult = null;
        }
        if (examplesResult != null) {
            int size = examplesResult.getSize();
            if (size > 0) {
                // Picks one example at random from getSize() entries. With size 0 the tip keeps
                // its previous text.
                int index = new Random().nextInt(size);
                Record r = (Record) examplesResult.getList().get(index);
                if (r != null) {
                    mDefaultTipsTv.setText(r.mContent);
                }
            }
        }
    }

    protected void onPlayerStarted() {
        mCurRecordStatus = RecordRingFragment$RecordStatus.PLAYING;
        updateCurStatusUI();
        // The marker starts from mPlayStartTime; waveformDraw then moves it according to the
        // player's position.
        mWaveformView.setPlayback(mPlayStartTime);
        mWaveformView.invalidate();
        if(mAdapter != null) {
            mAdapter.setShowLoading(false);
            mAdapter.notifyDataSetChanged();
        }
        // Playback has started, so the 40-second loading timeout is cancelled.
        this.mHandler.removeMessages(MSG_PLAY_LOADING);
    }

    protected void onPlayerStopped() {
        if(!mTouchPlay) {//如果需要播放其他变声的音频，在onPlayerStopped不改变状态
            mCurRecordStatus = RecordRingFragment$RecordStatus.IDLE;
            updateCurStatusUI();
            mWaveformView.setPlayback(-1);
            mWaveformView.invalidate();
            if (mAdapter != null) {
                mAdapter.setShowLoading(false);
                mAdapter.notifyDataSetChanged();
            }
            this.mHandler.removeMessages(MSG_PLAY_LOADING);
        }
    }

    protected void onPlayerError(String id) {
        // The same reset as a stop, but applied even while a tap-triggered replay is pending.
        mCurRecordStatus = RecordRingFragment$RecordStatus.IDLE;
        updateCurStatusUI();
        mWaveformView.setPlayback(-1);
        mWaveformView.invalidate();
        if (mAdapter != null) {
            mAdapter.setShowLoading(false);
            mAdapter.notifyDataSetChanged();
        }
        this.mHandler.removeMessages(MSG_PLAY_LOADING);
    }

    @Override
    public void waveformTouchStart(float x) {
        // Taps are tracked only when a take exists and nothing is recording. x is in waveform
        // pixels, and the time marks the start of the touch.
        if (mCurRecordStatus == RecordRingFragment$RecordStatus.IDLE || mCurRecordStatus == RecordRingFragment$RecordStatus.PLAYING) {
            this.mTouchStart = x;
            mWaveformTouchStartMsec = System.currentTimeMillis();
        }
    }

    @Override
    public void waveformTouchMove(float x) {
    }

    private long mWaveformTouchStartMsec;

    @Override
    public void waveformTouchEnd() {
        if (mCurRecordStatus == RecordRingFragment$RecordStatus.IDLE || mCurRecordStatus == RecordRingFragment$RecordStatus.PLAYING) {
            long duration = System.currentTimeMillis() - mWaveformTouchStartMsec;
            // A touch shorter than 300 ms counts as a tap; longer presses do nothing.
            if (duration < 300 && getPlayer() != null) {
                this.mVoiceChangForPlay = true;
                if (mSelectVoicePos == VOICER_TYPE_ORIGINAL) {
                    // Taps past the end of the shown waveform are ignored. For the original voice
                    // the limit is the frame count in mFrameGains; for a converted voice it is
                    // that voice's stored waveform, and with no stored waveform the tap is
                    // accepted.
                    if (mTouchStart > mFrameGains.size()) {
                        return;
                    }
                } else {
                    ArrayList<Integer> arrayList = mPcmFrameGains.get(mSelectVoicePos);
                    if (arrayList != null && mTouchStart > arrayList.size()) {
                        return;
                    }
                }
                //开始播放的位置
                mPlayStartTime = mWaveformView.pixelsToMillisecs((int) this.mTouchStart);
                boolean isPlaying = false;
                PlayableItem playing = null;
                PlayerService service = getPlayer();
                if (service != null) {
                    playing = service.currentItem;
                }
                if (playing != null) {
                    if (playing.isSameItem(this.mPcmPlayableItem)) {
                        PlayState playStat = this.getPlayer().playbackEngine.getPlayState();
                        // If this fragment's item is active, it is stopped with mTouchPlay set so
                        // the stop broadcast does not reset the UI, and playback starts again 100
                        // ms later from the new position through MSG_WAVETOUCH_PLAY.
                        switch (playStat) {
                            case OPENING:
                            case PLAYING:
                            case PREPARE: {
                                this.mTouchPlay = true;
                                stopPlay();
                                isPlaying = true;
                                this.mHandler.sendEmptyMessageDelayed(MSG_WAVETOUCH_PLAY, 100);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                }
                // With nothing of this fragment's playing, playback starts at once from the tapped
                // position.
                if(!isPlaying) {
                    prepareVoiceChange();
                }
            }
        }
    }

    public void waveformFling(float x) {
    }

    @Override
    public void waveformDraw() {
        // Moves the playhead while playing, converting the player's position into a waveform pixel.
        if (mCurRecordStatus == RecordRingFragment$RecordStatus.PLAYING) {
            int position = this.getPlayer().getPosition();
            int pos = this.mWaveformView.millisecsToPixels(position);
            this.mWaveformView.setPlayback(pos);
            this.mWaveformView.invalidate();
        }
    }

    @Override
    public void onRecordStart(AudioRecorder iRecorder) {
        // Any new recording, including a resumed one, invalidates the encoded AAC, the saved
        // state, and every converted file and waveform, since all of them come from the take.
        this.mNeedEncode = true;
        this.mIsWorkSaved = false;
        this.mIsWorkOnlySaved = false;
        int size = mArray.size();
        for (int i = 0; i < size; i++) {
            VoiceModelCacheHelper.deleteCache(mArray.valueAt(i));
        }
        this.mArray.clear();
        this.mPcmFrameGains.clear();
    }

    private void initRecordWaveData() {
        //设置刷新的速度50HZ
        this.mSampleRate = 16000;
        this.mChannelCount = 1;
        // Worked: 16000 Hz x 1 channel / 50 = 320 samples per frame, and x 2 bytes for 16-bit PCM
        // gives 640 bytes per waveform column.
        this.mFrameBytes = mSampleRate * mChannelCount / 50 * 2;
        // Passes the sample rate and the 320 samples per frame, which match the 640-byte frames
        // used by upDataWaveformView.
        this.mWaveformView.setScale(mSampleRate, mSampleRate / 50);
        this.mWaveformView.invalidate();
    }

    @Override
    public void onRecordEnd(AudioRecorder iRecorder) {
    }

    @Override
    public void onRecordError(AudioRecorder iRecorder, int iError) {
        // Handling is posted to mHandler instead of running inside the recorder's callback.
        this.mHandler.post(new RecordErrorTask(this));
    }

    @Override
    public void onRecordData(AudioRecorder iRecorder, byte[] iData, int iLen) {
        //录制的数据写入本地文件
        //存储异常类型：0正常，1存储空间不足，2存储卡不可用
        int storageError = 0;
        String state = Environment.getExternalStorageState();
        // Storage is checked for every buffer. Mounted storage with no more than 1280 reported by
        // NetworkUtils.getAvailableStorage gives code 1, and unmounted storage gives code 2. With
        // either code the buffer is neither written nor drawn.
        if (state.equals(Environment.MEDIA_MOUNTED)) {//内存状态 正常情况下
            if (NetworkUtils.getAvailableStorage() <= 1280) {
                storageError = 1;
            }
        }else{
            storageError = 2;
        }
        if (storageError != 0) {
            this.mHandler.post(new RecordDataErrorTask(this, storageError));
        } else {
            if (mRecordFileIs != null) {
                try {
                    mRecordFileIs.write(iData, 0, iLen);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.print("fgtian", "写入数据错误0");
                    // Only an IOException is reported as a recorder error; other throwables are
                    // logged and recording goes on.
                    onRecordError(iRecorder, -1);
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                    LogUtils.print("fgtian", "写入数据错误1");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.print("fgtian", "写入数据错误2");
                } catch (Throwable e) {
                    e.printStackTrace();
                    LogUtils.print("fgtian", "写入数据错误3");
                }
            }
            //更新录制的波形图
            upDataWaveformView(iData, iLen);
        }
    }

    /**
     * 根据每段录制数据动态刷新波形
     *
     * @param buffer 录制的数据
     * @param bufferSize 数据的大小
     */
    private void upDataWaveformView(byte[] buffer, int bufferSize) {
        // Number of waveform columns for this buffer. A 1280-byte buffer with 640-byte frames
        // gives exactly 2; a buffer no larger than one frame gives 1.
        int count = 1;
        if (bufferSize > this.mFrameBytes) {
            count = bufferSize / this.mFrameBytes;
            if (bufferSize % this.mFrameBytes != 0) {
                count++;
            }
        }
        int size = mFrameGains.size();
        int oldSize = size;
        int bufferOffset = 0;
        for (; size < oldSize + count; size++) {
            byte frame[] = new byte[this.mFrameBytes];
            System.arraycopy(buffer, bufferOffset, frame, 0, this.mFrameBytes);
            bufferOffset += this.mFrameBytes;
            int gain;
            int maxGain = 0;
            // Reads one byte in every mChannelCount*4 bytes, starting at index 1. For mono 16-bit
            // little-endian PCM that is the high byte of every other sample, and the column keeps
            // the largest absolute value, from 0 to 128.
            for (int i = 1; i < this.mFrameBytes; i += this.mChannelCount * 4) {
                gain = Math.abs(frame[i]);
                maxGain =  gain > maxGain ? gain : maxGain;
            }
            mFrameGains.add(size, maxGain);
        }
        // The redraw is pushed to the UI thread through WaveformRefreshTask.
        runOnUiThread(new WaveformRefreshTask(this));
    }

    // Caps a pixel count at the waveform's current width, so 900 frames on a 720-pixel view become
    // 720.
    final int tripPix(int pix) {
        if (pix > this.mWaveformView.getWidth()) {
            pix = this.mWaveformView.getWidth();
        }
        return pix;
    }

    /***
     * 计时器的时间发生变化的回调
     *
     * @param time 当前时间
     */
    final void onTimer(final double time) {
        // The tick is passed to mHandler as a TimerTickTask, so the clock display is updated from
        // the handler.
        this.mHandler.post(new TimerTickTask(this, time));
    }

    /*****
     * <b>释放计时器</b><br>
     *
     * <b>多次调用Cancel无影响</b><br>
     *
     ****/
    final void recycleTimerHandler() {
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
    }

    /**切换声音**/
    private synchronized void prepareVoiceChange() {
        if (mVoicers == null) {
            return;
        }
        int size = mVoicers.size();
        // Nothing plays while recording or when the selected position is out of range.
        if (size <= 0 || mSelectVoicePos < 0 || mSelectVoicePos >= size || mCurRecordStatus == RecordRingFragment$RecordStatus.RECORDING) {
            return;
        }
        String path = null;
        File file = new File(mRecordFilePath);
        if (!file.exists()) {
            toast(R.string.norecordfile);
        } else {//播放
            if (file.length() <= 0) {
                toast(R.string.norecordfile);
            } else {
                VoiceChangeAdapter.VoiceChangeDataInterface voicer = this.mVoicers.get(mSelectVoicePos);
                if (voicer instanceof VoiceChangeDataItem) {
                    FlowerCollector.onEvent(mActivity,"select_record_vc");
                    VoiceChangeDataItem item = (VoiceChangeDataItem) voicer;
                    int type = item.id;
                    // Preset id 0 plays the raw take. Other presets reuse their converted file if
                    // it exists, and start a conversion otherwise.
                    if (type == VOICER_TYPE_ORIGINAL) {
                        this.play(VOICER_TYPE_ORIGINAL, mRecordFilePath, false);
                        analyseDiyStat("1");
                    } else {
                        path = mPcmFilePath + item.title;
                        // The path is stored in mArray before conversion, so clear(), onRunError
                        // and the cancel handler can delete it.
                        if (mArray.get(mSelectVoicePos) == null) {
                            mArray.put(mSelectVoicePos, path);
                        }
                        File tmpFile = new File(path);
                        if (tmpFile.exists()) {
                            this.play(VOICER_TYPE_CHANGER, path, true);
                            analyseDiyStat("1");
                        } else {
                            this.startVoiceChange(type, path);
                        }
                    }
                } else {
                    FlowerCollector.onEvent(mActivity,"select_record_vmc");
                    // Model roles stop current playback first. A role with no stored path gets one
                    // and starts the model conversion, and a stored path whose file is gone is
                    // converted again.
                    stopPlay();
                    QueryVoiceModelResult.VoiceModelRole vmr = (QueryVoiceModelResult.VoiceModelRole) voicer;
                    if (mArray.get(mSelectVoicePos) == null) {
                        path = mPcmFilePath + vmr.mName;
                        mArray.put(mSelectVoicePos, path);
                        this.startModelOperator(vmr, path);
                    } else {
                        file = new File(mArray.get(mSelectVoicePos));
                        if (file.exists()) {
                            this.play(VOICER_TYPE_MODEL, mArray.get(mSelectVoicePos), true);
                        } else {
                            this.startModelOperator(vmr, mArray.get(mSelectVoicePos));
                        }
                    }
                }
            }
        }
    }

    final void play(int type, String path, boolean changefor) {
        int sec = 0;
        switch (type) {
            case VOICER_TYPE_CHANGER:
            case VOICER_TYPE_MODEL: {
                // Converted audio plays only once its waveform is known. Otherwise
                // ComputeWaveHelper computes the waveform first (with a cancellable wait dialog
                // when changefor is true), and its callback receives the path.
                if (mPcmFrameGains.get(mSelectVoicePos) != null) {
                    //播放
                    this.playPCMItem(this.getPlayer(), path, mSampleRate);
                    this.mWaveformView.setWaveform(mPcmFrameGains.get(mSelectVoicePos), true);
                    sec = mPcmFrameGains.get(mSelectVoicePos).size();
                    sec = tripPix(sec);
                    // The duration comes from the column count clipped to the view width, so long
                    // takes report at most what fits on screen.
                    this.mOptDuration = this.mWaveformView.pixelToSeconds(sec);
                    mTimeTv.setText(LocalMusicEditFragment.formatDecimal(this.mOptDuration));
                } else {
                    //计算转换后音频的波形
                    if (changefor) {
                        showWaitDialog(true, -1, COMPUTEWAVEID);
                    }
                    mComputeWaveHelper = new ComputeWaveHelper(this.mFrameBytes, this.mChannelCount,
                            new ComputeWaveCallback(this,path));
                    mComputeWaveHelper.computePcmWave(path);
                }
            }
            break;
            case VOICER_TYPE_ORIGINAL:
                this.playPCMItem(this.getPlayer(), path, mSampleRate);
                this.mWaveformView.setWaveform(mFrameGains, true);
                sec = mFrameGains.size();
                sec = tripPix(sec);
                this.mOptDuration = this.mWaveformView.pixelToSeconds(sec);
                mTimeTv.setText(LocalMusicEditFragment.formatDecimal(this.mOptDuration));
                break;
            default:
                break;
        }
    }

    /***
     * 播放PCM
     *
     * @param player
     * @param path
     * @param pcmSampleRate
     */
    final void playPCMItem(PlayerService player, String path, int pcmSampleRate) {
        // Builds a new 16-bit PcmPlayableItem from mSampleRate and mChannelCount, starting at
        // mPlayStartTime. The player is stopped before the item is queued, and the adapter is told
        // which item is playing.
        if (NetworkUtils.isNetworkAvailable(mActivity, true) && path != null) {
            if (player == null) {
                player = this.getPlayer();
            }
            String[] url = {path};
            this.mPcmPlayableItem = new PcmPlayableItem(url, mSampleRate,
                                                        this.mChannelCount, 16);
            this.mPcmPlayableItem.setStartPosition(mPlayStartTime);
            if (player != null) {
                player.stopPlayback();
                player.playItem(this.mPcmPlayableItem);
                if(mAdapter != null) {
                    mAdapter.setPlayItem(mPcmPlayableItem);
                }
            }
        }
    }

    private void startModelOperator(QueryVoiceModelResult.VoiceModelRole voiceModelRole, String tagtfile) {
        // The result comes back through ModelOperatorCallback together with the target path; the
        // loading state and its 40-second timeout start now.
        new VoiceModelRunnable(voiceModelRole, this.mRecordFilePath, tagtfile, new ModelOperatorCallback(this, tagtfile))
                .start();
        showPlayLoading();
    }
    /**
     * 加载变声音频，播放
     *
     * @param type
     *            类型 0表示录制的声音 ，大于0表示变声声音的编号
     * @param pcmFilePath
     *            变声后输出的PCM文件
     */
    private void startVoiceChange(int type, String pcmFilePath) {
        // Without a network nothing happens. Free storage must be at least the raw take's size
        // before conversion is queued.
        if (NetworkUtils.isNetworkAvailable(mActivity)) {
            {
                long availableSize = NetworkUtils.getAvailableStorage();
                File file = new File(mRecordFilePath);
                if (availableSize < file.length()) {
                    toast(getString(R.string.sd_no_storage_tips));
                } else {
                    VoiceModelCacheHelper.deleteCache(mPcmFilePath);
                    VoiceChangeRunnable runnable = new VoiceChangeRunnable(this.mRecordFilePath,
                            pcmFilePath, RecordRingFragment.this, type);
                    RunnableExecutor.getInstance().submit(runnable);
                    showPlayLoading();
                }
            }
        }
    }

    // The timeout is removed by onPlayerStarted, by onPlayerStopped outside tap replays, and by
    // onPlayerError; if none of these arrives within 40 s, MSG_PLAY_LOADING reports an error.
    private void showPlayLoading() {
        if(mAdapter != null) {
            this.mAdapter.setShowLoading(true);
            this.mAdapter.notifyDataSetChanged();
        }
        this.mHandler.sendEmptyMessageDelayed(MSG_PLAY_LOADING,40000);
    }

    @Override
    public void onRunProgress(int offset, int total, int what) {
    }

    @Override
    public void onRunComplete(String targetFile, int id) {
        // Results are handled on mHandler through RunCompleteTask, with the runnable id and the
        // output path.
        this.mHandler.post(new RunCompleteTask(this, id, targetFile));
    }
    /**更新作品名称，重复的需要加数字**/
    final void updateWorkName() {
        if (mVoicers != null) {
            String name = this.mVoicers.get(mSelectVoicePos).getTitle();
            CacheForEverHelper$RecordWorkNameIndexData data = CacheForEverHelper.getRecordNameIndex();
            List<VoiceChangeAdapter.VoicerNameIndex> lists = null;
            if (data != null && data.list != null) {
                lists = data.list;
            } else {
                lists = new ArrayList<VoiceChangeAdapter.VoicerNameIndex>();
                for (int j = 0; j < mVoicers.size(); j++) {
                    lists.add(new VoiceChangeAdapter.VoicerNameIndex(mVoicers.get(j).getId(), 0));
                }
                data = new CacheForEverHelper$RecordWorkNameIndexData();
            }

            int id = mVoicers.get(mSelectVoicePos).getId();
            int index = 0;
            for (VoiceChangeAdapter.VoicerNameIndex vi : lists) {
                if (id == vi.id) {
                    index = vi.index;
                    lists.remove(vi);
                    break;
                }
            }
            // The stored index is added to the title only when it is non-zero, so voice "X" with
            // index 2 is named "X2". The entry moves to the end of the list with its index
            // unchanged; updateVoicerNameIndex raises it after a save.
            if (index != 0) {
                this.mWorkName = name + index;
            } else {
                this.mWorkName = name;
            }
            lists.add(new VoiceChangeAdapter.VoicerNameIndex(id, index));
            data.list = lists;
            CacheForEverHelper.saveRecordNameIndex(data);
        }
    }

    @Override
    public void onRunError(int id, int error) {
        // The selected voice's partial output is deleted, but its path stays in mArray, so a later
        // play converts it again.
        if (mArray.get(mSelectVoicePos) != null) {
            VoiceModelCacheHelper.deleteCache(mArray.get(mSelectVoicePos));
        }
        this.mHandler.post(new RunErrorTask(this, error));
    }

    @Override
    public void onUpdateAudioParam(AudioParam iAudioParam) {
    }

    @Override
    public void onUpdateDuration(int duration) {
    }

    public void onAudioWaveBuffer(byte[] iBuf) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position after the last voice is the help cell that buildVoicerChangeView adds.
        if (position == mVoicers.size()) {
            VoicerHelpDialog dlg = new VoicerHelpDialog(mActivity, "2");
            dlg.show();
        } else {
            if(position != mSelectVoicePos){
                FlowerCollector.onEvent(mActivity, "switch_vc_on_record");
            }
            // Switching voices always restarts playback from the beginning.
            this.mPlayStartTime = 0;
            this.mVoiceChangForPlay = true;
            this.mAdapter.setSelectPos(position);
            PlayableItem playing = null;
            PlayerService service = this.getPlayer();
            if (service != null) {
                playing = service.currentItem;
            }
            if (playing != null) {
                // If this fragment's item is active, it is stopped. Clicking the same voice again
                // only stops playback, while a different voice plays 100 ms later. In every other
                // case the voice is selected and played at once.
                if (playing.isSameItem(this.mPcmPlayableItem)) {
                    PlayState playStat = this.getPlayer().playbackEngine.getPlayState();
                    switch (playStat) {
                        case OPENING:
                        case PLAYING:
                        case PREPARE: {
                            stopPlay();
                            onPlayerStopped();
                            //当前选择的不是再次点击的
                            if (this.mSelectVoicePos != position) {
                                mSelectVoicePos = position;
                                this.mHandler.sendEmptyMessageDelayed(MSG_WAVETOUCH_PLAY, 100);
                            }
                        }
                            break;
                        default:
                            mSelectVoicePos = position;
                            this.prepareVoiceChange();
                            break;
                    }
                } else {
                    mSelectVoicePos = position;
                    this.prepareVoiceChange();
                }
            } else {
                mSelectVoicePos = position;
                this.prepareVoiceChange();
            }
        }
    }

    @Override
    public void onScrollStoped() {
    }

    @Override
    public void onScrollToLeftEdge() {
    }

    @Override
    public void onScrollToRightEdge() {
    }

    @Override
    public void onScrollToMiddle() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog instanceof WaitDialog) {
            // COMPUTEWAVEID and unknown ids return early. CLIPID cancels the executor's current
            // runnable and deletes the selected conversion, and then, like RC_VOICE_SET, it
            // cancels any pending RC_VOICE_SET HTTP request.
            switch (((WaitDialog) dialog).requestId) {
                case COMPUTEWAVEID:
                    if (mComputeWaveHelper != null) {
                        mComputeWaveHelper.cancel();
                        mComputeWaveHelper = null;
                    }
                    return;
                case CLIPID: {
                    RunnableExecutor executor = RunnableExecutor.getInstance();
                    if (executor.currentRunnable != null) {
                        executor.currentRunnable.cancel();
                    }
                    VoiceModelCacheHelper.deleteCache(mArray.get(mSelectVoicePos));
                }
                    break;
                case RC_VOICE_SET:
                    break;
                default:
                    return;
            }
            Integer requestCode = RC_VOICE_SET;
            HttpManager2.sInstance.cancel(requestCode);
        }
    }

    @Override
    public void onSaveError() {
        // Posted to the UI thread through SaveErrorTask.
        runOnUiThread(new SaveErrorTask(this));
    }

    @Override
    public void onSaveComplete(String iName, String iScriptUrl) {
        // Returns the local AAC path, the name and the script URL to the caller, then closes the
        // activity.
        Intent data = new Intent();
        data.putExtra("ring_local_path", mMP3FilePath);
        data.putExtra("ring_name", iName);
        data.putExtra("ring_url", iScriptUrl);
        this.mActivity.setResult(Activity.RESULT_OK, data);
        this.mActivity.finish();
    }

    @Override
    public void onSaveCancel(String iScript) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result with data records whether the work was saved. When the result asks to move
        // on, it is passed up and the activity finishes; otherwise the method returns before the
        // dialog forwarding below.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                this.mIsWorkSaved = data.getBooleanExtra("key_is_work_saved", false);
                boolean anthor = data.getBooleanExtra("key_need_goto_anthor_activity", false);
                if (!anthor) {
                    return;
                }
                this.mActivity.setResult(Activity.RESULT_OK, data);
                this.mActivity.finish();
            }
        }
        // Request 1003 is forwarded to whichever save dialog exists, with mSaveDlg checked first.
        if(requestCode == 1003) {
            if(mSaveDlg != null) {
                mSaveDlg.onActivityResult(requestCode, resultCode);
            }else if( mSaveAndSetdlg != null){
                mSaveAndSetdlg.onActivityResult(requestCode, resultCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Request code cancelled through HttpManager2 when a CLIPID or RC_VOICE_SET wait dialog is
    // cancelled.
    static final int RC_VOICE_SET = 246;

    /**
     * 编码后的AAC文件路径
     */
    String mMP3FilePath;

    // onVolleyResponse acts only on responses that carry this code.
    private static final int RC_VOICE_SH = 247;

    // True while the record button is held.
    private boolean mPullDown = false;

    // Set when recording actually starts while the button is still held; releasing the button then
    // stops the take.
    private boolean mIsLongTouch = false;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw MotionEvent action values: 0 is down, 1 is up and 3 is cancel.
        final int DOWN = 0;
        final int UP = 1;
        final int CANCEL = 3;
        // Presses are ignored while playing or at the 300 s cap; the event is consumed either way.
        if(v == mRecordBtn && (mCurRecordStatus != RecordRingFragment$RecordStatus.PLAYING) && !(this.mDuration >= RECORD_MAX_DURATION)) {
            int action = event.getAction();
            switch (action) {
                case DOWN:
                    switch (mCurRecordStatus) {
                        case INIT:
                        case IDLE:
                            mRecordBtn.setImageResource(R.drawable.create_record_src_start_sel);
                            break;
                        case RECORDING:
                        case STARTRING:
                            mRecordBtn.setImageResource(R.drawable.create_record_src_pause_sel);
                            break;
                    }
                    mPullDown = true;
                    mIsLongTouch = false;
                    // A press while recording pauses the take. A press in INIT or IDLE plays the
                    // tone and then starts recording, and a press during the tone is ignored. So a
                    // tap toggles recording, while a press held through the tone records until
                    // release.
                    if (mCurRecordStatus == RecordRingFragment$RecordStatus.RECORDING) {
                        this.onStopRecord();
                    } else if (mCurRecordStatus != RecordRingFragment$RecordStatus.STARTRING) {
                        this.onStartRecord();
                    }
                break;
                case UP:
                case CANCEL:
                    mPullDown = false;
                    if(mIsLongTouch) {//长按才可以停止录音
                        if (mCurRecordStatus == RecordRingFragment$RecordStatus.RECORDING) {
                            this.onStopRecord();
                        }
                    }
                    mIsLongTouch = false;
                break;
            }
        }
        return true;
    }

    private void onClickShare() {
        this.stopPlay();
        {
            QueryConfigsResult config = CacheForEverHelper.getServerConfigs();
            if (config != null) {
                // The share title is a random tip from the server config, with the built-in string
                // as the fallback.
                if (config.mRecordShareTips != null && !config.mRecordShareTips.isEmpty()) {
                    Random r = new Random();
                    int ran = r.nextInt(config.mRecordShareTips.size());
                    mShareTitle = config.mRecordShareTips.get(ran);
                } else {
                    mShareTitle = getString(R.string.share_record);
                }
            } else {
                mShareTitle = getString(R.string.share_record);
            }
        }
        // Encodes and uploads again when the take or the voice has changed. Otherwise it reuses
        // complete share data, requests a share id for audio already uploaded, or uploads again
        // when no server URL exists.
        if (this.mLastSelectVoicePos != mSelectVoicePos ||
                this.mNeedEncode) {
            mWorkNo = null;
            onStartCreateWork(1);
        } else {
            if(StringUtils.isNotEmpty(this.mShareWorkNo) && StringUtils.isNotEmpty(this.mShareUrl)
                    && StringUtils.isNotEmpty(this.mServerAudioUrl)) {
                startShare();
            } else {
                if(StringUtils.isNotEmpty(this.mServerAudioUrl)) {//不需要上传
                    requestShare(mServerAudioUrl,true);
                } else {
                    onStartCreateWork(1);
                }
            }
        }
    }

    private void onClickSet() {
        onStartCreateWork(0);
    }

    @Override
    public void onUploadFileSuccess(String url) {
         // After an upload, the share request is sent without showing a wait dialog.
         requestShare(url, false);
    }

    /**
     * 请求分享接口
     * @param url
     */
    private void requestShare(String url,boolean showWait) {
        //复用宿主编号
        SaveWorkShareRequest request = new SaveWorkShareRequest(mWorkNo,getTplId(),url,mShareTitle, mWorkName);
        // mWorkNo is sent so the share reuses the saved work number when there is one; it is null
        // after a new encode.
        RequestSender2.sendRequest(request, this).execute();
        if(showWait) {
            showWaitDialog(true,30000,request.requestCode);
        }
    }

    final String getTplId() {
        String tplid = null;
        // Returns the selected voice's id as a string, or null when there are no voices or the
        // position is negative.
        if(mVoicers != null && mSelectVoicePos >= 0 && mSelectVoicePos <= mVoicers.size()) {
            tplid = String.valueOf(this.mVoicers.get(mSelectVoicePos).getId());
        }
        return tplid;
    }

    @Override
    public void onVolleyResponse(BaseResult result, int requestCode, boolean statSuc, StatInfo2 info) {
        // The wait dialog is dismissed for every response; only RC_VOICE_SH results are acted on.
        dismissWaitDialog();
        switch (requestCode) {
            case RC_VOICE_SH:
                onVoiceSH(result,statSuc);
                break;
            default:
                break;
        }
    }

    /**分享后台返回的数据**/
    private void onVoiceSH(BaseResult result, boolean statSuc) {
        if(result == null || !result.requestSuccess()) {
            toast("分享失败，稍后再试");
        } else {
            SaveWorkShareResult sh = (SaveWorkShareResult)result;
            // A share goes ahead only when both the share number and the URL come back. They are
            // cached, so the next share of unchanged audio skips this request.
            if(StringUtils.isNotEmpty(sh.shrno) && StringUtils.isNotEmpty(sh.shrurl)){
                this.mShareWorkNo = sh.shrno;
                this.mShareUrl = sh.shrurl;
                startShare();
            } else {
                toast("分享失败，稍后再试");
            }
        }
    }

    @Override
    public void onSaveWorkSuccess(String workNo,String playUrl, int saveType,boolean needRefreshNameIndex) {
        // Ignored once the activity is finishing. Otherwise the work number and play URL are kept
        // for later shares and sets, and the name index is raised when asked.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        this.mWorkNo = workNo;
        this.mServerAudioUrl = playUrl;
        this.mIsWorkSaved = true;
        this.mIsWorkOnlySaved = true;
        this.analyseDiyStat("11");
        if (mActivity != null && !mActivity.isFinishing()) {
            ((CreateWorkActivity) mActivity).onWorkSaveSuccess(saveType);
        }
        if(needRefreshNameIndex) {
            updateVoicerNameIndex();
        }
    }

    /**更新作品名称索引**/
    private void updateVoicerNameIndex() {
        // Only raises an existing index entry for the selected voice; with no stored index,
        // nothing is saved.
        if (mVoicers != null) {
            VoiceChangeAdapter.VoiceChangeDataInterface data = this.mVoicers.get(mSelectVoicePos);
            CacheForEverHelper$RecordWorkNameIndexData index = CacheForEverHelper.getRecordNameIndex();
            if (index != null && index.list != null) {
                List<VoiceChangeAdapter.VoicerNameIndex> list = index.list;
                int id = data.getId();
                for (VoiceChangeAdapter.VoicerNameIndex vi : list) {
                    if (id == vi.id) {
                        vi.index++;
                        break;
                    }
                }
                index.list = list;
                CacheForEverHelper.saveRecordNameIndex(index);
            }
        }
    }

    @Override
    public void onSaveWorkFailed() {
    }

    public void onSaveWorkCancel() {
    }

    @Override
    public void onWorkSaveAndSetSuccess(String iWorkNo, String iScriptUrl) {
        // Save-and-set marks the work as saved but leaves mIsWorkOnlySaved unchanged.
        this.mWorkNo = iWorkNo;
        this.mServerAudioUrl = iScriptUrl;
        this.mIsWorkSaved = true;
        this.analyseDiyStat("7");
    }

    @Override
    public void onDialogPlayStart() {
        // When a dialog starts its own playback, this page returns to its stopped look.
        onPlayerStopped();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when an exit confirmation is shown.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return showExitDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean showExitDialog() {
        boolean result = false;
        if(needSaveData()) {
            // The dialog is built once and reused; its listener is replaced on each call.
            if (mExitDlg == null) {
                mExitDlg = new ConfirmDialog3(mActivity,
                        getString(R.string.create_work_exit_tip), null,
                        "确定", null, false);
            }
            mExitDlg.setListener(new ExitDialogCallback(this));
            if (!mExitDlg.isShowing()) {
                mExitDlg.show();
            }
            result = true;
        }
        return result;
    }

    /**点击重新录音**/
    private void clickRestartRecord() {
        // In INIT there is nothing to restart.
        if(mCurRecordStatus != RecordRingFragment$RecordStatus.INIT) {
            if (this.mRestartRecordDlg == null) {
                mRestartRecordDlg = new ConfirmDialog3(mActivity,
                        "确认重新录音？", null,
                        "确定", null, false);
            }
            mRestartRecordDlg.setListener(new RestartRecordCallback(this));
            if (!mRestartRecordDlg.isShowing()) {
                mRestartRecordDlg.show();
            }
        }
    }

    /**删除本地录音以及相关数据,重新开始录音**/
    final void reStartRecord() {
        // Unlike clearData, file paths and the voice selection stay. clear() deletes the take and
        // the stream is closed, so startRecord, run 500 ms later, treats the next take as the
        // first and opens a new stream.
        stopRecord();
        stopPlay();
        clear();
        closeRecordFileInStream();
        mWaveformView.setWaveform(null, true);
        this.mHandler.sendEmptyMessageDelayed(MSG_STARTRECORD, 500);
    }

    @Override
    public boolean needSaveData() {
        // True once anything has been recorded, unless the work is saved and the voice has not
        // changed since the last encode. A saved work followed by a voice switch gives true.
        return mCurRecordStatus != RecordRingFragment$RecordStatus.INIT && (!mIsWorkSaved || mLastSelectVoicePos != mSelectVoicePos);
    }

    final void analyseDiyStat(String stat) {
        VoiceChangeAdapter.VoiceChangeDataInterface data = this.mVoicers.get(mSelectVoicePos);
        // Reports the selected voice, the work number, the server URL and the work name with the
        // given event code.
        StatHelper.getInstance().onDiyStat("2", String.valueOf(data.getId()), data.getTitle(),mWorkNo, mServerAudioUrl,mWorkName,stat);
    }

    @Override
    public void onNeedDownload(String message) {

    }

    public void onShareRing(RingResItem item) {

    }
}
