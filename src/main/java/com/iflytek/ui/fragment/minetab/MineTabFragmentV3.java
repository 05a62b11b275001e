/*
 * Drives the personal tab: a scrolling list whose header shows avatar, nickname, coin balance, VIP
 * and color-ring status and a day-register animation, and whose MineTabAdapter rows show work
 * counts and the current color, phone, SMS and alarm rings with play and set buttons. Showing the
 * tab, resuming while it is selected, or the first load calls onPageStart, which clears ring info
 * and queues background jobs whose results are handled in handleMessage. Network replies come back
 * through onHttpRequestCompleted and onVolleyResponse and update header views or adapter rows.
 * Ring previews share pendingPlayIndex, playStartIndex and mCurPlayCategory with the base class,
 * and static helpers at the end apply results to a given fragment.
 */
package com.iflytek.ui.fragment.minetab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.iflytek.cache.AudioInfoCache;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.OpenRingDialog;
import com.iflytek.control.dialog.RefreshListener;
import com.iflytek.control.dialog.RingCheckDialog;
import com.iflytek.control.dialog.RingOpenDialog;
import com.iflytek.control.dialog.VipUpgradeDialog;
import com.iflytek.http.HttpRequestQueue;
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
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.querymainpage.MainPageRequest;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.queryusermoney.QueryUserMoneyResult;
import com.iflytek.http.protocol.queryusermoney.UserMoneyRequest;
import com.iflytek.http.protocol.queryuserringstatus.QueryUserRingStatusResult;
import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;
import com.iflytek.kuringalarmmanager.ui.activity.AlarmListActivity;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.player.item.UrlPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.DayRegisterActivity;
import com.iflytek.ui.ExchangeVipActivity;
import com.iflytek.ui.HomeTabFragmentActivity;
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
import com.iflytek.ui.ads.AdConfigManager;
import com.iflytek.ui.ads.AdmobAdCallback;
import com.iflytek.ui.ads.AdmobAdManager;
import com.iflytek.ui.ads.IflyAdCallback;
import com.iflytek.ui.ads.IflyAdManager;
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
import com.iflytek.ui.setring.SelectRingActivity;
import com.iflytek.ui.setring.SetRingForContactsActivity;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.voiceads.IFLYAdSize;
import com.iflytek.voiceads.IFLYBannerAd;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;

public class MineTabFragmentV3 extends BaseBLIVFragment implements View.OnClickListener, RefreshListener,
        HttpRequestListener2, VolleyResponseListener, MineTabListener
{
    /**
     * Category -1 marks the ring rows of this tab, since every play button here sets it before
     * playing. A URL item maps to its cache path, a local item to its own file path, and any other
     * type gives null. Any other category is treated as a suit ring and passed to
     * formatPlayCacheFileBySuitRing.
     */
    @Override
    protected String formatAudioCacheFileName(Object item)
    {
        if (-1 == this.mCurPlayCategory)
        {
            if ((item instanceof UrlPlayableItem))
            {
                String str = ((UrlPlayableItem)item).url;
                // The returned instance is not used; getCachePath is called statically with an
                // empty second argument.
                StoragePathHelper.getInstance();
                return StoragePathHelper.getCachePath(str, "");
            }
            if ((item instanceof LocalPlayableItem))
            {
                return ((LocalPlayableItem) item).getFilePath();
            }
            return null;
        }
        // The cast assumes that any non -1 category always carries a SuitItem.SuitRing, so a
        // different type here would throw ClassCastException.
        return formatPlayCacheFileBySuitRing((SuitItem.SuitRing)item);
    }

    /**
     * For category -1 the object passed in is already the playable item built in
     * onSectionItemClick, so it is returned unchanged and cacheFileName is ignored; any other
     * category converts a suit ring with the given cache name.
     */
    @Override
    protected PlayableItem createPlayableItem(Object item, String cacheFileName)
    {
        if (-1 == this.mCurPlayCategory)
        {
            return (PlayableItem)item;
        }
        return createPlayableItemBySuitRing((SuitItem.SuitRing)item, cacheFileName);
    }

    /**
     * Counts as the same item only when the row last started (playStartIndex) equals the row now
     * tapped (pendingPlayIndex), the two items are the same object by reference, and index and
     * category both match. Two distinct items that wrap the same path therefore do not match.
     */
    @Override
    protected boolean isTheSamePlayableItem(PlayableItem currentItem, PlayableItem curPlayItem, int category, int index)
    {
        return (this.playStartIndex == this.pendingPlayIndex) && (currentItem == curPlayItem) && (this.mCurPlayIndex == index) && (this.mCurPlayCategory == category);
    }

    /**
     * Frame animation taken from the day-register image background; whenever it is stopped here,
     * it is left showing its last frame.
     */
    private AnimationDrawable dayRegisterAnim;
    /**
     * Handle of the pending main page request, kept so onTickTimeout can cancel it; set to null
     * after cancelling.
     */
    private RequestHandler mainPageRequest;
    /**
     * Ring kind sent to SelectRingActivity as "type": 0 from item type 3, 1 from type 4, 3 from
     * type 5, 2 from type 6, and 4 from the notification views in onClick.
     */
    private int selectType;
    /**
     * User id seen by the previous checkUserChanged call; it starts null, so the first logged-in
     * check reports a change.
     */
    private String lastUserId;
    /**
     * Caller seen by the previous refreshCallerRing; when the current caller differs, the color
     * ring is requested again even without forcing.
     */
    private String lastCaller;
    private View redTipView;
    /**
     * Package-visible so the static helpers at the end can update business counts.
     */
    MineTabAdapter adapter;
    private RingCheckDialog ringCheckDialog;
    /**
     * Registered with the activity in createView and unregistered in onDestroy, so the two must
     * stay paired.
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
    /**
     * onPageStart runs loadMainPageTask while this is null and calls requestMainPage directly once
     * it is set.
     */
    QueryMainPageResult mainPageResult;
    /**
     * Row play slots 0 to 3 (color, phone, SMS, alarm): pendingPlayIndex is set when a play button
     * is tapped and copied into playStartIndex in onPlayerStarted; -1 means none.
     */
    private int playStartIndex = -1;
    private int pendingPlayIndex = -1;
    /**
     * Last fetched current color ring; null when nothing has been fetched, when no ring is set, or
     * when there is no login or caller.
     */
    private RingResItem colorRingItem = null;
    /**
     * Ring infos shown on item types 4, 5 and 6; onPageStart clears all three before reloading, so
     * their rows may briefly show empty names.
     */
    AudioInfo defaultRingInfo;
    AudioInfo smsRingInfo;
    AudioInfo alarmRingInfo;
    /**
     * Written by checkUserChanged and read by refreshAccountInfo, so checkUserChanged must run
     * first.
     */
    private boolean userChanged = false;
    /**
     * refreshAccountInfo loads the avatar only while this is false.
     */
    private boolean headPicSet = false;
    /**
     * Background jobs queued through CacheForEverHelper.runAsync from onPageStart.
     */
    private Runnable loadConfigTask = new LoadConfigTask(this);
    private Runnable loadMainPageTask = new LoadMainPageTask(this);
    /**
     * Counters passed to adapter.setBusinessCounts in the order ring show, make, like, download;
     * package-visible so applyMainPageResult can write them.
     */
    int downloadCount = 0;
    int ringShowCount = 0;
    int likeCount = 0;
    int makeCount = 0;
    /**
     * adClosed is set when the close icon is tapped and makes loadAd do nothing for the rest of
     * the fragment's life; adLoaded is set by markAdLoaded and cleared by hideAd, and while it is
     * true loadAd sends no new request.
     */
    private boolean adClosed = false;
    boolean adLoaded = false;
    private XRecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private View imgLayout;
    private SimpleDraweeView userIcon;
    private ImageView diyTagIcon;
    private TextView userNameView;
    private View userDiyInfoLayout;
    private View checkVipLayout;
    private TextView checkVipView;

    private TextView crInfoView;
    private ImageView crIcon;
    private View moneyIcon;
    private TextView moneyCountView;

    private View dayRegisterLayout;
    private ImageView dayRegisterView;
    private View msgView;
    private TextView msgCountView;

    /**
     * Ad views, package-visible; createView and hideAd set them GONE.
     */
    View adBlankView;
    LinearLayout adRootView;
    View adCloseView;

    /**
     * Set true in createView and openAlarmList and reset by refreshDayRegisterTip.
     */
    private boolean needRefresh = false;

    /**
     * Inflates the tab, adds the header to the XRecyclerView before the adapter is attached, hides
     * the ad area and registers the refresh receiver. No data is loaded here; requestOrLoadData
     * does that on first load.
     */
    @SuppressLint("InflateParams")
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.mine_tab_layout_2, null);
        TextView titleTV = (TextView) root.findViewById(R.id.title);
        titleTV.setText(R.string.mypage_title);
        titleTV.setTextColor(getResources().getColor(R.color.white));

        // 新消息提示
        msgView = root.findViewById(R.id.msg);
        msgView.setOnClickListener(this);
        msgCountView = (TextView) root.findViewById(R.id.msg_count);

        recyclerView = (XRecyclerView) root.findViewById(R.id.mine_tab_rv);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        View headerView = inflater.inflate(R.layout.tab_mypage_list_header, null);

        dayRegisterLayout = headerView.findViewById(R.id.dayregister_layout);
        dayRegisterLayout.setOnClickListener(this);
        dayRegisterView = (ImageView) headerView.findViewById(R.id.dayregister);
        dayRegisterAnim = (AnimationDrawable) dayRegisterView.getBackground();
        // Shows the last frame, so the icon appears in its finished state until
        // startDayRegisterAnim runs.
        dayRegisterAnim.selectDrawable(dayRegisterAnim.getNumberOfFrames() - 1);

        checkVipView = (TextView) headerView.findViewById(R.id.check_vip);
        checkVipLayout = headerView.findViewById(R.id.check_vip_layout);
        checkVipView.setOnClickListener(this);
        checkVipLayout.setOnClickListener(this);

        // 每日签到红点提示
        redTipView = headerView.findViewById(R.id.day_reg_redtip);
        // Same red-dot rule as refreshDayRegisterTip: visible while AppStateManager asks for the
        // tip, otherwise GONE, set only when it is not already GONE.
        if (AppStateManager.getInstance().showDayRegisterTip)
        {
            redTipView.setVisibility(View.VISIBLE);
        }
        else if (redTipView.getVisibility() != View.GONE)
        {
            redTipView.setVisibility(View.GONE);
        }

        imgLayout = headerView.findViewById(R.id.img_layout);
        imgLayout.setOnClickListener(this);
        userIcon = (SimpleDraweeView) headerView.findViewById(R.id.user_icon);
        diyTagIcon = (ImageView) headerView.findViewById(R.id.diy_tag);
        userNameView = (TextView) headerView.findViewById(R.id.user_name);
        userNameView.setOnClickListener(this);
        userDiyInfoLayout = headerView.findViewById(R.id.user_diyinfo_layout);
        // Visible by default; refreshUserInfo hides it for logged-out users.
        userDiyInfoLayout.setVisibility(View.VISIBLE);
        userDiyInfoLayout.setOnClickListener(this);
        crInfoView = (TextView) headerView.findViewById(R.id.user_cr_info);
        crIcon = (ImageView) headerView.findViewById(R.id.cr_icon);
        moneyIcon = headerView.findViewById(R.id.money_icon);
        moneyCountView = (TextView) headerView.findViewById(R.id.money_count);

        // Once the header is added, getHeadersCount includes it, and the adapter keeps that count
        // as headerOffset to map its own indexes to list positions.
        recyclerView.addHeaderView(headerView);

        adapter = new MineTabAdapter(mActivity, this);
        adapter.headerOffset = recyclerView.getHeadersCount();
        recyclerView.setAdapter(adapter);

        // ad
        adBlankView = root.findViewById(R.id.ad_blank_view);
        adRootView = (LinearLayout) root.findViewById(R.id.ad_root_view);
        adCloseView = root.findViewById(R.id.ad_close_iv);
        adCloseView.setOnClickListener(this);
        // All three ad views start GONE, and nothing in this method shows them.
        adBlankView.setVisibility(View.GONE);
        adRootView.setVisibility(View.GONE);
        adCloseView.setVisibility(View.GONE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(KuRingManagerService.ACTION_REFRESH);
        // The receiver is registered on the activity, so onDestroy must unregister it on the same
        // activity or the registration outlives the fragment.
        mActivity.registerReceiver(refreshReceiver, filter);

        // Location labels used by stat calls such as analyseUserOptStat and passed as tag_loc in
        // the intents this tab starts.
        mLoc = "我的";
        mLocName = "我的";
        mLocType = NewStat.LOCTYPE_MINETAB;

        needRefresh = true;
        
        return root;
    }

    /**
     * First load: detect an account switch and redraw the header, then run the same refresh as
     * when the tab becomes visible.
     */
    @Override
    protected void requestOrLoadData()
    {
        onHandleInitLogic();
        onPageStart();
    }

    /**
     * Hiding the tab stops any ring preview and ends the stat page; showing it refreshes the
     * message badge and red dot before reloading.
     */
    @Override
    protected void onViewVisibleChanged(boolean visible)
    {
        if (visible)
        {
            refreshDayRegisterTip();
            onPageStart();
        }
        else
        {
            stopPlayer();
            onPageEnd();
        }
    }

    /**
     * Clears the three local ring infos, queues the config reload, then fills the business counts:
     * zeros for logged-out users, the cached main page on the first visit, or a fresh request once
     * a result is held. A cache callback is queued last.
     */
    @Override
    public void onPageStart()
    {
        super.onPageStart();
        defaultRingInfo = null;
        smsRingInfo = null;
        alarmRingInfo = null;
        CacheForEverHelper.runAsync(loadConfigTask);
        ConfigInfo config = AppSession.getInstance().getConfig();
        if ((null == config) || (false == config.isLogin()))
        {
            ringShowCount = 0;
            makeCount = 0;
            likeCount = 0;
            // Only ring show, make and like counts are zeroed; downloadCount keeps its current
            // value.
            adapter.setBusinessCounts(ringShowCount, makeCount, likeCount, downloadCount);
        }
        else
        {
            if (null == mainPageResult)
            {
                CacheForEverHelper.runAsync(loadMainPageTask);
            }
            else
            {
                requestMainPage();
            }
        }
        // Queued after the config and main page jobs; the wrapped callback is bound to this
        // fragment.
        CacheForEverHelper.runAsync(new CacheCallbackWrapper(new CacheCallback(this)));
    }

    @Override
    public void onPageEnd()
    {
        super.onPageEnd();
        stopDayRegisterAnim();
    }

    /**
     * Does nothing unless the tab is visible and the view and adapter exist. The row of item type
     * 1 is redrawn at its adapter index plus the header count. The badge is hidden for 0 or less,
     * shows the number from 1 to 99 and an ellipsis from 100 up: 7 shows "7", 250 shows the
     * ellipsis.
     */
    public final void refreshMsgCount()
    {
        if (getUserVisibleHint() && (getView() != null) && (adapter != null))
        {
            adapter.notifyItemChanged(adapter.indexOfItemType(1) + recyclerView.getHeadersCount());
            int unread = AppStateManager.getInstance().unreadMsgCount;
            if (unread <= 0)
            {
                msgCountView.setVisibility(View.GONE);
            }
            else if ((unread > 0) && (unread < 100))
            {
                msgCountView.setVisibility(View.VISIBLE);
                msgCountView.setText(String.valueOf(unread));
            }
            else if (unread >= 100)
            {
                msgCountView.setVisibility(View.VISIBLE);
                msgCountView.setText("…");
            }
        }
    }

    /**
     * Resuming reloads only when this tab is the one selected in HomeTabFragmentActivity, so a
     * resumed activity showing another tab does not trigger requests here.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (getView() != null && getUserVisibleHint()
                && ((mActivity instanceof HomeTabFragmentActivity))
            && ((((HomeTabFragmentActivity)mActivity).currentTab) ==
                    HomeTabFragmentActivity.getMineIndex()))
        {
            onPageStart();
            refreshDayRegisterTip();
        }
    }

    /**
     * Clears needRefresh, redraws the message badge, then applies the same red-dot rule used in
     * createView.
     */
    private void refreshDayRegisterTip()
    {
        needRefresh = false;
        refreshMsgCount();
        if (AppStateManager.getInstance().showDayRegisterTip)
        {
            redTipView.setVisibility(View.VISIBLE);
        }
        else if (redTipView.getVisibility() != View.GONE)
        {
            redTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Unregisters the receiver added in createView and cancels pending requests with id 221, the
     * id that onVolleyResponse sends to handleColorRingResult.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mActivity.unregisterReceiver(refreshReceiver);
        HttpRequestQueue.INSTANCE.cancelRequest(221);
    }

    /**
     * Order matters: checkUserChanged sets userChanged before refreshUserInfo reads it through
     * refreshAccountInfo.
     */
    @Override
    protected void onHandleInitLogic()
    {
        checkUserChanged();
        refreshUserInfo();
    }

    /**
     * Logged in: userChanged is true when the id differs from lastUserId (so true on the first
     * call) and the id is stored; e.g. last "a", now "b" gives true and lastUserId becomes "b".
     * Logged out or no config: userChanged is true when lastUserId was empty, and lastUserId is
     * cleared.
     */
    private void checkUserChanged()
    {
        userChanged = false;
        ConfigInfo info = AppSession.getInstance().getConfig();
        if ((null != info) && (false == info.isNotLogin()))
        {
            String userId = info.getUserId();
            userChanged = (false == userId.equals(lastUserId));
            lastUserId = userId;
        }
        else
        {
            userChanged = StringUtils.isEmpty(lastUserId);
            lastUserId = null;
        }
    }

    /**
     * Redraws the header from the session config. Logged out shows the default avatar, the login
     * prompt and hides every badge. Logged in shows the caller-dependent VIP layout, account info,
     * VIP badges and requests the coin balance. Afterwards the day-register animation and the ad
     * are updated for both cases.
     */
    final void refreshUserInfo()
    {
        ConfigInfo accountInfo = AppSession.getInstance().getConfig();
        // A missing config is treated as logged out.
        if ((null == accountInfo) || (accountInfo.isNotLogin()))
        {
            loadHeadPic(null);
            userNameView.setText("立即登录");
            ViewHelper.setGenderIcon(userNameView, ViewHelper.Gender.None, 0, 0);
            userDiyInfoLayout.setVisibility(View.GONE);
            moneyIcon.setVisibility(View.GONE);
            moneyCountView.setVisibility(View.GONE);
            diyTagIcon.setVisibility(View.GONE);
            checkVipLayout.setVisibility(View.GONE);
            crInfoView.setVisibility(View.GONE);
            crIcon.setVisibility(View.GONE);
        }
        else
        {
            userDiyInfoLayout.setVisibility(View.VISIBLE);
            // The VIP layout needs both login and a bound caller; refreshVipStatus, run next for
            // logged-in users, can hide it again.
            if (accountInfo.isLogin() && accountInfo.hasCaller())
            {
                checkVipLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                checkVipLayout.setVisibility(View.GONE);
            }
            refreshAccountInfo(accountInfo);
            if (accountInfo.isLogin())
            {
                refreshVipStatus();
            }
            ConfigInfo info1 = AppSession.getInstance().getConfig();
            if ((info1 != null) && (info1.isLogin()))
            {
                UserMoneyRequest request = new UserMoneyRequest(info1.getUserId());
                // The balance arrives later with this fragment as listener; meanwhile
                // refreshAccountInfo has already shown the value held in config.
                RequestSender.create(request, this).start();
            }
        }

        // The animation runs for logged-out users and for logged-in users who have not registered
        // today, and stops for logged-in users who have.
        accountInfo = AppSession.getInstance().getConfig();
        if ((null != accountInfo) && false == accountInfo.isNotLogin())
        {
            if (NetworkHelper.isDayRegistered(mActivity))
            {
                stopDayRegisterAnim();
            }
            else
            {
                startDayRegisterAnim();
            }
        }
        else
        {
            startDayRegisterAnim();
        }

        // loadAd returns early when the view is gone, the tab is hidden or the ad was closed, so
        // it can be called on every refresh.
        loadAd();

    }

    /**
     * A null config is ignored. The avatar loads only while headPicSet is false; nickname, gender
     * icon and cached coin count are set only when logged in with account info present.
     */
    private void refreshAccountInfo(ConfigInfo accountInfo)
    {
        if (accountInfo == null) return;

        // 头像
        if (null != accountInfo.getAccountInfo())
        {
            String headPicUrl = accountInfo.getAccountInfo().mHeadPicUrl;
            if (userChanged)
            {
                if (false == headPicSet)
                {
                    loadHeadPic(headPicUrl);
                }
            }
            else if (false == headPicSet)
            {
                loadHeadPic(headPicUrl);
            }
        }
        if (accountInfo.isLogin()
                && (null != accountInfo.getAccountInfo()))
        {
            userNameView.setText(accountInfo.getAccountInfo().formatNickName());
            ViewHelper.Gender gender = accountInfo.getAccountInfo().getGender();
            ViewHelper.setGenderIcon(userNameView, gender, 0, 0);
            showMoney(accountInfo.getMoney());
        }
    }

    /**
     * Prefixes the formatted count with the coin label and shows both money views, which
     * refreshUserInfo hides for logged-out users.
     */
    private void showMoney(long money)
    {
        moneyCountView.setText("金币" + NumberFormatHelper.formatCount(money));
        moneyIcon.setVisibility(View.VISIBLE);
        moneyCountView.setVisibility(View.VISIBLE);
    }

    /**
     * With login and a bound caller, first shows the cached title (or an unknown label), then
     * requests the current ring when the caller changed or forceRefresh is true. Without cached
     * item, or when AppStateManager's saved title differs from it, a non-forced call requests too.
     * Without login or caller, clears the cache and shows a prompt.
     */
    private void refreshCallerRing(boolean forceRefresh)
    {
        ConfigInfo info = AppSession.getInstance().getConfig();
        // Precondition: the session config is not null, otherwise these calls throw.
        boolean isLogin = info.isLogin();
        boolean hasCaller = info.hasCaller();
        String curCaller = info.getCaller();
        if ((isLogin) && (hasCaller))
        {
            String colorringItemName = (colorRingItem == null) ? "未知" : colorRingItem.getTitle();
            boolean colorringAudioUrlNotEmpty = colorRingItem != null;
            adapter.updateItemText(adapter.indexOfItemType(3), 3, colorringItemName, colorringAudioUrlNotEmpty);
            // 初始化或caller发生变更才重新获取
            if ((false == curCaller.equals(lastCaller)))
            {
                // Remember the new caller and fall through to requestCurColorRing.
                lastCaller = curCaller;

            }
            else
            {
                if (false == forceRefresh)
                {
                    // 不强制刷新，则自己从缓存中取上次存的铃声数据
                    String savedTitle = AppStateManager.getInstance().curColorRingTitle;

                    // Returns without a request only when an item is cached and either no title
                    // was saved or the saved one equals it. Example: cached "A" and saved "B"
                    // means the ring changed, so the request goes out; saved empty keeps "A".
                    if ((colorRingItem != null) && ((false == StringUtils.isNotEmpty(savedTitle)) || savedTitle
                            .equals(colorRingItem.getTitle())))
                    {
                        // 铃声最近没被更换过，不去服务器获取
                        return;
                    }
                }
            }
            requestCurColorRing();
        }
        else
        {
            colorRingItem = null;
            lastCaller = null;
            StringBuffer colorRingNameBuffer = new StringBuffer();
            colorRingNameBuffer.append("查看彩铃需要");
            if (false == isLogin)
            {
                colorRingNameBuffer.append("登录");
            }
            else
            {
                colorRingNameBuffer.append("绑定手机号");
            }
            String colorRingNameText = colorRingNameBuffer.toString();

            SpannableString sb = new SpannableString(colorRingNameText);
            CharacterStyle cs = new UnderlineSpan();
            ForegroundColorSpan fs = new ForegroundColorSpan(mActivity.getResources().getColor(
                    R.color.client_normal_pink));
            // Both spans cover only the appended suffix, from the fixed prefix length to the end
            // of the text, so the prefix stays plain.
            sb.setSpan(cs, "查看彩铃需要".length(), colorRingNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(fs, "查看彩铃需要".length(), colorRingNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Play flag false, since there is nothing to preview.
            adapter.updateItemText(adapter.indexOfItemType(3), 3, sb, false);
        }
    }

    /**
     * A null result goes down the error path with code -1 and no echo info; a real one is posted
     * to the UI thread as HttpSuccessTask with its id.
     */
    @Override
    public void onHttpRequestCompleted(final BaseResult baseResult, final int httpId, final StatInfo2 statInfo)
    {
        if (null == baseResult)
        {
            onHttpRequestError(-1, httpId, null, null);
            return;
        }
        mActivity.runOnUiThread(new HttpSuccessTask(this, httpId, baseResult));
    }

    @Override
    public void onHttpRequestError(int code, int httpId, String echoInfo, StatInfo2 statInfo)
    {
        // runOnUiThread needs the activity, so errors after detachment are dropped.
        if (null == mActivity)
        {
            return;
        }
        mActivity.runOnUiThread(new HttpErrorTask(this, httpId));

    }

    /**
     * Handles header, toolbar and ad close clicks by view id; adapter row clicks arrive through
     * onSectionItemClick instead.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.diy_layout:
                openCreateWork();
                break;
            case R.id.msg:
                // The unread count is cleared before leaving; the badge is redrawn by
                // refreshMsgCount when the tab is next shown or resumed.
                AppStateManager.getInstance().unreadMsgCount = 0;
                Intent intent2 = new Intent(mActivity, MessageActivity.class);
                intent2.putExtra("tag_loc", mLoc);
                startActivity(intent2, R.anim.push_left_in, R.anim.push_right_out);
                analyseUserOptStat(mLoc, "消息", "", "1", 0, null);
                break;
            case R.id.notifi_layout:
            case R.id.set_notifi:
                FlowerCollector.onEvent(mActivity, "click_setnotifi_atmine");
                selectType = 4;
                openSelectRing();
                break;

            case R.id.weather_alarm_layout:
                openAlarmList();
                break;

            case R.id.avoid_disturb_layout:
                openNoDisturbSettings();
                break;

            case R.id.exchange_layout:
                openExchangeVip();
                break;

            case R.id.contact_ring_layout:
            case R.id.set_contacts_ring:
                FlowerCollector.onEvent(mActivity, "click_setcontactsring_atcurring");
                openContactsRingSetting();
                break;

            case R.id.ringcheck_layout:
                showRingCheckDialog();
                break;

            case R.id.settings:
                openSettings();
                break;

            case R.id.user_name:
            case R.id.img_layout:
                refreshMsgCount();
                stopPlayer();
                // Logged-in users open their own page: accounts with isDuJiaAccount get
                // ExclusiveMainPageActivity with only the id, others UserMainPageActivity with the
                // whole account and an "isme" flag. Logged-out users are sent to login with
                // command 15.
                ConfigInfo info = AppSession.getInstance().getConfig();
                if ((info != null) && (info.isLogin()))
                {
                    Intent intent1;
                    AccountInfo accountInfo = info.getAccountInfo();
                    if (accountInfo.isDuJiaAccount()) {
                        intent1 = new Intent(mActivity, ExclusiveMainPageActivity.class);
                        intent1.putExtra("userid", accountInfo.mId);
                    } else {
                        intent1 = new Intent(mActivity, UserMainPageActivity.class);
                        intent1.putExtra("bindinfo", accountInfo);
                        intent1.putExtra("isme", true);
                    }
                    startActivity(intent1, R.anim.push_left_in, R.anim.push_right_out);
                    analyseUserOptStat(mLoc,"我的主页","","1",0,null);
                }
                else
                {
                    login(15);
                }
                FlowerCollector.onEvent(mActivity, "click_userinfo_atmytab");
                break;

            case R.id.ad_close_iv:
                // adClosed is never reset here, so later refreshes will not show the ad again.
                adClosed = true;
                hideAd();
                break;

            case R.id.user_diyinfo_layout:
                // Assumes a config exists; opens the coin page with the current count, or asks for
                // login with command 15.
                if ((AppSession.getInstance().getConfig().isLogin()))
                {
                    Intent intent = new Intent(mActivity, GoldCoinActivity.class);
                    intent.putExtra("amount", AppSession.getInstance().getConfig().getMoneyCount());
                    startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                    analyseUserOptStat(mLoc, "金币", "", "1", 0, null);
                }
                else
                {
                    login(15);
                }
                break;

            case R.id.dayregister_layout:
                Intent intent = new Intent();
                intent.setClass(mActivity, DayRegisterActivity.class);
                intent.putExtra("requestmainurl", true);
                intent.putExtra("tag_loc", mLoc);
                startActivity(intent);
                break;
            // Logged out: copies the login result and ring status held by MyApplication into the
            // config, saves it, redraws the header and forces a color-ring refresh. Then
            // RingBussnessFlow starts in mode 2 when a ring is already open, in mode 3 when the
            // business allows opening on the interface, else OpenRingDialog is shown. Returns
            // instead of breaking.
            case R.id.check_vip_layout:
            case R.id.check_vip:
                LoginResult loginResult1;
                ConfigInfo configInfo;
                UserBussnessInfo userBussnessInfo;
                ConfigInfo configInfo1 = AppSession.getInstance().getConfig();
                if ((configInfo1 == null) || (configInfo1.isNotLogin()))
                {
                    loginResult1 = MyApplication.getInstance().loginResult;
                    if (mActivity != null)
                    {
                        configInfo = AppSession.getInstance().getConfig();
                        if (configInfo != null)
                        {
                            loginResult1 = MyApplication.getInstance().loginResult;
                            if (loginResult1 != null)
                            {
                                configInfo.setUserBussnessInfo(loginResult1.getUserBussnessInfo());
                                configInfo.setAccountInfo(loginResult1.getAccountInfo());
                                AppSession.getInstance().configChanged = true;
                                try
                                {
                                    // A save failure is only printed; the in-memory config and the
                                    // configChanged flag stay updated.
                                    ConfigInfo.save(mActivity, configInfo);
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            QueryUserRingStatusResult localQueryUserRingStatusResult = MyApplication.getInstance().userRingStatus;
                            if (localQueryUserRingStatusResult != null)
                            {
                                configInfo.setUserRingStatus2(localQueryUserRingStatusResult.getRingStatus(), true);
                                configInfo.setUserDIYRingStatus2(localQueryUserRingStatusResult.getDiyStatus(), true, mActivity);
                                AudioInfoCache.saveDiyStatus(localQueryUserRingStatusResult.getDiyStatus(), configInfo.getCaller());
                                AudioInfoCache.saveRingStatus(localQueryUserRingStatusResult.getRingStatus(), configInfo.getCaller());
                            }
                        }
                        refreshUserInfo();
                        refreshCallerRing(true);
                        QueryUserRingStatusResult statusResult = MyApplication.getInstance().userRingStatus;
                        if ((statusResult != null) && (statusResult.hasOpenRing()))
                        {
                            new RingBussnessFlow().start(mActivity, 2, null, false, null, new AccountRingCallback(this));
                        }
                        else
                        {
                            UserBussnessInfo userBussnessInfo1;
                            // With no stored login result there is no business info, and then
                            // neither a flow nor a dialog is started.
                            if (loginResult1 == null)
                                userBussnessInfo1 = null;
                            else
                                userBussnessInfo1 = loginResult1.getUserBussnessInfo();
                            if (userBussnessInfo1 != null)
                            {
                                RingBussnessInfo bussnessInfo = userBussnessInfo1.getBussnessInfo();
                                if ((bussnessInfo != null) && (bussnessInfo.canOpenRingOnInterface()))
                                {
                                    new RingBussnessFlow().start(mActivity, 3, null, false, null, new BussnessRingCallback(this));
                                }
                                else
                                {
                                    new OpenRingDialog(mActivity).show();
                                }
                            }
                        }
                    }
                    return;
                }
                // Logged in and not a DIY ring user: without business info, or with business info
                // but none inside it, the upgrade page opens. When DIY can be opened, the opt-code
                // flag chooses RingBussnessFlow or RingOpenDialog, each in mode 2 for ring users,
                // 3 when interface opening is allowed, else OpenRingDialog.
                AccountInfo accountInfo2 = configInfo1.getAccountInfo();
                if ((configInfo1 != null) && (accountInfo2 != null) && (false == accountInfo2.isDiyRingUser2()))
                {
                    userBussnessInfo = configInfo1.getUserBussnessInfo();
                    if (userBussnessInfo == null)
                    {
                        startActivity(new Intent(mActivity, UpgradeDiyringLvZuanActivity.class), R.anim.push_left_in, R.anim.push_right_out);
                        return;
                    }
                    else
                    {
                        if (configInfo1.isCanOpenDiyRing())
                        {
                            RingBussnessInfo bussnessInfo1 = userBussnessInfo.getBussnessInfo();
                            if (bussnessInfo1 != null)
                            {
                                if (bussnessInfo1.isNeedOpenOptCodeChk())
                                {
                                    if (mActivity == null)
                                        return;
                                    if (accountInfo2.isRingUser2())
                                        new RingBussnessFlow().start(mActivity, 2, null, false, null, new RingOpenCallback(this));
                                    else if (bussnessInfo1.canOpenRingOnInterface())
                                        new RingBussnessFlow().start(mActivity, 3, null, false, null, new RingOpenCallback2(this));
                                    else
                                        new OpenRingDialog(mActivity).show();
                                }
                                else
                                {
                                    if (mActivity == null)
                                        return;
                                    if (accountInfo2.isRingUser2())
                                        new RingOpenDialog(mActivity, 2, null, null, null, this).show();
                                    else if (bussnessInfo1.canOpenRingOnInterface())
                                        new RingOpenDialog(mActivity, 3, null, null, null, this).show();
                                    else
                                        new OpenRingDialog(mActivity).show();
                                }
                                return;
                            }
                            else
                            {
                                startActivity(new Intent(mActivity, UpgradeDiyringLvZuanActivity.class), R.anim.push_left_in, R.anim.push_right_out);
                                return;
                            }
                        }
                        // Reached only when DIY cannot be opened, since every branch above
                        // returns.
                        new VipUpgradeDialog(mActivity, false).show();
                    }
                } else
                {
                    // DIY ring users and users without account info open the upgrade page.
                    startActivity(new Intent(mActivity, UpgradeDiyringLvZuanActivity.class), R.anim.push_left_in, R.anim.push_right_out);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Attaches a banner to adRootView from the source chosen by the switch, skipping DIY ring
     * users. When adLoaded is already true no request is made and the current ad stays. When
     * nothing started, hideAd hides and releases the ad area.
     */
    final void loadAd()
    {
        boolean adStarted = false;
        if (!(getView() == null) && getUserVisibleHint() && !adClosed)
        {
            AdConfigManager configManager = AdConfigManager.getInstance();
            Context context = this.mActivity;
            boolean loaded = adLoaded;
            ViewGroup container = adRootView;
            AdLoadListener listener = new AdLoadListener(this);
            // Reset to 0 before choosing, so a disabled or unknown switch leaves no earlier source
            // in place.
            configManager.adSource = 0;
            if (context != null)
            {
                // ad switch of the mine tab: "0" off, "1" iFLY banner, "2" AdMob banner
                String adSwitch = AdConfigManager.getAdSwitch("004");
                if (!"0".equals(adSwitch))
                {
                    if ("1".equals(adSwitch))
                    {
                        configManager.adSource = 1;
                        IflyAdManager iflyAdManager = IflyAdManager.getInstance();
                        IflyAdCallback iflyCallback = new IflyAdCallback(configManager, listener);
                        if ((context != null) && !AppSession.getInstance().getConfig().isDiyRingUser2())
                        {
                            if (loaded)
                            {
                                adStarted = true;
                            }
                            else
                            {
                                // The banner lives in IflyAdManager and is shared: created once,
                                // and on later loads detached from its old parent first, because a
                                // view with a parent cannot be added to another ViewGroup.
                                if (iflyAdManager.bannerAd == null)
                                {
                                    iflyAdManager.bannerAd = IFLYBannerAd.createBannerAd(context,
                                            context.getString(R.string.ifly_ad_mine_unit_id));
                                    iflyAdManager.bannerAd.setAdSize(IFLYAdSize.BANNER);
                                    iflyAdManager.bannerAd.setParameter("banner_carousel", "true");
                                    iflyAdManager.bannerAd.setParameter("custom_browser", "com.iflytek.ui.KuRingCordovaActivity");
                                    iflyAdManager.bannerAd.setParameter("debug_mode", "false");
                                }
                                else
                                {
                                    ViewGroup parent = (ViewGroup) iflyAdManager.bannerAd.getParent();
                                    if (parent != null)
                                    {
                                        parent.removeView(iflyAdManager.bannerAd);
                                    }
                                }
                                // The same banner is reloaded with the manager's shared listener,
                                // and the callback is replaced on every load so results reach this
                                // fragment's AdLoadListener.
                                iflyAdManager.bannerAd.loadAd(iflyAdManager.bannerListener);
                                iflyAdManager.callback = iflyCallback;
                                if (container != null)
                                {
                                    // removeAllViews drops whatever the container held before the
                                    // banner is added.
                                    container.removeAllViews();
                                    container.addView(iflyAdManager.bannerAd);
                                }
                                LogUtils.info("IflyAdManager",
                                        "mine  startLoaded:" + context.getString(R.string.ifly_ad_mine_unit_id));
                                adStarted = true;
                            }
                        }
                    }
                    else if ("2".equals(adSwitch))
                    {
                        configManager.adSource = 2;
                        AdmobAdManager admobAdManager = AdmobAdManager.getInstance();
                        AdmobAdCallback admobCallback = new AdmobAdCallback(configManager, listener);
                        if ((context != null) && !AppSession.getInstance().getConfig().isDiyRingUser2())
                        {
                            if (loaded)
                            {
                                adStarted = true;
                            }
                            else
                            {
                                // Here the callback is stored before the request is sent.
                                admobAdManager.callback = admobCallback;
                                if (admobAdManager.adView == null)
                                {
                                    admobAdManager.adView = new AdView(context);
                                    admobAdManager.adView.setAdSize(AdSize.BANNER);
                                    admobAdManager.adView.setAdUnitId(context.getString(R.string.admob_ad_mine_unit_id));
                                }
                                else
                                {
                                    // Same reuse rule as the iFLY banner: the shared AdView is
                                    // detached from any previous parent before being added below.
                                    ViewGroup parent = (ViewGroup) admobAdManager.adView.getParent();
                                    if (parent != null)
                                    {
                                        parent.removeView(admobAdManager.adView);
                                    }
                                }
                                // A new AdRequest is built for each load.
                                AdRequest request = new AdRequest.Builder().build();
                                admobAdManager.adView.setAdListener(admobAdManager.adListener);
                                admobAdManager.adView.loadAd(request);
                                if (container != null)
                                {
                                    container.removeAllViews();
                                    container.addView(admobAdManager.adView);
                                }
                                LogUtils.info("AdmobAdManager",
                                        "mine  startLoaded:" + context.getString(R.string.admob_ad_mine_unit_id));
                                adStarted = true;
                            }
                        }
                    }
                }
            }
            // Covers switch "0", unknown values, a null context and DIY ring users, but not the
            // loaded case, which keeps the current ad.
            if (!adStarted)
            {
                hideAd();
            }
        }
    }

    /**
     * Hides all ad views, calls releaseAd with 4 and clears adLoaded so the next loadAd sends a
     * new request.
     */
    final void hideAd()
    {
        adBlankView.setVisibility(View.GONE);
        adRootView.setVisibility(View.GONE);
        adCloseView.setVisibility(View.GONE);
        // The instance is not used; releaseAd is static.
        AdConfigManager.getInstance();
        AdConfigManager.releaseAd(4);
        adLoaded = false;
    }

    /**
     * needRefresh is set after the alarm list is started.
     */
    private void openAlarmList()
    {
        startActivity(new Intent(mActivity, AlarmListActivity.class));
        needRefresh = true;
    }

    /**
     * Stops the preview; logged-out users go to login with command 507, which handleOtherCommand
     * maps back to this method once logged in. The new ring show flag is cleared on opening.
     */
    private void openMyRingShow()
    {
        stopPlayer();
        ConfigInfo info = AppSession.getInstance().getConfig();
        if ((null != info) && (info.isLogin()))
        {
            Intent localIntent = new Intent(mActivity, MyRingShowActivity.class);
            localIntent.putExtra("tag_loc", mLoc);
            startActivity(localIntent, R.anim.push_left_in, R.anim.push_right_out);
            AppStateManager.getInstance().hasNewRingShow = false;
        }
        else
        {
            login(507);
        }
    }

    private void openExchangeVip()
    {
        startActivity(new Intent(mActivity, ExchangeVipActivity.class), R.anim.push_left_in, R.anim.push_right_out);
    }

    private void openCreateWork()
    {
        startActivity(new Intent(mActivity, CreateWorkActivity.class), R.anim.push_left_in, R.anim.push_right_out);
        FlowerCollector.onEvent(mActivity, "click_create_at_minetab");
    }

    /**
     * Only one dialog at a time: a new one is built only when none exists or the previous one is
     * no longer showing.
     */
    private void showRingCheckDialog()
    {
        if ((ringCheckDialog == null) || (false == ringCheckDialog.isShowing()))
        {
            ringCheckDialog = new RingCheckDialog(mActivity, mAuthorizeManager);
            ringCheckDialog.setLocName("我的");
            ringCheckDialog.show();
            FlowerCollector.onEvent(mActivity, "click_ringcheck_at_minetab");
        }
    }

    /**
     * Opens the user's works for result with request code 500, which onActivityResult reads back
     * into makeCount; logged-out users go to login with command 505, which handleOtherCommand maps
     * back here.
     */
    private void openMyWork()
    {
        stopPlayer();
        ConfigInfo info = AppSession.getInstance().getConfig();
        if ((null != info) && (info.isLogin()))
        {
            AppStateManager.getInstance().hasNewWork = false;
            Intent localIntent = new Intent(mActivity, UserWorkActivity.class);
            localIntent.putExtra("isme", true);
            localIntent.putExtra("isstorepage", false);
            localIntent.putExtra("type", 0);
            startActivityForResult(localIntent, MineTabFragmentV3.LOCAL_REQUEST_MINETAB_TO_MAKE, R.anim.push_left_in,
                    R.anim.push_right_out);
            FlowerCollector.onEvent(mActivity, "enter_work_at_minetab");
        }
        else
        {
            login(505);
        }
    }

    /**
     * Logged-out users go to login with command 506. Otherwise the store opens for result 501,
     * which feeds likeCount in onActivityResult, and every new-store counter and tip is cleared
     * after launch.
     */
    private void openMyStore()
    {
        stopPlayer();
        ConfigInfo info = AppSession.getInstance().getConfig();
        if ((null == info) || (false == info.isLogin()))
        {
            login(506);
            return;
        }
        Intent localIntent = new Intent(mActivity, UserStoreActivity.class);
        // mvfirst is true only with new stored MVs and no new stored rings: MV true and ring false
        // gives true, both true gives false.
        localIntent.putExtra("mvfirst", ((AppStateManager.getInstance().hasNewStoreMv) && (AppStateManager.getInstance().hasNewStoreRing == false)));
        localIntent.putExtra("tag_loc", mLoc);
        startActivityForResult(localIntent, MineTabFragmentV3.LOCAL_REQUEST_MINETAB_TO_LOVE, R.anim.push_left_in,
                R.anim.push_right_out);

        AppStateManager.getInstance().newStoreRingCount = 0;

        AppStateManager.getInstance().newStoreMvCount = 0;
        AppStateManager.getInstance().setStoreRingTip(false);
        AppStateManager.getInstance().setStoreMvTip(false);
        FlowerCollector.onEvent(mActivity, "enter_store_at_minetab");
        return;
    }

    /**
     * Stops the preview, opens the no-disturb settings and reports a stat event.
     */
    private void openNoDisturbSettings()
    {
        stopPlayer();
        Intent intent = new Intent(mActivity, NoDisturbSettingsActivity.class);
        startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        StatHelper.getInstance().report("1",null,null,null,null);
        FlowerCollector.onEvent(mActivity, "click_disturb_at_minetab");
    }

    /**
     * Logged in without a caller: bind a phone; logged in with one: nothing happens; otherwise
     * login with caller binding. Both calls pass 1 and -1.
     */
    private void bindCallerOrLogin()
    {
        ConfigInfo localConfigInfo = AppSession.getInstance().getConfig();
        if ((localConfigInfo != null) && (localConfigInfo.isLogin()))
        {
            if (!localConfigInfo.hasCaller())
            {
                bindCallerAtSetColorring(1, -1);
            }
        }
        else
        {
            loginWithCallerAtSetColorring(1, -1);
        }
    }

    /**
     * Stops the preview and resets the play state so no row shows as playing while away; the ring
     * kind travels in "type" and the result uses request code 1000.
     */
    private void openSelectRing()
    {
        stopPlayer();
        onPlayerStopped();
        Intent intent = new Intent(mActivity, SelectRingActivity.class);
        intent.putExtra("type", selectType);
        startActivityForResult(intent, LOCAL_REQUEST_MINETAB_TO_SELECTRING, R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Passes the current default ring, which is null until the background load refills it after
     * onPageStart.
     */
    private void openContactsRingSetting()
    {
        stopPlayer();
        onPlayerStopped();
        Intent intent = new Intent(mActivity, SetRingForContactsActivity.class);
        intent.putExtra("key_default_ring", defaultRingInfo);
        if ((mActivity instanceof AnimationActivity))
        {
            ((AnimationActivity) mActivity).startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        }
        else
        {
            mActivity.startActivity(intent);
        }
    }

    /**
     * Success with an item caches it and shows its title, enabling play when its audio URL is
     * non-empty. Success with return code 200001 and no item clears the cache and shows the
     * no-ring text. Any other outcome, including null, shows the failure text only when nothing is
     * cached, so an earlier title survives a failed refresh.
     */
    private void handleColorRingResult(BaseResult baseResult)
    {
        if ((null != baseResult) && (baseResult.requestSuccess()))
        {
            DefColorRingResult result = (DefColorRingResult) baseResult;
            if (null != result.mDefColorRingItem)
            {
                colorRingItem = result.mDefColorRingItem;
                adapter.updateItemText(adapter.indexOfItemType(3), 3, colorRingItem.getTitle(), StringUtils.isNotEmpty(colorRingItem.getAudioUrl()));
                return;
            }
            else if ("200001".equals(baseResult.getReturnCode()))
            {
                colorRingItem = null;
                adapter.updateItemText(adapter.indexOfItemType(3), 3, "你还没有设置过彩铃", false);
                return;
            }
        }
        if (null == colorRingItem)
        {
            adapter.updateItemText(adapter.indexOfItemType(3), 3, "获取失败", false);
        }
    }

    /**
     * Does nothing for an empty caller; otherwise sends the request and shows a loading text until
     * handleColorRingResult replaces it. Assumes a non-null config.
     */
    private void requestCurColorRing()
    {
        ConfigInfo info = AppSession.getInstance().getConfig();
        String caller = info.getCaller();
        if (false == StringUtils.isEmpty(caller))
        {
            CurColorRingRequest request = new CurColorRingRequest(caller);
            RequestSender.create(request, this).start();
            adapter.updateItemText(adapter.indexOfItemType(3), 3, "正在获取中...", false);
        }
    }

    @Override
    public void notifySetColorRingAdapter()
    {
    }

    /**
     * After a phone is bound, shows the caller on the color-ring row and refreshes VIP badges;
     * only ringtone users trigger a ring request, others see the failure text.
     */
    @Override
    protected void bindCallerSuccess()
    {
        String currentCalller = AppSession.getInstance().getConfig().getCaller();
        adapter.updateItemText(adapter.indexOfItemType(3), 3, "彩铃  " + currentCalller, false);
        UserBussnessInfo bussnessInfo = AppSession.getInstance().getConfig().getUserBussnessInfo();
        refreshVipStatus();
        if ((bussnessInfo != null) && (bussnessInfo.isRingtoneUser()))
        {
            requestCurColorRing();
        }
        else
        {
            adapter.updateItemText(adapter.indexOfItemType(3), 3, "获取失败", false);
        }
    }

    /**
     * Has a caller only when logged in with a non-empty caller. Then the color ring is refreshed
     * with force, the header redrawn and the row shows the caller, with another request for
     * ringtone users. Otherwise the row shows the plain ring label.
     */
    @Override
    protected void onPhoneLoginSuccess()
    {

        boolean hasCaller;
        ConfigInfo info = AppSession.getInstance().getConfig();
        if ((info == null) || (!info.isLogin()))
        {
            hasCaller = false;
        }
        else
        {
            String caller = info.getCaller();
            if ((caller == null) || (caller.equalsIgnoreCase("")))
            {
                hasCaller = false;
            }
            else
            {
                hasCaller = true;
            }
        }


        if (hasCaller)
        {
            refreshCallerRing(true);

            // 根据登录结果更新界面
            checkUserChanged();
            refreshUserInfo();

            String currentCalller = AppSession.getInstance().getConfig().getCaller();
            adapter.updateItemText(adapter.indexOfItemType(3), 3, "彩铃  " + currentCalller, false);
            UserBussnessInfo bussnessInfo = AppSession.getInstance().getConfig().getUserBussnessInfo();
            if ((bussnessInfo != null) && (bussnessInfo.isRingtoneUser()))
            {
                requestCurColorRing();
            }
        }
        else
        {
            adapter.updateItemText(adapter.indexOfItemType(3), 3, getString(R.string.ring), false);
        }
    }

    /**
     * Handles background results by message code. 100001 trims ring names, fills rows 4 to 6,
     * refreshes the color ring without forcing, redraws the header and reloads the avatar. 100002
     * shows counts from a held main page result, then always requests fresh ones. 100003 only
     * trims names and fills rows 4 to 6.
     */
    @Override
    protected void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 100001:
                if (defaultRingInfo != null)
                {
                    // Each ring name is trimmed in place, so running this twice on a name like
                    // "a.b.mp3" trims "a.b" to "a".
                    String name = stripExtension(defaultRingInfo.mName, defaultRingInfo.mPath);
                    defaultRingInfo.mName = name;
                }
                if (smsRingInfo != null)
                {
                    String name = stripExtension(smsRingInfo.mName, smsRingInfo.mPath);
                    smsRingInfo.mName = name;
                }
                if (alarmRingInfo != null)
                {
                    String name = stripExtension(alarmRingInfo.mName, alarmRingInfo.mPath);
                    alarmRingInfo.mName = name;
                }
                // Play is enabled for phone and SMS rings when the path is non-null, for the alarm
                // ring only when it is non-empty.
                adapter.updateItemText(adapter.indexOfItemType(4), 4, defaultRingInfo == null ? "" : defaultRingInfo.mName, (defaultRingInfo != null) && (defaultRingInfo.mPath != null));
                adapter.updateItemText(adapter.indexOfItemType(5), 5, smsRingInfo == null ? "" : smsRingInfo.mName, (smsRingInfo != null) && (smsRingInfo.mPath != null));
                adapter.updateItemText(adapter.indexOfItemType(6), 6, alarmRingInfo == null ? "" : alarmRingInfo.mName, (alarmRingInfo != null) && (StringUtils.isNotEmpty(alarmRingInfo.mPath)));
                refreshCallerRing(false);

                checkUserChanged();
                refreshUserInfo();

                if (userIcon != null)
                {
                    ConfigInfo info = AppSession.getInstance().getConfig();
                    if ((info != null) && (info.isLogin()))
                    {
                        // Reloads the avatar whatever headPicSet holds; assumes account info is
                        // present for a logged-in user.
                        loadHeadPic(info.getAccountInfo().mHeadPicUrl);
                    }
                }

                break;
            case 100002:
                if (mainPageResult != null)
                {
                    makeCount = mainPageResult.mMake;
                    likeCount = mainPageResult.mLike;
                    if (mainPageResult.mAccountInfo != null)
                    {
                        ringShowCount = mainPageResult.mAccountInfo.mRingShowCount;
                        // Likes add enjoyed MVs to liked rings: mLike 5 with 3 enjoyed MVs shows
                        // 8.
                        likeCount += mainPageResult.mAccountInfo.getEnjoyMvCount();
                    }
                    adapter.setBusinessCounts(ringShowCount, makeCount, likeCount, downloadCount);
                }
                requestMainPage();
                break;

            case 100003:
                if (defaultRingInfo != null)
                {
                    String name = stripExtension(defaultRingInfo.mName, defaultRingInfo.mPath);
                    defaultRingInfo.mName = name;
                }
                if (smsRingInfo != null)
                {
                    String name = stripExtension(smsRingInfo.mName, smsRingInfo.mPath);
                    smsRingInfo.mName = name;
                }
                if (alarmRingInfo != null)
                {
                    String name = stripExtension(alarmRingInfo.mName, alarmRingInfo.mPath);
                    alarmRingInfo.mName = name;
                }
                adapter.updateItemText(adapter.indexOfItemType(4), 4, defaultRingInfo == null ? "" : defaultRingInfo.mName, (defaultRingInfo != null) && (defaultRingInfo.mPath != null));
                adapter.updateItemText(adapter.indexOfItemType(5), 5, smsRingInfo == null ? "" : smsRingInfo.mName, (smsRingInfo != null) && (smsRingInfo.mPath != null));
                adapter.updateItemText(adapter.indexOfItemType(6), 6, alarmRingInfo == null ? "" : alarmRingInfo.mName, (alarmRingInfo != null) && (StringUtils.isNotEmpty(alarmRingInfo.mPath)));
                break;
        }
    }

    /**
     * Null name or path gives null. The extension is cut only when the ring directory is found in
     * the path after its first character and the name has a dot after its first character. For
     * path "/x/<ring dir>/a.mp3" and name "a.mp3" the result is "a"; a name ".mp3", or a path
     * beginning with the directory, is returned unchanged.
     */
    private static String stripExtension(String name, String path)
    {
        if ((name == null) || (path == null))
        {
            return null;
        }
        StoragePathHelper.getInstance();
        if (path.indexOf(StoragePathHelper.getRingDir()) > 0)
        {
            int index = name.lastIndexOf(".");
            if (index > 0)
            {
                return name.substring(0, index);
            }
        }
        return name;
    }

    /**
     * Logged-out paths pass a null url here.
     */
    private void loadHeadPic(String url)
    {
        ImageLoader.loadImage(userIcon, url);
    }

    /**
     * Resumes actions deferred behind login: commands 507, 506 and 505 reopen ring show, store and
     * works, and only when the user is now logged in.
     */
    @Override
    protected void handleOtherCommand(int cmd)
    {
        super.handleOtherCommand(cmd);
        ConfigInfo info = AppSession.getInstance().getConfig();
        switch (cmd)
        {
            case 507:
                if ((info != null) && (info.isLogin()))
                {
                    openMyRingShow();
                }
                break;
            case 506:
                if ((info != null) && (info.isLogin()))
                {
                    openMyStore();
                }
                break;
            case 505:
                if ((info != null) && (info.isLogin()))
                {
                    openMyWork();
                }
                break;
        }

    }

    /**
     * Request codes 500 and 501 are read back in onActivityResult; 1000 is used by openSelectRing.
     */
    private static final int LOCAL_REQUEST_MINETAB_TO_SELECTRING = 1000;
    private static final int LOCAL_REQUEST_MINETAB_TO_LOVE = 501;
    private static final int LOCAL_REQUEST_MINETAB_TO_MAKE = 500;

    /**
     * Only RESULT_OK with data counts. From the store, the returned count always replaces
     * likeCount but the adapter redraws only when it is positive; from works, makeCount changes
     * only for a positive count. So a store result of 0 sets likeCount to 0 without redrawing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("dev_user", "act result");
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == LOCAL_REQUEST_MINETAB_TO_LOVE)
            {
                if (data != null)
                {
                    likeCount = data.getIntExtra("count", 0);
                    if (likeCount > 0)
                    {
                        adapter.setBusinessCounts(ringShowCount, makeCount, likeCount, downloadCount);
                    }
                }
            }
            else if (requestCode == LOCAL_REQUEST_MINETAB_TO_MAKE)
            {
                if (data != null)
                {
                    int count = data.getIntExtra("count", 0);
                    if (count > 0)
                    {
                        makeCount = count;
                        adapter.setBusinessCounts(ringShowCount, makeCount, likeCount, downloadCount);
                    }
                }
            }
        }
    }

    // 打开设置界面
    private void openSettings()
    {
        stopPlayer();
        Intent intent = new Intent(mActivity, SettingsActivity.class);
        startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Assumes a non-null config. DIY badge: hidden when DIY cannot be opened; not-VIP badge and
     * open button for non-DIY users with valid status; VIP badge for DIY users with valid status;
     * hidden when status is invalid. Color ring label: shown for ring users, shown as non-ring
     * when status is valid, hidden otherwise.
     */
    final void refreshVipStatus()
    {
        ConfigInfo config = AppSession.getInstance().getConfig();
        if (false == config.isCanOpenDiyRing())
        {
            diyTagIcon.setVisibility(View.GONE);
            checkVipLayout.setVisibility(View.GONE);
        }
        else if (false == config.isDiyRingUser2() && config.isUserDiyRingStatusValid())
        {
            diyTagIcon.setVisibility(View.VISIBLE);
            diyTagIcon.setImageResource(R.drawable.notvip);
            checkVipView.setTextColor(getResources().getColor(R.color.diy_unordered_color));
            // Backgrounds are set through the pull-to-refresh library's compatibility helper.
            com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(checkVipView, getResources().getDrawable(R.drawable.mine_diy_unordered));
            checkVipLayout.setVisibility(View.VISIBLE);
            checkVipView.setText("开通VIP");
        }
        else
        {
            if (config.isUserDiyRingStatusValid())
            {
                diyTagIcon.setVisibility(View.VISIBLE);
                diyTagIcon.setImageResource(R.drawable.vip);
                checkVipView.setTextColor(getResources().getColor(R.color.diy_ordered_color));
                com.handmark.pulltorefresh.library.internal.ViewCompat.setBackground(checkVipView, getResources().getDrawable(R.drawable.mine_diy_ordered));
                checkVipView.setText("VIP特权");
                checkVipLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                diyTagIcon.setVisibility(View.GONE);
                checkVipLayout.setVisibility(View.GONE);
            }

        }

        if (config.isRingUser2())
        {
            crInfoView.setVisibility(View.VISIBLE);
            crIcon.setVisibility(View.VISIBLE);
            crInfoView.setText("彩铃用户");
            crIcon.setImageResource(R.drawable.cr_icon);
        }
        else
        {
            if (config.isUserRingStatusValid())
            {
                crInfoView.setVisibility(View.VISIBLE);
                crIcon.setVisibility(View.VISIBLE);
                crInfoView.setText("非彩铃用户");
                crIcon.setImageResource(R.drawable.notcr_icon);
            }
            else
            {
                crInfoView.setVisibility(View.GONE);
                crIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Commits the tapped row: pendingPlayIndex 0 to 3 maps to item types 3 to 6, and the adapter
     * marks that row as playing; any other index passes -1. Tapping the SMS play button sets slot
     * 2, so the type 5 row is marked.
     */
    @Override
    protected void onPlayerStarted()
    {
        super.onPlayerStarted();
        playStartIndex = pendingPlayIndex;
        int pos = -1;
        switch (playStartIndex)
        {
            case 0:
                pos = adapter.indexOfItemType(3);
                break;
            case 1:
                pos = adapter.indexOfItemType(4);
                break;
            case 2:
                pos = adapter.indexOfItemType(5);
                break;
            case 3:
                pos = adapter.indexOfItemType(6);
                break;
            default:
                break;
        }

        adapter.updatePlayStatus(mCurPlayItem, pos, "onPlayerStarted");
    }

    @Override
    protected void onPlayerStopped()
    {
        super.onPlayerStopped();
        // Clears the index and every row's play mark.
        mCurPlayIndex = -1;
        adapter.updatePlayStatus(null, -1, "onPlayerStopped");

    }

    /**
     * A tap on the global notification is handled as a stop.
     */
    @Override
    protected void onGlobalNotificationClick()
    {
        onPlayerStopped();
    }

    @Override
    protected void onPlayerError(String errorMsg)
    {
        mCurPlayIndex = -1;
        if (R.id.play_colorring == -mCurPlayIndex)
        {
            super.onPlayerError(errorMsg);
        }
        else
        {
            // 本地文件出错
            toast(R.string.play_no_loacl_file_tip);
        }
        // Every row's play mark is cleared whichever branch ran.
        adapter.updatePlayStatus(null, -1, "onPlayerError");
    }

    /**
     * Fired by the 30000 ms timer that requestMainPage starts: shows a timeout toast and cancels
     * and drops the pending main page request.
     */
    @Override
    protected void onTickTimeout(int httpId)
    {
        toast(R.string.network_timeout, "CurrentRingtoneInfoEntity::1,id=" + httpId);
        if (mainPageRequest != null)
        {
            mainPageRequest.cancel();
            mainPageRequest = null;
        }
    }

    /**
     * Id 221 goes to handleColorRingResult, with errors mapped to null so the failure text appears
     * only when nothing is cached. Id 202 on success stores getMoney in the account and shows
     * getMoneyCount; failures leave the display as it was.
     */
    @Override
    public void onVolleyResponse(BaseResult result, int httpId, boolean errorOccured, StatInfo2 statInfo)
    {
        switch (httpId)
        {
            case 221:
                if (errorOccured || (result == null))
                {
                    handleColorRingResult(null);
                }
                else
                {
                    handleColorRingResult(result);
                }
                break;
            case 202:
                if (!errorOccured && (result != null) && (result.requestSuccess()))
                {
                    ConfigInfo info = AppSession.getInstance().getConfig();
                    if (info.getAccountInfo() != null)
                    {
                        info.getAccountInfo().mMoney = ((QueryUserMoneyResult)result).getMoney();
                        showMoney(((QueryUserMoneyResult)result).getMoneyCount());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Assumes a config; the user id is sent as both requester and target. The local request
     * shadows the field, so this. is needed to keep the handle for cancelling.
     */
    private void requestMainPage()
    {
        String userId = AppSession.getInstance().getConfig().getUserId();

        MainPageRequest mainPageRequest = new MainPageRequest(userId, userId, "1");
        this.mainPageRequest = RequestSender2.send(mainPageRequest, this, mainPageRequest.getPostBody());
        // Timer tied to the request's httpId; on expiry onTickTimeout cancels the request.
        startTimer(mainPageRequest.httpId, 30000);
    }

    @Override
    public final void onTaskSynced(S_task_syncResult result)
    {

    }

    @Override
    public final void onRefresh() {
        // Redraws the header.
        refreshUserInfo();
    }

    /**
     * Starts only when stopped, since restarting a running animation would begin it again from the
     * first frame.
     */
    private void startDayRegisterAnim()
    {
        if (null != dayRegisterAnim && false == dayRegisterAnim.isRunning())
        {
            dayRegisterAnim.start();
        }
    }

    /**
     * After stopping, the last frame is selected again so the icon rests in its finished state.
     */
    private void stopDayRegisterAnim()
    {
        if (null != dayRegisterAnim && dayRegisterAnim.isRunning())
        {
            dayRegisterAnim.stop();
            dayRegisterAnim.selectDrawable(dayRegisterAnim.getNumberOfFrames() - 1);
        }
    }

    /**
     * Dispatches adapter row clicks by item type, then by clicked view id. Types 3 to 6 share ids:
     * play sets category -1, records the play slot and toggles playback with the negated index;
     * set opens SelectRingActivity with the matching selectType. Other types open a page or
     * dialog.
     */
    @Override
    public final void onSectionItemClick(MineTabItem item, int index, int id) {
        switch (item.type) {
            case 1:
                switch (id) {
                    case R.id.make_layout:
                        openMyWork();
                        break;
                    case R.id.show_layout:
                        openMyRingShow();
                        break;
                    case R.id.mylove_ring_layout:
                        openMyStore();
                        break;
                    case R.id.mydownload_layout:
                        stopPlayer();
                        AppStateManager.getInstance().hasNewDownload = false;
                        Intent intent = new Intent(mActivity, UserWorkActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("tag_loc", mLoc);
                        if ((mActivity instanceof AnimationActivity)) {
                            ((AnimationActivity) mActivity).startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                        } else {
                            mActivity.startActivity(intent);
                        }
                        FlowerCollector.onEvent(mActivity, "enter_download_at_minetab");
                        break;
                }
                break;
            case 3:
                switch (id) {
                    // The color ring plays from the local download path derived from its URL, and
                    // its row is marked only when playOrStop returns 1.
                    case R.id.play_colorring:
                        mCurPlayCategory = -1;
                        if ((colorRingItem != null) && (colorRingItem.getAudioUrl() != null)) {
                            pendingPlayIndex = 0;
                            String remoteUrl = colorRingItem.getAudioUrl();
                            String localPath = DownloadPathHelper.getLocalPath(mActivity, remoteUrl);
                            UrlPlayableItem colorRingPlayItem = new UrlPlayableItem(localPath);

                            if (playOrStop(colorRingPlayItem, -index) == 1) {
                                adapter.updatePlayStatus(colorRingPlayItem, adapter.indexOfItemType(3), "onClickColorRingViews");
                            }
                        }
                        break;
                    case R.id.cur_coloring_name:
                        bindCallerOrLogin();
                        break;
                    case R.id.cur_colorring_layout:
                        // Without login or caller, a tap on the color-ring row goes to binding or
                        // login instead.
                        ConfigInfo config = AppSession.getInstance().getConfig();
                        if ((config.isLogin()) && (config.hasCaller())) {
                            FlowerCollector.onEvent(mActivity, "click_setcolorring_atcurring");
                            selectType = 0;
                            openSelectRing();
                        } else {
                            bindCallerOrLogin();
                        }
                        break;
                    case R.id.set_colorring:
                        FlowerCollector.onEvent(mActivity,
                                "click_setcolorring_atcurring");
                        selectType = 0;
                        openSelectRing();
                        break;
                }
                break;
            case 7:
                // Clears the color-order tip before opening HomeActivity, when an activity is
                // present.
                AppStateManager.getInstance().clearColorOrdersTip();
                adapter.indexOfItemType(7);
                if (null != mActivity) {
                    HomeActivity.startActivity(mActivity);
                }
                break;
            case 4:
                switch (id) {
                    case R.id.play_colorring:
                        mCurPlayCategory = -1;
                        if ((defaultRingInfo != null) && (defaultRingInfo.mPath != null)) {
                            pendingPlayIndex = 1;
                            String localPath = defaultRingInfo.mPath;
                            LocalPlayableItem phoneRingPlayItem = new LocalPlayableItem(localPath);
                            // The row is marked whatever playOrStop returns.
                            playOrStop(phoneRingPlayItem, -index);
                            adapter.updatePlayStatus(phoneRingPlayItem, adapter.indexOfItemType(4), "onClickRingPhoneViews");
                        }
                        break;
                    case R.id.cur_colorring_layout:
                    case R.id.set_colorring:
                        FlowerCollector.onEvent(mActivity, "click_setphonering_atcurring");
                        selectType = 1;
                        openSelectRing();
                        break;
                }
                break;
            case 5:
                switch (id) {
                    case R.id.play_colorring:
                        mCurPlayCategory = -1;
                        if ((smsRingInfo != null) && (smsRingInfo.mPath != null)) {
                            pendingPlayIndex = 2;
                            String localPath = smsRingInfo.mPath;
                            LocalPlayableItem smsRingPlayItem = new LocalPlayableItem(localPath);
                            playOrStop(smsRingPlayItem, -index);
                            adapter.updatePlayStatus(smsRingPlayItem, adapter.indexOfItemType(5), "onClickRingSmsViews");
                        }
                        break;
                    case R.id.cur_colorring_layout:
                    case R.id.set_colorring:
                        FlowerCollector.onEvent(mActivity, "click_setsms_atcurring");
                        selectType = 3;
                        openSelectRing();
                        break;
                }
                break;
            case 6:
                switch (id) {
                    case R.id.play_colorring:
                        mCurPlayCategory = -1;
                        if ((alarmRingInfo != null) && (alarmRingInfo.mPath != null)) {
                            pendingPlayIndex = 3;
                            String localPath = alarmRingInfo.mPath;
                            LocalPlayableItem alarmPlayItem = new LocalPlayableItem(localPath);
                            playOrStop(alarmPlayItem, -index);
                            adapter.updatePlayStatus(alarmPlayItem, adapter.indexOfItemType(6), "onClickSystemAlarmViews");
                        }
                        break;
                    case R.id.cur_colorring_layout:
                    case R.id.set_colorring:
                        FlowerCollector.onEvent(mActivity, "click_setalarm_atcurring");
                        selectType = 2;
                        openSelectRing();
                        break;
                }
                break;
            case 8:
                openAlarmList();
                break;
            case 9:
                openCreateWork();
                break;
            case 10:
                openNoDisturbSettings();
                break;
            case 11:
                openExchangeVip();
                break;
            case 12:
                FlowerCollector.onEvent(mActivity, "click_setcontactsring_atcurring");
                openContactsRingSetting();
                break;
            case 13:
                showRingCheckDialog();
                break;
            case 14:
                openSettings();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Static wrappers that take the fragment explicitly and act on its state.
     */
    static void onColorRingResult(MineTabFragmentV3 fragment, BaseResult result)
    {
        fragment.handleColorRingResult(result);
    }

    /**
     * Always returns true after marking the ad loaded; loadAd then sends no request until hideAd
     * clears the flag.
     */
    static boolean markAdLoaded(MineTabFragmentV3 fragment)
    {
        fragment.adLoaded = true;
        return true;
    }

    /**
     * Redraws the header, then shows a ConfirmDialog with null text arguments and false.
     */
    static void refreshAndShowConfirm(MineTabFragmentV3 fragment)
    {
        fragment.refreshUserInfo();
        new ConfirmDialog(fragment.mActivity, null, null, false).show();
    }

    /**
     * Ignored on failure or without account info. Copies gender and signature into the session
     * account, caches the result under the user id, redraws name and avatar, and recomputes
     * counts. For mMake 2, mLike 4, one enjoyed MV and 6 ring shows, setBusinessCounts gets 6, 2,
     * 5 and the unchanged downloadCount.
     */
    static void applyMainPageResult(MineTabFragmentV3 fragment, QueryMainPageResult result)
    {
        if (!result.requestFailed() && (result.mAccountInfo != null))
        {
            ConfigInfo info = AppSession.getInstance().getConfig();
            String sex = result.mAccountInfo.mSex;
            String sign = result.mAccountInfo.mSign;
            if (info.getAccountInfo() != null)
            {
                info.getAccountInfo().setGender(sex);
                info.getAccountInfo().setSign(sign);
            }
            if ((info != null) && StringUtils.isNotEmpty(info.getUserId()))
            {
                CacheForEverHelper.saveMainPage(result, info.getUserId());
            }
            fragment.refreshAccountInfo(info);
            fragment.makeCount = result.mMake;
            fragment.likeCount = result.mLike;
            if (result.mAccountInfo != null)
            {
                fragment.likeCount += result.mAccountInfo.getEnjoyMvCount();
            }
            fragment.ringShowCount = result.mAccountInfo.mRingShowCount;
            fragment.adapter.setBusinessCounts(fragment.ringShowCount, fragment.makeCount, fragment.likeCount, fragment.downloadCount);
        }
    }
}
