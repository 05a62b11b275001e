/*
 * Runs the "mine" tab: a profile header, counters for shows, works, likes and downloads, and one
 * row each for the current color ring, default ringtone, alarm, SMS and notification sound. Local
 * ring settings and the cached main-page result are read on a worker through
 * CacheForEverHelper.runAsync, which then posts LOAD_INFO_FINISH or LOAD_MY_PAGE_FINISH to
 * mHandler so every view update happens in handleMessage. Network data comes in on two paths: the
 * main-page query goes through RequestSender into onHttpRequestCompleted under a 30 second timer,
 * while balance and color-ring queries go through RequestSender2 into onVolleyResponse. Playback
 * is delegated to the base class via playOrStop, and the player callbacks swap the PlayButton
 * icons and the marquee focus. Broadcast receivers registered in createView and onCreate are
 * unregistered in onDestroy.
 */
package com.iflytek.ui.fragment;

import com.iflytek.utility.NotifyUtils;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.TimeUtils;
import com.iflytek.utility.StringUtils;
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
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.config.FeatureConfig;
import com.iflytek.control.AlwaysMarqueeTextView;
import com.iflytek.control.PlayButton;
import com.iflytek.control.dialog.RingOpenDialog;
import com.iflytek.control.dialog.RefreshListener;
import com.iflytek.control.dialog.OpenRingDialog;
import com.iflytek.control.dialog.RingTipDialog;
import com.iflytek.control.dialog.RingCheckDialog;
import com.iflytek.control.dialog.DiyUnsupportedDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.RingBussnessInfo;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.querycurcolorring.DefColorRingResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryusermoney.QueryUserMoneyResult;
import com.iflytek.http.protocol.queryuserringstatus.QueryUserRingStatusResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.kuringalarmmanager.manager.AlarmController;
import com.iflytek.kuringalarmmanager.ui.activity.AlarmListActivity;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.DayRegisterActivity;
import com.iflytek.ui.ExchangeVipActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MessageActivity;
import com.iflytek.ui.MyAccountManagerActivity;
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
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.helper.ViewHelper;
import com.iflytek.ui.helper.ViewHelper.Gender;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.bussness.RingBussnessFlow;
import com.iflytek.ui.fragment.minetab.LoadConfigTask;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.CacheCallbackWrapper;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.ui.helper.NumberFormatHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.cache.AudioInfoCache;
import com.iflytek.stat.StatInfo2;
import android.media.RingtoneManager;
import com.iflytek.ui.setring.SelectRingActivity;
import com.iflytek.ui.setring.SetRingForContactsActivity;
import com.iflytek.utility.AudioInfo;

import java.io.IOException;

/**
 * Acts as its own listener for clicks, long clicks and two request styles. RefreshListener lets
 * RingOpenDialog call onRefresh when it finishes. HttpRequestListener2 receives the main-page
 * result. VolleyResponseListener receives the balance and color-ring results, told apart by tag.
 */
public class MineTabFragment extends BaseBLIVFragment implements View.OnClickListener, View.OnLongClickListener,
        RefreshListener, HttpRequestListener2, VolleyResponseListener {
    protected RequestHandler mReqHandler;
    /**
     * Handle of the main-page request in flight, set by requestMainPage. It is cleared on the UI
     * thread when that request completes or fails, and onTickTimeout cancels and clears it. A
     * non-null value therefore means a main-page query is still pending.
     */
    private RequestHandler mHostReqHandler;

    /**
     * Commands passed to login() so that handleOtherCommand can resume the same navigation once
     * the user has logged in. login(15), used by the profile and gold-coin taps, is not one of the
     * cases matched in handleOtherCommand.
     */
    public static final int CMD_LOGIN_GET_MAKE = 505;
    public static final int CMD_LOGIN_GET_LIKE = 506;
    public static final int CMD_LOGIN_GET_USERINFO = 504;
    public static final int CMD_LOGIN_GET_RINGSHOW = 507;
    /**
     * What codes for mHandler, all handled in handleMessage. The two finish codes are posted by
     * the worker tasks after they fill their fields, so the UI reads those fields only after the
     * writes are done.
     */
    private static final int LOAD_INFO_FINISH = 100001;
    private static final int LOAD_MY_PAGE_FINISH = 100002; // 查询“我的”信息接口结果
    private static final int REFRESH__INFO_FINISH = 100003;
    private static final int MSG_UPDATE_ALERT_LABEL = 100004;
    private static final int MSG_UPDATE_LIST_WHEN_ALERT = 100005;
    /**
     * Request codes for startActivityForResult. onActivityResult uses them to decide whether a
     * returned count updates the works counter or the likes counter.
     */
    public static final int R_CODE_MAKE = 500;
    public static final int R_CODE_LIKE = 501;

    private View mSettingsView;
    private View mMsgBtn;
    private TextView mMsgCount;
    private ScrollView mScrollView;

    private View mDayRegisterBtn;
    private ImageView mDayRegisterIv;
    private AnimationDrawable mDayRegisterAnim;

    private View mDiyBtn;
    private TextView mCheckVip;
    private View mCheckVipLayout;
    private View mRedPoint;

    private View mBizStatusLayout;

    private TextView mCrStatusTv;
    private ImageView mCrIcon;

    private View mMoneyIcon;
    private TextView mMoneyCountTv;

    private RelativeLayout mCRingLayout;
    private TextView mCallerTv;
    private AlwaysMarqueeTextView mColorRingTv;
    private AlwaysMarqueeTextView mDefaultRingTv;
    private AlwaysMarqueeTextView mAlarmTv;
    private AlwaysMarqueeTextView mSmsTv;
    private AlwaysMarqueeTextView mNotifiTv;

    private PlayButton mPlayColorRing;
    private PlayButton mPlayAlarm;
    private PlayButton mPlaySms;
    private PlayButton mPlayRingTone;
    private PlayButton mPlayNotifi;

    private TextView mSetColorRing;
    private TextView mSetDefaultRing;
    private TextView mSetAlarm;
    private TextView mSetSms;
    private TextView mSetNotifi;

    private View mUserImgLayout;
    private SimpleDraweeView mUserImageView;
    private ImageView mVipImg;
    private TextView mUserNameView;
    private View mRingCheckLayout;
    private View mSMSLayout;
    private View mDefaultRingLayout;
    private View mNotifiLayout;
    private View mContactRingLayout;
    private View mAvoidModelLayout;
    private View mAlarmLayout;

    private TextView mAvoidDisturbStatusTv;
    private View mCallshowLayout;
    private View mCallShowMakeNewTip;
    private View mWeatherAlarmLayout;
    private TextView mWeatherAlarmSubTV;
    private View mWeatherAlarmNewIcon;

    private TextView mShowCount;
    private TextView mMakeCount;
    private TextView mLoveRingCount;
    TextView mDownloadCount;

    /**
     * Current local ring settings. mLoadingRingsTask writes them on a worker, and the UI reads
     * them after LOAD_INFO_FINISH. onPageStart sets them to null before each reload, so a play tap
     * during the reload finds a null and does nothing.
     */
    AudioInfo mCurRingtone;
    AudioInfo mCurSms;
    AudioInfo mCurAlarm;
    AudioInfo mCurNotifi;

    /**
     * Assigned only by mLoadingMainPageTask from the persistent cache. While it is null,
     * onPageStart reads the cache first. Once it holds a value, onPageStart goes straight to the
     * network.
     */
    QueryMainPageResult mQueryMainPageResult;

    private View mMakeNewTip;
    private View mLoveNewTip;
    private View mShowNewTip;
    private View mDownNewTip;
    private View mExchangeVipLayout;

    /**
     * Reloads the local ring rows whenever the diy-status action is broadcast. It is registered in
     * createView and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (KuRingManagerService.diyStatusChangedAction.equals(intent.getAction())) {
                CacheForEverHelper.runAsync(mLoadingRingsTask);
            }
        }
    };

    /**
     * Both start at -1, meaning nothing. A play tap stores the requested PLAY_TYPE in
     * mWantPlayType before calling playOrStop. onPlayerStarted copies it into mCurPlayType, and
     * isTheSamePlayableItem only matches when the two are equal.
     */
    private int mCurPlayType = -1;
    private int mWantPlayType = -1;

    // 默认彩铃
    private RingResItem mDefaultRingInfo = null;
    /**
     * Caller last shown on the color-ring row. A new caller makes showCurCorlorRingLayout show the
     * row and send a fresh query. It is reset to null when the user is logged out or has no bound
     * caller.
     */
    private String mCurCaller;

    /**
     * Kept so that showRingCheckDialog does not open a second dialog while one is still showing.
     */
    private RingCheckDialog mRingCheckDialog;

    /**
     * mIsUserChanged is recomputed by refreshUserChangedInfo on every refresh. While
     * mIsChangingUserIcon is true, updateMyInfo leaves the avatar alone.
     */
    private boolean mIsUserChanged = false;
    private boolean mIsChangingUserIcon = false;
    /**
     * User id seen at the last refreshUserChangedInfo. It is null while the user is logged out.
     */
    private String mUserID;

    /**
     * Reads the four local ring settings by RingtoneManager type off the UI thread. It then posts
     * LOAD_INFO_FINISH, so the labels and play buttons are refreshed only after all four fields
     * are written.
     */
    private Runnable mLoadingRingsTask = new Runnable() {

        @Override
        public void run() {
            mCurRingtone = LoadConfigTask.read(mActivity, RingtoneManager.TYPE_RINGTONE);
            mCurSms = LoadConfigTask.read(mActivity, RingtoneManager.TYPE_NOTIFICATION);
            mCurAlarm = LoadConfigTask.read(mActivity, RingtoneManager.TYPE_ALARM);
            mCurNotifi = LoadConfigTask.read(mActivity, RingtoneManager.TYPE_NOTIFICATION);
            mHandler.sendEmptyMessage(LOAD_INFO_FINISH);
        }
    };

    /**
     * Reads the cached main-page result for the current user. For user id "123" the key is
     * "key_main_page_123", the same key onQueryMainPageOK writes. A cache miss leaves the field
     * null, and LOAD_MY_PAGE_FINISH still sends the network request.
     */
    private Runnable mLoadingMainPageTask = new Runnable() {

        @Override
        public void run() {
            // getConfigInfo() is dereferenced without a check. onPageStart posts this task only
            // when a logged-in ConfigInfo exists.
            String suid = AppSession.getInstance().getConfigInfo().getUserId();
            mQueryMainPageResult = (QueryMainPageResult) CacheForEverHelper.get(String
                    .format("key_main_page_%s", suid));
            mHandler.sendEmptyMessage(LOAD_MY_PAGE_FINISH);
        }
    };

    /**
     * Shows the user id. onLongClick copies the nickname and external id to the clipboard when
     * this view is long-pressed.
     */
    private TextView mUesrIdTv;

    // 设置的类型(彩铃，铃声，闹铃，短信，通知)
    private int mSetType;

    /**
     * These values are stored in mWantPlayType. setMarqueeStatus uses a different order: 0 color
     * ring, 1 default ring, 2 alarm, 3 SMS, 4 notification. The alarm, for example, is PLAY_TYPE 1
     * but marquee index 2.
     */
    private static final int PLAY_TYPE_COLORRING = 0;
    private static final int PLAY_TYPE_ALARM = 1;
    private static final int PLAY_TYPE_SMS = 2;
    private static final int PLAY_TYPE_NOTIFI = 3; // 通知
    private static final int PLAY_TYPE_DEFAULT_RING = 4; // 默认铃声

    /**
     * Filled by updateMyInfo only for a logged-in user, and used only by the long-press copy. If
     * no login has happened, String.format renders both as "null".
     */
    private String mUserNick;
    private String mUserExtId;

    /** 返回结果中数量的键 */
    public static final String KEY_RING_COUNT = "count";

    /**
     * Every play tap on this page sets mCurPlayCategory to -1, so these taps take the local
     * branch. A ContactPlayableItem holds a URL, which is turned into a cache file name with an
     * empty suffix. A LocalPlayableItem already points at a file and uses its own path. Any other
     * category value is cast to SuitItem.SuitRing.
     */
    @Override
    protected String formatAudioCacheFileName(Object data) {
        String pathName = null;
        if (mCurPlayCategory == -1) {// 本地
            if (data instanceof ContactPlayableItem) {
                String fileName = ((ContactPlayableItem) data).url;
                pathName = StoragePathHelper.formatCacheFileName(fileName, "");
            } else if (data instanceof LocalPlayableItem) {
                pathName = ((LocalPlayableItem) data).getFilePath();
            }
        } else {// 在线, data is a SuitRing
            SuitItem.SuitRing item = (SuitItem.SuitRing) data;
            pathName = formatPlayCacheFileBySuitRing(item);
        }
        return pathName;
    }

    /**
     * In the local branch the tap handler has already built the PlayableItem, so it is returned as
     * is and the cache path is ignored.
     */
    @Override
    protected PlayableItem createPlayableItem(Object data, String cacheFilePathName) {
        PlayableItem item = null;

        if (mCurPlayCategory == -1) {// 本地
            item = (PlayableItem) data;
        } else {// 在线
            item = createPlayableItemBySuitRing((SuitItem.SuitRing) data, cacheFilePathName);
        }
        return item;
    }

    /**
     * Reports the same item only when the requested and current play types match, both items are
     * the same object, and the indexes match. cat1 is compared with mCurPlayCategory and cat2 with
     * mCurPlayIndex.
     */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem item1, PlayableItem item2, int cat1,
            int cat2) {
        return mCurPlayType == mWantPlayType && item1 == item2 && mCurPlayIndex == cat2
                && mCurPlayCategory == cat1;
    }

    @Override
    public void notifySetColorRingAdapter() {
        // do nothing
    }

    /**
     * The layout is inflated with a null parent, which the lint suppression covers. The method
     * wires every row and button to this fragment and registers mBroadcastReceiver, which
     * onDestroy later unregisters.
     */
    @SuppressLint("InflateParams")
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.current_ring_layout, null);
        TextView titleTv = (TextView) root.findViewById(R.id.title);
        titleTv.setText(R.string.mypage_title);
        mScrollView = (ScrollView) root.findViewById(R.id.scroll_layout);

        mCallShowMakeNewTip = root.findViewById(R.id.call_show_make_new);

        mSettingsView = root.findViewById(R.id.settings);
        mSettingsView.setOnClickListener(this);
        mMsgBtn = root.findViewById(R.id.msg);
        mMsgBtn.setOnClickListener(this);
        mMsgCount = (TextView) root.findViewById(R.id.msg_count);

        mDayRegisterBtn = root.findViewById(R.id.dayregister_layout);
        mDayRegisterBtn.setOnClickListener(this);
        mDayRegisterIv = (ImageView) root.findViewById(R.id.dayregister);
        // The ImageView background must be an AnimationDrawable, or this cast throws. Selecting
        // the last frame shows a still image until setDayRegisterIv starts the animation.
        // stopDayRegisterAnim returns to that same frame.
        mDayRegisterAnim = (AnimationDrawable) mDayRegisterIv.getBackground();
        mDayRegisterAnim.selectDrawable(mDayRegisterAnim.getNumberOfFrames() - 1);

        mDiyBtn = root.findViewById(R.id.diy_layout);
        mDiyBtn.setOnClickListener(this);
        mCheckVip = (TextView) root.findViewById(R.id.check_vip);
        mCheckVipLayout = root.findViewById(R.id.check_vip_layout);
        mCheckVip.setOnClickListener(this);
        mCheckVipLayout.setOnClickListener(this);

        mRedPoint = root.findViewById(R.id.day_reg_redtip);
        // The red dot follows a flag in AppStateManager. onResume repeats this check, so the dot
        // also updates after returning from another screen.
        if (AppStateManager.getInstance().hasDayRegTip) {
            mRedPoint.setVisibility(View.VISIBLE);
        } else {
            if (mRedPoint.getVisibility() != View.GONE) {
                mRedPoint.setVisibility(View.GONE);
            }
        }

        mUserImgLayout = root.findViewById(R.id.img_layout);
        mUserImgLayout.setOnClickListener(this);
        mUserImageView = (SimpleDraweeView) root.findViewById(R.id.user_icon);
        mVipImg = (ImageView) root.findViewById(R.id.diy_tag);
        mUserNameView = (TextView) root.findViewById(R.id.user_name);
        mUserNameView.setOnClickListener(this);
        mBizStatusLayout = root.findViewById(R.id.user_diyinfo_layout);
        mBizStatusLayout.setVisibility(View.VISIBLE);
        mBizStatusLayout.setOnClickListener(this);

        mCrStatusTv = (TextView) root.findViewById(R.id.user_cr_info);
        mCrIcon = (ImageView) root.findViewById(R.id.cr_icon);

        mMoneyIcon = root.findViewById(R.id.money_icon);
        mMoneyCountTv = (TextView) root.findViewById(R.id.money_count);

        mUesrIdTv = (TextView) root.findViewById(R.id.user_id_tv);
        mUesrIdTv.setOnLongClickListener(this);

        mCRingLayout = (RelativeLayout) root.findViewById(R.id.cur_colorring_layout);
        mColorRingTv = (AlwaysMarqueeTextView) root.findViewById(R.id.cur_coloring_name);
        mAlarmTv = (AlwaysMarqueeTextView) root.findViewById(R.id.cur_alarm_name);
        mSmsTv = (AlwaysMarqueeTextView) root.findViewById(R.id.cur_sms_name);
        mNotifiTv = (AlwaysMarqueeTextView) root.findViewById(R.id.cur_notifi_name);
        mDefaultRingTv = (AlwaysMarqueeTextView) root.findViewById(R.id.cur_default_ring_name);

        mPlayColorRing = (PlayButton) root.findViewById(R.id.play_colorring);
        mPlayAlarm = (PlayButton) root.findViewById(R.id.play_alarm);
        mPlaySms = (PlayButton) root.findViewById(R.id.play_sms);
        mPlayRingTone = (PlayButton) root.findViewById(R.id.play_default_ring);
        mPlayNotifi = (PlayButton) root.findViewById(R.id.play_notifi);

        mPlayColorRing.setPauseBgImg(R.drawable.cur_ring_stop);
        mPlaySms.setPauseBgImg(R.drawable.cur_ring_stop);
        mPlayAlarm.setPauseBgImg(R.drawable.cur_ring_stop);
        mPlayRingTone.setPauseBgImg(R.drawable.cur_ring_stop);
        mPlayNotifi.setPauseBgImg(R.drawable.cur_ring_stop);

        mPlayColorRing.setPlayStatusIcon(R.drawable.cur_ring_play);
        mPlaySms.setPlayStatusIcon(R.drawable.cur_ring_play);
        mPlayAlarm.setPlayStatusIcon(R.drawable.cur_ring_play);
        mPlayRingTone.setPlayStatusIcon(R.drawable.cur_ring_play);
        mPlayNotifi.setPlayStatusIcon(R.drawable.cur_ring_play);

        // Converts 26 dp to pixels for the play-button content. At density 3.0 this is 78 px, and
        // the int cast drops any fraction.
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int size_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, dm);
        mPlayColorRing.setContentSize(size_px);
        mPlaySms.setContentSize(size_px);
        mPlayAlarm.setContentSize(size_px);
        mPlayRingTone.setContentSize(size_px);
        mPlayNotifi.setContentSize(size_px);

        mSetColorRing = (TextView) root.findViewById(R.id.set_colorring);
        mSetAlarm = (TextView) root.findViewById(R.id.set_alarm);
        mSetSms = (TextView) root.findViewById(R.id.set_sms);
        mSetNotifi = (TextView) root.findViewById(R.id.set_notifi);
        mSetDefaultRing = (TextView) root.findViewById(R.id.set_default_ring);
        mCallerTv = (TextView) root.findViewById(R.id.cur_caller);

        mPlayColorRing.setOnClickListener(this);
        mPlayAlarm.setOnClickListener(this);
        mPlaySms.setOnClickListener(this);
        mPlayRingTone.setOnClickListener(this);
        mPlayNotifi.setOnClickListener(this);

        mSetColorRing.setOnClickListener(this);
        mSetAlarm.setOnClickListener(this);
        mSetSms.setOnClickListener(this);
        mSetNotifi.setOnClickListener(this);
        mSetDefaultRing.setOnClickListener(this);
        mCRingLayout.setOnClickListener(this);
        mAlarmLayout = root.findViewById(R.id.alarm_layout);
        mAlarmLayout.setOnClickListener(this);

        mSMSLayout = root.findViewById(R.id.sms_layout);
        mSMSLayout.setOnClickListener(this);

        mDefaultRingLayout = root.findViewById(R.id.default_ring_layout);
        mDefaultRingLayout.setOnClickListener(this);

        mNotifiLayout = root.findViewById(R.id.notifi_layout);
        mNotifiLayout.setOnClickListener(this);

        mContactRingLayout = root.findViewById(R.id.contact_ring_layout);
        mContactRingLayout.setOnClickListener(this);

        mAvoidModelLayout = root.findViewById(R.id.avoid_disturb_layout);
        mAvoidDisturbStatusTv = (TextView) root.findViewById(R.id.avoid_disturb_status);
        mAvoidModelLayout.setOnClickListener(this);

        mRingCheckLayout = root.findViewById(R.id.ringcheck_layout);
        mRingCheckLayout.setOnClickListener(this);

        // Listens for diy status changes while the view exists. onDestroy unregisters this
        // receiver without any condition.
        IntentFilter filter = new IntentFilter();
        filter.addAction(KuRingManagerService.diyStatusChangedAction);
        mActivity.registerReceiver(mBroadcastReceiver, filter);

        mShowCount = (TextView) root.findViewById(R.id.show_count);
        mMakeCount = (TextView) root.findViewById(R.id.make_count);
        mLoveRingCount = (TextView) root.findViewById(R.id.mylove_ring_count);
        mDownloadCount = (TextView) root.findViewById(R.id.mydownload_count);

        root.findViewById(R.id.show_layout).setOnClickListener(this);
        root.findViewById(R.id.show_btn).setOnClickListener(this);
        root.findViewById(R.id.make_layout).setOnClickListener(this);
        root.findViewById(R.id.make_btn).setOnClickListener(this);
        root.findViewById(R.id.mylove_ring_layout).setOnClickListener(this);
        root.findViewById(R.id.mylove_ring_btn).setOnClickListener(this);
        root.findViewById(R.id.mydownload_layout).setOnClickListener(this);
        root.findViewById(R.id.mydownload_btn).setOnClickListener(this);

        mMakeNewTip = root.findViewById(R.id.make_new);
        mLoveNewTip = root.findViewById(R.id.love_new);
        mDownNewTip = root.findViewById(R.id.download_new);
        mShowNewTip = root.findViewById(R.id.show_new);

        // All new-content markers start hidden. refreshNewTip, called from onResume, then shows
        // each one according to its AppStateManager flag.
        mMakeNewTip.setVisibility(View.GONE);
        mLoveNewTip.setVisibility(View.GONE);
        mDownNewTip.setVisibility(View.GONE);
        mShowNewTip.setVisibility(View.GONE);

        // The instance is created and discarded. Only the static check NotifyUtils.isSupported() decides whether the
        // notification row is shown.
        new NotifyUtils();
        if (NotifyUtils.isSupported()) {
            mNotifiLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifiLayout.setVisibility(View.GONE);
        }

        // 我的秀
        mCallshowLayout = root.findViewById(R.id.callshow_layout);
        mCallshowLayout.setOnClickListener(this);
        // The preference defaults to true, so the call-show marker is visible until gotoCallshow
        // calls markCallShowVisited.
        if (AppStateManager.getInstance().getPreferences().getBoolean("callshow", true)) {
            mCallShowMakeNewTip.setVisibility(View.VISIBLE);
        } else {
            mCallShowMakeNewTip.setVisibility(View.GONE);
        }

        // 会员兑换整理
        mExchangeVipLayout = root.findViewById(R.id.exchange_layout);
        mExchangeVipLayout.setOnClickListener(this);

        // Location fields from the base class. They are passed to analyseUserOptStat and sent as
        // the "tag_loc" extra when opening other screens.
        mLoc = "我的";
        mLocName = "我的";
        mLocType = NewStat.LOCTYPE_MINETAB;
        mWeatherAlarmLayout = root.findViewById(R.id.weather_alarm_layout);
        mWeatherAlarmLayout.setOnClickListener(this);
        mWeatherAlarmSubTV = (TextView) root.findViewById(R.id.weather_alarm_sub_title);
        mWeatherAlarmNewIcon = root.findViewById(R.id.weather_alarm_make_new);
        // Starting at true makes the first onResume reload the next alarm from AlarmController
        // before building its text.
        mHasVisitAlarmListAct = true;

        // 判断语音闹钟和感知闹钟的展示
        if (!FeatureConfig.isWeatherAlarmEnabled() || Build.VERSION.SDK_INT >= 21) {
            mWeatherAlarmLayout.setVisibility(View.GONE);
            mAlarmLayout.setVisibility(View.VISIBLE);
        } else {
            mWeatherAlarmLayout.setVisibility(View.VISIBLE);
            mAlarmLayout.setVisibility(View.GONE);
        }
        return root;
    }

    /**
     * Runs each time the tab becomes the shown page. It starts the local ring reload, sets the
     * no-disturb label, loads the counters, and starts the download scan.
     */
    @Override
    public void onPageStart() {
        super.onPageStart();
        mCurRingtone = null;
        mCurSms = null;
        mCurAlarm = null;
        mCurNotifi = null;
        CacheForEverHelper.runAsync(mLoadingRingsTask);// 查询铃声信息(本地和在线)

        // The label is updated only after createView has assigned it.
        if (mAvoidDisturbStatusTv != null) {
            if (MyApplication.getInstance().getPhoneNoDisturb().mWorking) {
                mAvoidDisturbStatusTv.setText("已启用");
            } else {
                mAvoidDisturbStatusTv.setText("已关闭");
            }
        }

        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        // A logged-out user sees "0" for shows, works and likes. The download counter is not set
        // here.
        if (info == null || !info.isLogin()) {
            mMakeCount.setText("0");
            mLoveRingCount.setText("0");
            mShowCount.setText("0");
        } else {
            // On the first visit, the cached result is loaded asynchronously and
            // LOAD_MY_PAGE_FINISH shows it before requesting fresh data. On later visits, the
            // network request is sent at once.
            if (mQueryMainPageResult == null) {
                CacheForEverHelper.runAsync(mLoadingMainPageTask);
            } else {
                requestMainPage();
            }
        }

        startScanDownloadRing();
    }

    /**
     * Stopping the animation also returns the icon to its last frame.
     */
    @Override
    public void onPageEnd() {
        super.onPageEnd();
        stopDayRegisterAnim();
    }

    /**
     * Syncs each marker with its AppStateManager flag. Every view is null-checked so the method is
     * safe to call before createView. The likes marker shows if either the ring flag or the MV
     * flag is set.
     */
    public void refreshNewTip() {
        if (mWeatherAlarmNewIcon != null) {
            // The weather-alarm marker stays visible until "has_visit_weather_alarm" in
            // "sp_file_name" is true.
            SharedPreferences sp = mActivity.getSharedPreferences("sp_file_name", Context.MODE_PRIVATE);
            boolean hasVisitWeatherAlarmTab = sp.getBoolean("has_visit_weather_alarm", false);
            if (hasVisitWeatherAlarmTab) {
                mWeatherAlarmNewIcon.setVisibility(View.GONE);
            } else {
                mWeatherAlarmNewIcon.setVisibility(View.VISIBLE);
            }
        }

        if (mMakeNewTip != null) {
            if (AppStateManager.getInstance().hasNewWork) {
                mMakeNewTip.setVisibility(View.VISIBLE);
            } else {
                mMakeNewTip.setVisibility(View.GONE);
            }
        }

        if (mLoveNewTip != null) {
            if (AppStateManager.getInstance().hasNewLoveRing || AppStateManager.getInstance().hasNewLoveMv) {
                mLoveNewTip.setVisibility(View.VISIBLE);
            } else {
                mLoveNewTip.setVisibility(View.GONE);
            }
        }

        if (mDownNewTip != null) {
            if (AppStateManager.getInstance().hasNewDownload) {
                mDownNewTip.setVisibility(View.VISIBLE);
            } else {
                mDownNewTip.setVisibility(View.GONE);
            }
        }

        if (mShowNewTip != null) {
            if (AppStateManager.getInstance().hasNewShow) {
                mShowNewTip.setVisibility(View.VISIBLE);
            } else {
                mShowNewTip.setVisibility(View.GONE);
            }
        }

        if (mMsgCount != null) {
            // Unread badge example: 0 or a negative count hides it, 42 shows "42", and 100 or more
            // shows "…".
            int newMsgCount = AppStateManager.getInstance().unreadMsgCount;
            if (newMsgCount <= 0) {
                mMsgCount.setVisibility(View.GONE);
            } else {
                if (newMsgCount > 0 && newMsgCount < 100) {
                    mMsgCount.setVisibility(View.VISIBLE);
                    mMsgCount.setText(String.valueOf(newMsgCount));
                } else if (newMsgCount >= 100) {
                    mMsgCount.setVisibility(View.VISIBLE);
                    mMsgCount.setText("…");
                }
            }
        }
    }

    /**
     * Runs the download scan off the UI thread. ScanCallback is wrapped in CacheCallbackWrapper
     * and given this fragment.
     */
    private void startScanDownloadRing() {
        CacheForEverHelper.runAsync(new CacheCallbackWrapper(new ScanCallback(this)));
    }

    /**
     * The flag passed here is true after createView or after opening AlarmListActivity, so only
     * then is the next alarm reloaded. Otherwise the cached alarm text is just reformatted.
     * Resetting the flag right after limits the reload to one resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        initWeatherAlarmSubText(mHasVisitAlarmListAct);// 智能闹钟
        mHasVisitAlarmListAct = false;
        refreshNewTip();
        if (AppStateManager.getInstance().hasDayRegTip) {
            mRedPoint.setVisibility(View.VISIBLE);
        } else {
            if (mRedPoint.getVisibility() != View.GONE) {
                mRedPoint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unregisters the diy-status receiver from createView. It also cancels the pending request
     * with tag 221, which onVolleyResponse routes to onQueryDefaultColorRingResult.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(mBroadcastReceiver);
        // 取消查询默认彩铃的网络请求
        com.iflytek.http.HttpManager2.cancel(221);
        // This matches the registration condition in onCreate. The receiver exists only when FeatureConfig.isWeatherAlarmEnabled()
        // is true.
        if (FeatureConfig.isWeatherAlarmEnabled() && mTimeChangedReceiver != null) {
            mActivity.unregisterReceiver(mTimeChangedReceiver);
        }
    }

    /**
     * refreshUserChangedInfo must run first, because refreshUserInfo reaches updateMyInfo, which
     * reads mIsUserChanged.
     */
    @Override
    protected void onHandleInitLogic() {
        refreshUserChangedInfo();
        refreshUserInfo();
    }

    /**
     * Logged out: the user counts as changed only if the previous id was empty. So null gives true
     * and "123" gives false, and the id is then set to null. Logged in: the user counts as changed
     * when the new id differs from the previous one, so the first login after a null id gives
     * true. getUserId() must not be null here, since equals is called on it.
     */
    private void refreshUserChangedInfo() {
        // check is user changed
        mIsUserChanged = false;
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info == null || info.isNotLogin()) {
            mIsUserChanged = StringUtils.isEmpty((CharSequence) mUserID);
            mUserID = null;
        } else {
            String uid = info.getUserId();
            mIsUserChanged = !uid.equals(mUserID);
            mUserID = uid;
        }
    }

    /**
     * Logged out: shows the avatar placeholder and login prompt and hides every status view.
     * Logged in: shows the status layout, fills name and money, updates the VIP and color-ring
     * state, and asks for the balance.
     */
    private void refreshUserInfo() {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info == null || info.isNotLogin()) {
            loadUserImage(null);
            mUserNameView.setText("立即登录");
            ViewHelper.setGenderIcon(mUserNameView, Gender.None, 0, 0);
            mUesrIdTv.setVisibility(View.GONE);
            mBizStatusLayout.setVisibility(View.GONE);
            mMoneyIcon.setVisibility(View.GONE);
            mMoneyCountTv.setVisibility(View.GONE);
            mVipImg.setVisibility(View.GONE);
            mCheckVipLayout.setVisibility(View.GONE);
            mCrStatusTv.setVisibility(View.GONE);
            mCrIcon.setVisibility(View.GONE);
        } else {
            mBizStatusLayout.setVisibility(View.VISIBLE);
            // The VIP button first depends only on a bound caller. refreshUserDiyStatus runs just
            // after for logged-in users and may show or hide it again, so its decision wins.
            if (info.isLogin()
                    && info.hasCaller()) {
                mCheckVipLayout.setVisibility(View.VISIBLE);
            } else {
                mCheckVipLayout.setVisibility(View.GONE);
            }
            updateMyInfo(info);

            if (info.isLogin()) {
                refreshUserDiyStatus();
            }
            // The balance response arrives in onVolleyResponse with tag 202.
            requestUserMoney();
        }
        // A null info is treated as logged out, as in the login check above.
        if ((info == null || !info.isLogin())
                && MyApplication.getInstance().isLoggedIn()
                && MyApplication.getInstance().hasRingStatus()
                && "2".equalsIgnoreCase(MyApplication.getInstance().userRingStatus.mDiyStatus)) {
            // Reached only when the session ConfigInfo is logged out or null, but MyApplication
            // still holds a login whose diy status is "2". If the business info allows opening
            // with a code check, the VIP button is shown again with the not-subscribed styling,
            // overriding the GONE set above.
            UserBussnessInfo ubi = MyApplication.getInstance().loginResult.getUserBussnessInfo();
            if (ubi != null) {
                RingBussnessInfo rbi = ubi.getBussnessInfo();
                if (rbi != null && rbi.isCanOpenDiyRing()
                        && rbi.isNeedOpenOptCodeChk()) {
                    mCheckVip.setText("开通VIP");
                    mCheckVip.setTextColor(getResources().getColor(R.color.diy_unordered_color));
                    com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mCheckVip, getResources().getDrawable(R.drawable.mine_diy_unordered));
                    mCheckVipLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs for logged-in and logged-out users alike, so the sign-in animation always matches
        // the current state.
        setDayRegisterIv();
    }

    /**
     * Both branches on mIsUserChanged do the same thing: reload the avatar unless an icon change
     * is in progress. For a logged-in user, getAccountInfo() is dereferenced without a check to
     * fill the name, gender icon, money, and the nickname and external id used by the long-press
     * copy.
     */
    private void updateMyInfo(ConfigInfo info) {
        if (info == null) {
            return;
        }
        if (info.getAccountInfo() != null) {
            String headUrl = info.getAccountInfo().mHeadPicUrl;
            if (mIsUserChanged) {
                if (!mIsChangingUserIcon) {
                    loadUserImage(headUrl);
                }
            } else {
                if (!mIsChangingUserIcon) {
                    loadUserImage(headUrl);
                }
            }
        }

        if (info.isLogin()) {
            mUserNameView.setText(info.getAccountInfo().formatNickName());
            Gender gender = info.getAccountInfo().getGender();
            ViewHelper.setGenderIcon(mUserNameView, gender, 0, 0);
            updateMoney(info.getMoney());
            mUserNick = info.getAccountInfo().formatNickName();
            mUserExtId = info.getUserExtId();
        }
    }

    /**
     * Example: "123" shows "ID:123", and null or "" hides the view.
     */
    private void updateUserId(String uid) {
        if (StringUtils.isEmpty((CharSequence) uid)) {
            mUesrIdTv.setVisibility(View.GONE);
        } else {
            mUesrIdTv.setText("ID:" + uid);
            mUesrIdTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the balance through NumberFormatHelper.formatCount and makes both the icon and the
     * text visible, since the logged-out path hid them.
     */
    private void updateMoney(long money) {
        mMoneyCountTv.setText("金币" + NumberFormatHelper.formatCount(money));
        mMoneyIcon.setVisibility(View.VISIBLE);
        mMoneyCountTv.setVisibility(View.VISIBLE);
    }

    /**
     * With reload true, the color ring is always re-queried. With false, it is queried only when
     * the caller changed, no ring is cached, or the shared name differs. The session ConfigInfo
     * must not be null, because it is dereferenced at once.
     */
    private void showCurCorlorRingLayout(boolean reload) {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        boolean isLogined = info.isLogin();
        boolean hasCaller = info.hasCaller();
        String caller = info.getCaller();
        if (isLogined && hasCaller) {
            mCallerTv.setText("彩铃" + "  " + caller);
            if (mCurCaller != caller) {
                mCurCaller = caller;
                mCRingLayout.setVisibility(View.VISIBLE);
                requestCurColorRing();
            } else {
                if (reload) {
                    requestCurColorRing();
                } else {
                    String diyringname = AppStateManager.getInstance().curColorRingName;
                    // The color ring is re-queried when none is cached yet, or when AppStateManager.getInstance().curColorRingName holds
                    // a name that differs from the cached title. Otherwise the cached ring is
                    // kept.
                    if (mDefaultRingInfo == null
                            || (StringUtils.isNotEmpty((CharSequence) diyringname) && !diyringname
                            .equals(mDefaultRingInfo.getTitle()))) {
                        requestCurColorRing();
                    } // else not changed
                }
            }
        } else {
            mDefaultRingInfo = null;
            mCurCaller = null;
            // The underline and pink color start right after the fixed six-character prefix. With
            // the two-character login suffix the span covers 6 to 8. With the five-character bind
            // suffix it covers 6 to 11.
            String forShow = "查看彩铃需要" + (!isLogined ? "登录" : "绑定手机号");
            SpannableString ss = new SpannableString(forShow);
            UnderlineSpan unb = new UnderlineSpan();
            int pinkColor = mActivity.getResources().getColor(R.color.client_normal_pink);
            ForegroundColorSpan fcs = new ForegroundColorSpan(pinkColor);
            ss.setSpan(unb, "查看彩铃需要".length(), forShow.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(fcs, "查看彩铃需要".length(), forShow.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mColorRingTv.setText(ss);
            mCallerTv.setText(R.string.ring);
            mPlayColorRing.setVisibility(View.GONE);
        }
    }

    /**
     * A null result is passed to onHttpRequestError with error type -1. A real result is handled
     * on the UI thread, and only a QueryMainPageResult is acted on: the pending handle is cleared
     * first, then the counters update.
     */
    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestType,
            StatInfo2 statInfo) {
        if (null == result) {
            onHttpRequestError(-1, requestType, null, null);
            return;
        }
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (result instanceof QueryMainPageResult) {
                    mHostReqHandler = null;
                    onQueryMainPageOK((QueryMainPageResult) result);
                }
            }
        });
    }

    /**
     * On error only the pending main-page handle is cleared, on the UI thread. This is skipped
     * when the fragment has no activity.
     */
    @Override
    public void onHttpRequestError(int errorType, final int requestType, String errorDesc,
            StatInfo2 statInfo) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mHostReqHandler = null;
                }
            });
        }
    }

    /**
     * Sends each tap to its handler. Every play case sets mCurPlayCategory to -1 so the base class
     * takes the local branch. It also passes the negated view id as the play index, which the
     * player callbacks negate back to pick the button.
     */
    @Override
    public void onClick(View view) {
        int viewid = view.getId();
        switch (viewid) {
            case R.id.make_layout:
            case R.id.make_btn: {
                gotoMyMake();
                break;
            }
            case R.id.diy_layout: {
                gotoDiy();
                break;
            }
            case R.id.msg: {
                gotoMsg();
                break;
            }
            case R.id.show_layout:
            case R.id.show_btn: {
                gotoMyRingShow();
                break;
            }
            case R.id.mylove_ring_layout:
            case R.id.mylove_ring_btn: {
                gotoMyLike();
                break;
            }
            case R.id.mydownload_layout:
            case R.id.mydownload_btn: {
                gotoDownload();
                break;
            }
            case R.id.cur_colorring_layout: {
                onClickColorRingLayout();
                break;
            }
            // The color ring's audio URL is mapped to a playback path by DownloadPathHelper and
            // wrapped in a ContactPlayableItem. When playOrStop returns 1, the button shows its
            // loading state. Marquee index 0 makes the color-ring title scroll.
            case R.id.play_colorring: {
                mCurPlayCategory = -1;
                if (mDefaultRingInfo != null
                        && mDefaultRingInfo.getAudioUrl() != null) {
                    mWantPlayType = PLAY_TYPE_COLORRING;
                    String url = mDefaultRingInfo.getAudioUrl();
                    String path = DownloadPathHelper.getPlayPath(mActivity, url);
                    ContactPlayableItem audioInfo = new ContactPlayableItem(path);
                    int ret = playOrStop(audioInfo, -viewid);
                    if (ret == 1) {
                        mPlayColorRing.showLoading();
                    }
                    setMarqueeStatus(0);
                }
                break;
            }
            case R.id.set_colorring: {
                FlowerCollector.onEvent(mActivity, "click_setcolorring_atcurring");
                mSetType = 0;
                onSetRingtone();
                break;
            }

            // Sends the user to login or to caller binding with request type 1, depending on which
            // of the two is missing.
            case R.id.cur_coloring_name: {

                onUnBindedCaller(1);
                break;
            }

            case R.id.default_ring_layout:
            case R.id.set_default_ring: {
                FlowerCollector.onEvent(mActivity, "click_setphonering_atcurring");
                mSetType = 1;
                onSetRingtone();
                break;
            }
            // Needs a non-null path. Marquee index 1, not the PLAY_TYPE value, makes the
            // default-ring title scroll.
            case R.id.play_default_ring: {
                mCurPlayCategory = -1;
                if (mCurRingtone != null && mCurRingtone.mPath != null) {
                    mWantPlayType = PLAY_TYPE_DEFAULT_RING;
                    String path = mCurRingtone.mPath;
                    LocalPlayableItem audioDataSource = new LocalPlayableItem(path);

                    playOrStop(audioDataSource, -viewid);
                    setMarqueeStatus(1);
                }
                break;
            }
            case R.id.alarm_layout:
            case R.id.set_alarm: {
                FlowerCollector.onEvent(mActivity, "click_setalarm_atcurring");
                mSetType = 2;
                onSetRingtone();
                break;
            }
            // Needs a non-null alarm path. Marquee index 2 makes the alarm title scroll.
            case R.id.play_alarm: {
                mCurPlayCategory = -1;
                if (mCurAlarm != null && mCurAlarm.mPath != null) {
                    mWantPlayType = PLAY_TYPE_ALARM;
                    String path = mCurAlarm.mPath;
                    LocalPlayableItem audioDataSource = new LocalPlayableItem(path);
                    playOrStop(audioDataSource, -viewid);
                    setMarqueeStatus(2);
                }
                break;
            }
            case R.id.sms_layout:
            case R.id.set_sms: {
                FlowerCollector.onEvent(mActivity, "click_setsms_atcurring");
                mSetType = 3;
                onSetRingtone();
                break;
            }
            // Needs a non-null SMS path. Marquee index 3 makes the SMS title scroll.
            case R.id.play_sms: {
                mCurPlayCategory = -1;
                if (mCurSms != null && mCurSms.mPath != null) {
                    mWantPlayType = PLAY_TYPE_SMS;
                    String path = mCurSms.mPath;
                    LocalPlayableItem audioDataSource = new LocalPlayableItem(path);

                    playOrStop(audioDataSource, -viewid);
                    setMarqueeStatus(3);
                }
                break;
            }
            case R.id.notifi_layout:
            case R.id.set_notifi: {
                FlowerCollector.onEvent(mActivity, "click_setnotifi_atmine");
                mSetType = 4;
                onSetRingtone();
                break;
            }
            // Unlike the other local rows, a notification needs a non-empty path, not just a
            // non-null one. This matches the visibility check in onQueryRingsOK.
            case R.id.play_notifi: {
                mCurPlayCategory = -1;
                if (mCurNotifi != null && StringUtils.isNotEmpty((CharSequence) mCurNotifi.mPath)) {
                    mWantPlayType = PLAY_TYPE_NOTIFI;
                    String path = mCurNotifi.mPath;
                    LocalPlayableItem audioDataSource = new LocalPlayableItem(path);

                    playOrStop(audioDataSource, -viewid);
                    setMarqueeStatus(4);
                }
                break;
            }
            case R.id.callshow_layout: {
                gotoCallshow();
                break;
            }
            case R.id.weather_alarm_layout: {
                // 智能闹钟
                onClickWeatherAlarmView();
                break;
            }

            case R.id.avoid_disturb_layout: {
                goToAvoidDisturbActivity();
                break;
            }

            // 会员兑换整理
            case R.id.exchange_layout: {
                gotoExchangeVip();
                break;
            }

            case R.id.contact_ring_layout:
            case R.id.set_contacts_ring: {
                FlowerCollector.onEvent(mActivity, "click_setcontactsring_atcurring");
                onSetContactsRing();
                break;
            }
            case R.id.ringcheck_layout: {
                showRingCheckDialog();
                break;
            }

            case R.id.settings: {
                gotoSettings();
                break;
            }

            // Refreshes the markers before leaving, then opens the profile page or asks the user
            // to log in.
            case R.id.user_name:
            case R.id.img_layout: {

                refreshNewTip();
                gotoMyDetail();

                FlowerCollector.onEvent(mActivity, "click_userinfo_atmytab");
                break;
            }
            // A logged-out tap asks for login with command 15, which is not one of the cases in
            // handleOtherCommand below.
            case R.id.user_diyinfo_layout: {
                ConfigInfo info = AppSession.getInstance().getConfigInfo();
                if (info.isLogin()) {
                    gotoGoldMarket();
                } else {
                    login(15);
                }
                break;
            }
            case R.id.dayregister_layout:
                goToDayRegisterPage();
                break;
            case R.id.check_vip_layout:
            case R.id.check_vip:
                gotoCheckVip();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the nickname and external id into the formatted clipboard text and shows a toast.
     * Returning true consumes the long press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.user_id_tv:
                ClipboardManager cmb = (ClipboardManager) mActivity
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(String.format(
                        getString(R.string.click_ext_id_mine_paste), mUserNick, mUserExtId));
                toast(getString(R.string.click_ext_id_mine_toast));
                break;
        }
        return true;
    }

    // 智能闹钟
    private void onClickWeatherAlarmView() {
        // Setting the flag after starting the list makes the next onResume reload the next alarm,
        // since alarms may have been edited there.
        startActivity(new Intent(mActivity, AlarmListActivity.class));
        mHasVisitAlarmListAct = true;
    }

    private void gotoMsg() {
        // The unread count is cleared before leaving, so refreshNewTip hides the badge on return.
        AppStateManager.getInstance().unreadMsgCount = 0;
        Intent i = new Intent(mActivity, MessageActivity.class);
        i.putExtra("tag_loc", mLoc);
        startActivity(i, R.anim.push_left_in, R.anim.push_right_out);
        analyseUserOptStat(mLoc, "消息", "", "1", 0, null);
    }

    private void gotoGoldMarket() {
        Intent intent = new Intent(mActivity, GoldCoinActivity.class);
        // Sends the current coin count to the gold-coin screen as the "amount" extra.
        intent.putExtra("amount", AppSession.getInstance().getConfigInfo().getMoneyCount());
        startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        analyseUserOptStat(mLoc, "金币", "", "1", 0, null);
    }

    /**
     * Stops playback first. A logged-out user goes through login with CMD_LOGIN_GET_RINGSHOW,
     * which brings them back here. Otherwise the page opens and the new-show flag is cleared.
     */
    private void gotoMyRingShow() {
        // stop any player
        stopPlayer();
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info == null || !info.isLogin()) {
            login(CMD_LOGIN_GET_RINGSHOW);
        } else {
            startActivity(new Intent(mActivity, MyRingShowActivity.class), R.anim.push_left_in,
                    R.anim.push_right_out);
            AppStateManager.getInstance().hasNewShow = false;
        }
    }
    /**
     * 会员兑换
     */
    private void gotoExchangeVip() {
        startActivity(new Intent(mActivity, ExchangeVipActivity.class), R.anim.push_left_in, R.anim.push_right_out);
    }

    private void gotoEditInfo() {
        startActivity(new Intent(mActivity, MyAccountManagerActivity.class), R.anim.push_left_in,
                R.anim.push_right_out);
        FlowerCollector.onEvent(mActivity, "click_edit_userinfo");
    }

    private void gotoDiy() {
        Intent intent = new Intent(mActivity, CreateWorkActivity.class);
        startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        FlowerCollector.onEvent(mActivity, "click_create_at_minetab");
    }

    /**
     * The marker is hidden and marked visited only while visible, so the preference is written
     * once.
     */
    private void gotoCallshow() {
        if (mCallShowMakeNewTip.getVisibility() == View.VISIBLE) {
            mCallShowMakeNewTip.setVisibility(View.GONE);
            AppStateManager.getInstance().markCallShowVisited();
        }

        if (mActivity != null) {
            HomeActivity.startActivity(mActivity);
        }
    }

    /**
     * A new dialog is built only when none exists or the previous one is no longer showing. This
     * keeps repeated taps from stacking dialogs.
     */
    private void showRingCheckDialog() {
        if (mRingCheckDialog == null || !mRingCheckDialog.isShowing()) {
            mRingCheckDialog = new RingCheckDialog(mActivity, mAuthorizeManager);
            mRingCheckDialog.setLocName("我的");
            mRingCheckDialog.show();
            FlowerCollector.onEvent(mActivity, "click_ringcheck_at_minetab");
        }
    }

    /**
     * Stops playback, then opens the user's own works with "isme" true and "type" 0. The result
     * code R_CODE_MAKE lets onActivityResult update the works counter. A logged-out user goes
     * through login first and comes back here.
     */
    private void gotoMyMake() {
        // stop any player
        stopPlayer();
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info == null || !info.isLogin()) {
            login(CMD_LOGIN_GET_MAKE);
        } else {
            AppStateManager.getInstance().hasNewWork = false;
            Intent intent = new Intent(mActivity, UserWorkActivity.class);
            intent.putExtra("isme", true);
            intent.putExtra("isstorepage", false);
            intent.putExtra("type", 0);
            startActivityForResult(intent, R_CODE_MAKE, R.anim.push_left_in, R.anim.push_right_out);
            FlowerCollector.onEvent(mActivity, "enter_work_at_minetab");
        }
    }

    /**
     * Opens the favorites screen with R_CODE_LIKE, then clears both new-count fields and both new
     * flags, so the likes marker hides on return.
     */
    private void gotoMyLike() {
        // stop any player
        stopPlayer();
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info == null || !info.isLogin()) {
            login(CMD_LOGIN_GET_LIKE);
        } else {
            Intent intent = new Intent(mActivity, UserStoreActivity.class);
            // The flag is true only when AppStateManager.getInstance().hasNewLoveMv is set and AppStateManager.getInstance().hasNewLoveRing is not.
            intent.putExtra("mvfirst", AppStateManager.getInstance().hasNewLoveMv && !AppStateManager.getInstance().hasNewLoveRing);
            intent.putExtra("tag_loc", mLoc);
            startActivityForResult(intent, R_CODE_LIKE, R.anim.push_left_in, R.anim.push_right_out);
            AppStateManager.getInstance().loveRingNewCount = 0;
            AppStateManager.getInstance().loveMvNewCount = 0;

            AppStateManager.getInstance().setHasNewLoveRing(false);
            AppStateManager.getInstance().setHasNewLoveMv(false);
            FlowerCollector.onEvent(mActivity, "enter_store_at_minetab");
        }
    }

    /**
     * Needs no login. Clears the download marker and opens the work list with "type" 2, using the
     * transition animation when the host is an AnimationActivity.
     */
    private void gotoDownload() {
        AppStateManager.getInstance().hasNewDownload = false;
        Intent intent = new Intent(mActivity, UserWorkActivity.class);
        intent.putExtra("type", 2);
        if (mActivity instanceof AnimationActivity) {
            ((AnimationActivity) mActivity).startActivity(intent, R.anim.push_left_in,
                    R.anim.push_right_out);
        } else {
            mActivity.startActivity(intent);
        }

        FlowerCollector.onEvent(mActivity, "enter_download_at_minetab");
    }

    /**
     * Copies the application-level login result and ring status into the session ConfigInfo and
     * saves it. If the save fails with an IOException, only a stack trace is printed and the
     * in-memory session keeps the copied values. Both statuses are also cached under the current
     * caller.
     */
    private void setAutoLoginInfo() {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info != null) {
            LoginResult lr = MyApplication.getInstance().loginResult;
            if (lr != null) {
                info.setUserBussnessInfo(lr.getUserBussnessInfo());
                info.setAccountInfo(lr.getAccountInfo());
                AppSession.getInstance().pendingRingItem = true;
                try {
                    ConfigInfo.save(mActivity, info);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            QueryUserRingStatusResult rr = MyApplication.getInstance().userRingStatus;
            if (rr != null) {
                info.setUserRingStatus2(rr.getRingStatus(), true);
                info.setUserDIYRingStatus2(rr.getDiyStatus(), true, mActivity);

                AudioInfoCache.saveDiyStatus(rr.getDiyStatus(), info.getCaller());
                AudioInfoCache.saveRingStatus(rr.getRingStatus(), info.getCaller());
            }
        }
    }

    /**
     * Two paths. If the session is logged out, it first copies the application login into the
     * session and then runs the ring-opening flow. If logged in, it picks the upgrade page, an
     * unsupported dialog, a RingBussnessFlow or a RingOpenDialog from the account and business
     * info.
     */
    private void gotoCheckVip() {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info == null || info.isNotLogin()) {
            LoginResult lr = MyApplication.getInstance().loginResult;
            if (mActivity != null) {
                // This must run before refreshUserInfo and showCurCorlorRingLayout, because both
                // read the session ConfigInfo this call fills in.
                setAutoLoginInfo();
                refreshUserInfo();
                showCurCorlorRingLayout(true);
                // MyApplication.getInstance().userRingStatus is dereferenced without a null check.
                if (MyApplication.getInstance().userRingStatus.hasOpenRing()) {
                    // Mode 2 is used when the ring is already open, and mode 3 when the interface
                    // allows opening one. On success the header and color-ring row are refreshed,
                    // a tip dialog is shown, and every marquee is reset.
                    RingBussnessFlow orl = new RingBussnessFlow();
                    orl.start(mActivity, 2, null, false, null,
                            new RingBussnessFlow.OnOpenRingListener() {

                                @Override
                                public void onOpenRingSuccess(boolean needRefreshCaller) {
                                    refreshUserInfo();
                                    showCurCorlorRingLayout(true);
                                    new RingTipDialog(mActivity, null, null, null).show();
                                    setMarqueeStatus(-1);
                                }

                                @Override
                                public void onOpenRingCancel() {
                                }
                            });
                } else {
                    // 尝试请求业务信息
                    UserBussnessInfo ubi = lr == null ? null : lr.getUserBussnessInfo();
                    // If no business info came with the login, this path shows nothing.
                    if (ubi != null) {
                        RingBussnessInfo rbi = ubi.getBussnessInfo();
                        if (rbi != null && rbi.canOpenRingOnInterface()) {
                            new RingBussnessFlow().start(mActivity, 3, null,
                                    false, null, new RingBussnessFlow.OnOpenRingListener() {

                                        @Override
                                        public void onOpenRingSuccess(boolean needRefreshCaller) {
                                            refreshUserInfo();
                                            showCurCorlorRingLayout(true);
                                            new RingTipDialog(mActivity, null, null, null).show();
                                            setMarqueeStatus(-1);
                                        }

                                        @Override
                                        public void onOpenRingCancel() {
                                        }
                                    });
                        } else {
                            OpenRingDialog dialog = new OpenRingDialog(mActivity);
                            dialog.show();
                        }
                    }
                }
            }
            return;
        }
        final AccountInfo ai = info.getAccountInfo();
        // 已经开通
        if (info == null || ai == null || ai.isDiyRingUser2()) {
            // Users who already have the diy ring, or have no account info, go straight to the
            // upgrade page.
            Intent intent = new Intent(mActivity, UpgradeDiyringLvZuanActivity.class);
            startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        } else {
            final UserBussnessInfo ubi = info.getUserBussnessInfo();
            if (ubi != null) {
                // A user without the right to open the diy ring sees the unsupported dialog, and
                // the method ends.
                if (!info.isCanOpenDiyRing()) {
                    // 无开通权限
                    DiyUnsupportedDialog cdd = new DiyUnsupportedDialog(mActivity, false);
                    cdd.show();
                    return;
                }
                final RingBussnessInfo rbi = ubi.getBussnessInfo();
                if (rbi != null) {
                    // With a code check, RingBussnessFlow runs and calls openDiyRingSuccess when
                    // it succeeds. Without one, RingOpenDialog is shown with this fragment as its
                    // RefreshListener, so onRefresh reloads the header. In both cases, mode 2 is
                    // used for existing ring users, mode 3 when the interface allows opening, and
                    // OpenRingDialog otherwise.
                    if (rbi.isNeedOpenOptCodeChk()) {
                        // 需要短信验证
                        if (mActivity != null) {
                            if (ai.isRingUser2()) {
                                new RingBussnessFlow().start(mActivity,
                                        2, null, false, null,
                                        new RingBussnessFlow.OnOpenRingListener() {

                                            @Override
                                            public void onOpenRingSuccess(
                                                    boolean needRefreshCaller) {
                                                openDiyRingSuccess();
                                            }

                                            @Override
                                            public void onOpenRingCancel() {
                                            }
                                        });
                            } else {
                                if (rbi.canOpenRingOnInterface()) {
                                    new RingBussnessFlow().start(mActivity,
                                            3, null,
                                            false, null, new RingBussnessFlow.OnOpenRingListener() {

                                                @Override
                                                public void onOpenRingSuccess(
                                                        boolean needRefreshCaller) {
                                                    openDiyRingSuccess();
                                                }

                                                @Override
                                                public void onOpenRingCancel() {
                                                }
                                            });
                                } else {
                                    OpenRingDialog dialog = new OpenRingDialog(mActivity);
                                    dialog.show();
                                }
                            }
                        }
                    } else {
                        if (mActivity != null) {
                            if (ai.isRingUser2()) {

                                RingOpenDialog diy = new RingOpenDialog(mActivity,
                                        2, null, null, null,
                                        this);
                                diy.show();
                            } else {
                                if (rbi.canOpenRingOnInterface()) {
                                    RingOpenDialog diy = new RingOpenDialog(mActivity,
                                            3, null, null,
                                            null, this);
                                    diy.show();
                                } else {
                                    OpenRingDialog dialog = new OpenRingDialog(mActivity);
                                    dialog.show();
                                }
                            }
                        }
                    }
                    return;
                }
            }
            // Reached when the business info or its inner ring info is null.
            Intent intent = new Intent(mActivity, UpgradeDiyringLvZuanActivity.class);
            startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        }

    }

    @Override
    public void onTaskSynced(S_task_syncResult result) {
        // do nothing
    }

    /**
     * Shared success step for the diy flows: refresh the header, then show the tip dialog.
     */
    final void openDiyRingSuccess() {
        refreshUserInfo();
        RingTipDialog dialog = new RingTipDialog(mActivity, null, null, null);
        dialog.show();
    }

    @Override
    public void onRefresh() {
        // Called by a RingOpenDialog created in gotoCheckVip, so the VIP state updates after it
        // closes.
        refreshUserInfo();
    }

    public void onOpenDiyRingClickOK(int requestType) {
    }

    public void onOpenDiyRingClickCancel(int requestType) {
    }

    public void onOpenDiyRingEnter(int requestType) {
    }

    private void goToAvoidDisturbActivity() {
        // Playback is stopped before the settings screen opens, so the preview does not keep
        // playing behind it.
        stopPlayer();
        Intent intent = new Intent(mActivity, NoDisturbSettingsActivity.class);
        startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);

        StatHelper.getInstance().logNoDisturbEvent("1", null, null, null, null);
        FlowerCollector.onEvent(mActivity, "click_disturb_at_minetab");
    }

    /**
     * Does nothing when the user is logged in and already has a bound caller.
     */
    private void onUnBindedCaller(int requestType) {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info == null || !info.isLogin()) {
            loginWithCallerAtSetColorring(requestType, -1);
        } else if (!info.hasCaller()) {
            bindCallerAtSetColorring(requestType, -1);
        }
    }

    /**
     * Exactly one title gets focus and MARQUEE scrolling, while the rest get focus off and END
     * ellipsis. Index -1 turns scrolling off for all five. For example, 3 scrolls only the SMS
     * title.
     */
    private void setMarqueeStatus(int playReqType) {
        switch (playReqType) {
            case -1: // 取消马跑文字
                mColorRingTv.setFocus(false);
                mColorRingTv.setEllipsize(TextUtils.TruncateAt.END);

                mDefaultRingTv.setFocus(false);
                mDefaultRingTv.setEllipsize(TextUtils.TruncateAt.END);

                mAlarmTv.setFocus(false);
                mAlarmTv.setEllipsize(TextUtils.TruncateAt.END);

                mSmsTv.setFocus(false);
                mSmsTv.setEllipsize(TextUtils.TruncateAt.END);

                mNotifiTv.setFocus(false);
                mNotifiTv.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 0:
                mColorRingTv.setFocus(true);
                mColorRingTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                mDefaultRingTv.setFocus(false);
                mDefaultRingTv.setEllipsize(TextUtils.TruncateAt.END);

                mAlarmTv.setFocus(false);
                mAlarmTv.setEllipsize(TextUtils.TruncateAt.END);

                mSmsTv.setFocus(false);
                mSmsTv.setEllipsize(TextUtils.TruncateAt.END);

                mNotifiTv.setFocus(false);
                mNotifiTv.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 1:

                mColorRingTv.setFocus(false);
                mColorRingTv.setEllipsize(TextUtils.TruncateAt.END);

                mDefaultRingTv.setFocus(true);
                mDefaultRingTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                mAlarmTv.setFocus(false);
                mAlarmTv.setEllipsize(TextUtils.TruncateAt.END);

                mSmsTv.setFocus(false);
                mSmsTv.setEllipsize(TextUtils.TruncateAt.END);

                mNotifiTv.setFocus(false);
                mNotifiTv.setEllipsize(TextUtils.TruncateAt.END);
                break;

            case 2:
                mColorRingTv.setFocus(false);
                mColorRingTv.setEllipsize(TextUtils.TruncateAt.END);

                mDefaultRingTv.setFocus(false);
                mDefaultRingTv.setEllipsize(TextUtils.TruncateAt.END);

                mAlarmTv.setFocus(true);
                mAlarmTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                mSmsTv.setFocus(false);
                mSmsTv.setEllipsize(TextUtils.TruncateAt.END);

                mNotifiTv.setFocus(false);
                mNotifiTv.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 3:
                mColorRingTv.setFocus(false);
                mColorRingTv.setEllipsize(TextUtils.TruncateAt.END);

                mDefaultRingTv.setFocus(false);
                mDefaultRingTv.setEllipsize(TextUtils.TruncateAt.END);

                mAlarmTv.setFocus(false);
                mAlarmTv.setEllipsize(TextUtils.TruncateAt.END);

                mSmsTv.setFocus(true);
                mSmsTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                mNotifiTv.setFocus(false);
                mNotifiTv.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 4:
                mColorRingTv.setFocus(false);
                mColorRingTv.setEllipsize(TextUtils.TruncateAt.END);

                mDefaultRingTv.setFocus(false);
                mDefaultRingTv.setEllipsize(TextUtils.TruncateAt.END);

                mAlarmTv.setFocus(false);
                mAlarmTv.setEllipsize(TextUtils.TruncateAt.END);

                mSmsTv.setFocus(false);
                mSmsTv.setEllipsize(TextUtils.TruncateAt.END);

                mNotifiTv.setFocus(true);
                mNotifiTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                break;
            default:
                break;
        }

    }

    private void onClickColorRingLayout()
    {
        // The session ConfigInfo is dereferenced without a check. A user without login or caller
        // goes to onUnBindedCaller, and any other user picks a color ring.
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (!info.isLogin() || !info.hasCaller()) {
            onUnBindedCaller(1);
        } else {
            FlowerCollector.onEvent(mActivity, "click_setcolorring_atcurring");
            mSetType = 0;
            onSetRingtone();
        }
    }

    /**
     * onPlayerStopped is called right after stopPlayer so the buttons and marquee reset at once.
     * mSetType goes out as the "type" extra: 0 color ring, 1 default, 2 alarm, 3 SMS, 4
     * notification. Request code 1000 is not one of those checked in onActivityResult here.
     */
    private void onSetRingtone() {
        // stop playing any sound
        stopPlayer();
        onPlayerStopped();
        Intent intent = new Intent(mActivity, SelectRingActivity.class);
        intent.putExtra("type", mSetType);
        startActivityForResult(intent, 1000, R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Stops playback and passes the current default ringtone. That ringtone is null while a reload
     * from onPageStart is still pending.
     */
    private void onSetContactsRing() {
        // stop playing any sound
        stopPlayer();
        onPlayerStopped();
        Intent intent = new Intent(mActivity, SetRingForContactsActivity.class);
        intent.putExtra("key_default_ring", mCurRingtone);
        if (mActivity instanceof AnimationActivity) {
            ((AnimationActivity) mActivity).startActivity(intent, R.anim.push_left_in,
                    R.anim.push_right_out);
        } else {
            mActivity.startActivity(intent);
        }
    }

    /**
     * Always shows the row. A successful result with an item caches it and shows its title, plus
     * the play button when the audio URL is not empty. Return code 200001 clears the cache, hides
     * play and shows a fixed message.
     */
    final void onQueryDefaultColorRingResult(BaseResult result) {
        mCRingLayout.setVisibility(View.VISIBLE);
        if (result != null && result.requestSuccess()) {
            DefColorRingResult drr = (DefColorRingResult) result;
            if (drr.mDefColorRingItem != null) {
                mDefaultRingInfo = drr.mDefColorRingItem;
                if (StringUtils.isNotEmpty((CharSequence) mDefaultRingInfo.getAudioUrl())) {
                    mPlayColorRing.setVisibility(View.VISIBLE);
                }
                mColorRingTv.setText(mDefaultRingInfo.getTitle());
                return;
            } else if ("200001".equals(result.getReturnCode())) {
                mDefaultRingInfo = null;
                mPlayColorRing.setVisibility(View.GONE);
                mColorRingTv.setText("你还没有设置过彩铃");
                return;
            }
        }

        // On failure a ring cached earlier is kept on screen. The failure text appears only when
        // nothing is cached.
        if (mDefaultRingInfo == null) {
            mColorRingTv.setText("获取失败");
            mPlayColorRing.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for an empty caller. Otherwise it sends the request and shows a loading text,
     * and the answer arrives in onVolleyResponse.
     */
    private void requestCurColorRing() {
        String callerid = AppSession.getInstance().getConfigInfo().getCaller();
        if (!StringUtils.isEmpty((CharSequence) callerid)) {
            RequestSender2.create(new com.iflytek.http.protocol.querycurcolorring.CurColorRingRequest(callerid), this).start();
            mCRingLayout.setVisibility(View.VISIBLE);
            mColorRingTv.setText("正在获取中...");
        }
    }

    /**
     * After binding, the label shows the new caller and the VIP state is refreshed. The color ring
     * is queried only for ringtone users, and other users see the failure text with play hidden.
     */
    @Override
    protected void bindCallerSuccess() {
        String caller = AppSession.getInstance().getConfigInfo().getCaller();
        mCallerTv.setText("彩铃" + "  " + caller);
        UserBussnessInfo ubi = AppSession.getInstance().getConfigInfo().getUserBussnessInfo();
        refreshUserDiyStatus();
        if (ubi != null && ubi.isRingtoneUser()) {
            requestCurColorRing();
        } else {
            mColorRingTv.setText("获取失败");
            mPlayColorRing.setVisibility(View.GONE);
        }
    }

    /**
     * With a caller, this shows the row with a forced query, then recomputes the user change and
     * header. It queries the ring again when the business info marks a ringtone user. Without a
     * caller, only the label is reset.
     */
    @Override
    protected void onPhoneLoginSuccess() {
        if (hasCaller()) {
            showCurCorlorRingLayout(true);
            refreshUserChangedInfo();
            refreshUserInfo();
            String caller = AppSession.getInstance().getConfigInfo().getCaller();
            mCallerTv.setText("彩铃" + "  " + caller);
            UserBussnessInfo ubi = AppSession.getInstance().getConfigInfo().getUserBussnessInfo();
            if (ubi != null && ubi.isRingtoneUser()) {
                requestCurColorRing();
            }
        } else {
            mCallerTv.setText(R.string.ring);
        }
    }

    public void setShowSeekNew(boolean flag) {

    }

    /**
     * LOAD_INFO_FINISH fills the ring rows, then the color-ring row and header, and then reloads
     * the avatar for logged-in users. LOAD_MY_PAGE_FINISH shows the cached counts and then always
     * asks the network. For example, 3 liked rings and 2 liked MVs show 5 likes.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_UPDATE_ALERT_LABEL: // 刷新时间标签语
                initWeatherAlarmSubText(false);
                break;
            case MSG_UPDATE_LIST_WHEN_ALERT:
                initWeatherAlarmSubText(true);
                break;
            case LOAD_INFO_FINISH: {
                onQueryRingsOK();
                showCurCorlorRingLayout(false);
                refreshUserChangedInfo();
                refreshUserInfo();
                if (mUserImageView != null) {
                    ConfigInfo info = AppSession.getInstance().getConfigInfo();
                    if (info != null && info.isLogin()) {
                        String headUrl = info.getAccountInfo().mHeadPicUrl;
                        loadUserImage(headUrl);
                    }
                }
                break;
            }
            case LOAD_MY_PAGE_FINISH: {
                if (mQueryMainPageResult != null) {
                    if (mQueryMainPageResult.mAccountInfo != null) {
                        mShowCount.setText(NumberFormatHelper.formatCount(mQueryMainPageResult.mAccountInfo.mRingShowCount));
                    }
                    mMakeCount.setText(NumberFormatHelper.formatCount(mQueryMainPageResult.mMake));

                    int likeRing = mQueryMainPageResult.mLike;
                    if (mQueryMainPageResult.mAccountInfo != null) {
                        int likeMV = mQueryMainPageResult.mAccountInfo.getEnjoyMvCount();
                        likeRing += likeMV;
                    }
                    mLoveRingCount.setText(NumberFormatHelper.formatCount(likeRing));
                }
                requestMainPage();

                break;
            }
            case REFRESH__INFO_FINISH: {
                // Repeats the steps of onQueryRingsOK, except that the notification play button
                // needs only a non-null path. An empty path therefore still shows the button here.
                if (mCurRingtone != null) {
                    String dName = formatDiaplayName(mCurRingtone.mName, mCurRingtone.mPath);
                    mCurRingtone.mName = dName;
                }

                if (mCurSms != null) {
                    String dName = formatDiaplayName(mCurSms.mName, mCurSms.mPath);
                    mCurSms.mName = dName;
                }
                if (mCurAlarm != null) {
                    String dName = formatDiaplayName(mCurAlarm.mName, mCurAlarm.mPath);
                    mCurAlarm.mName = dName;
                }
                if (mCurNotifi != null) {
                    String dName = formatDiaplayName(mCurNotifi.mName, mCurNotifi.mPath);
                    mCurNotifi.mName = dName;
                }

                if (mDefaultRingInfo != null
                        && mDefaultRingInfo.getAudioUrl() != null) {
                    mPlayColorRing.setVisibility(View.VISIBLE);
                } else {
                    mPlayColorRing.setVisibility(View.INVISIBLE);
                }

                if (mCurAlarm == null || mCurAlarm.mPath == null) {
                    mPlayAlarm.setVisibility(View.INVISIBLE);
                } else {
                    mPlayAlarm.setVisibility(View.VISIBLE);
                }
                if (mCurSms == null || mCurSms.mPath == null) {
                    mPlaySms.setVisibility(View.INVISIBLE);
                } else {
                    mPlaySms.setVisibility(View.VISIBLE);
                }
                if (mCurRingtone == null || mCurRingtone.mPath == null) {
                    mPlayRingTone.setVisibility(View.INVISIBLE);
                } else {
                    mPlayRingTone.setVisibility(View.VISIBLE);
                }
                if (mCurNotifi == null || mCurNotifi.mPath == null) {
                    mPlayNotifi.setVisibility(View.INVISIBLE);
                } else {
                    mPlayNotifi.setVisibility(View.VISIBLE);
                }

                if (mCurAlarm != null) {
                    mAlarmTv.setText(formatLocalRingName(mCurAlarm.mName));
                }
                if (mCurSms != null) {
                    mSmsTv.setText(formatLocalRingName(mCurSms.mName));
                }

                if (mCurRingtone != null) {
                    mDefaultRingTv.setText(formatLocalRingName(mCurRingtone.mName));
                }

                if (mCurNotifi != null) {
                    mNotifiTv.setText(formatLocalRingName(mCurNotifi.mName));
                }

            }
                break;
            default:
                break;
        }
    }

    /**
     * Strips extensions in place and then sets each play button and title. Because mName is
     * rewritten, each further pass removes one more dot suffix for files in the ring folder:
     * "a.b.mp3" becomes "a.b", then "a".
     */
    private void onQueryRingsOK() {
        if (mCurRingtone != null) {
            String dName = formatDiaplayName(mCurRingtone.mName, mCurRingtone.mPath);
            mCurRingtone.mName = dName;
        }

        if (mCurSms != null) {
            String dName = formatDiaplayName(mCurSms.mName, mCurSms.mPath);
            mCurSms.mName = dName;
        }

        if (mCurAlarm != null) {
            String dName = formatDiaplayName(mCurAlarm.mName, mCurAlarm.mPath);
            mCurAlarm.mName = dName;
        }

        if (mCurNotifi != null) {
            String dName = formatDiaplayName(mCurNotifi.mName, mCurNotifi.mPath);
            mCurNotifi.mName = dName;
        }

        // Play buttons use INVISIBLE, not GONE, so each row keeps its layout when nothing can be
        // played.
        if (mDefaultRingInfo != null && mDefaultRingInfo.getAudioUrl() != null) {
            mPlayColorRing.setVisibility(View.VISIBLE);
        } else {
            mPlayColorRing.setVisibility(View.INVISIBLE);
        }

        if (mCurAlarm == null || mCurAlarm.mPath == null) {
            mPlayAlarm.setVisibility(View.INVISIBLE);
        } else {
            mPlayAlarm.setVisibility(View.VISIBLE);
        }
        if (mCurSms == null || mCurSms.mPath == null) {
            mPlaySms.setVisibility(View.INVISIBLE);
        } else {
            mPlaySms.setVisibility(View.VISIBLE);
        }
        if (mCurRingtone == null || mCurRingtone.mPath == null) {
            mPlayRingTone.setVisibility(View.INVISIBLE);
        } else {
            mPlayRingTone.setVisibility(View.VISIBLE);
        }

        if (mCurNotifi == null || !StringUtils.isNotEmpty((CharSequence) mCurNotifi.mPath)) {
            mPlayNotifi.setVisibility(View.INVISIBLE);
        } else {
            mPlayNotifi.setVisibility(View.VISIBLE);
        }

        if (mCurAlarm != null) {
            mAlarmTv.setText(formatLocalRingName(mCurAlarm.mName));
        }
        if (mCurSms != null) {
            mSmsTv.setText(formatLocalRingName(mCurSms.mName));
        }

        if (mCurRingtone != null) {
            mDefaultRingTv.setText(formatLocalRingName(mCurRingtone.mName));
        }

        if (mCurNotifi != null) {
            mNotifiTv.setText(formatLocalRingName(mCurNotifi.mName));
        }
    }

    /**
     * An empty name becomes the fixed unknown label. Otherwise the name is cut at the first
     * occurrence of "_" plus the app name. If the app name were "App", "Song_App_2" would become
     * "Song".
     */
    public static String formatLocalRingName(String name) {
        if (StringUtils.isEmpty((CharSequence) name)) {
            name = "未知";
        } else {
            String suffix = "_" + MyApplication.getInstance().getString(R.string.app_name);
            if (name.contains(suffix)) {
                name = name.substring(0, name.indexOf(suffix));
            }
        }
        return name;
    }

    /**
     * The extension is stripped only when the path contains the directory from StoragePathHelper.getRingDir() at an
     * index above 0. For example, "a.mp3" becomes "a". The result is null when either argument is
     * null.
     */
    public static String formatDiaplayName(String name, String path) {

        if (name == null || path == null) {
            name = null;
        } else if (path.indexOf(StoragePathHelper.getRingDir()) > 0) {
            // Requiring a position above 0 keeps names that start with a dot: ".mp3" stays as it
            // is.
            int pos = name.lastIndexOf(".");
            if (pos > 0) {
                name = name.substring(0, pos);
            }
        }
        return name;
    }

    /**
     * Exclusive accounts open their own main page with the account id. Other accounts open the
     * user main page with the AccountInfo and "isme" true. A logged-out user goes through login
     * first.
     */
    private void gotoMyDetail()
    {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info == null || !info.isLogin()) {
            login(15);
        } else {
            AccountInfo ai = info.getAccountInfo();
            if (ai.isDuJiaAccount()) {
                Intent intent = new Intent(mActivity, ExclusiveMainPageActivity.class);
                intent.putExtra("userid", ai.mId);
                startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            } else {
                Intent i = new Intent(mActivity, UserMainPageActivity.class);
                i.putExtra("bindinfo", ai);
                i.putExtra("isme", true);
                startActivity(i, R.anim.push_left_in, R.anim.push_right_out);
            }
            analyseUserOptStat(mLoc, "我的主页", "", "1", 0, null);
        }
    }

    private void loadUserImage(String urlPath) {
        ImageLoader.display(mUserImageView, urlPath);
    }

    /**
     * After the base class has handled it, each login command resumes its screen only if the
     * session is now logged in. A cancelled login leaves the user on this tab.
     */
    @Override
    protected void handleOtherCommand(int cmd) {
        super.handleOtherCommand(cmd);
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        switch (cmd) {
            case CMD_LOGIN_GET_MAKE: {
                if (info != null && info.isLogin()) {
                    gotoMyMake();
                }
                break;
            }
            case CMD_LOGIN_GET_LIKE: {
                if (info != null && info.isLogin()) {
                    gotoMyLike();
                }
                break;
            }
            case CMD_LOGIN_GET_RINGSHOW: {
                if (info != null && info.isLogin()) {
                    gotoMyRingShow();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The counters change only with RESULT_OK and a count above 0. A missing extra defaults to 0,
     * so the shown value stays.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("mine_tab", "act result");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == R_CODE_LIKE) {
                if (data != null) {
                    int count = data.getIntExtra(KEY_RING_COUNT, 0);

                    if (count > 0) {
                        mLoveRingCount.setText(NumberFormatHelper.formatCount(count));
                    }
                }
            } else if (requestCode == R_CODE_MAKE) {
                if (data != null) {
                    int count = data.getIntExtra(KEY_RING_COUNT, 0);
                    if (count > 0) {
                        mMakeCount.setText(NumberFormatHelper.formatCount(count));
                    }
                }
            }
        }
    }

    private void gotoSettings() {
        stopPlayer();
        startActivity(new Intent(mActivity, SettingsActivity.class), R.anim.push_left_in,
                R.anim.push_right_out);
    }

    /**
     * VIP state: hidden when the diy ring cannot be opened or its status is invalid,
     * not-subscribed style for a valid non-member, and member style otherwise. The color-ring
     * status then shows ring user, non-ring user, or nothing. The session ConfigInfo must not be
     * null.
     */
    final void refreshUserDiyStatus() {
        ConfigInfo ci = AppSession.getInstance().getConfigInfo();
        if (!ci.isCanOpenDiyRing()) {
            mVipImg.setVisibility(View.GONE);
            mCheckVipLayout.setVisibility(View.GONE);
        } else {
            if (!ci.isDiyRingUser2() && ci.isUserDiyRingStatusValid()) {
                // 非开通用户 了解更多
                mVipImg.setVisibility(View.VISIBLE);
                mVipImg.setImageResource(R.drawable.notvip);
                mCheckVip.setTextColor(getResources().getColor(R.color.diy_unordered_color));
                com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mCheckVip, getResources().getDrawable(R.drawable.mine_diy_unordered));
                mCheckVipLayout.setVisibility(View.VISIBLE);
                mCheckVip.setText("开通VIP");
            } else if (!ci.isUserDiyRingStatusValid()) {
                mVipImg.setVisibility(View.GONE);
                mCheckVipLayout.setVisibility(View.GONE);
            } else {
                // 已开通用户
                mVipImg.setVisibility(View.VISIBLE);
                mVipImg.setImageResource(R.drawable.vip);
                mCheckVip.setTextColor(getResources().getColor(R.color.diy_ordered_color));
                com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(mCheckVip, getResources().getDrawable(R.drawable.mine_diy_ordered));
                mCheckVip.setText("VIP特权");
                mCheckVipLayout.setVisibility(View.VISIBLE);
            }
        }
        if (ci.isRingUser2()) {
            mCrStatusTv.setVisibility(View.VISIBLE);
            mCrIcon.setVisibility(View.VISIBLE);
            mCrStatusTv.setText("彩铃用户");
            mCrIcon.setImageResource(R.drawable.cr_icon);
        } else if (ci.isUserRingStatusValid()) {
            mCrStatusTv.setVisibility(View.VISIBLE);
            mCrIcon.setVisibility(View.VISIBLE);
            mCrStatusTv.setText("非彩铃用户");
            mCrIcon.setImageResource(R.drawable.notcr_icon);
        } else {
            mCrStatusTv.setVisibility(View.GONE);
            mCrIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the requested play type current and negates mCurPlayIndex back into a view id. For
     * example, a tap on play_alarm passed -play_alarm, so play_alarm gets the stop icon.
     */
    @Override
    protected void onPlayerStarted() {
        super.onPlayerStarted();
        mCurPlayType = mWantPlayType;
        switch (mCurPlayType) {
            case PLAY_TYPE_COLORRING:
            case PLAY_TYPE_ALARM:
            case PLAY_TYPE_SMS:
            case PLAY_TYPE_NOTIFI:
            case PLAY_TYPE_DEFAULT_RING:
                setPlayStatusOnWindow(-mCurPlayIndex);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the index to -1. That falls to the default branch of setPlayStatusOnWindow, which
     * shows play icons on all five buttons, and then clears every marquee.
     */
    @Override
    protected void onPlayerStopped() {
        super.onPlayerStopped();
        mCurPlayIndex = -1;
        setPlayStatusOnWindow(-1);
        setMarqueeStatus(-1);
    }

    /**
     * The index is saved before the reset so the failing button can still be known. A color-ring
     * error goes to the base handler. A local ring error shows a missing-file toast instead.
     */
    @Override
    protected void onPlayerError(String errorDesc) {
        int playIndex = mCurPlayIndex;
        mCurPlayIndex = -1;
        setPlayStatusOnWindow(-1);
        if (R.id.play_colorring == -playIndex) {
            super.onPlayerError(errorDesc);
        } else {
            toast(R.string.play_no_loacl_file_tip);
            setPlayStatusOnWindow(-1);
        }
    }

    /**
     * The playing button gets the stop icon and a round progress from the player service position,
     * and the other four get the play icon. Any value that matches no button, such as -1, resets
     * all five.
     */
    private void setPlayStatusOnWindow(int playingViewID) {
        switch (playingViewID) {
            case R.id.play_colorring: {
                mPlayColorRing.setPlayStatusIcon(R.drawable.cur_ring_stop);
                int progress = MyApplication.getInstance().getPlayerService().getPosition();
                mPlayColorRing.showRoundProgress(progress);

                mPlayAlarm.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlaySms.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlayRingTone.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlayNotifi.setPlayStatusIcon(R.drawable.cur_ring_play);

                break;
            }
            case R.id.play_default_ring: {
                mPlayColorRing.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlayAlarm.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlaySms.setPlayStatusIcon(R.drawable.cur_ring_play);

                mPlayRingTone.setPlayStatusIcon(R.drawable.cur_ring_stop);
                int progress = MyApplication.getInstance().getPlayerService().getPosition();
                mPlayRingTone.showRoundProgress(progress);

                mPlayNotifi.setPlayStatusIcon(R.drawable.cur_ring_play);
                break;
            }
            case R.id.play_alarm: {
                mPlayColorRing.setPlayStatusIcon(R.drawable.cur_ring_play);

                mPlayAlarm.setPlayStatusIcon(R.drawable.cur_ring_stop);
                int progress = MyApplication.getInstance().getPlayerService().getPosition();
                mPlayAlarm.showRoundProgress(progress);

                mPlaySms.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlayRingTone.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlayNotifi.setPlayStatusIcon(R.drawable.cur_ring_play);
                break;
            }
            case R.id.play_sms: {
                mPlayColorRing.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlayAlarm.setPlayStatusIcon(R.drawable.cur_ring_play);

                mPlaySms.setPlayStatusIcon(R.drawable.cur_ring_stop);
                int progress = MyApplication.getInstance().getPlayerService().getPosition();
                mPlaySms.showRoundProgress(progress);

                mPlayRingTone.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlayNotifi.setPlayStatusIcon(R.drawable.cur_ring_play);
                break;
            }
            case R.id.play_notifi: {
                mPlayColorRing.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlayAlarm.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlaySms.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlayRingTone.setPlayStatusIcon(R.drawable.cur_ring_play);

                mPlayNotifi.setPlayStatusIcon(R.drawable.cur_ring_stop);
                int progress = MyApplication.getInstance().getPlayerService().getPosition();
                mPlayNotifi.showRoundProgress(progress);
                break;
            }
            default: {
                mPlayColorRing.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlayAlarm.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlaySms.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlayRingTone.setPlayStatusIcon(R.drawable.cur_ring_play);
                mPlayNotifi.setPlayStatusIcon(R.drawable.cur_ring_play);
                break;
            }
        }
    }

    /**
     * True only when logged in with a non-null, non-empty caller. equalsIgnoreCase("") is just an
     * empty check here.
     */
    private boolean hasCaller() {
        boolean has = false;
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info != null && info.isLogin()) {
            String caller = info.getCaller();
            has = caller != null && !caller.equalsIgnoreCase("");
        }
        return has;
    }

    /**
     * Fires when the 30 second timer from requestMainPage runs out. It shows a timeout toast and
     * cancels the pending main-page request.
     */
    @Override
    protected void onTickTimeout(int cmdId) {
        toast(R.string.network_timeout, "CurrentRingtoneInfoEntity::1,id=" + cmdId);
        if (mHostReqHandler != null) {
            mHostReqHandler.cancel();
            mHostReqHandler = null;
        }
    }

    /**
     * Tag 202 is the balance: the raw money is stored on the account and the count is shown.
     * Nothing happens on cancel, failure, or missing account info. Tag 221 is the color ring: a
     * cancelled or null response is passed as null, so the failure branch runs.
     */
    @Override
    public void onVolleyResponse(BaseResult result, int curPageTag, boolean canceled,
            StatInfo2 statInfo) {
        switch (curPageTag) {
            case 202: {
                if (!canceled && result != null && result.requestSuccess()) {
                    ConfigInfo info = AppSession.getInstance().getConfigInfo();
                    if (info.getAccountInfo() != null) {
                        info.getAccountInfo().mMoney = ((QueryUserMoneyResult) result).getMoney();
                        updateMoney(((QueryUserMoneyResult) result).getMoneyCount());
                    }
                }
                break;
            }
            case 221: {
                if (!canceled && result != null) {
                    onQueryDefaultColorRingResult(result);
                } else {
                    onQueryDefaultColorRingResult(null);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Queries the user's own page by passing the same id as both target and viewer with flag "1".
     * The timer is 30 * 1000 = 30000 ms, and onTickTimeout cancels the request if no result comes
     * in time.
     */
    private void requestMainPage() {
        String uid = AppSession.getInstance().getConfigInfo().getUserId();
        com.iflytek.http.protocol.querymainpage.MainPageRequest req =
                new com.iflytek.http.protocol.querymainpage.MainPageRequest(uid, uid, "1");// 自己查自己
        mHostReqHandler = RequestSender.send(req, this, req.getRequestTypeId());
        startTimer(req.requestType, 30 * 1000);
    }

    // request user balance
    private void requestUserMoney() {
        // Sent only for a logged-in user. The response comes back with tag 202.
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        if (info != null && info.isLogin()) {
            String uid = info.getUserId();
            RequestSender2.create(new com.iflytek.http.protocol.queryusermoney.UserMoneyRequest(uid), this).start();
        }
    }

    /**
     * Used only when the request did not fail and account info came back. Gender, signature and
     * external id are copied into the session account, and the result is cached under
     * key_main_page_<userId> for the next first visit. mQueryMainPageResult is not assigned here.
     */
    final void onQueryMainPageOK(QueryMainPageResult result) {
        if (!result.requestFailed()) {
            AccountInfo accountInfo = result.mAccountInfo;
            if (accountInfo != null) {
                ConfigInfo info = AppSession.getInstance().getConfigInfo();
                String sex = result.mAccountInfo.mSex;
                String sign = result.mAccountInfo.mSign;
                String userExtId = result.mAccountInfo.mUserExtId;
                if (info.getAccountInfo() != null) {
                    info.getAccountInfo().setGender(sex);
                    info.getAccountInfo().setSign(sign);
                    info.getAccountInfo().setUserExtId(userExtId);
                }

                if (info != null && StringUtils.isNotEmpty((CharSequence) info.getUserId())) {
                    String uid = info.getUserId();
                    if (result != null && !StringUtils.isEmpty((CharSequence) uid)) {
                        CacheForEverHelper.put(String.format("key_main_page_%s", uid), result, -1,
                                false);
                    }
                }
                updateMyInfo(info);
                mMakeCount.setText(NumberFormatHelper.formatCount(result.mMake));
                int likeRing = result.mLike;
                if (result.mAccountInfo != null) {
                    int likeMV = result.mAccountInfo.getEnjoyMvCount();
                    likeRing += likeMV;
                }
                mLoveRingCount.setText(NumberFormatHelper.formatCount(likeRing));
                mShowCount.setText(NumberFormatHelper.formatCount(result.mAccountInfo.mRingShowCount));
            }
        }
    }

    /**
     * Opens the sign-in page and asks it to load its main URL. This uses the plain startActivity,
     * without the push animation.
     */
    private void goToDayRegisterPage() {
        Intent intent = new Intent();
        intent.setClass(mActivity, DayRegisterActivity.class);
        intent.putExtra("requestmainurl", true);
        intent.putExtra("tag_loc", mLoc);
        startActivity(intent);
    }

    /**
     * 判断是否签到
     * */
    private void setDayRegisterIv() {
        boolean isRegisterTime = false;
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        // Signed in today means the timestamp under "register_time_" plus the user id is today.
        // The default 0L never counts as today, so a user with no record sees the animation.
        // Logged-out users always see it.
        if ((info != null && !info.isNotLogin())) {
            Context mContext = mActivity;
            ConfigInfo curInfo = AppSession.getInstance().getConfigInfo();
            isRegisterTime = curInfo != null && curInfo.isLogin()
                    && TimeUtils.isToday(mContext.getSharedPreferences("dayregister_cache.xml", Context.MODE_PRIVATE)
                            .getLong("register_time_" + curInfo.getUserId(), 0L));
            if (isRegisterTime) {
                stopDayRegisterAnim();
            } else {
                startDayRegisterAnim();
            }
        } else {
            startDayRegisterAnim();
        }
    }

    /**
     * Starts only when not already running, so repeated refreshes do not restart the animation.
     */
    private void startDayRegisterAnim() {
        if (null != mDayRegisterAnim && !mDayRegisterAnim.isRunning()) {
            mDayRegisterAnim.start();
        }
    }

    /**
     * After stopping, it shows the last frame again, the same still image set in createView.
     */
    private void stopDayRegisterAnim() {
        if (null != mDayRegisterAnim) {
            if (mDayRegisterAnim.isRunning()) {
                mDayRegisterAnim.stop();
                mDayRegisterAnim.selectDrawable(mDayRegisterAnim.getNumberOfFrames() - 1);
            }
        }
    }

    // 智能闹钟
    private void initWeatherAlarmSubText(boolean needReloadNextAlarm) {
        // Does nothing while the feature is off. A reload reads the next alarm from the store. A
        // null alarm or a null message shows the default sub text.
        if (FeatureConfig.isWeatherAlarmEnabled()) {
            if (needReloadNextAlarm) {
                mNextAlertAlarm = AlarmController.AlarmStore.getNextAlarm();
            }
            if (mNextAlertAlarm != null) {
                SpannableStringBuilder nextAlarmMsg = mNextAlertAlarm
                        .getTimeUntilNextAlarmMessage(2);
                if (nextAlarmMsg != null) {
                    mWeatherAlarmSubTV.setText(nextAlarmMsg);
                } else {
                    mWeatherAlarmSubTV.setText(R.string.weather_alarm_sub_text);
                }
            } else {
                mWeatherAlarmSubTV.setText(R.string.weather_alarm_sub_text);
            }
        }
    }

    /**
     * Next alarm cached between refreshes. The minute tick reformats it without reloading.
     */
    private KuringAlarm mNextAlertAlarm;
    /**
     * Set in createView and after opening the alarm list, and cleared in onResume after it is used
     * once.
     */
    boolean mHasVisitAlarmListAct = false;
    // 时间改变的广播
    private BroadcastReceiver mTimeChangedReceiver;

    /**
     * Every matched broadcast posts MSG_UPDATE_ALERT_LABEL, so the label is reformatted from the
     * cached alarm without reloading it.
     */
    private class TimeMinutesChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                mHandler.sendEmptyMessage(MSG_UPDATE_ALERT_LABEL);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is created only when FeatureConfig.isWeatherAlarmEnabled() is true. onDestroy checks the same condition and
        // that mTimeChangedReceiver is not null before unregistering.
        if (FeatureConfig.isWeatherAlarmEnabled()) {
            IntentFilter filter = new IntentFilter();
            // 时间分钟改变
            filter.addAction(Intent.ACTION_TIME_TICK);
            // Alarm updates and triggers go through the same receiver as the minute tick, so they
            // also only reformat the cached alarm. ACTION_TIME_TICK is delivered only to receivers
            // registered in code, as this one is.
            filter.addAction(AlarmController.ACTION_ALARM_UPDATED);
            filter.addAction(AlarmController.ACTION_ALARM_TRIGGERED);
            mTimeChangedReceiver = new TimeMinutesChangedReceiver();
            mActivity.registerReceiver(mTimeChangedReceiver, filter);
        }
    }
}
