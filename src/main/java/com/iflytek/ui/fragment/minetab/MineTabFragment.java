/*
 * Drives the "Mine" tab. It shows the user's profile, VIP and color-ring status, counts of works,
 * liked items and shows, and the currently set color ring, call, alarm, SMS and notification
 * rings, each with a play button and an entry to change it. Setup runs once, the first time the
 * fragment has both a view and a visible hint, from whichever of onViewCreated or
 * setUserVisibleHint sees that first. Data comes in three ways: async cache runnables started in
 * onPageStart, HTTP callbacks (onHttpRequestCompleted/onHttpRequestError for the main page,
 * onVolleyResponse for color ring and money), and broadcast receivers for DIY status, minute ticks
 * and alarm changes. Playback goes through the inherited playOrStop: pendingCategory records the
 * pressed button, becomes playingCategory in onPlayerStarted, and negated view ids in
 * mCurPlayIndex tell updatePlayIcons which button to highlight.
 */
package com.iflytek.ui.fragment.minetab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.iflytek.cache.AudioInfoCache;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.AlwaysMarqueeTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.control.dialog.DiyUnsupportedDialog;
import com.iflytek.control.dialog.OpenRingDialog;
import com.iflytek.control.dialog.RefreshListener;
import com.iflytek.control.dialog.RingCheckDialog;
import com.iflytek.control.dialog.RingOpenDialog;
import com.iflytek.control.dialog.RingTipDialog;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.RingBussnessInfo;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.querycurcolorring.CurColorRingRequest;
import com.iflytek.http.protocol.querycurcolorring.DefColorRingResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryhomeres.SuitItem.SuitRing;
import com.iflytek.http.protocol.querymainpage.MainPageRequest;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryusermoney.QueryUserMoneyResult;
import com.iflytek.http.protocol.queryusermoney.UserMoneyRequest;
import com.iflytek.http.protocol.queryuserringstatus.QueryUserRingStatusResult;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.kuringalarmmanager.manager.AlarmController;
import com.iflytek.kuringalarmmanager.ui.activity.AlarmListActivity;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.DayRegisterActivity;
import com.iflytek.ui.ExchangeVipActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MessageActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.MyRingShowActivity;
import com.iflytek.ui.NoDisturbSettingsActivity;
import com.iflytek.ui.SettingsActivity;
import com.iflytek.ui.UpgradeDiyringLvZuanActivity;
import com.iflytek.ui.UserMainPageActivity;
import com.iflytek.ui.UserStoreActivity;
import com.iflytek.ui.UserWorkActivity;
import com.iflytek.ui.act.ExclusiveMainPageActivity;
import com.iflytek.ui.act.GoldCoinActivity;
import com.iflytek.ui.bussness.RingBussnessFlow;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.CacheCallbackWrapper;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.ui.helper.NetworkHelper;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.helper.ViewHelper;
import com.iflytek.ui.helper.ViewHelper.Gender;
import com.iflytek.ui.setring.SelectRingActivity;
import com.iflytek.ui.setring.SetRingForContactsActivity;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NotifyUtils;
import com.iflytek.utility.StringUtils;

import java.io.IOException;

/**
 * 我的Fragment
 */
public class MineTabFragment extends BaseBLIVFragment implements View.OnClickListener, HttpRequestListener2,
        RefreshListener, VolleyResponseListener {

    /**
     * Codes passed to login(). handleOtherCommand reopens the work, store or ring-show page for
     * the matching code once login succeeds. LOGIN_CODE_USER_PAGE has no case there, so after that
     * login the user is not taken anywhere.
     */
    private static final int LOGIN_CODE_USER_PAGE = 15;
    private static final int LOGIN_CODE_MY_WORK = 505;
    private static final int LOGIN_CODE_MY_STORE = 506;
    private static final int LOGIN_CODE_MY_RINGSHOW = 507;
    /**
     * Request codes for startActivityForResult. onActivityResult reads an int "count" extra for
     * these two codes and updates the works or liked count.
     */
    private static final int REQUEST_WORK_COUNT = 500;
    private static final int REQUEST_STORE_COUNT = 501;
    /**
     * Session or action ids. onVolleyResponse switches on both of them. 221 is also checked in the
     * HTTP callbacks to route color-ring results, and onDestroy cancels it.
     */
    private static final int REQUEST_QUERY_MONEY = 202;
    private static final int REQUEST_QUERY_CUR_COLORRING = 221;
    /**
     * Handler message codes consumed by handleMessage. BEGIN and COMPLETE refresh the ring rows,
     * DONE shows the main-page counts and requests fresh ones, and the two alarm codes update the
     * next-alarm text with or without re-querying the store.
     */
    private static final int MSG_BEGIN = 100001;
    private static final int MSG_DONE = 100002;
    private static final int MSG_COMPLETE = 100003;
    private static final int MSG_UPDATE_ALARM_TEXT = 100004;
    private static final int MSG_REQUERY_ALARM_TEXT = 100005;

    private ScrollView scrollLayout;

    // all
    private View alarmLayout;
    private View smsLayout;
    private View defaultRingLayout;
    private View notifiLayout;
    private View contactRingLayout;
    private View ringCheckLayout;
    private View callShowLayout;
    private View exchangeLayout;
    private View weatherAlarmLayout;
    private TextView weatherAlarmSubTitle;
    private View weatherAlarmMakeNew;
    private View avoidDisturbLayout;
    private TextView avoidDisturbStatus;
    private View settingsView;

    // user info
    private View imgLayout;
    private SimpleDraweeView userIcon;
    private ImageView diyTag;
    private TextView userName;
    private View userDiyInfoLayout;
    private TextView userCrInfo;
    private ImageView crIcon;
    private TextView checkVip;
    private View checkVipLayout;
    private View moneyIcon;
    private TextView moneyCount;
    /**
     * Handle of the in-flight main-page request from requestMainPage. It is cleared when that
     * request completes or fails, and cancelled and cleared by onTickTimeout after 30 s.
     */
    private RequestHandler mainPageRequest;
    /**
     * Last main-page data, null until loaded. onPageStart uses null to choose the cache load over
     * a direct network request, and MSG_DONE reads it to fill the counts.
     */
    QueryMainPageResult mainPageResult;
    TextView makeCount;
    TextView myLoveRingCount;
    TextView myDownloadCount;

    TextView showCount;

    private View showNew;
    private View makeNew;
    private View loveNew;
    private View downloadNew;
    private View callShowMakeNew;
    private View diyLayout;
    private View msgView;
    private TextView msgCount;
    private View dayRegisterLayout;
    private ImageView dayRegisterIcon;
    /**
     * Frame animation on the day-register icon. While idle it is parked on its last frame, both at
     * creation and in stopDayRegAnim.
     */
    private AnimationDrawable dayRegisterAnim;

    /**
     * Id of the user seen by the last refreshLoginState call, null when logged out. Comparing it
     * with the current id produces userChanged.
     */
    private String userId;
    private boolean userChanged = false;
    private View dayRegRedTip;

    private RingCheckDialog ringCheckDialog;
    private KuringAlarm nextAlarm;
    private BroadcastReceiver timeTickReceiver;

    /**
     * Registered in createView and unregistered in onDestroy. It re-runs refreshUserView only for
     * the DIY-status-changed action and ignores any other intent.
     */
    private BroadcastReceiver kuRingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (KuRingManagerService.diyStatusChangedAction.equals(intent.getAction())) {
                refreshUserView();
            }
        }
    };

    // media
    AudioInfo alarmRing;
    AudioInfo defaultRing;
    AudioInfo smsRing;
    AudioInfo notifiRing;
    private AlwaysMarqueeTextView curColorRingName;
    private AlwaysMarqueeTextView curAlarmName;
    private AlwaysMarqueeTextView curSmsName;
    private AlwaysMarqueeTextView curNotifiName;
    private AlwaysMarqueeTextView curDefaultRingName;
    private PlayButton playColorRing;
    private PlayButton playAlarm;
    private PlayButton playSms;
    private PlayButton playDefaultRing;
    private PlayButton playNotifi;
    private TextView setColorRing;
    private TextView setAlarm;
    private TextView setSms;
    private TextView setNotifi;
    private TextView setDefaultRing;
    private RelativeLayout curColorRingLayout;
    /**
     * Color ring last returned by the server. Null means nothing was loaded yet, the server
     * reported none, or the user is logged out. A later failed request keeps an earlier value on
     * screen.
     */
    private RingResItem defColorRing = null;

    /**
     * Category whose playback actually started, copied from pendingCategory in onPlayerStarted. It
     * uses the 0–4 codes listed on pendingCategory, and -1 means no start has happened yet.
     */
    private int playingCategory = -1;

    /**
     * 0: colorring, 1: alarm, 2: sms, 3: notifi, 4: default ring
     */
    private int pendingCategory = -1;

    /**
     * Runnables created once per fragment and handed to CacheForEverHelper.runAsync from
     * onPageStart: the first on every page start, the second only when mainPageResult is still
     * null.
     */
    private Runnable cacheLoadTask = new CurrentRingLoadTask(this);
    private Runnable mainPageLoadTask = new MainPageCacheLoadTask(this);

    /**
     * Every play button on this page sets mCurPlayCategory to -1 first, so the plain-item branch
     * is the one used here. A contact item's URL is mapped to a cache file name, a local item uses
     * its own path, and any other type gets null. Other categories treat the item as a SuitRing.
     */
    @Override
    protected String formatAudioCacheFileName(Object item) {
        String fileName = null;
        if (mCurPlayCategory == -1) {
            if (item instanceof ContactPlayableItem) {
                String url = ((ContactPlayableItem) item).url;
                StoragePathHelper.getInstance();
                fileName = StoragePathHelper.formatCacheFileName(url, "");
            } else if (item instanceof LocalPlayableItem) {
                fileName = ((LocalPlayableItem) item).getFilePath();
            }
        } else {
            fileName = formatPlayCacheFileBySuitRing((SuitRing) item);
        }
        return fileName;
    }

    /**
     * With category -1 the item is already a PlayableItem and is passed through. Otherwise a
     * SuitRing is converted using the file name from formatAudioCacheFileName.
     */
    @Override
    protected PlayableItem createPlayableItem(Object item, String fileName) {
        PlayableItem playableItem = null;
        if (mCurPlayCategory == -1) {
            playableItem = (PlayableItem) item;
        } else {
            playableItem = createPlayableItemBySuitRing((SuitRing) item, fileName);
        }
        return playableItem;
    }

    /**
     * All four conditions must hold: pending and playing categories equal, the same item object
     * (reference equality), the same negated view id in mCurPlayIndex, and the same play category.
     * Pressing a different row's button while one plays therefore never counts as the same item.
     */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem item, PlayableItem playingItem, int category, int viewId) {
        return playingCategory == pendingCategory && item == playingItem && mCurPlayIndex == viewId
                && mCurPlayCategory == category;
    }

    @Override
    public void notifySetColorRingAdapter() {
    }

    /**
     * Inflates the page, looks up and wires every row, and registers kuRingReceiver. This fragment
     * handles every click itself in onClick. It also sets the statistics location and picks which
     * alarm row is shown for the running OS version.
     */
    @Override
    @SuppressLint("InflateParams")
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View curRingtoneView = inflater.inflate(R.layout.current_ring_layout, null);
        ((TextView) curRingtoneView.findViewById(R.id.title)).setText(R.string.mypage_title);
        scrollLayout = (ScrollView) curRingtoneView.findViewById(R.id.scroll_layout);

        callShowMakeNew = curRingtoneView.findViewById(R.id.call_show_make_new);

        settingsView = curRingtoneView.findViewById(R.id.settings);
        settingsView.setOnClickListener(this);
        // 消息
        msgView = curRingtoneView.findViewById(R.id.msg);
        msgView.setOnClickListener(this);
        msgCount = (TextView) curRingtoneView.findViewById(R.id.msg_count);

        // 每日签到
        dayRegisterLayout = curRingtoneView.findViewById(R.id.dayregister_layout);
        dayRegisterLayout.setOnClickListener(this);
        dayRegisterIcon = (ImageView) curRingtoneView.findViewById(R.id.dayregister);
        dayRegisterAnim = (AnimationDrawable) dayRegisterIcon.getBackground();
        // Shows the final frame as the still image, the same frame stopDayRegAnim returns to.
        dayRegisterAnim.selectDrawable(dayRegisterAnim.getNumberOfFrames() - 1);

        // 创作入口
        diyLayout = curRingtoneView.findViewById(R.id.diy_layout);
        diyLayout.setOnClickListener(this);

        // 用户信息
        checkVip = (TextView) curRingtoneView.findViewById(R.id.check_vip);
        checkVipLayout = curRingtoneView.findViewById(R.id.check_vip_layout);
        checkVip.setOnClickListener(this);
        checkVipLayout.setOnClickListener(this);
        dayRegRedTip = curRingtoneView.findViewById(R.id.day_reg_redtip);
        // The red tip follows AppStateManager's hasDayRegTip flag. refreshPage repeats the same
        // check on each refresh, so the tip also updates after creation.
        if (AppStateManager.getInstance().hasDayRegTip) {
            dayRegRedTip.setVisibility(View.VISIBLE);
        } else {
            if (dayRegRedTip.getVisibility() != View.GONE) {
                dayRegRedTip.setVisibility(View.GONE);
            }
        }
        imgLayout = curRingtoneView.findViewById(R.id.img_layout);
        imgLayout.setOnClickListener(this);
        userIcon = (SimpleDraweeView) curRingtoneView.findViewById(R.id.user_icon);
        diyTag = (ImageView) curRingtoneView.findViewById(R.id.diy_tag);
        userName = (TextView) curRingtoneView.findViewById(R.id.user_name);
        userName.setOnClickListener(this);
        userDiyInfoLayout = curRingtoneView.findViewById(R.id.user_diyinfo_layout);
        // Shown by default. refreshUserView hides it again when nobody is logged in.
        userDiyInfoLayout.setVisibility(View.VISIBLE);
        userDiyInfoLayout.setOnClickListener(this);
        userCrInfo = (TextView) curRingtoneView.findViewById(R.id.user_cr_info);
        crIcon = (ImageView) curRingtoneView.findViewById(R.id.cr_icon);
        moneyIcon = curRingtoneView.findViewById(R.id.money_icon);
        moneyCount = (TextView) curRingtoneView.findViewById(R.id.money_count);

        // 彩铃信息
        curColorRingLayout = (RelativeLayout) curRingtoneView.findViewById(R.id.cur_colorring_layout);
        curColorRingName = (AlwaysMarqueeTextView) curRingtoneView.findViewById(R.id.cur_coloring_name);
        curAlarmName = (AlwaysMarqueeTextView) curRingtoneView.findViewById(R.id.cur_alarm_name);
        curSmsName = (AlwaysMarqueeTextView) curRingtoneView.findViewById(R.id.cur_sms_name);
        curNotifiName = (AlwaysMarqueeTextView) curRingtoneView.findViewById(R.id.cur_notifi_name);
        curDefaultRingName = (AlwaysMarqueeTextView) curRingtoneView.findViewById(R.id.cur_default_ring_name);

        playColorRing = (PlayButton) curRingtoneView.findViewById(R.id.play_colorring);
        playAlarm = (PlayButton) curRingtoneView.findViewById(R.id.play_alarm);
        playSms = (PlayButton) curRingtoneView.findViewById(R.id.play_sms);
        playDefaultRing = (PlayButton) curRingtoneView.findViewById(R.id.play_default_ring);
        playNotifi = (PlayButton) curRingtoneView.findViewById(R.id.play_notifi);
        playColorRing.setPauseBgImg(R.drawable.cur_ring_stop);
        playSms.setPauseBgImg(R.drawable.cur_ring_stop);
        playAlarm.setPauseBgImg(R.drawable.cur_ring_stop);
        playDefaultRing.setPauseBgImg(R.drawable.cur_ring_stop);
        playNotifi.setPauseBgImg(R.drawable.cur_ring_stop);
        playColorRing.setPlayStatusIcon(R.drawable.cur_ring_play);
        playSms.setPlayStatusIcon(R.drawable.cur_ring_play);
        playAlarm.setPlayStatusIcon(R.drawable.cur_ring_play);
        playDefaultRing.setPlayStatusIcon(R.drawable.cur_ring_play);
        playNotifi.setPlayStatusIcon(R.drawable.cur_ring_play);
        // The play buttons' content size is 26 dp converted to pixels with the activity's display
        // metrics. For example, a density of 3.0 gives 78 px.
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int contentSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, metrics);
        playColorRing.setContentSize(contentSize);
        playSms.setContentSize(contentSize);
        playAlarm.setContentSize(contentSize);
        playDefaultRing.setContentSize(contentSize);
        playNotifi.setContentSize(contentSize);

        setColorRing = (TextView) curRingtoneView.findViewById(R.id.set_colorring);
        setAlarm = (TextView) curRingtoneView.findViewById(R.id.set_alarm);
        setSms = (TextView) curRingtoneView.findViewById(R.id.set_sms);
        setNotifi = (TextView) curRingtoneView.findViewById(R.id.set_notifi);
        setDefaultRing = (TextView) curRingtoneView.findViewById(R.id.set_default_ring);
        curCaller = (TextView) curRingtoneView.findViewById(R.id.cur_caller);

        playColorRing.setOnClickListener(this);
        playAlarm.setOnClickListener(this);
        playSms.setOnClickListener(this);
        playDefaultRing.setOnClickListener(this);
        playNotifi.setOnClickListener(this);
        setColorRing.setOnClickListener(this);
        setAlarm.setOnClickListener(this);
        setSms.setOnClickListener(this);
        setNotifi.setOnClickListener(this);
        setDefaultRing.setOnClickListener(this);

        curColorRingLayout.setOnClickListener(this);
        alarmLayout = curRingtoneView.findViewById(R.id.alarm_layout);
        alarmLayout.setOnClickListener(this);
        smsLayout = curRingtoneView.findViewById(R.id.sms_layout);
        smsLayout.setOnClickListener(this);
        defaultRingLayout = curRingtoneView.findViewById(R.id.default_ring_layout);
        defaultRingLayout.setOnClickListener(this);
        notifiLayout = curRingtoneView.findViewById(R.id.notifi_layout);
        notifiLayout.setOnClickListener(this);
        contactRingLayout = curRingtoneView.findViewById(R.id.contact_ring_layout);
        contactRingLayout.setOnClickListener(this);
        avoidDisturbLayout = curRingtoneView.findViewById(R.id.avoid_disturb_layout);
        avoidDisturbStatus = (TextView) curRingtoneView.findViewById(R.id.avoid_disturb_status);
        avoidDisturbLayout.setOnClickListener(this);
        ringCheckLayout = curRingtoneView.findViewById(R.id.ringcheck_layout);
        ringCheckLayout.setOnClickListener(this);

        // Registered against the activity, so it must be unregistered on that activity. onDestroy
        // does this.
        IntentFilter filter = new IntentFilter();
        filter.addAction(KuRingManagerService.diyStatusChangedAction);
        mActivity.registerReceiver(kuRingReceiver, filter);

        showCount = (TextView) curRingtoneView.findViewById(R.id.show_count);
        makeCount = (TextView) curRingtoneView.findViewById(R.id.make_count);
        myLoveRingCount = (TextView) curRingtoneView.findViewById(R.id.mylove_ring_count);
        myDownloadCount = (TextView) curRingtoneView.findViewById(R.id.mydownload_count);
        curRingtoneView.findViewById(R.id.show_layout).setOnClickListener(this);
        curRingtoneView.findViewById(R.id.show_btn).setOnClickListener(this);
        curRingtoneView.findViewById(R.id.make_layout).setOnClickListener(this);
        curRingtoneView.findViewById(R.id.make_btn).setOnClickListener(this);
        curRingtoneView.findViewById(R.id.mylove_ring_layout).setOnClickListener(this);
        curRingtoneView.findViewById(R.id.mylove_ring_btn).setOnClickListener(this);
        curRingtoneView.findViewById(R.id.mydownload_layout).setOnClickListener(this);
        curRingtoneView.findViewById(R.id.mydownload_btn).setOnClickListener(this);

        makeNew = curRingtoneView.findViewById(R.id.make_new);
        loveNew = curRingtoneView.findViewById(R.id.love_new);
        downloadNew = curRingtoneView.findViewById(R.id.download_new);
        showNew = curRingtoneView.findViewById(R.id.show_new);
        // All four "new" badges start hidden. updateNewTags sets them from AppStateManager flags
        // on each refreshPage.
        makeNew.setVisibility(View.GONE);
        loveNew.setVisibility(View.GONE);
        downloadNew.setVisibility(View.GONE);
        showNew.setVisibility(View.GONE);
        NotifyUtils notifyUtils = new NotifyUtils();
        // The notification ring row exists only where NotifyUtils reports notification rings are
        // supported.
        if (notifyUtils.isNotificationRingSupported()) {
            notifiLayout.setVisibility(View.VISIBLE);
        } else {
            notifiLayout.setVisibility(View.GONE);
        }
        callShowLayout = curRingtoneView.findViewById(R.id.callshow_layout);
        callShowLayout.setOnClickListener(this);
        // The "callshow" preference defaults to true, so the call-show badge appears unless it has
        // been stored as false. Clicking the row hides the badge and calls markCallShowVisited.
        if (AppStateManager.getInstance().getPreferences().getBoolean("callshow", true)) {
            callShowMakeNew.setVisibility(View.VISIBLE);
        } else {
            callShowMakeNew.setVisibility(View.GONE);
        }
        exchangeLayout = curRingtoneView.findViewById(R.id.exchange_layout);
        exchangeLayout.setOnClickListener(this);
        // fill necessary info
        mLoc = "我的";
        mLocName = "我的";
        mLocType = NewStat.LOCTYPE_MINETAB;

        weatherAlarmLayout = curRingtoneView.findViewById(R.id.weather_alarm_layout);
        weatherAlarmLayout.setOnClickListener(this);
        weatherAlarmSubTitle = (TextView) curRingtoneView.findViewById(R.id.weather_alarm_sub_title);
        weatherAlarmMakeNew = curRingtoneView.findViewById(R.id.weather_alarm_make_new);
        // Forces the first refreshPage to read the next alarm from the alarm store rather than the
        // cached nextAlarm.
        alarmRefreshPending = true;
        // On Lollipop (API 21) and later the plain alarm row is shown and the weather-alarm row
        // hidden; earlier versions get the reverse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            weatherAlarmLayout.setVisibility(View.GONE);
            alarmLayout.setVisibility(View.VISIBLE);
        } else {
            weatherAlarmLayout.setVisibility(View.VISIBLE);
            alarmLayout.setVisibility(View.GONE);
        }
        return curRingtoneView;
    }

    /**
     * Set when the alarm list may have changed: at view creation, after opening the alarm list,
     * and on alarm broadcasts. refreshPage consumes it by re-querying the next alarm once and
     * clearing it.
     */
    boolean alarmRefreshPending = false;

    /**
     * Guards the one-time onHandleInitLogic call shared by onViewCreated and setUserVisibleHint.
     */
    private boolean needsInit = true;

    /**
     * Covers a fragment that is already visible when its view is built. If it is not visible yet,
     * setUserVisibleHint does the first init later.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (needsInit && getUserVisibleHint()) {
            needsInit = false;
            onHandleInitLogic();
            onPageStart();
        }
    }

    /**
     * Ignored until the view exists, because init and refresh touch views. Every change to visible
     * after that re-runs onPageStart and refreshPage, so switching back to this tab reloads the
     * rings and counts.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            LogUtils.log("jdoe", "setUserVisibleHint: " + isVisibleToUser);
            if (isVisibleToUser) {
                if (needsInit) {
                    needsInit = false;
                    onHandleInitLogic();
                }
                onPageStart();
                refreshPage();
            }
        }
    }

    /**
     * Each visible start reloads the local rings from cache and updates the no-disturb status. A
     * logged-in user's first start loads the main page from cache; later starts request it from
     * the network directly. Logged out, the show, work and liked counts are reset to "0", and the
     * download count is left as it is.
     */
    @Override
    public void onPageStart() {
        super.onPageStart();
        // Clearing the four local ring fields first means handleMessage hides their play buttons
        // unless the fields are set again before it runs.
        defaultRing = null;
        smsRing = null;
        alarmRing = null;
        notifiRing = null;
        CacheForEverHelper.runAsync(cacheLoadTask);
        if (avoidDisturbStatus != null) {
            // The text reads "已启用" (enabled) or "已关闭" (off) depending on the no-disturb helper's
            // mWorking flag.
            if (MyApplication.getInstance().getPhoneNoDisturb().mWorking) {
                avoidDisturbStatus.setText("已启用");
            } else {
                avoidDisturbStatus.setText("已关闭");
            }
        }
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        if (configInfo != null && configInfo.isLogin()) {
            if (mainPageResult == null) {
                CacheForEverHelper.runAsync(mainPageLoadTask);
            } else {
                requestMainPage();
            }
        } else {
            makeCount.setText("0");
            myLoveRingCount.setText("0");
            showCount.setText("0");
        }
        // refresh
        CacheForEverHelper.runAsync(new CacheCallbackWrapper(new PageStartCacheCallback(this)));
    }

    /**
     * Stops the day-register animation and leaves its last frame showing.
     */
    @Override
    public void onPageEnd() {
        super.onPageEnd();
        stopDayRegAnim();
    }

    /**
     * Re-evaluates each badge from its flag on every call, so clearing a flag in AppStateManager
     * hides the badge at the next refreshPage. The null checks let this run even if the badge
     * views were never found.
     */
    private void updateNewTags() {
        if (weatherAlarmMakeNew != null) {
            // The weather-alarm badge stays until "has_visit_weather_alarm" is true in the private
            // "sp_file_name" preferences. Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences preferences = mActivity.getSharedPreferences("sp_file_name", 0);
            boolean hasVisitWeatherAlarm = preferences.getBoolean("has_visit_weather_alarm", false);
            if (hasVisitWeatherAlarm) {
                weatherAlarmMakeNew.setVisibility(View.GONE);
            } else {
                weatherAlarmMakeNew.setVisibility(View.VISIBLE);
            }
        }
        // make new tag
        if (makeNew != null) {
            if (AppStateManager.getInstance().hasNewWork) {
                makeNew.setVisibility(View.VISIBLE);
            } else {
                makeNew.setVisibility(View.GONE);
            }
        }
        // love new tag
        if (loveNew != null) {
            // The liked badge shows when either new liked rings or new liked MVs exist.
            if (AppStateManager.getInstance().hasNewLoveRing || AppStateManager.getInstance().hasNewLoveMv) {
                loveNew.setVisibility(View.VISIBLE);
            } else {
                loveNew.setVisibility(View.GONE);
            }
        }
        // download new tag
        if (downloadNew != null) {
            if (AppStateManager.getInstance().hasNewDownload) {
                downloadNew.setVisibility(View.VISIBLE);
            } else {
                downloadNew.setVisibility(View.GONE);
            }
        }
        // show new tag
        if (showNew != null) {
            if (AppStateManager.getInstance().hasNewShow) {
                showNew.setVisibility(View.VISIBLE);
            } else {
                showNew.setVisibility(View.GONE);
            }
        }
        // msg tip
        int unread = AppStateManager.getInstance().unreadMsgCount;
        if (unread <= 0) {
            msgCount.setVisibility(View.GONE);
        } else if (unread > 0 && unread < 100) {
            msgCount.setVisibility(View.VISIBLE);
            msgCount.setText(String.valueOf(unread));
        } else if (unread >= 100) {
            msgCount.setVisibility(View.VISIBLE);
            msgCount.setText("…");
        }
    }

    /**
     * Also resumes for a tab that is not visible in the pager, so the refresh runs only for a
     * visible tab with a view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null && getUserVisibleHint()) {
            refreshPage();
        }
    }

    /**
     * Passes the pending flag so the next alarm is read from the store only when something may
     * have changed; otherwise the cached nextAlarm text is recomputed. Clearing the flag right
     * after keeps later refreshes cheap. The day-register tip check repeats createView's logic.
     */
    private void refreshPage() {
        updateAlarmText(alarmRefreshPending);
        alarmRefreshPending = false;
        updateNewTags();
        if (AppStateManager.getInstance().hasDayRegTip) {
            dayRegRedTip.setVisibility(View.VISIBLE);
        } else {
            if (dayRegRedTip.getVisibility() != View.GONE) {
                dayRegRedTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Undoes what this fragment registered or started: kuRingReceiver from createView, any
     * color-ring request keyed by 221, and the time-tick receiver from onCreate when it exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(kuRingReceiver);
        Integer requestId = REQUEST_QUERY_CUR_COLORRING;
        HttpManager2.INSTANCE.cancelRequest(requestId);

        if (timeTickReceiver != null) {
            mActivity.unregisterReceiver(timeTickReceiver);
        }
    }

    /**
     * Login state is refreshed first so userChanged and userId are current before refreshUserView
     * reads the config.
     */
    @Override
    protected void onHandleInitLogic() {
        refreshLoginState();
        refreshUserView();
    }

    /**
     * userChanged is true when the logged-in id differs from the stored one; for example, stored
     * null then user "u1" logs in gives true. Logged out, it is true only when no id was stored,
     * and the stored id is then cleared. For example, stored "u1" then logout gives false.
     */
    private void refreshLoginState() {
        userChanged = false;
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        if (configInfo != null && !configInfo.isNotLogin()) {
            String userId2 = configInfo.getUserId();
            // userId2 is dereferenced directly, so this branch needs getUserId() to be non-null.
            userChanged = ! userId2.equals(userId);
            userId = userId2;
        } else {
            userChanged = StringUtils.isEmpty(userId);
            userId = null;
        }
    }

    /**
     * Logged in: shows the coin layout, the VIP button only with a bound caller, the account info
     * and VIP badges, and requests the coin balance. Logged out: resets to the "立即登录" (log in now)
     * prompt and hides every badge. A second pass may still show "开通VIP" (open VIP) from the
     * app-level login data. Finally the day-register animation runs unless a logged-in user is
     * online.
     */
    final void refreshUserView() {
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        if (configInfo != null && !configInfo.isNotLogin()) {
            userDiyInfoLayout.setVisibility(View.VISIBLE);
            if (configInfo.isLogin() && configInfo.hasCaller()) {
                checkVipLayout.setVisibility(View.VISIBLE);
            } else {
                checkVipLayout.setVisibility(View.GONE);
            }

            // Called before updateVipStatus, so the name, gender icon and money are set even if
            // the VIP status calls change visibility afterwards.
            updateUserInfo(configInfo);
            if (configInfo.isLogin()) {
                updateVipStatus();
            }
            // 请求获取余额
            ConfigInfo info = AppSession.getInstance().getConfigInfo();
            if (info != null && info.isLogin()) {
                // The balance arrives in the REQUEST_QUERY_MONEY branch of onVolleyResponse, which
                // casts the result to QueryUserMoneyResult and calls showMoney.
                UserMoneyRequest request = new UserMoneyRequest(info.getUserId());
                RequestSender2.create(request, this).start();
            }
        } else {
            loadHeadPic(null);
            userName.setText("立即登录");
            ViewHelper.setGenderIcon(userName, Gender.None, 0, 0);
            userDiyInfoLayout.setVisibility(View.GONE);
            moneyIcon.setVisibility(View.GONE);
            moneyCount.setVisibility(View.GONE);
            diyTag.setVisibility(View.GONE);
            checkVipLayout.setVisibility(View.GONE);
            userCrInfo.setVisibility(View.GONE);
            crIcon.setVisibility(View.GONE);
        }
        // Applies when ConfigInfo is not in the logged-in state but MyApplication holds a login
        // and ring status. A DIY status of "2", business info allowing a DIY-ring opening, and an
        // opt-code check requirement must all hold before the pink "开通VIP" button is shown.
        if ((configInfo == null || !configInfo.isLogin()) && MyApplication.getInstance().isLoggedIn() && MyApplication.getInstance().hasRingStatus()) {
            if ("2".equalsIgnoreCase(MyApplication.getInstance().userRingStatus.mDiyStatus)) {
                // loginResult is dereferenced without a check, so isLoggedIn() is expected to
                // imply it is set.
                UserBussnessInfo userBussnessInfo = MyApplication.getInstance().loginResult.getUserBussnessInfo();
                if (userBussnessInfo != null) {
                    RingBussnessInfo bussnessInfo = userBussnessInfo.getBussnessInfo();
                    if (bussnessInfo != null && bussnessInfo.isCanOpenDiyRing()) {
                        if (bussnessInfo.isNeedOpenOptCodeChk()) {
                            checkVip.setText("开通VIP");
                            checkVip.setTextColor(getResources().getColor(R.color.diy_unordered_color));
                            ViewCompat.setBackground(checkVip, getResources().getDrawable(R.drawable.mine_diy_unordered));
                            checkVipLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // Re-reads the config because the calls above may have changed it. The animation is
        // stopped only for a logged-in, online user; logged out or offline, it is started. Both
        // helpers check isRunning first, so repeated calls do nothing extra.
        ConfigInfo configInfo2 = AppSession.getInstance().getConfigInfo();
        if (configInfo2 != null && !configInfo2.isNotLogin()) {
            if (NetworkHelper.isAvailable(mActivity)) {
                stopDayRegAnim();
            } else {
                startDayRegAnim();
            }
        } else {
            startDayRegAnim();
        }
    }

    /**
     * The head picture is loaded only while headPicLoaded is false; both userChanged branches
     * behave the same. Nickname, gender icon and coin count are set only when isLogin() holds,
     * which also requires getAccountInfo() to be non-null there.
     */
    private void updateUserInfo(ConfigInfo configInfo) {
        if (configInfo != null) {
            if (configInfo.getAccountInfo() != null) {
                String headUrl = configInfo.getAccountInfo().mHeadPicUrl;
                if (userChanged) {
                    if (!headPicLoaded) {
                        loadHeadPic(headUrl);
                    }
                } else {
                    if (!headPicLoaded) {
                        loadHeadPic(headUrl);
                    }
                }
            }
            if (configInfo.isLogin()) {
                userName.setText(configInfo.getAccountInfo().formatNickName());
                Gender gender = configInfo.getAccountInfo().getGender();
                ViewHelper.setGenderIcon(userName, gender, 0, 0);

                showMoney(configInfo.getMoney());
            }
        }
    }

    /**
     * Shows "金币" (coins) followed by the formatted count and makes both the coin icon and the text
     * visible. Logged-out users have both hidden again by refreshUserView.
     */
    private void showMoney(long count) {
        moneyCount.setText("金币" + NumberFormatHelper.formatCount(count));
        moneyIcon.setVisibility(View.VISIBLE);
        moneyCount.setVisibility(View.VISIBLE);
    }

    /**
     * Caller number the color ring was last loaded for. It is reset to null when the user is
     * logged out or has no bound caller.
     */
    private String currentCaller;

    /**
     * Needs a non-null ConfigInfo, since it is dereferenced directly. With login and a caller, the
     * ring is loaded when the caller changed, when force is set, when no ring is held, or when
     * AppStateManager's current ring name is non-empty and differs from the held title. Otherwise
     * the row shows a prompt with an underlined pink action and hides the play button.
     */
    private void updateColorRing(boolean force) {
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        boolean isLogin = configInfo.isLogin();
        boolean hasCaller = configInfo.hasCaller();
        String caller = configInfo.getCaller();

        if (isLogin && hasCaller) {
            curCaller.setText("彩铃  " + caller);

            if (currentCaller != caller) {
                currentCaller = caller;
                curColorRingLayout.setVisibility(View.VISIBLE);
                loadColorRing();
            } else {
                if (force) {
                    loadColorRing();
                    return;
                }
                // This covers the ring changing elsewhere in the app. A non-empty name that
                // differs from the cached title triggers a reload even when the caller is
                // unchanged.
                String curMyColorRingName = AppStateManager.getInstance().curColorRingName;
                if (defColorRing == null || (StringUtils.isNotEmpty(curMyColorRingName)
                        && !curMyColorRingName.equals(defColorRing.getTitle()))) {
                    loadColorRing();
                    return;
                }
            }
        } else {
            defColorRing = null;
            currentCaller = null;
            // The prompt is "查看彩铃需要" (viewing the color ring requires) plus the missing step:
            // binding a phone number when logged in, logging in otherwise.
            String hint = "查看彩铃需要" + (isLogin ? "绑定手机号" : "登录");
            SpannableString ss = new SpannableString(hint);
            UnderlineSpan us = new UnderlineSpan();
            ForegroundColorSpan span2 = new ForegroundColorSpan(mActivity.getResources()
                    .getColor(R.color.client_normal_pink));
            // The spans cover only the appended step. "查看彩铃需要" is 6 characters, so for the login
            // prompt of length 8 both spans run from index 6 to 8.
            ss.setSpan(us, "查看彩铃需要".length(), hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(span2, "查看彩铃需要".length(), hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            curColorRingName.setText(ss);
            curCaller.setText(R.string.ring);
            playColorRing.setVisibility(View.GONE);
        }
    }

    /**
     * A null result is sent down the error path. Otherwise handling is posted with runOnUiThread
     * because it touches views. Action 221 goes to the color-ring handler, and any
     * QueryMainPageResult clears mainPageRequest before being applied.
     */
    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int action, StatInfo2 requestInfo) {
        if (result == null) {
            onHttpRequestError(-1, action, null, null);
        } else {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // mActivity is checked again inside the runnable because it runs later than
                    // the callback that posted it.
                    if (mActivity == null) {
                        return;
                    }

                    if (action == REQUEST_QUERY_CUR_COLORRING) {
                        handleColorRingResult(result);
                    } else if (result instanceof QueryMainPageResult) {
                        mainPageRequest = null;
                        handleMainPageResult((QueryMainPageResult) result);
                    }
                }
            });
        }
    }

    /**
     * A color-ring failure is shown through handleColorRingResult(null). Any other action only
     * clears mainPageRequest; the counts already on screen stay.
     */
    @Override
    public void onHttpRequestError(final int errorCode, final int action, String errorMsg,
            StatInfo2 requestInfo) {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mActivity == null) {
                    return;
                }

                if (action == REQUEST_QUERY_CUR_COLORRING) {
                    handleColorRingResult(null);
                } else {
                    mainPageRequest = null;
                }
            }
        });
    }

    /**
     * Applies only a successful result with account info. It copies sex and sign into the cached
     * account, saves the result under the user id, refreshes the user row, and sets the counts.
     * The liked count adds MV likes to ring likes; for example, mLike 12 plus 3 liked MVs shows
     * 15.
     */
    private void handleMainPageResult(QueryMainPageResult result) {
        if (!result.requestFailed() && result.mAccountInfo != null) {
            ConfigInfo info = AppSession.getInstance().getConfigInfo();
            String sex = result.mAccountInfo.mSex;
            String sign = result.mAccountInfo.mSign;
            // info is dereferenced here before the null check below, so a null config is not
            // expected on this path.
            if (info.getAccountInfo() != null) {
                info.getAccountInfo().setGender(sex);
                info.getAccountInfo().setSign(sign);
            }
            if (info != null && StringUtils.isNotEmpty(info.getUserId())) {
                CacheForEverHelper.saveMainPage(result, info.getUserId());
            }
            updateUserInfo(info);
            makeCount.setText(NumberFormatHelper.formatCount(result.mMake));
            int loveCount = result.mLike;
            if (result.mAccountInfo != null) {
                loveCount += result.mAccountInfo.getEnjoyMvCount();
            }
            myLoveRingCount.setText(NumberFormatHelper.formatCount(loveCount));
            showCount.setText(NumberFormatHelper.formatCount(result.mAccountInfo.mRingShowCount));
        }
    }

    /**
     * Called after the open-ring flow reports 0. It refreshes the VIP and ring badges, then shows
     * the tip dialog.
     */
    private void onOpenRingSuccess() {
        refreshUserView();
        new RingTipDialog(mActivity, null, null, null).show();
    }

    /**
     * All click handling for the page, keyed by view id. Entries that need an account call login()
     * with a code, so handleOtherCommand can reopen the page after login. The play cases share the
     * negated-view-id and category scheme described on each.
     */
    @Override
    public void onClick(View view) {
        int vid = view.getId();
        switch (vid) {
        case R.id.show_layout:
        case R.id.show_btn:
            openMyRingShow();
            break;
        case R.id.make_layout:
        case R.id.make_btn:
            openWorkPage();
            break;
        case R.id.diy_layout:
            Intent intentDIY = new Intent(mActivity, CreateWorkActivity.class);
            startActivity(intentDIY, R.anim.push_left_in, R.anim.push_right_out);
            FlowerCollector.onEvent(mActivity, "click_create_at_minetab");
            break;
        case R.id.mydownload_layout:
        case R.id.mydownload_btn: {
            // The download badge flag is cleared before opening, so the next refreshPage hides its
            // badge.
            AppStateManager.getInstance().hasNewDownload = false;
            Intent intent = new Intent(mActivity, UserWorkActivity.class);
            // The same activity shows the works page with "type" 0 in openWorkPage.
            intent.putExtra("type", 2);
            // AnimationActivity hosts get the slide-in animation; other hosts start the page
            // plainly.
            if (mActivity instanceof AnimationActivity) {
                ((AnimationActivity) mActivity).startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            } else {
                mActivity.startActivity(intent);
            }
            FlowerCollector.onEvent(mActivity, "enter_download_at_minetab");
            break;
        }
        case R.id.mylove_ring_layout:
        case R.id.mylove_ring_btn:
            openStorePage();
            break;
        case R.id.msg:
            // Unread count is reset before opening messages, so updateNewTags hides the badge on
            // return.
            AppStateManager.getInstance().unreadMsgCount = 0;
            final Intent messageIntent = new Intent(mActivity, MessageActivity.class);
            messageIntent.putExtra("tag_loc", mLoc);
            startActivity(messageIntent, R.anim.push_left_in, R.anim.push_right_out);
            analyseUserOptStat(mLoc, "消息", "", "1", 0, null);
            break;
        case R.id.check_vip_layout:
        // Two paths. If ConfigInfo is not logged in, the app-level login data is first copied into
        // it. Otherwise a logged-in non-DIY user is sent through the open-ring or VIP flows, and
        // everyone else goes to the upgrade page.
        case R.id.check_vip: {
            ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
            if (configInfo == null || configInfo.isNotLogin()) {
                // Captured before the config is changed. It is used below to read the business
                // info for the open-ring choice.
                LoginResult loginResult = MyApplication.getInstance().loginResult;
                if (mActivity != null) {
                    configInfo = AppSession.getInstance().getConfigInfo();
                    if (configInfo != null) {
                        if (MyApplication.getInstance().loginResult != null) {
                            LoginResult result = MyApplication.getInstance().loginResult;
                            // Copies business and account info from the app-level login result
                            // into ConfigInfo and persists it. An IOException is only printed, and
                            // the in-memory config keeps the copied values.
                            configInfo.setUserBussnessInfo(result.getUserBussnessInfo());
                            configInfo.setAccountInfo(result.getAccountInfo());

                            AppSession.getInstance().pendingRingItem = true;

                            try {
                                ConfigInfo.save(mActivity, configInfo);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (MyApplication.getInstance().userRingStatus != null) {
                            QueryUserRingStatusResult userRingStatus = MyApplication.getInstance().userRingStatus;
                            // Ring and DIY status are applied to the config and also stored in
                            // AudioInfoCache, keyed by the caller number.
                            configInfo.setUserRingStatus2(userRingStatus.getRingStatus(), true);
                            configInfo.setUserDIYRingStatus2(userRingStatus.getDiyStatus(), true, mActivity);

                            AudioInfoCache.saveDiyStatus(userRingStatus.getDiyStatus(), configInfo.getCaller());
                            AudioInfoCache.saveRingStatus(userRingStatus.getRingStatus(), configInfo.getCaller());
                        }
                    }
                    refreshUserView();
                    updateColorRing(true);
                    // Users with an open ring run flow type 2, which on result 0 refreshes the
                    // user row and the color ring and on -1 only the user row. Otherwise flow type
                    // 3 is used when the interface can open a ring, and the open-ring dialog is
                    // shown when it cannot.
                    if (MyApplication.getInstance().userRingStatus.hasOpenRing()) {
                        new RingBussnessFlow().start(mActivity, 2, null, false, null, new RingBussnessFlow.FlowCallBack() {

                            @Override
                            public void callResult(int result) {
                                switch (result) {
                                case 0:
                                    refreshUserView();
                                    updateColorRing(true);
                                    break;
                                case -1:
                                    refreshUserView();
                                    break;

                                default:
                                    break;
                                }
                            }
                        });
                    } else {
                        UserBussnessInfo bussnessInfo = null;
                        if (loginResult != null) {
                            bussnessInfo = loginResult.getUserBussnessInfo();
                        }
                        if (bussnessInfo != null) {
                            RingBussnessInfo info = bussnessInfo.getBussnessInfo();
                            if (info != null && info.canOpenRingOnInterface()) {
                                new RingBussnessFlow().start(mActivity, 3, null, false, null, new RingBussnessFlow.FlowCallBack() {

                                    @Override
                                    public void callResult(int result) {
                                        if (result == 0) {
                                            onOpenRingSuccess();
                                        }
                                    }
                                });
                            } else {
                                new OpenRingDialog(mActivity).show();
                            }
                        }
                    }
                }
            } else {
                // Only non-DIY users with business info take the inline flows. If DIY opening is
                // not allowed at all, the unsupported dialog is shown instead.
                AccountInfo accountInfo = configInfo.getAccountInfo();
                if (configInfo != null && accountInfo != null && !accountInfo.isDiyRingUser2()) {
                    UserBussnessInfo userBussnessInfo = configInfo.getUserBussnessInfo();
                    if (userBussnessInfo != null) {
                        if (!configInfo.isCanOpenDiyRing()) {
                            new DiyUnsupportedDialog(mActivity, false).show();
                            return;
                        }
                        RingBussnessInfo bussnessInfo = userBussnessInfo.getBussnessInfo();
                        if (bussnessInfo != null) {
                            // When an opt-code check is required, ring users run flow 2 and others
                            // flow 3 if the interface allows it, else the open-ring dialog. Each
                            // flow refreshes the user row and color ring on result 0.
                            if (bussnessInfo.isNeedOpenOptCodeChk()) {
                                // 此处为开通VIP逻辑
                                if (mActivity != null) {
                                    if (accountInfo.isRingUser2()) {
                                        new RingBussnessFlow().start(mActivity, 2, null, false, null, new RingBussnessFlow.FlowCallBack() {

                                            @Override
                                            public void callResult(int result) {
                                                if (result == 0) {
                                                    refreshUserView();
                                                    updateColorRing(true);
                                                }
                                            }
                                        });
                                    } else if (bussnessInfo.canOpenRingOnInterface()) {
                                        new RingBussnessFlow().start(mActivity, 3, null, false, null, new RingBussnessFlow.FlowCallBack() {

                                            @Override
                                            public void callResult(int result) {
                                                if (result == 0) {
                                                    refreshUserView();
                                                    updateColorRing(true);
                                                }
                                            }
                                        });
                                    } else {
                                        new OpenRingDialog(mActivity).show();
                                    }
                                }
                                return;
                            }
                            // Without the opt-code check a RingOpenDialog is shown with the same
                            // 2/3 choice. It gets this fragment as its RefreshListener, and
                            // onRefresh re-runs refreshUserView.
                            if (mActivity != null) {
                                if (accountInfo.isRingUser2()) {
                                    new RingOpenDialog(mActivity, 2, null, null, null, this).show();
                                } else if (bussnessInfo.canOpenRingOnInterface()) {
                                    new RingOpenDialog(mActivity, 3, null, null, null, this).show();
                                } else {
                                    new OpenRingDialog(mActivity).show();
                                }
                            }
                            return;
                        }
                    }
                }
                // Reached by DIY users, and by non-DIY users without business info or without
                // bussnessInfo.
                Intent intentVip = new Intent(mActivity, UpgradeDiyringLvZuanActivity.class);
                startActivity(intentVip, R.anim.push_left_in, R.anim.push_right_out);
            }
            break;
        }
        // Logged-in users open their own page: isDuJiaAccount accounts go to the exclusive page by
        // id, others to the user page with the account and "isme". Logged-out users are sent to
        // login with LOGIN_CODE_USER_PAGE.
        case R.id.user_name:
        case R.id.img_layout:
            updateNewTags();
            ConfigInfo userConfigInfo = AppSession.getInstance().getConfigInfo();
            if (userConfigInfo != null && userConfigInfo.isLogin()) {
                AccountInfo accountInfo = userConfigInfo.getAccountInfo();
                if (accountInfo.isDuJiaAccount()) {
                    Intent ii = new Intent(mActivity, ExclusiveMainPageActivity.class);
                    ii.putExtra("userid", accountInfo.mId);
                    startActivity(ii, R.anim.push_left_in, R.anim.push_right_out);
                } else {
                    Intent ii = new Intent(mActivity, UserMainPageActivity.class);
                    ii.putExtra("bindinfo", accountInfo);
                    ii.putExtra("isme", true);
                    startActivity(ii, R.anim.push_left_in, R.anim.push_right_out);
                }
                analyseUserOptStat(mLoc, "我的主页", "", "1", 0, null);
            } else {
                login(LOGIN_CODE_USER_PAGE);
            }
            FlowerCollector.onEvent(mActivity, "click_userinfo_atmytab");
            break;
        case R.id.user_diyinfo_layout:
            // The coin page receives the current money count as "amount". Logged-out users are
            // sent to login instead.
            if (AppSession.getInstance().getConfigInfo().isLogin()) {
                Intent igngCoinIntent = new Intent(mActivity, GoldCoinActivity.class);
                igngCoinIntent.putExtra("amount", AppSession.getInstance().getConfigInfo().getMoneyCount());
                startActivity(igngCoinIntent, R.anim.push_left_in, R.anim.push_right_out);
                analyseUserOptStat(mLoc, "金币", "", "1", 0, null);
            } else {
                login(LOGIN_CODE_USER_PAGE);
            }
            break;
        case R.id.callshow_layout:
            // The call-show badge is hidden and the visit recorded only the first time, while it
            // is still visible.
            if (callShowMakeNew.getVisibility() == View.VISIBLE) { 
                callShowMakeNew.setVisibility(View.GONE);
                AppStateManager.getInstance().markCallShowVisited();
            }
            
            if (mActivity != null) {
                HomeActivity.startActivity(mActivity);
            }
            break;
        case R.id.exchange_layout:
            Intent igngestnntent = new Intent(mActivity, ExchangeVipActivity.class);
            startActivity(igngestnntent, R.anim.push_left_in, R.anim.push_right_out);
            break;
        // Every play case sets mCurPlayCategory to -1 so the cache-name and item factories treat
        // the item as a plain PlayableItem. It passes the negated view id as the index and focuses
        // that row's marquee. The pendingCategory code and the marquee index differ: the default
        // ring is category 4 but marquee 1.
        case R.id.play_default_ring:
            mCurPlayCategory = -1;
            if (defaultRing != null && defaultRing.mPath != null) {
                pendingCategory = 4;
                final String targetPath = defaultRing.mPath;
                // For example, pressing the alarm button sets pendingCategory 1 and passes
                // -R.id.play_alarm. onPlayerStarted negates mCurPlayIndex back to R.id.play_alarm
                // to highlight it.
                playOrStop(new LocalPlayableItem(targetPath), -vid);
                setMarqueeFocus(1);
            }
            break;
        case R.id.play_alarm:
            mCurPlayCategory = -1;
            if (alarmRing != null && alarmRing.mPath != null) {
                pendingCategory = 1;
                final String targetPath = alarmRing.mPath;
                playOrStop(new LocalPlayableItem(targetPath), -vid);
                setMarqueeFocus(2);
            }
            break;
        case R.id.play_sms:
            mCurPlayCategory = -1;
            if (smsRing != null && smsRing.mPath != null) {
                pendingCategory = 2;
                final String targetPath = smsRing.mPath;
                playOrStop(new LocalPlayableItem(targetPath), -vid);
                setMarqueeFocus(3);
            }
            break;
        case R.id.play_notifi:
            mCurPlayCategory = -1;
            // Unlike the other rows, an empty notification path counts as no ring, matching the
            // isNotEmpty check on this button in MSG_BEGIN.
            if (notifiRing != null && StringUtils.isNotEmpty(notifiRing.mPath)) {
                pendingCategory = 3;
                final String targetPath = notifiRing.mPath;
                playOrStop(new LocalPlayableItem(targetPath), -vid);
                setMarqueeFocus(4);
            }
            break;
        // The remote audio URL is mapped to a local play path and wrapped as a
        // ContactPlayableItem. When playOrStop returns 1, the button shows its loading state until
        // playback starts.
        case R.id.play_colorring:
            mCurPlayCategory = -1;
            if (defColorRing != null && defColorRing.getAudioUrl() != null) {
                pendingCategory = 0;
                final String audioUrl = defColorRing.getAudioUrl();
                String targetPath = null;
                targetPath = DownloadPathHelper.getPlayPath(mActivity, audioUrl);
                int result = playOrStop(new ContactPlayableItem(targetPath), -vid);
                if (result == 1) {
                    playColorRing.showLoading();
                }

                setMarqueeFocus(0);
            }
            break;
        // With a login and a bound caller, this opens the ring selector for type 0 (color ring).
        // Otherwise it goes through setColorRingEntry to log in or bind a number.
        case R.id.cur_colorring_layout: {
            ConfigInfo layoutConfigInfo = AppSession.getInstance().getConfigInfo();
            if (layoutConfigInfo.isLogin() && layoutConfigInfo.hasCaller()) {
                FlowerCollector.onEvent(mActivity, "click_setcolorring_atcurring");
                selectType = 0;
                openSelectRing();
            } else {
                setColorRingEntry();
            }
            break;
        }
        case R.id.cur_coloring_name:
            setColorRingEntry();
            break;
        case R.id.avoid_disturb_layout:
            // Playback is stopped before leaving for the no-disturb settings.
            stopPlayer();
            Intent intent_disturb = new Intent(mActivity, NoDisturbSettingsActivity.class);
            startActivity(intent_disturb, R.anim.push_left_in, R.anim.push_right_out);
            StatHelper.getInstance().logNoDisturbEvent("1", null, null, null, null);
            FlowerCollector.onEvent(mActivity, "click_disturb_at_minetab");
            break;
        // selectType codes sent to the selector are 0 color ring, 1 default ring, 2 alarm, 3 SMS
        // and 4 notification. Alarm and SMS are swapped compared with pendingCategory, which uses
        // 1 for alarm and 2 for SMS.
        case R.id.set_colorring:
            FlowerCollector.onEvent(mActivity, "click_setcolorring_atcurring");
            selectType = 0;
            openSelectRing();
            break;
        case R.id.set_default_ring:
            FlowerCollector.onEvent(mActivity, "click_setphonering_atcurring");
            selectType = 1;
            openSelectRing();
            break;
        case R.id.set_alarm:
            FlowerCollector.onEvent(mActivity, "click_setalarm_atcurring");
            selectType = 2;
            openSelectRing();
            break;
        case R.id.set_sms:
            FlowerCollector.onEvent(mActivity, "click_setsms_atcurring");
            selectType = 3;
            openSelectRing();
            break;
        case R.id.set_notifi:
            FlowerCollector.onEvent(mActivity, "click_setnotifi_atmine");
            selectType = 4;
            openSelectRing();
            break;
        case R.id.alarm_layout:
            FlowerCollector.onEvent(mActivity, "click_setalarm_atcurring");
            selectType = 2;
            openSelectRing();
            break;
        case R.id.sms_layout:
            FlowerCollector.onEvent(mActivity, "click_setsms_atcurring");
            selectType = 3;
            openSelectRing();
            break;
        case R.id.default_ring_layout:
            FlowerCollector.onEvent(mActivity, "click_setphonering_atcurring");
            selectType = 1;
            openSelectRing();
            break;
        case R.id.notifi_layout:
            FlowerCollector.onEvent(mActivity, "click_setnotifi_atmine");
            selectType = 4;
            openSelectRing();
            break;
        case R.id.weather_alarm_layout:
            startActivity(new Intent(mActivity, AlarmListActivity.class));
            // Returning from the alarm list then re-reads the next alarm on the next refreshPage.
            alarmRefreshPending = true;
            break;
        case R.id.contact_ring_layout:
        case R.id.set_contacts_ring:
            FlowerCollector.onEvent(mActivity, "click_setcontactsring_atcurring");
            // The player is stopped and the icons reset before passing the current default ring as
            // "key_default_ring".
            stopPlayer();
            onPlayerStopped();
            Intent contactIntent = new Intent(mActivity, SetRingForContactsActivity.class);
            contactIntent.putExtra("key_default_ring", defaultRing);
            if (mActivity instanceof AnimationActivity) {
                ((AnimationActivity) mActivity).startActivity(contactIntent, R.anim.push_left_in, R.anim.push_right_out);
            } else {
                mActivity.startActivity(contactIntent);
            }
            break;
        case R.id.ringcheck_layout:
            // A second tap while the check dialog is showing is ignored, so only one dialog is
            // open.
            if (ringCheckDialog != null && ringCheckDialog.isShowing()) {
                return;
            }
            ringCheckDialog = new RingCheckDialog(mActivity, mAuthorizeManager);
            ringCheckDialog.setLocName("我的");
            ringCheckDialog.show();
            FlowerCollector.onEvent(mActivity, "click_ringcheck_at_minetab");
            break;
        case R.id.settings:
            stopPlayer();
            Intent settingsIntent = new Intent(mActivity, SettingsActivity.class);
            startActivity(settingsIntent, R.anim.push_left_in, R.anim.push_right_out);
            break;
        case R.id.dayregister_layout:
            Intent igntent = new Intent();
            igntent.setClass(mActivity, DayRegisterActivity.class);
            // The day-register page is started with "requestmainurl" true and the tab location.
            igntent.putExtra("requestmainurl", true);
            igntent.putExtra("tag_loc", mLoc);
            startActivity(igntent);
            break;
        default:
            break;
        }
    }

    /**
     * 我的分享
     */
    private void openMyRingShow() {
        // Each "open" helper stops playback first. When logged in it opens the page and clears
        // that page's "new" flag; otherwise it calls login() with a code that handleOtherCommand
        // uses to resume after login.
        stopPlayer();
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info != null && info.isLogin()) {
            Intent intent = new Intent(mActivity, MyRingShowActivity.class);
            startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            AppStateManager.getInstance().hasNewShow = false;
        } else {
            login(LOGIN_CODE_MY_RINGSHOW);
        }
    }

    /**
     * 我的创作
     */
    private void openWorkPage() {
        stopPlayer();
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info != null && info.isLogin()) {
            AppStateManager.getInstance().hasNewWork = false;
            Intent intent = new Intent(mActivity, UserWorkActivity.class);
            intent.putExtra("isme", true);
            intent.putExtra("isstorepage", false);

            intent.putExtra("type", 0);
            // Started for result so that onActivityResult can show an updated works count.
            startActivityForResult(intent, REQUEST_WORK_COUNT, R.anim.push_left_in, R.anim.push_right_out);
            FlowerCollector.onEvent(mActivity, "enter_work_at_minetab");
        } else {
            login(LOGIN_CODE_MY_WORK);
        }
    }

    /**
     * 我的喜欢
     */
    private void openStorePage() {
        stopPlayer();
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info != null && info.isLogin()) {
            Intent intent = new Intent(mActivity, UserStoreActivity.class);
            // "mvfirst" is true only when there are new liked MVs and no new liked rings. Both new
            // counts and flags are cleared as the page opens.
            intent.putExtra("mvfirst", AppStateManager.getInstance().hasNewLoveMv && !AppStateManager.getInstance().hasNewLoveRing);
            intent.putExtra("tag_loc", mLoc);
            startActivityForResult(intent, REQUEST_STORE_COUNT, R.anim.push_left_in, R.anim.push_right_out);
            AppStateManager.getInstance().loveRingNewCount = 0;
            AppStateManager.getInstance().loveMvNewCount = 0;
            AppStateManager.getInstance().setHasNewLoveRing(false);
            AppStateManager.getInstance().setHasNewLoveMv(false);
            FlowerCollector.onEvent(mActivity, "enter_store_at_minetab");            
        } else {
            login(LOGIN_CODE_MY_STORE);
        }
    }

    /**
     * Not logged in: log in with a caller. Logged in without a caller: bind one. Logged in with a
     * caller: nothing happens.
     */
    private void setColorRingEntry() {
        ConfigInfo config = AppSession.getInstance().getConfigInfo();
        if (config == null || !config.isLogin()) {// 未登录
            loginWithCallerAtSetColorring(1, -1);
        } else {// 已登录但未绑定彩铃号码
            if (!config.hasCaller()) {
                bindCallerAtSetColorring(1, -1);// 绑定彩铃号码
            }
        }
    }

    /**
     * Only the chosen row scrolls as a focused marquee, and every other row is ellipsized at the
     * end. -1 turns all of them off, 0 to 4 pick color ring, default, alarm, SMS and notification,
     * and other values change nothing.
     */
    private void setMarqueeFocus(int type) {
        switch (type) {
        case -1:
            curColorRingName.setFocus(false);
            curColorRingName.setEllipsize(TruncateAt.END);
            curDefaultRingName.setFocus(false);
            curDefaultRingName.setEllipsize(TruncateAt.END);
            curAlarmName.setFocus(false);
            curAlarmName.setEllipsize(TruncateAt.END);
            curSmsName.setFocus(false);
            curSmsName.setEllipsize(TruncateAt.END);
            curNotifiName.setFocus(false);
            curNotifiName.setEllipsize(TruncateAt.END);
            break;
        case 0:
            curColorRingName.setFocus(true);
            curColorRingName.setEllipsize(TruncateAt.MARQUEE);
            curDefaultRingName.setFocus(false);
            curDefaultRingName.setEllipsize(TruncateAt.END);
            curAlarmName.setFocus(false);
            curAlarmName.setEllipsize(TruncateAt.END);
            curSmsName.setFocus(false);
            curSmsName.setEllipsize(TruncateAt.END);
            curNotifiName.setFocus(false);
            curNotifiName.setEllipsize(TruncateAt.END);
            break;
        case 1:
            curColorRingName.setFocus(false);
            curColorRingName.setEllipsize(TruncateAt.END);
            curDefaultRingName.setFocus(true);
            curDefaultRingName.setEllipsize(TruncateAt.MARQUEE);
            curAlarmName.setFocus(false);
            curAlarmName.setEllipsize(TruncateAt.END);
            curSmsName.setFocus(false);
            curSmsName.setEllipsize(TruncateAt.END);
            curNotifiName.setFocus(false);
            curNotifiName.setEllipsize(TruncateAt.END);
            break;
        case 2:
            curColorRingName.setFocus(false);
            curColorRingName.setEllipsize(TruncateAt.END);
            curDefaultRingName.setFocus(false);
            curDefaultRingName.setEllipsize(TruncateAt.END);
            curAlarmName.setFocus(true);
            curAlarmName.setEllipsize(TruncateAt.MARQUEE);
            curSmsName.setFocus(false);
            curSmsName.setEllipsize(TruncateAt.END);
            curNotifiName.setFocus(false);
            curNotifiName.setEllipsize(TruncateAt.END);
            break;
        case 3:
            curColorRingName.setFocus(false);
            curColorRingName.setEllipsize(TruncateAt.END);
            curDefaultRingName.setFocus(false);
            curDefaultRingName.setEllipsize(TruncateAt.END);
            curAlarmName.setFocus(false);
            curAlarmName.setEllipsize(TruncateAt.END);
            curSmsName.setFocus(true);
            curSmsName.setEllipsize(TruncateAt.MARQUEE);
            curNotifiName.setFocus(false);
            curNotifiName.setEllipsize(TruncateAt.END);
            break;
        case 4:
            curColorRingName.setFocus(false);
            curColorRingName.setEllipsize(TruncateAt.END);
            curDefaultRingName.setFocus(false);
            curDefaultRingName.setEllipsize(TruncateAt.END);
            curAlarmName.setFocus(false);
            curAlarmName.setEllipsize(TruncateAt.END);
            curSmsName.setFocus(false);
            curSmsName.setEllipsize(TruncateAt.END);
            curNotifiName.setFocus(true);
            curNotifiName.setEllipsize(TruncateAt.MARQUEE);
            break;
        default:
            break;
        }
    }

    /**
     * Ring type last chosen for the selector. openSelectRing sends it as the "type" extra.
     */
    private int selectType;
    /**
     * open select ring
     */
    private static final int REQUEST_SELECTRING_TYPE = 1000;
    /**
     * Stops playback and resets the icons and marquees before leaving, then starts the selector
     * for result with code 1000.
     */
    private void openSelectRing() {
        stopPlayer();
        onPlayerStopped();
        Intent it = new Intent(mActivity, SelectRingActivity.class);
        it.putExtra("type", selectType);
        startActivityForResult(it, REQUEST_SELECTRING_TYPE, R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * The row is always made visible. A successful result with an item replaces the ring; the play
     * button is shown for a non-empty URL and not hidden otherwise. Return code "200001" without
     * an item clears it. Any other outcome shows "获取失败" (fetch failed) only if no earlier ring is
     * held, so a successful earlier result stays on screen.
     */
    private void handleColorRingResult(BaseResult response) {
        curColorRingLayout.setVisibility(View.VISIBLE);

        if (response != null && response.requestSuccess()) {
            DefColorRingResult result = (DefColorRingResult) response;
            if (result.mDefColorRingItem != null) {
                defColorRing = result.mDefColorRingItem; // 彩铃
                if (StringUtils.isNotEmpty(defColorRing.getAudioUrl())) {
                    playColorRing.setVisibility(View.VISIBLE);
                }
                curColorRingName.setText(defColorRing.getTitle());

                return;
            } else if ("200001".equals(response.getReturnCode())) {
                defColorRing = null;
                playColorRing.setVisibility(View.GONE);
                curColorRingName.setText("你还没有设置过彩铃");
                return;
            }
        }

        if (defColorRing == null) {
            curColorRingName.setText("获取失败");
            playColorRing.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a caller. Otherwise it sends the request with this fragment as listener
     * and shows "正在获取中..." (loading) until handleColorRingResult replaces it.
     */
    private void loadColorRing() {
        String caller = AppSession.getInstance().getConfigInfo().getCaller();

        if (!StringUtils.isEmpty(caller)) {
            CurColorRingRequest getDefRingReq = new CurColorRingRequest(caller);
            RequestSender2.create(getDefRingReq, this).start();
            curColorRingLayout.setVisibility(View.VISIBLE);
            curColorRingName.setText("正在获取中...");
        }
    }

    /**
     * After binding a number, the caller label and VIP badges are refreshed. The ring is loaded
     * only for a ringtone user; other users get the failure text and no play button.
     */
    @Override
    protected void bindCallerSuccess() {
        String caller = AppSession.getInstance().getConfigInfo().getCaller();
        curCaller.setText("彩铃  " + caller);
        UserBussnessInfo userBussnessInfo = AppSession.getInstance().getConfigInfo().getUserBussnessInfo();
        updateVipStatus();
        if (userBussnessInfo != null && userBussnessInfo.isRingtoneUser()) {
            loadColorRing();
        } else {
            curColorRingName.setText("获取失败");
            playColorRing.setVisibility(View.GONE);
        }
    }

    /**
     * A caller counts only when logged in with a non-empty number. Then the color ring is
     * force-reloaded, login state and user row are refreshed, and ringtone users get a further
     * loadColorRing. Without a caller the label reverts to the plain ring string.
     */
    @Override
    protected void onPhoneLoginSuccess() {
        boolean hasCaller = false;
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        if (configInfo != null && configInfo.isLogin()) {
            String caller = configInfo.getCaller();
            if (caller != null && !caller.equalsIgnoreCase("")) {
                hasCaller = true;
            }
        }
        if (hasCaller) {
            updateColorRing(true);
            refreshLoginState();
            refreshUserView();

            String caller = AppSession.getInstance().getConfigInfo().getCaller();
            curCaller.setText("彩铃  " + caller);
            UserBussnessInfo userBussnessInfo = AppSession.getInstance().getConfigInfo().getUserBussnessInfo();
            if (userBussnessInfo != null && userBussnessInfo.isRingtoneUser()) {
                loadColorRing();
            }
        } else {
            curCaller.setText(R.string.ring);
        }
    }

    /**
     * BEGIN and COMPLETE both strip the ring-directory extensions, set play-button visibility and
     * update the row names. BEGIN also refreshes the color ring, login state, user row and head
     * picture. Missing rings use INVISIBLE, so their buttons keep their space. DONE shows the
     * counts from mainPageResult, then requests fresh data.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case MSG_BEGIN:
            if (defaultRing != null) {
                // stripExtensionInDir runs on every such message and cuts the last dot each time.
                // For example, a ring-directory name "a.b.mp3" becomes "a.b", and becomes "a" if
                // the same object is processed again.
                String fix = stripExtensionInDir(defaultRing.mName,defaultRing.mPath);
                defaultRing.mName = fix;
            }
            if (smsRing != null) {
                smsRing.mName = stripExtensionInDir(smsRing.mName,smsRing.mPath);
            }
            if (alarmRing != null) {
                alarmRing.mName = stripExtensionInDir(alarmRing.mName,alarmRing.mPath);
            }
            if (notifiRing != null) {
                notifiRing.mName = stripExtensionInDir(notifiRing.mName,notifiRing.mPath);
            }
            if (defColorRing != null && defColorRing.getAudioUrl() != null) {
                playColorRing.setVisibility(View.VISIBLE);
            } else {
                playColorRing.setVisibility(View.INVISIBLE);
            }
            if (alarmRing != null && alarmRing.mPath != null) {
                playAlarm.setVisibility(View.VISIBLE);
            } else {
                playAlarm.setVisibility(View.INVISIBLE);
            }
            if (smsRing != null && smsRing.mPath != null) {
                playSms.setVisibility(View.VISIBLE);
            } else {
                playSms.setVisibility(View.INVISIBLE);
            }
            if (defaultRing != null && defaultRing.mPath != null) {
                playDefaultRing.setVisibility(View.VISIBLE);
            } else {
                playDefaultRing.setVisibility(View.INVISIBLE);
            }
            if (notifiRing != null && StringUtils.isNotEmpty(notifiRing.mPath)) {
                playNotifi.setVisibility(View.VISIBLE);
            } else {
                playNotifi.setVisibility(View.INVISIBLE);
            }
            if (alarmRing != null) {
                curAlarmName.setText(stripAppSuffix(alarmRing.mName));
            }
            if (smsRing != null) {
                curSmsName.setText(stripAppSuffix(smsRing.mName));
            }
            if (defaultRing != null) {
                curDefaultRingName.setText(stripAppSuffix(defaultRing.mName));
            }
            if (notifiRing != null) {
                curNotifiName.setText(stripAppSuffix(notifiRing.mName));
            }

            // force is false here, so the color ring is requested only when the caller changed, no
            // ring is held, or the app's current ring name differs.
            updateColorRing(false);
            refreshLoginState();
            refreshUserView();

            // 更新头像
            if (userIcon != null) {
                ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
                if (configInfo != null) {
                    if (configInfo.isLogin()) {
                        AccountInfo account = configInfo.getAccountInfo();
                        // getAccountInfo() is dereferenced without a check whenever isLogin()
                        // holds.
                        loadHeadPic(account.mHeadPicUrl);
                    }
                }
            }
            break;
        case MSG_DONE:
            // Cached counts are shown immediately, and requestMainPage then fetches current ones.
            // Because of the null check, a missing main page still triggers the request.
            if (mainPageResult != null) {
                if (mainPageResult.mAccountInfo != null) {
                    showCount.setText(NumberFormatHelper.formatCount(mainPageResult.mAccountInfo.mRingShowCount));
                }
                makeCount.setText(NumberFormatHelper.formatCount(mainPageResult.mMake));
                int loveCount = mainPageResult.mLike;
                if (mainPageResult.mAccountInfo != null) {
                    loveCount += mainPageResult.mAccountInfo.getEnjoyMvCount();
                }
                myLoveRingCount.setText(NumberFormatHelper.formatCount(loveCount));
            }
            requestMainPage();
            break;
        case MSG_COMPLETE:
            if (defaultRing != null) {
                String fix = stripExtensionInDir(defaultRing.mName,defaultRing.mPath);
                defaultRing.mName = fix;
            }
            if (smsRing != null) {
                smsRing.mName = stripExtensionInDir(smsRing.mName,smsRing.mPath);
            }
            if (alarmRing != null) {
                alarmRing.mName = stripExtensionInDir(alarmRing.mName,alarmRing.mPath);
            }
            if (notifiRing != null) {
                notifiRing.mName = stripExtensionInDir(notifiRing.mName,notifiRing.mPath);
            }
            if (defColorRing != null && defColorRing.getAudioUrl() != null) {
                playColorRing.setVisibility(View.VISIBLE);
            } else {
                playColorRing.setVisibility(View.INVISIBLE);
            }
            if (alarmRing != null && alarmRing.mPath != null) {
                playAlarm.setVisibility(View.VISIBLE);
            } else {
                playAlarm.setVisibility(View.INVISIBLE);
            }
            if (smsRing != null && smsRing.mPath != null) {
                playSms.setVisibility(View.VISIBLE);
            } else {
                playSms.setVisibility(View.INVISIBLE);
            }
            if (defaultRing != null && defaultRing.mPath != null) {
                playDefaultRing.setVisibility(View.VISIBLE);
            } else {
                playDefaultRing.setVisibility(View.INVISIBLE);
            }
            // Here an empty notification path still shows the play button; only null hides it.
            if (notifiRing != null && notifiRing.mPath != null) {
                playNotifi.setVisibility(View.VISIBLE);
            } else {
                playNotifi.setVisibility(View.INVISIBLE);
            }
            if (alarmRing != null) {
                curAlarmName.setText(stripAppSuffix(alarmRing.mName));
            }
            if (smsRing != null) {
                curSmsName.setText(stripAppSuffix(smsRing.mName));
            }
            if (defaultRing != null) {
                curDefaultRingName.setText(stripAppSuffix(defaultRing.mName));
            }
            if (notifiRing != null) {
                curNotifiName.setText(stripAppSuffix(notifiRing.mName));
            }
            break;
        // UPDATE recomputes text from the cached nextAlarm, and REQUERY reads the next alarm from
        // the store first.
        case MSG_UPDATE_ALARM_TEXT:
            updateAlarmText(false);
            break;
        case MSG_REQUERY_ALARM_TEXT:
            updateAlarmText(true);
            break;
        default:
            break;
        }
    }

    /**
     * Empty or null names become "未知" (unknown). Otherwise everything from the first "_" plus app
     * name onward is dropped. For example, with an app name of "Ring", "Song_Ring.mp3" becomes
     * "Song".
     */
    public static String stripAppSuffix(String name) {
        if (StringUtils.isEmpty(name)) {
            name = "未知";
        } else {
            String stripString = "_"
                    + MyApplication.getInstance().getString(R.string.app_name);
            if (name.contains(stripString)) {
                name = name.substring(0, name.indexOf(stripString));
            }
        }
        return name;
    }

    /**
     * Returns null when either argument is null. The last extension is cut only when the ring
     * directory appears in path at an index above 0. For example, with a ring directory "/rings/",
     * path "/sdcard/rings/song.mp3" turns "song.mp3" into "song", and a name like ".mp3" (dot at
     * 0) is kept.
     */
    public static String stripExtensionInDir(String name,String path) {
        if ((name == null )|| (path == null)) {
            return null;
        }
        StoragePathHelper.getInstance();
        if (path.indexOf(StoragePathHelper.getRingDir()) > 0) {
            int end = name.lastIndexOf(".");
            if (end > 0) {
                name = name.substring(0, end);
            }
        }
        return name;
    }

    /**
     * Checked by updateUserInfo before loading the head picture.
     */
    private boolean headPicLoaded = false;

    /**
     * Logged-out users pass null here to clear the avatar.
     */
    private void loadHeadPic(String url) {
        ImageLoader.loadImage(userIcon, url);
    }

    /**
     * Runs after a login started with one of the codes. The page opens only if the config now
     * reports a login, so a cancelled login leaves the user here.
     */
    @Override
    protected void handleOtherCommand(int command) {
        super.handleOtherCommand(command);
        ConfigInfo info = null;
        switch (command) {
        case LOGIN_CODE_MY_WORK:
            info = AppSession.getInstance().getConfigInfo();
            if (info != null && info.isLogin()) {
                openWorkPage();
            }
            break;
        case LOGIN_CODE_MY_STORE:
            info = AppSession.getInstance().getConfigInfo();
            if (info != null && info.isLogin()) {
                openStorePage();
            }
            break;
        case LOGIN_CODE_MY_RINGSHOW:
            info = AppSession.getInstance().getConfigInfo();
            if (info != null && info.isLogin()) {
                openMyRingShow();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Only RESULT_OK with a positive "count" updates the text. A count of 0 or a missing extra
     * leaves the previous value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("asmith", "act result");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_STORE_COUNT) {
                if (data != null) {
                    int count = data.getIntExtra("count", 0);
                    if (count > 0) {
                        myLoveRingCount.setText(NumberFormatHelper.formatCount(count));
                    }
                }
            } else if (requestCode == REQUEST_WORK_COUNT) {
                if (data != null) {
                    int count = data.getIntExtra("count", 0);
                    if (count > 0) {
                        makeCount.setText(NumberFormatHelper.formatCount(count));
                    }
                }
            }
        }
    }

    /**
     * Shows "彩铃  " (color ring) plus the caller number when bound, or the plain ring string
     * otherwise.
     */
    private TextView curCaller;
    /**
     * Needs a non-null ConfigInfo. If DIY rings cannot be opened, the badge and button are hidden.
     * A valid non-DIY status shows the "not VIP" badge with "开通VIP". An invalid status hides both.
     * The remaining case shows the VIP badge with "VIP特权" (VIP perks). The color-ring label
     * follows separately: ring user, valid non-ring status, or hidden.
     */
    final void updateVipStatus() {
        ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        if (!configInfo.isCanOpenDiyRing()) {
            diyTag.setVisibility(View.GONE);
            checkVipLayout.setVisibility(View.GONE);
        } else if (!configInfo.isDiyRingUser2() && configInfo.isUserDiyRingStatusValid()) {
            diyTag.setVisibility(View.VISIBLE);
            diyTag.setImageResource(R.drawable.notvip);
            checkVip.setTextColor(getResources().getColor(R.color.diy_unordered_color));
            ViewCompat.setBackground(checkVip, getResources().getDrawable(R.drawable.mine_diy_unordered));
            checkVipLayout.setVisibility(View.VISIBLE);
            checkVip.setText("开通VIP");
        } else if (!configInfo.isUserDiyRingStatusValid()) {
            diyTag.setVisibility(View.GONE);
            checkVipLayout.setVisibility(View.GONE);
        } else {
            diyTag.setVisibility(View.VISIBLE);
            diyTag.setImageResource(R.drawable.vip);
            checkVip.setTextColor(getResources().getColor(R.color.diy_ordered_color));
            ViewCompat.setBackground(checkVip, getResources().getDrawable(R.drawable.mine_diy_ordered));
            checkVip.setText("VIP特权");
            checkVipLayout.setVisibility(View.VISIBLE);
        }
        if (configInfo.isRingUser2()) {
            userCrInfo.setVisibility(View.VISIBLE);
            crIcon.setVisibility(View.VISIBLE);
            userCrInfo.setText("彩铃用户");
            crIcon.setImageResource(R.drawable.cr_icon);
        } else if (configInfo.isUserRingStatusValid()) {
            userCrInfo.setVisibility(View.VISIBLE);
            crIcon.setVisibility(View.VISIBLE);
            userCrInfo.setText("非彩铃用户");
            crIcon.setImageResource(R.drawable.notcr_icon);
        } else {
            userCrInfo.setVisibility(View.GONE);
            crIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Commits the button the user pressed as the playing category. Only codes 0 to 4 highlight a
     * button, using the view id recovered by negating mCurPlayIndex.
     */
    @Override
    protected void onPlayerStarted() {
        super.onPlayerStarted();
        playingCategory = pendingCategory;
        switch (playingCategory) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
            updatePlayIcons(-mCurPlayIndex);
            break;
        default:
            break;
        }
    }

    /**
     * Resets the index to -1 so no button matches, then restores all play icons and ellipsized
     * names.
     */
    @Override
    protected void onPlayerStopped() {
        super.onPlayerStopped();
        mCurPlayIndex = -1;

        updatePlayIcons(-1);
        setMarqueeFocus(-1);
    }

    /**
     * The index is read before it is reset. Color-ring errors, which come from a remote URL, go to
     * the base handler; errors on local rings show the missing-local-file toast instead.
     */
    @Override
    protected void onPlayerError(String errorText) {
        int playIndex = mCurPlayIndex;
        mCurPlayIndex = -1;
        updatePlayIcons(-1);
        if (R.id.play_colorring == -playIndex) {
            super.onPlayerError(errorText);
        } else {
            toast(R.string.play_no_loacl_file_tip); 
            updatePlayIcons(-1);
        }
    }

    /**
     * The button for viewId shows the stop icon and a round progress from the player service's
     * current position, and the other four show the play icon. Any other id, such as -1, resets
     * all five.
     */
    private void updatePlayIcons(int viewId) {
        switch (viewId) {
        case R.id.play_colorring:
            playColorRing.setPlayStatusIcon(R.drawable.cur_ring_stop);
            int progress1 = MyApplication.getInstance().getPlayerService().getPosition();
            playColorRing.showRoundProgress(progress1);
            playAlarm.setPlayStatusIcon(R.drawable.cur_ring_play);
            playSms.setPlayStatusIcon(R.drawable.cur_ring_play);
            playDefaultRing.setPlayStatusIcon(R.drawable.cur_ring_play);
            playNotifi.setPlayStatusIcon(R.drawable.cur_ring_play);
            break;
        case R.id.play_alarm:
            playColorRing.setPlayStatusIcon(R.drawable.cur_ring_play);
            playAlarm.setPlayStatusIcon(R.drawable.cur_ring_stop);
            int progress2 = MyApplication.getInstance().getPlayerService().getPosition();
            playAlarm.showRoundProgress(progress2);
            playSms.setPlayStatusIcon(R.drawable.cur_ring_play);
            playDefaultRing.setPlayStatusIcon(R.drawable.cur_ring_play);
            playNotifi.setPlayStatusIcon(R.drawable.cur_ring_play);
            break;
        case R.id.play_sms:
            playColorRing.setPlayStatusIcon(R.drawable.cur_ring_play);
            playAlarm.setPlayStatusIcon(R.drawable.cur_ring_play);
            playSms.setPlayStatusIcon(R.drawable.cur_ring_stop);
            int progress3 = MyApplication.getInstance().getPlayerService().getPosition();
            playSms.showRoundProgress(progress3);
            playDefaultRing.setPlayStatusIcon(R.drawable.cur_ring_play);
            playNotifi.setPlayStatusIcon(R.drawable.cur_ring_play);
            break;
        case R.id.play_default_ring:
            playColorRing.setPlayStatusIcon(R.drawable.cur_ring_play);
            playAlarm.setPlayStatusIcon(R.drawable.cur_ring_play);
            playSms.setPlayStatusIcon(R.drawable.cur_ring_play);
            playDefaultRing.setPlayStatusIcon(R.drawable.cur_ring_stop);
            int progress4 = MyApplication.getInstance().getPlayerService().getPosition();
            playDefaultRing.showRoundProgress(progress4);
            playNotifi.setPlayStatusIcon(R.drawable.cur_ring_play);
            break;
        case R.id.play_notifi:
            playColorRing.setPlayStatusIcon(R.drawable.cur_ring_play);
            playAlarm.setPlayStatusIcon(R.drawable.cur_ring_play);
            playSms.setPlayStatusIcon(R.drawable.cur_ring_play);
            playDefaultRing.setPlayStatusIcon(R.drawable.cur_ring_play);
            playNotifi.setPlayStatusIcon(R.drawable.cur_ring_stop);
            int progress5 = MyApplication.getInstance().getPlayerService().getPosition();
            playNotifi.showRoundProgress(progress5);
            break;
        default:
            playColorRing.setPlayStatusIcon(R.drawable.cur_ring_play);
            playAlarm.setPlayStatusIcon(R.drawable.cur_ring_play);
            playSms.setPlayStatusIcon(R.drawable.cur_ring_play);
            playDefaultRing.setPlayStatusIcon(R.drawable.cur_ring_play);
            playNotifi.setPlayStatusIcon(R.drawable.cur_ring_play);
            break;
        }
    }

    /**
     * Fired by the 30 s timer from requestMainPage. It shows a timeout toast and cancels the
     * pending main-page request so the handle is free.
     */
    @Override
    protected void onTickTimeout(int attempIdenity) {
        toast(R.string.network_timeout, "CurrentRingtoneInfoEntity::1,id=" + attempIdenity);
        if (mainPageRequest != null) {
            mainPageRequest.cancel();
            mainPageRequest = null;
        }
    }

    /**
     * result2 true or a null result counts as failure for the color ring. The money branch needs
     * result2 false and a successful result. It stores getMoney() on the cached account and
     * displays getMoneyCount(), and does nothing when the account is missing.
     */
    @Override
    public void onVolleyResponse(BaseResult result, int sessionId, boolean result2, StatInfo2 stat2) {
        switch (sessionId) {
        case REQUEST_QUERY_CUR_COLORRING: {
            if (result2 || result == null) {
                handleColorRingResult(null);
            } else {
                handleColorRingResult(result);
            }
            break;
        }
        case REQUEST_QUERY_MONEY:
            if (!result2 && result != null && result.requestSuccess()) {
                ConfigInfo info = AppSession.getInstance().getConfigInfo();
                if (info.getAccountInfo() != null) {
                    info.getAccountInfo().mMoney = ((QueryUserMoneyResult) result).getMoney();
                    showMoney(((QueryUserMoneyResult) result).getMoneyCount());
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * The current user is both requester and target, with "1" as the third argument. The returned
     * handle is kept for cancellation, and a 30000 ms timer keyed by the attempt id calls
     * onTickTimeout if no reply comes.
     */
    private void requestMainPage() {
        String currentUserId = AppSession.getInstance().getConfigInfo().getUserId();
        MainPageRequest mainPageRequest2 = new MainPageRequest(currentUserId,currentUserId,"1");
        mainPageRequest = RequestSender.send(mainPageRequest2, this,
                        mainPageRequest2.getActionType());
        startTimer(mainPageRequest2.mAttemptId, 30000);
    }

    /**
     * Only starts when the animation is not already running, so repeated calls from
     * refreshUserView do not restart it.
     */
    private void startDayRegAnim() {
        if (dayRegisterAnim != null && !dayRegisterAnim.isRunning()) {
            dayRegisterAnim.start();
        }
    }

    /**
     * After stopping, the last frame is selected again so the icon matches its idle look from
     * createView.
     */
    private void stopDayRegAnim() {
        if (dayRegisterAnim != null && dayRegisterAnim.isRunning()) {
            dayRegisterAnim.stop();
            dayRegisterAnim.selectDrawable(dayRegisterAnim.getNumberOfFrames() - 1);
        }
    }

    /**
     * RefreshListener callback from the open-ring dialog. It redraws the user and VIP rows.
     */
    @Override
    public final void onRefresh() {
        refreshUserView();
    }

    /**
     * With queryAlarm the next alarm is read from the alarm store; otherwise the cached one is
     * reused, so the "time until" text can advance without a store read. With no alarm, or a null
     * message, the default subtitle is shown.
     */
    private void updateAlarmText(boolean queryAlarm) {
        if (queryAlarm) {
            nextAlarm = AlarmController.AlarmStore.getNextAlarm();
        }
        if (nextAlarm != null) {
            SpannableStringBuilder message = nextAlarm.getTimeUntilNextAlarmMessage(2);
            if (message != null) {
                weatherAlarmSubTitle.setText(message);
            } else {
                weatherAlarmSubTitle.setText(R.string.weather_alarm_sub_text);
            }
        } else {
            weatherAlarmSubTitle.setText(R.string.weather_alarm_sub_text);
        }
    }

    @Override
    public final void onTaskSynced(S_task_syncResult mSyncResult) {
        
    }
    
    /**
     * Alarm updates and triggers mark the alarm as stale and re-query it. A plain minute tick only
     * recomputes the text. The null checks matter because the receiver is registered in onCreate,
     * before createView has found the subtitle view.
     */
    private class TimeTickReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AlarmController.ACTION_ALARM_UPDATED.equals(action)
                    || AlarmController.ACTION_ALARM_TRIGGERED.equals(action)) {
                // The flag stays set even when the view is missing, so the next refreshPage
                // re-queries anyway.
                alarmRefreshPending = true;
                if (weatherAlarmSubTitle != null) {
                    updateAlarmText(true);
                }
            } else if (weatherAlarmSubTitle != null) {
                updateAlarmText(false);
            }
        }
        
    }
    
    /**
     * Registers the time and alarm receiver on the activity for the fragment's whole lifetime;
     * onDestroy unregisters it when the field is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK); // update every minute
        intentFilter.addAction(AlarmController.ACTION_ALARM_UPDATED);
        intentFilter.addAction(AlarmController.ACTION_ALARM_TRIGGERED);

        timeTickReceiver = new TimeTickReceiver();
        mActivity.registerReceiver(timeTickReceiver, intentFilter);
    }
}
