/*
 * Builds a screen for composing and submitting a ring show: the user picks photos in an embedded
 * fragment, chooses a ring, edits its name and a mood text, and sets the location, phone model,
 * privacy and caller-show options. Static factory methods put the ring source into the Intent.
 * onCreate turns that source into ringType and the ring fields, and refreshRingDisplay derives
 * localPath and audioUrl from them. The play button and tryRelease both read those two paths.
 * tryRelease checks login, any pending upload task, that the data is complete, and the network, in
 * that order, before finishRelease passes releaseItem to the manager service. Playback feedback
 * arrives as local broadcasts, and handlePlayBroadcast matches them against currentItem by
 * reference.
 */
package com.iflytek.ui.ringshow;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.deviceinfo.ApnUtil;
import com.iflytek.config.AppConfig;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.cache.MediaCacheHelper;
import com.iflytek.callshow.utils.log.Logger;
import com.iflytek.config.ConfigStore;
import com.iflytek.phoneshow.player.view.MultiLineTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.control.dialog.ChoiceDialog;
import com.iflytek.control.dialog.ConfirmDialog3;
import com.iflytek.control.dialog.HelpDialog;
import com.iflytek.control.dialog.RingCheckDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryreccolres.QueryColResRequest;
import com.iflytek.http.protocol.queryreccolres.QueryColResResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.http.releaseringshow.ReleaseRingShowHelper;
import com.iflytek.http.releaseringshow.RingShowReleaseItem;
import com.iflytek.http.releaseringshow.TaskState;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.commonlibrary.location.CommonLocationData;
import com.iflytek.ringdiyclient.commonlibrary.location.DefaultLocationHelper;
import com.iflytek.ringdiyclient.commonlibrary.location.LocationHelper;
import com.iflytek.ringdiyclient.commonlibrary.location.LocationListener;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.Ext;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.ModifyPhoneNameActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.ringshow.fragment.RingShowPhotosFragment;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.StringUtil2;
import com.iflytek.utility.StringUtils;
import com.tencent.map.geolocation.TencentLocation;

import java.io.File;
import java.io.Serializable;
import java.util.Random;

public class ReleaseRingShowActivity extends AnimationActivity implements View.OnClickListener, VolleyResponseListener,
        LocationListener {

    /**
     * Each entry is passed to String.replaceAll, so it is a regular expression; the bracketed
     * entry escapes its brackets so they match literally. Each variant ending in an underscore
     * comes before its bare form, so a name holding the prefix plus underscore loses both. With
     * the order reversed, the bare form would match first and leave the underscore behind.
     */
    private static String[] noiseSuffixes = new String[] { "铃声多多_", "铃声多多", "酷狗铃声_", "酷狗铃声", "彩铃多多_", "彩铃多多", "多彩铃声_", "多彩铃声",
            "咪咕铃声_", "咪咕铃声", "\\[mqms2\\]", "mqms2_", "mqms2", };
    /**
     * Source tag read from the "wksrc" extra and replaced by the ring-selection result. The value
     * "9" hides the privacy layout, and tryRelease copies the tag into releaseItem.
     */
    private String wkSrc;
    // 隐私（true为不公开，制作）
    private boolean isPrivate;
    // 隐私布局
    private View privateLayout;
    // 隐私图标
    private ImageView privateImg;
    // 隐私文字
    private TextView privateTxt;
    /**
     * Label above the ring area; it is changed to the activity label only when the screen was
     * opened for a ring show activity.
     */
    private TextView ringtoneTxt;
    /**
     * Large placeholder shown only while ringType is 0 and defaultAudio is null; clicking it opens
     * ring selection.
     */
    private View systemRing;
    // 发布布局
    private View releaseLayout;
    // 发布文字
    private TextView releaseTxt;
    // 手机机型布局
    private View phoneModelLayout;
    // 手机机型控件
    private MultiLineTextView phoneModelView;
    // 地理位置布局
    private View locationLayout;
    /**
     * Arrow beside the phone model row; it switches to its expanded image when the model dialog
     * opens.
     */
    private ImageView phoneModelArrow;
    // 地理位置tv
    private TextView locationTxt;
    /**
     * Arrow beside the location row; it switches to its expanded image when the location dialog
     * opens.
     */
    private ImageView locationArrow;
    /**
     * This line and the caller-show icon and text below it are hidden while the show is private
     * and shown again when it becomes public.
     */
    private View phoneShowLine;
    private ImageView phoneShowImg;
    private TextView phoneShowTxt;
    private Button selectOtherButton;

    /**
     * Editable ring name. tryRelease reads the name from this field or from ringNameTxt, depending
     * on which one is visible.
     */
    EditText ringNameEdit;
    private TextView ringNameTxt;
    private View ringNameLayout;

    /**
     * Mood text that is sent as releaseItem.cnt; confirmExit also treats non-empty text here as an
     * unsaved change.
     */
    EditText moodEdit;
    /**
     * Its measured height is checked in onWindowFocusChanged to detect that the first layout pass
     * has finished.
     */
    ScrollView scrollView;
    private PlayButton playButton;
    /**
     * Either restored from the fragment manager by tag or created in onCreate; getSelectedImages
     * returning null means no photo is chosen yet.
     */
    private RingShowPhotosFragment photosFragment;

    // 是否显示位置
    boolean locationOpen = false;
    // 是否显示机型
    boolean phoneModelShown = false;

    // 下载相关
    private String audioUrl;
    /**
     * Local file used for preview and upload; refreshRingDisplay sets it together with audioUrl
     * for the current ringType.
     */
    private String localPath;
    /**
     * Temporary file that a streamed preview is written into; on streamdata_end it is renamed to
     * cachedPath.
     */
    private String tmpPath;
    /**
     * Final cache location for a streamed URL. The preview plays from here when the file already
     * exists, and it is reset to null after the temporary file is renamed.
     */
    private String cachedPath;

    /**
     * Set once ring selection is opened. confirmExit additionally sets it from the mood text and
     * selected photos, and any true value makes leaving show a confirmation dialog.
     */
    private boolean hasChanges = false;
    /**
     * Single instance that tryRelease fills in place. finishRelease hands it to the manager
     * service and returns a copy to the caller.
     */
    private final RingShowReleaseItem releaseItem = new RingShowReleaseItem();
    /**
     * Caller-show permission, sent as setcs "1" when true and "2" when false. Switching the show
     * to private forces it to false, and switching back to public resets it to true.
     */
    private boolean setPhoneShow = true;

    // 默认选中的铃声，如果没有选择其他铃声的话，那么发布这个铃声
    AudioInfo defaultAudio = null;
    // 其他铃声，如果选择了其他铃声，那么发布这个铃声
    private AudioInfo pickedAudio = null; // 选择的本地铃声
    /**
     * Set from the "ringdata" extra, from a random pick among the activity's default rings, or
     * from the ring-selection result. Its id becomes wkno on release.
     */
    private RingResItem ringRes = null; // 选择的网络铃声
    /**
     * Supplies the default photo, the default ring list and the actno sent with the release.
     */
    private RingShowAct ringShowAct = null; // 铃声秀活动
    /**
     * Set only from a "ringdata" extra of this type, which comes from newIntentForAudio.
     */
    private AudioRes audioRes = null;

    // 声音来源
    // 0-系统默认铃声、1-已选择本地铃声、2-网络铃声、3-传入的音频
    private int ringType = 0;
    /**
     * Clicking this area opens ring selection and marks the screen as changed.
     */
    private View ringLayout; // 铃声布局
    /**
     * Read from the "showDialog" extra with a default of true, then copied into releaseItem.
     */
    private boolean showDialog = true;

    /**
     * Posts LayoutDoneRunnable on the main thread after the window gains focus.
     */
    private Handler handler = new Handler();

    /**
     * Falls back to "3" when the query configs, their display info or the configured id are
     * missing or empty. The same id is both the request parameter in onCreate and the cache key in
     * onVolleyResponse, so the two always agree.
     */
    public static String getRingColRootId() {
        QueryConfigsResult result = MyApplication.getInstance().getQueryConfigs();
        if (result != null && result.mDisplayInfo != null && StringUtils.isNotEmpty(result.mDisplayInfo.mRingcolRootid)) {
            return result.mDisplayInfo.mRingcolRootid;
        }
        return "3"; // default
    }

    /**
     * Persists only responses to request code 252 that came from the network and succeeded.
     * Responses served from cache are not written back.
     */
    @Override
    public void onVolleyResponse(BaseResult result, int requestCode, boolean fromCache, StatInfo2 statInfo) {
        if (requestCode == 252 && !fromCache && result != null
                && result.requestSuccess()) {
            QueryColResResult qcrRes = (QueryColResResult) result;
            CacheForEverHelper.saveColResResult(getRingColRootId(), qcrRes);
        }
    }

    /**
     * Run through CacheForEverHelper.runAsync only when onCreate finds no ring among the Intent
     * extras.
     */
    private final Runnable loadCallback = new CacheLoadRunnable(this);

    /**
     * A null ring gives a bare Intent; onCreate then finds no ring and loads one asynchronously
     * from the cache.
     */
    public static Intent newIntentForRing(Context context, RingResItem ringRes) {
        Intent intent = new Intent(context, ReleaseRingShowActivity.class);
        if (ringRes != null) {
            intent.putExtra("ringtype", 2);
            intent.putExtra("ringdata", ringRes);
        }
        return intent;
    }

    /**
     * Extras are added only when the name is non-empty and at least one of url or localPath is
     * non-empty; otherwise the Intent carries no ring. Example: name "A" with url and path both
     * empty gives a bare Intent.
     */
    public static Intent newIntentForAudio(Context context, String name, String url, String localPath) {
        Intent intent = new Intent(context, ReleaseRingShowActivity.class);
        if (StringUtils.isNotEmpty(name)) {
            if (StringUtil2.isNotEmpty(url) || StringUtils.isNotEmpty(localPath)) {
                AudioRes audioRes = new AudioRes();
                audioRes.name = name;
                audioRes.url = url;
                audioRes.path = localPath;

                intent.putExtra("ringtype", 3);
                intent.putExtra("ringdata", audioRes);
            }
        }
        return intent;
    }

    /**
     * Uses the same ringtype value 2 as newIntentForRing; onCreate tells the two apart by checking
     * the class of the "ringdata" extra.
     */
    public static Intent newIntentForRingShow(Context context, RingShowAct ringShowAct) {
        Intent intent = new Intent(context, ReleaseRingShowActivity.class);
        if (ringShowAct != null) {
            intent.putExtra("ringtype", 2);
            intent.putExtra("ringdata", ringShowAct);
        }
        return intent;
    }

    /**
     * A null or empty name becomes "未知". Otherwise the noise patterns are removed, and then
     * everything from the first "_" followed by the app name onward is cut off. For example,
     * "Song_" + app name + "_v2" becomes "Song".
     */
    private static String displayName(String filename) {
        String fileName;
        if (StringUtils.isEmpty((CharSequence) filename)) {
            fileName = "未知";
        } else {

            String cleanName = stripSuffixes(filename);
            MyApplication mainApp = MyApplication.getInstance();
            String exceptApp = "_" + mainApp.getString(R.string.app_name);
            if (cleanName.contains(exceptApp)) {
                cleanName = cleanName.substring(0, cleanName.indexOf(exceptApp));
            }
            fileName = cleanName;
        }
        return fileName;
    }

    /**
     * Removes every match of each noiseSuffixes pattern anywhere in the string, not only at the
     * end, applying the patterns in array order. A null or empty input is returned unchanged. It
     * is also applied to the ring name at release time.
     */
    private static String stripSuffixes(String filename) {
        String cleanName;
        if (StringUtils.isEmpty((CharSequence) filename)) {
            cleanName = filename;
        } else {
            cleanName = filename;
            for (int i = 0; i < noiseSuffixes.length; i++) {
                cleanName = cleanName.replaceAll(noiseSuffixes[i], "");
            }
        }
        return cleanName;
    }

    /**
     * Serializable so it can travel as an Intent extra. In tryRelease a non-empty url wins over
     * path.
     */
    static class AudioRes implements Serializable {
        String name;
        String url;
        String path;
    }

    /**
     * Statistics extension carrying the activity's id and name; it is filled and passed to
     * analyseUserOptStat only when the screen was opened with a RingShowAct.
     */
    public static class RingShowActData extends Ext {
        public String id;
        public String name;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.release_ringshow_layout);

        Intent i = getIntent();
        RingShowActData statExt = null;
        // The ring source is decided by the runtime type of "ringdata", with RingShowAct checked
        // first. For an activity, ringType becomes 2 while ringRes stays null until a default ring
        // is picked further down.
        if (i != null && i.hasExtra("ringtype")) {
            Serializable extra = i.getSerializableExtra("ringdata");
            if (extra instanceof RingShowAct) {
                this.ringShowAct = (RingShowAct) extra;
                ringType = 2;

                statExt = new RingShowActData();
                statExt.id = ringShowAct.id;
                statExt.name = ringShowAct.name;
            } else if (extra instanceof RingResItem) {
                this.ringRes = (RingResItem) extra;
                ringType = 2;
            } else if (extra instanceof AudioRes) {
                this.audioRes = (AudioRes) extra;
                ringType = 3;
            }
        }
        if (i != null) {
            // When "tag_loc" is absent, getStringExtra returns null, and the concatenation on the
            // next line then produces "null|发布铃声MV".
            wkSrc = i.getStringExtra("wksrc");
            showDialog = i.getBooleanExtra("showDialog", true);
            mLoc = i.getStringExtra("tag_loc");
            mLoc = mLoc + "|发布铃声MV";
        } else {
            mLoc = "发布铃声MV";
        }
        mLocName = "发布铃声MV";
        mLocType = NewStat.LOCTYPE_RELEASERINGSHOW;
        analyseUserOptStat(mLoc, mLocName, NewStat.OBJTYPE_RINGSHOW, "1", 0, statExt);

        // After the activity is recreated, the fragment manager already holds the photos fragment
        // under its class simple name, so it is reused rather than adding a second one.
        final FragmentManager fm = getSupportFragmentManager();
        Fragment photo = fm.findFragmentByTag(RingShowPhotosFragment.class.getSimpleName());
        if (photo != null && photo instanceof RingShowPhotosFragment) {
            Logger.log().e("find RingShowPhotosFragment restore");
            photosFragment = ((RingShowPhotosFragment) photo);
        } else {
            photosFragment = new RingShowPhotosFragment();
            // A new fragment receives a "defimg" argument: the activity's default image if one is
            // given, otherwise a random image from the query configs, and no argument when both
            // are empty.
            String default_img = null;
            if (ringShowAct != null && StringUtil2.isNotEmpty(ringShowAct.defimg)) {
                default_img = ringShowAct.defimg;
            } else {
                MyApplication app = MyApplication.getInstance();
                QueryConfigsResult qcr = app.getQueryConfigs();
                if (qcr != null && qcr.mDisplayInfo != null) {
                    default_img = qcr.mDisplayInfo.getRandomImg();
                }
            }
            if (StringUtil2.isNotEmpty(default_img)) {
                Bundle arg = new Bundle();
                arg.putString("defimg", default_img);
                photosFragment.setArguments(arg);
            }
            fm.beginTransaction()
                    .replace(R.id.ringshow_photos, photosFragment, RingShowPhotosFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }

        View backView = findViewById(R.id.mp_back);

        phoneModelLayout = findViewById(R.id.phone_model_layout);
        locationLayout = findViewById(R.id.location_layout);

        privateLayout = findViewById(R.id.private_layout);
        // 默认公开
        privateImg = (ImageView) findViewById(R.id.privateimg);
        privateTxt = (TextView) findViewById(R.id.privatetext);

        releaseLayout = findViewById(R.id.release_layout);
        releaseTxt = (TextView) findViewById(R.id.releasetv);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        locationTxt = (TextView) findViewById(R.id.location);
        phoneModelView = (MultiLineTextView) findViewById(R.id.phone_model);
        locationArrow = (ImageView) findViewById(R.id.arrow_loc);
        phoneModelArrow = (ImageView) findViewById(R.id.arrow_phone_model);
        selectOtherButton = (Button) findViewById(R.id.select_other_ringtone);
        ringNameEdit = (EditText) findViewById(R.id.ring_name_et);
        ringNameTxt = (TextView) findViewById(R.id.ring_name_txt);
        ringNameLayout = findViewById(R.id.ring_name_layout);

        systemRing = findViewById(R.id.system_ring);

        moodEdit = (EditText) findViewById(R.id.a_mood);
        playButton = (PlayButton) findViewById(R.id.play_ring);
        playButton.setPauseBgImg(R.drawable.ic_stop_nomal);
        playButton.setPlayStatusIcon(R.drawable.ic_play_nomal);

        ringLayout = findViewById(R.id.ringlayout);
        ringLayout.setOnClickListener(this);
        privateImg.setOnClickListener(this);
        privateTxt.setOnClickListener(this);
        phoneShowLine = findViewById(R.id.set_phoneshow_line);
        phoneShowImg = (ImageView) findViewById(R.id.img_set_phoneshow);
        phoneShowTxt = (TextView) findViewById(R.id.txt_set_phoneshow);

        phoneShowImg.setOnClickListener(this);
        phoneShowTxt.setOnClickListener(this);

        moodEdit.addTextChangedListener(new MoodTextWatcher(this));
        ringNameEdit.addTextChangedListener(new RingNameTextWatcher(this));

        ringtoneTxt = (TextView) findViewById(R.id.txt_ringtone);
        if (ringShowAct != null) {
            ringtoneTxt.setText("活动铃声");
        }
        // Converts 32 dp to pixels for the play button's content size.
        int contentSize = DensityUtils.dip2px(32.0F, this);
        playButton.setContentSize(contentSize);

        playButton.setOnClickListener(this);
        backView.setOnClickListener(this);

        phoneModelLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        releaseLayout.setOnClickListener(this);

        selectOtherButton.setOnClickListener(this);
        systemRing.setOnClickListener(this);

        // 获取是否开启位置，默认不打开
        ConfigStore configStore = new ConfigStore();
        configStore.open("ring_config");
        boolean openLocation = configStore.getBoolean("open_location", Boolean.valueOf(false));
        configStore.close();

        this.locationOpen = openLocation;
        // With no location result yet, passing true shows the "定位中" hint rather than the failure
        // hint.
        refreshLocationText(true);
        boolean isShowModel = ModifyPhoneNameActivity.isShowPhoneModel();
        setPhoneModelVisible(isShowModel);

        // With the privacy layout hidden, isPrivate cannot be toggled and stays false, so these
        // shows are always released as public.
        if ("9".equals(wkSrc)) {
            privateLayout.setVisibility(View.GONE);
        }

        // Ring precedence: an activity's default ring list, then ringRes, then audioRes. When none
        // is present, the ring is loaded asynchronously; otherwise the display is refreshed at
        // once.
        boolean hasRing = false;
        if (ringShowAct != null && ringShowAct.defrings != null && !ringShowAct.defrings.isEmpty()) {
            hasRing = true;
            // nextInt returns a value in [0, size), so with 3 default rings the index is 0, 1 or
            // 2.
            int index = new Random().nextInt(ringShowAct.defrings.size());
            ringRes = ringShowAct.defrings.get(index);
        } else if (ringRes != null) {
            hasRing = true;
        } else if (audioRes != null) {
            hasRing = true;
        }
        if (!hasRing) {
            CacheForEverHelper.runAsync(loadCallback);
        } else {
            refreshRingDisplay();
        }

        // 获取地理位置
        locationHelper = new DefaultLocationHelper();
        locationHelper.init();
        locationHelper.setListener((LocationListener) this);
        if (locationOpen) {
            locationHelper.start(this);
        }

        // Registered at most once and unregistered in onDestroy; the listed actions are the
        // playback broadcasts that handlePlayBroadcast reacts to.
        if (this.playReceiver == null) {
            this.playReceiver = new PlayReceiver(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.iflytek.ringdiy.requesturl.start");
            intentFilter.addAction("com.iflytek.ringdiy.requesturl.end");
            intentFilter.addAction("com.iflytek.ringdiy.playstatechanged");
            intentFilter.addAction("com.iflytek.ringdiy.playbackcomplete");
            intentFilter.addAction("com.iflytek.ringdiy.playbackprepare");
            intentFilter.addAction("com.iflytek.ringdiy.playbackerror");
            intentFilter.addAction("com.iflytek.ringdiy.volchenged");
            intentFilter.addAction("com.iflytek.ringdiy.buffering");
            intentFilter.addAction("com.iflytek.ringdiy.streamdata_end");
            // 注册接收器
            LocalBroadcastManager.getInstance(this).registerReceiver(this.playReceiver, intentFilter);
        }

        // Requests 18 items of the collection under the root id; the reply arrives in
        // onVolleyResponse.
        QueryColResRequest qcrReq = new QueryColResRequest(getRingColRootId());
        qcrReq.setSize("18");
        RequestSender2.create(qcrReq, this).start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Checked in onWindowFocusChanged before LayoutDoneRunnable is posted.
     */
    boolean layoutDone = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posts only when the window gains focus and the scroll view has a positive height, that
        // is, after it has been measured.
        if (hasFocus) {
            if (!layoutDone && scrollView != null && scrollView.getHeight() > 0 && !layoutDone) {
                handler.post(new LayoutDoneRunnable(this));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stores the choice through ModifyPhoneNameActivity so it persists, then redraws the model
     * text.
     */
    void setPhoneModelVisible(boolean showPhoneModel) {
        this.phoneModelShown = showPhoneModel;
        ModifyPhoneNameActivity.setShowPhoneModel(phoneModelShown);
        refreshPhoneModelText();
    }

    /**
     * Logged-in users see their custom description followed by the real model; everyone else sees
     * the device model from AppConfig. tryRelease sends getSrcText as pmodel, so the empty text
     * set while hidden means no model is sent.
     */
    private void refreshPhoneModelText() {
        if (!phoneModelShown) {
            phoneModelView.setMultiLinesText("", -1, false, false);
        } else {
            ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
            String currentName;
            if (configInfo != null && configInfo.isLogin()) {
                AccountInfo accountInfo = configInfo.getAccountInfo();
                currentName = accountInfo.mDiyPhoneDesc + accountInfo.getRealPhoneModel();
            } else {
                AppConfig.getInstance();
                currentName = AppConfig.getPhoneModel();
            }
            phoneModelView.setMultiLinesText(currentName, -1, false, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo request codes 3380, 3382 and 3383 are forwarded to the fragment. Code 220, used
        // for login by tryRelease, refreshes the model text and retries the release.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3382:
                case 3383:
                case 3380:
                    if (photosFragment != null) {
                        photosFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    return;
                case 220:
                    refreshPhoneModelText();
                    tryRelease();
                    return;
                default:
                    break;
            }
        }
        // This switch runs for any result code, so codes 221 and 222 are handled even when the
        // result is not RESULT_OK.
        switch (requestCode) {
            case 222 :
                setPhoneModelVisible(ModifyPhoneNameActivity.isShowPhoneModel());
                break;
            case 221 :
                // The model text is refreshed first, whatever the result. A ring change needs
                // RESULT_OK and data, and "ring_res" takes priority over "audioinfo".
                refreshPhoneModelText();

                if (resultCode != RESULT_OK || data == null) {
                    return;
                }

                // Overwrites the source tag with the value returned by the selection screen, which
                // may be null.
                wkSrc = data.getStringExtra("wksrc");
                if (data.hasExtra("ring_res")) {
                    RingResItem selectedRingRes = (RingResItem) data
                            .getSerializableExtra("ring_res");
                    if (selectedRingRes != null) {
                        this.ringRes = selectedRingRes;
                        ringType = 2;
                        refreshRingDisplay();
                    }
                } else if (data.hasExtra("audioinfo")) {
                    AudioInfo selectedAudioInfo = (AudioInfo) data
                            .getSerializableExtra("audioinfo");
                    if (selectedAudioInfo != null) {
                        this.pickedAudio = selectedAudioInfo;
                        ringType = 1;
                        refreshRingDisplay();
                    }
                }
                break;
            default :
                break;
        }

    }

    /**
     * The ring controls replace the system-ring placeholder whenever ringType is non-zero or a
     * default audio exists. The switch then derives localPath and audioUrl for the play button and
     * tryRelease.
     */
    final void refreshRingDisplay() {
        if (ringType != 0 || defaultAudio != null) {
            // 系统默认铃声大布局消失，名字展示小布局
            systemRing.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            selectOtherButton.setVisibility(View.VISIBLE);
            ringNameLayout.setVisibility(View.VISIBLE);
            ringNameEdit.setVisibility(View.VISIBLE);
            ringNameTxt.setVisibility(View.GONE);
        } else {
            // 系统默认铃声大布局出现，名字展示小布局消失
            systemRing.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            selectOtherButton.setVisibility(View.GONE);
            ringNameLayout.setVisibility(View.GONE);
        }
        switch (ringType) {
            case 0 :
                if (defaultAudio != null) {
                    setRingNameText(displayName(defaultAudio.mName));
                    this.localPath = defaultAudio.mPath;
                    this.audioUrl = null;
                } else {
                    this.localPath = null;
                    this.audioUrl = null;
                }
                break;
            case 1 :
                setRingNameText(displayName(pickedAudio.mName));
                this.localPath = pickedAudio.mPath;
                this.audioUrl = null;
                break;
            case 2 :
                if (ringRes != null) {
                    setRingNameText(ringRes.getTitle());
                    this.audioUrl = ringRes.getAudioUrl();
                }
                this.localPath = null;
                break;
            // An audio resource may set both a URL and a path; on play, an existing local file is
            // used before the URL.
            case 3 :
                if (this.audioRes != null) {
                    setRingNameText(audioRes.name);
                    this.audioUrl = audioRes.url;
                    this.localPath = audioRes.path;
                }
                break;
            default :
                break;
        }
    }

    /**
     * Cuts names longer than 20 characters, so a 25-character title keeps its first 20. The text
     * goes to whichever of the edit field or the text view is visible, and nothing is written when
     * neither is.
     */
    private void setRingNameText(String name) {
        if (name != null && name.length() > 20) {
            name = name.substring(0, 20);
        }
        if (this.ringNameEdit.getVisibility() == View.VISIBLE) {
            this.ringNameEdit.setText(name);
        } else if (this.ringNameTxt.getVisibility() == View.VISIBLE) {
            this.ringNameTxt.setText(name);
        }

    }

    @Override
    protected void onDestroy() {
        // The listener is cleared before the helper is stopped, so this activity is detached
        // first.
        if (this.locationHelper != null) {
            this.locationHelper.setListener((LocationListener) null);
            this.locationHelper.stop(this);
        }
        if (this.playReceiver != null) {
            // 注销接收器
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.playReceiver);
            this.playReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onLocationResult(CommonLocationData locationData, int errorCode) { // 回调
        locationTxt.setTag(locationData);
        // 拿到定位结果后停止定位
        locationHelper.stop(this);
        refreshLocationText(false);
    }

    @Override
    public final CommonLocationData convertLocation(TencentLocation loc) {
        return null;
    }

    /**
     * Strips "省" from the province and "市" from the city, so "广东省" and "深圳市" give "广东·深圳". Both
     * parts are required; otherwise the text is cleared and a hint is shown. tryRelease sends
     * getText, so a hint alone sends an empty location.
     */
    void refreshLocationText(boolean bFirstFetch) {
        if (locationOpen) {
            Object tag = locationTxt.getTag();
            boolean bNeedHint = true;
            if (tag != null && tag instanceof CommonLocationData) {
                CommonLocationData locData = (CommonLocationData) tag;
                String province = locData.province;
                if (StringUtils.isNotEmpty(province)) {
                    province = province.replace("省", "");
                }
                String city = locData.city;
                if (StringUtils.isNotEmpty(city)) {
                    city = city.replace("市", "");
                }
                if (StringUtils.isNotEmpty(province) && StringUtils.isNotEmpty(city)) {
                    String locStr = province + "·" + city;
                    bNeedHint = false;
                    locationTxt.setText(locStr);
                }
            }
            if (bNeedHint) {
                locationTxt.setText("");
                if (bFirstFetch) {
                    locationTxt.setHint("定位中");
                } else {
                    locationTxt.setHint("定位失败");
                }
            }
        } else {
            locationTxt.setText("");
            locationTxt.setHint("显示位置");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mp_back :
                confirmExit();
                break;
            case R.id.play_ring :
                // Tries the local path first. A missing file with no URL shows a toast; a missing
                // file with a URL falls through to the URL branch.
                PlayableItem item = null;
                if (StringUtils.isNotEmpty(localPath)) {
                    if (new File(localPath).exists()) {
                        item = new LocalPlayableItem(localPath);
                    } else if (!StringUtils.isNotEmpty(audioUrl)) {
                        toast("文件不存在");
                    }
                }
                if (item == null && StringUtils.isNotEmpty(audioUrl)) {
                    // A cached copy of the URL is played when it exists. Otherwise the stream is
                    // written to cachedPath plus ".tmp", which the streamdata_end broadcast later
                    // renames.
                    StoragePathHelper.getInstance();
                    cachedPath = StoragePathHelper.getCachePath(audioUrl, "");
                    if (cachedPath != null && new File(cachedPath).exists()) {
                        item = new LocalPlayableItem(cachedPath);
                        MediaCacheHelper.touch(cachedPath);
                    } else {
                        // 边播边缓存到临时文件，数据接收完后再改名为缓存文件
                        tmpPath = cachedPath + ".tmp";
                        String destPath = DownloadPathHelper.getStreamUrl(ReleaseRingShowActivity.this, audioUrl);
                        ContactPlayableItem remoteItem = new ContactPlayableItem(destPath);
                        remoteItem.setTempFile(tmpPath);
                        item = remoteItem;
                    }
                }
                if (item != null) {
                    PlayerService service = MyApplication.getInstance().getPlayerService();
                    if (service != null) {
                        final PlayState playState = service.playbackEngine.getPlayState();
                        // Compares by reference before currentItem is replaced. A second tap while
                        // this item is preparing or playing stops it; any other state starts the
                        // newly resolved item.
                        boolean isSameItem = service.currentItem == currentItem;
                        if (isSameItem && (playState == PlayState.PREPARE || playState == PlayState.PLAYING)) {
                            service.stopPlayback();
                            resetPlayButton();
                        } else {
                            currentItem = item;
                            service.playItem(currentItem);
                            refreshPlayButton();
                        }
                    }
                }
                break;
            case R.id.privateimg :
            case R.id.privatetext :
                // Private mode relabels the release button "制作", hides the caller-show controls
                // and forces setPhoneShow to false. Going back to public shows them again and
                // resets setPhoneShow to true.
                isPrivate = !isPrivate;
                if (isPrivate) {
                    privateImg.setImageResource(R.drawable.mv_release_private);
                    privateTxt.setText(R.string.mv_private);
                    releaseTxt.setText("制作");
                    phoneShowLine.setVisibility(View.GONE);
                    phoneShowImg.setVisibility(View.GONE);
                    phoneShowTxt.setVisibility(View.GONE);
                    setPhoneShow = false;
                    phoneShowImg.setImageResource(R.mipmap.icon_nopermit_set_phoneshow);
                    phoneShowTxt.setText(R.string.mv_noset_phoneshow);
                } else {
                    privateImg.setImageResource(R.drawable.mv_release_public);
                    privateTxt.setText(R.string.mv_public);
                    releaseTxt.setText("发布");
                    phoneShowLine.setVisibility(View.VISIBLE);
                    phoneShowImg.setVisibility(View.VISIBLE);
                    phoneShowTxt.setVisibility(View.VISIBLE);
                    setPhoneShow = true;
                    phoneShowImg.setImageResource(R.mipmap.icon_permit_set_phontshow);
                    phoneShowTxt.setText(R.string.mv_set_phoneshow);
                }
                break;
            case R.id.release_layout :
                tryRelease();
                break;
            case R.id.ringlayout :
            case R.id.system_ring :
                openRingSelect();
                hasChanges = true;
                break;
            case R.id.select_other_ringtone :
                hasChanges = true;
                openRingSelect();
                break;
            // "自定义机型" is offered only to logged-in users; PhoneModelChoiceListener receives the
            // chosen entry.
            case R.id.phone_model_layout :
                setArrowImage(phoneModelArrow, false);
                ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
                String itemShowModel;
                if (phoneModelShown) {
                    itemShowModel = "不显示机型";
                } else {
                    itemShowModel = "显示机型";
                }
                String[] phoneModelItems;
                if (configInfo != null && configInfo.isLogin()) {
                    phoneModelItems = new String[]{itemShowModel, "自定义机型"};
                } else {
                    phoneModelItems = new String[]{itemShowModel};
                }
                ChoiceDialog.show(phoneModelItems, "取消", new PhoneModelChoiceListener(this),
                        null);
                break;
            case R.id.location_layout :
                setArrowImage(locationArrow, false);
                // Offers a single entry that toggles the location setting.
                ChoiceDialog.show(new String[]{this.locationOpen ? "关闭位置" : "显示位置"}, "取消",
                        new LocationChoiceListener(this), null);
                break;
            case R.id.img_set_phoneshow :
            case R.id.txt_set_phoneshow :
                // Each toggle also records a statistics event with the chosen state.
                setPhoneShow = !setPhoneShow;
                if (setPhoneShow) {
                    phoneShowImg.setImageResource(R.mipmap.icon_permit_set_phontshow);
                    phoneShowTxt.setText(R.string.mv_set_phoneshow);
                    analyseUserOptStat(mLoc, "允许设置来电秀", "27", "501", 0, null);
                } else {
                    phoneShowImg.setImageResource(R.mipmap.icon_nopermit_set_phoneshow);
                    phoneShowTxt.setText(R.string.mv_noset_phoneshow);
                    analyseUserOptStat(mLoc, "不允许设置来电秀", "27", "501", 0, null);
                }
                break;
            default :
                break;
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * The mood text and photos are checked only when no earlier change was recorded. Any change
     * brings up the exit confirmation; otherwise this activity's own playback is stopped and the
     * screen finishes.
     */
    private void confirmExit() {
        if (!hasChanges) {
            if (StringUtils.isNotEmpty(moodEdit.getText().toString())) {
                hasChanges = true;
            } else if (photosFragment.getSelectedImages() != null) {
                hasChanges = true;
            }
        }
        if (hasChanges) {
            String tip = "退出此次编辑？";
            ConfirmDialog3 dialog = new ConfirmDialog3(this, tip, null, "退出", "取消", false);
            dialog.setListener(new ExitConfirmListener(this));
            dialog.show();
        } else {
            stopOwnPlayback();
            ReleaseRingShowActivity.this.finish();
        }
    }

    /**
     * When an activity has default rings, they are handed to the selector; otherwise it is started
     * with null.
     */
    private void openRingSelect() {
        analyseUserOptStat(mLoc, "选择其他铃声", "27", "501", 0, null);
        if (ringShowAct != null && ringShowAct.defrings != null && !ringShowAct.defrings.isEmpty()) {
            RingShowSelectActivity.start(this, ringShowAct.defrings, mLoc);
        } else {
            RingShowSelectActivity.start(this, null, mLoc);
        }
    }

    final void tryRelease() {
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        boolean bLogin = (configInfo != null && configInfo.isLogin());
        // Without a login, the login screen opens with request code 220, and onActivityResult
        // calls tryRelease again after a successful login.
        if (!bLogin) {
            Intent intent = new Intent(this, LoginAndBindActivity.class);
            intent.putExtra("login_bind_type", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 220, R.anim.push_left_in, R.anim.push_right_out);
        } else {
            boolean canContinue = true;
            // A running upload blocks the release with a notice, and a failed or idle task brings
            // up a choice dialog. Any other task state lets the release go ahead.
            if (ReleaseRingShowHelper.getInstance().hasTask()) {
                ReleaseRingShowHelper helper = ReleaseRingShowHelper.getInstance();
                TaskState state = helper.hasTask() ? helper.currentTask.getState() : null;
                if (state == TaskState.RUNNING) {
                    canContinue = false;
                    HelpDialog hd = new HelpDialog(this, null, "您的上一个秀还在上传，请耐心等待", false);
                    hd.show();
                } else if (state == TaskState.FAILED || state == TaskState.IDLE) {
                    canContinue = false;
                    ConfirmDialog3 dialog = new ConfirmDialog3(this, "您的上一个秀上传失败了，是否继续上传上一个", null, "放弃上一个，上传本次", "继续上传", false);
                    dialog.setListener(new ContinueUploadListener(this));
                    dialog.show();
                }
            }
            if (canContinue) {
                String name;
                String wkName;
                boolean resetsuc = true;
                boolean bInfoIntegre = true;
                // A photo is required first. The name then comes from the visible name widget, is
                // stripped of noise patterns, and becomes "铃声" when it ends up empty.
                if (photosFragment.getSelectedImages() == null) {
                    toast("配一张美图才能发布哦");
                    bInfoIntegre = false;
                } else {
                    if (ringNameEdit.getVisibility() == View.VISIBLE) {
                        name = ringNameEdit.getText().toString();
                    } else if (ringNameTxt.getVisibility() == View.VISIBLE) {
                        name = ringNameTxt.getText().toString();
                    } else {
                        name = "";
                    }
                    String cleanName = stripSuffixes(name);
                    cleanName = StringUtils.isEmpty((CharSequence) cleanName) ? "铃声" : cleanName;
                    releaseItem.rsname = cleanName;

                    RingShowReleaseItem ringshowResItem = releaseItem;
                    String rsname = releaseItem.rsname;
                    if (ringshowResItem != null) {
                        // In each case the ring is either referenced by work number or server URL,
                        // or given as a local file that must exist on disk.
                        switch (ringType) {
                            case 0 :
                                if (StringUtils.isNotEmpty(localPath)) {
                                    analyseUserOptStat(mLoc, "默认铃声", NewStat.OBJTYPE_RINGSHOW, "16", 0, null);
                                    // For a named default audio, RingCheckDialog.checkRing's
                                    // result becomes the work number when it is non-empty, and the
                                    // local path is then cleared. An empty result makes the
                                    // release upload the local file instead.
                                    if (defaultAudio == null || !StringUtils.isNotEmpty(defaultAudio.mName)) {
                                        ringshowResItem.wkno = "";
                                        ringshowResItem.wkurl = localPath;
                                        ringshowResItem.wkname = rsname;
                                        resetsuc = isLocalFileReady(ringshowResItem.wkurl);
                                    } else {
                                        wkName = RingCheckDialog.checkRing(this, defaultAudio.mName);// 作品校验结果
                                        if (!StringUtils.isNotEmpty(wkName)) {
                                            ringshowResItem.wkno = "";
                                            ringshowResItem.wkurl = localPath;
                                            ringshowResItem.wkname = rsname;
                                            resetsuc = isLocalFileReady(ringshowResItem.wkurl);
                                        } else {
                                            // 已经通过校验
                                            ringshowResItem.wkno = wkName;
                                            ringshowResItem.wkurl = "";
                                        }
                                    }
                                } else {
                                    resetsuc = false;
                                }
                                break;
                            // A network ring is sent by its server URL, with the ring's id as the
                            // work number.
                            case 2 :
                                if (StringUtils.isNotEmpty(audioUrl)) {
                                    ringshowResItem.serverWkUrl = audioUrl;
                                    ringshowResItem.wkno = ringRes.getId();
                                } else {
                                    resetsuc = false;
                                }
                                break;
                            // A local ring with an empty path falls through to case 3, which fails
                            // when no audio resource exists.
                            case 1 :
                                if (StringUtils.isNotEmpty(localPath)) {
                                    ringshowResItem.wkno = "";
                                    ringshowResItem.wkurl = localPath;
                                    ringshowResItem.wkname = rsname;
                                    resetsuc = isLocalFileReady(ringshowResItem.wkurl);
                                    break;
                                }
                                // 本地路径为空时按 case 3 处理
                            case 3 :
                                if (audioRes == null) {
                                    resetsuc = false;
                                    break;
                                }
                                ringshowResItem.wkno = "";
                                ringshowResItem.wkname = rsname;
                                // A non-empty URL is sent as the server URL; otherwise the local
                                // path is used and the file must exist.
                                if (StringUtil2.isNotEmpty(audioRes.url)) {
                                    ringshowResItem.serverWkUrl = audioRes.url;
                                    if (!StringUtils.isNotEmpty(ringshowResItem.serverWkUrl)) {
                                        resetsuc = false;
                                    }
                                } else {
                                    ringshowResItem.wkurl = audioRes.path;
                                    resetsuc = isLocalFileReady(ringshowResItem.wkurl);
                                }
                                break;
                            default :
                                resetsuc = false;
                                break;
                        }
                    } else {
                        resetsuc = false;
                    }
                    // Any failure in the switch shows the ring prompt and stops the release before
                    // any metadata is copied.
                    if (!resetsuc) {
                        toast("选一首铃声才能发布哦");
                        bInfoIntegre = false;
                    } else if (StringUtils.isEmpty((CharSequence) releaseItem.rsname)) {
                        toast("给铃声配个名字才能发布哦");
                        bInfoIntegre = false;
                    } else {
                        releaseItem.setWkSrc(wkSrc);
                        releaseItem.tmpBimgs = photosFragment.getSelectedImages();
                        // A duration is sent only for network rings, and the location only when
                        // location display is on.
                        releaseItem.duration = (ringType == 2) ? ringRes.mDuration : "";
                        releaseItem.cnt = moodEdit.getText().toString();
                        releaseItem.loc = locationOpen ? locationTxt.getText().toString() : "";
                        releaseItem.pmodel = phoneModelView.getSrcText();
                        releaseItem.actno = (ringShowAct != null) ? ringShowAct.id : null;
                        releaseItem.showDialog = showDialog;
                        releaseItem.mFromLoc = mLoc;

                        // Privacy is sent as "2" for private and "1" for public.
                        if (isPrivate) {
                            // 不公开
                            releaseItem.priv = "2";
                        } else {
                            // 公开
                            releaseItem.priv = "1";
                        }
                        if (setPhoneShow) {
                            releaseItem.setcs = "1";
                        } else {
                            releaseItem.setcs = "2";
                        }
                    }

                }
                if (bInfoIntegre) {
                    boolean bCanDo = true;
                    // With no active network, a toast is shown. On a non-Wi-Fi network, a
                    // confirmation dialog is shown and MobileNetworkListener handles the answer;
                    // finishRelease is called directly here only on Wi-Fi.
                    ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getInstance()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (mNetworkInfo == null) {
                        bCanDo = false;
                        toast(R.string.play_vedio_network_error_tip);
                    }
                    if (bCanDo) {
                        if (!ApnUtil.isWifi()) {
                            bCanDo = false;
                            ConfirmDialog3 dialog = new ConfirmDialog3(this, "您正在使用手机网络，是否继续", null, "取消", "继续上传",
                                    false);
                            dialog.setListener(new MobileNetworkListener(this));
                            dialog.show();
                        }
                    }
                    if (bCanDo) {
                        finishRelease();
                    }
                }
            }
        }
    }

    /**
     * Stops this activity's preview, copies releaseItem before handing it to the manager service,
     * and returns the copy under "ringshow" with RESULT_OK.
     */
    final void finishRelease() {
        stopOwnPlayback();
        RingShowReleaseItem copy = releaseItem.newCopy();
        KuRingManagerService.releaseRingShow(ReleaseRingShowActivity.this, releaseItem);
        Intent data = new Intent();
        data.putExtra("ringshow", copy);
        setResult(RESULT_OK, data);
        ReleaseRingShowActivity.this.finish();
    }

    /**
     * Writes the same "ring_config" key that onCreate reads.
     */
    public static void saveLocationSetting(boolean openLocation) {
        ConfigStore configStore = new ConfigStore();
        configStore.open("ring_config");
        configStore.putBoolean("open_location", Boolean.valueOf(openLocation));
        configStore.close();
    }

    /**
     * Every call in this class passes false, which sets the expanded arrow image.
     */
    private static void setArrowImage(ImageView arrowImage, boolean collapsed) {
        if (collapsed) {
            arrowImage.setImageResource(R.drawable.ic_arrow);
        } else {
            arrowImage.setImageResource(R.drawable.ic_arrow_2);
        }
    }

    /**
     * Nothing happens when the service or the action is null. If the service's current item is not
     * this activity's item (compared by reference), the button is reset and the broadcast is
     * otherwise ignored.
     */
    protected final void handlePlayBroadcast(Intent intent) {
        final String action = intent.getAction();
        final PlayerService service = MyApplication.getInstance().getPlayerService();

        if (service == null || action == null) {
            return;
        }

        final PlayableItem playerServiceCurrentItem = service.currentItem;

        if (currentItem == null || playerServiceCurrentItem == null
                || playerServiceCurrentItem != currentItem) {
            resetPlayButton();
            return;
        }

        if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
            PlayState state = service.playbackEngine.getPlayState();
            if (state == null) {
                resetPlayButton();
            } else {
                switch (state) {
                    case PLAYING :
                        if (currentItem.isSameItem(playerServiceCurrentItem)) {
                            refreshPlayButton();
                        }
                        break;
                    default :
                        break;
                }
            }

        } else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
            resetPlayButton();
        } else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
            if (currentItem.isSameItem(playerServiceCurrentItem)) {
                refreshPlayButton();
            }
        } else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
            Logger.log().e("播放出错");
            if (currentItem.isSameItem(playerServiceCurrentItem)) {
                // On a playback error the button shows the play icon again, a toast is shown, and
                // currentItem is cleared, so the next tap starts playback anew.
                intent.getStringExtra("playerrordesc");
                playButton.setPlayStatusIcon(R.drawable.ic_play_selector);
                toast("网络不可用或播放失败");
                this.currentItem = null;
            }
        } else if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {

            // When streaming ends, any existing cache file is deleted, the temporary file is
            // renamed into its place and touched, and both paths are cleared.
            if (cachedPath != null && tmpPath != null) {
                File f = new File(cachedPath);
                if (f.exists()) {
                    f.delete();
                }
                f = new File(tmpPath);
                if (f.exists()) {
                    f.renameTo(new File(cachedPath));
                    MediaCacheHelper.touch(cachedPath);
                }
                this.cachedPath = null;
                this.tmpPath = null;
            }
        }
    }

    /**
     * A non-local item that is not yet playing shows a loading state; a playing item shows round
     * progress at the service's current position. The service must be non-null; both callers check
     * this first.
     */
    private void refreshPlayButton() {
        PlayState state = MyApplication.getInstance().getPlayerService().playbackEngine.getPlayState();
        PlayableItem currentLoadedItem = MyApplication.getInstance().getPlayerService().currentItem;
        if (state != PlayState.PLAYING) {
            // 非本地文件尚未开始播放时显示加载状态
            if (!(currentLoadedItem instanceof LocalPlayableItem)) {
                this.playButton.showLoading();
            }
        } else if (currentLoadedItem != null) {
            int currentPosInBuffer = MyApplication.getInstance().getPlayerService().getPosition();
            this.playButton.showRoundProgress(currentPosInBuffer);
        }
    }

    private void resetPlayButton() {
        this.playButton.setPlayStatusIcon(R.drawable.ic_play_selector);
    }

    /**
     * True only when the path is non-empty and the file exists.
     */
    private static boolean isLocalFileReady(String wkurl) {
        return StringUtils.isNotEmpty(wkurl) && new File(wkurl).exists();
    }

    /**
     * Stops playback only when the service's current item is this activity's item, by reference.
     */
    public final void stopOwnPlayback() {
        PlayerService playerService = MyApplication.getInstance().getPlayerService();
        if (playerService != null && this.currentItem == playerService.currentItem) {
            MyApplication.getInstance().getPlayerService().stopPlayback();
            resetPlayButton();
        }
    }

    // 播放音乐
    private PlayReceiver playReceiver = null;
    /**
     * The item this activity last started. Broadcasts are matched against it by reference, and it
     * is cleared after a playback error.
     */
    protected PlayableItem currentItem = null;
    /**
     * Created and given its listener in onCreate, stopped once the first result arrives, and
     * detached and stopped in onDestroy.
     */
    LocationHelper locationHelper;
}
