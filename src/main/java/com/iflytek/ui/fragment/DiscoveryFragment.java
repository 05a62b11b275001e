/*
 * Builds the Discovery tab: a header with four shortcut tabs sits above a recycler list whose rows
 * come from DiscoveryAdapter, and an AdMob banner can appear at the bottom. createView wires the
 * header, list and adapter, hides the ad area and registers a receiver that re-runs loadAd;
 * onDestroy unregisters it. Whenever the tab becomes visible, refreshItemStatus copies settings
 * and preference flags into the list items and loadAd decides whether the banner shows. Adapter
 * callbacks route taps, switch toggles and play taps by item type to screens, preference writes or
 * the base fragment's player. loadAd, its load listener and onCloseAd share the mAdShow flag.
 */
package com.iflytek.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.iflytek.control.dialog.RingCheckDialog;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.kuringalarmmanager.tools.PreferenceUtils;
import com.iflytek.kuringalarmmanager.ui.activity.AlarmListActivity;
import com.iflytek.phoneshow.activity.HomeActivity;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.player.item.ContactPlayableItem;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.ExchangeVipActivity;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.NoDisturbSettingsActivity;
import com.iflytek.ui.RecommendColorRingActivity;
import com.iflytek.ui.ads.AdConfigManager;
import com.iflytek.ui.ads.AdLoadCallback;
import com.iflytek.ui.ads.AdManager;
import com.iflytek.ui.ads.AdsLoadListener;
import com.iflytek.ui.data.DiscoveryItem;
import com.iflytek.ui.fragment.adapter.DiscoveryAdapter;
import com.iflytek.ui.fragment.adapter.AdapterListener;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.seekring.SeekRingActivityNew;
import com.iflytek.ui.setring.SelectRingActivity;
import com.iflytek.ui.setring.SetRingForContactsActivity;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NotifyUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.DensityUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;

/**
 * Listens for clicks on the header's shortcut views and, as AdapterListener, for row, switch and
 * play events raised by DiscoveryAdapter.
 */
public class DiscoveryFragment extends BaseBLIVFragment implements View.OnClickListener, AdapterListener {

    /**
     * Spacer shown and hidden together with mAdRootView, so the list only makes room for the
     * banner while one is displayed.
     */
    View mAdBlankView;

    /**
     * Container the shared AdMob AdView is attached to; loadAd clears it before each attach.
     */
    LinearLayout mAdRootView;

    private View mContentRingTab;
    private View mSeekRingTab;
    private View mSharkPhoneTab;
    private View mCallShowTab;

    private XRecyclerView mDiscoveryItemRV;
    private RecyclerView.LayoutManager mLayoutMgr;
    private DiscoveryAdapter mDiscoveryAdapter;

    /**
     * Current notification sound; onLoadNotificationComplete sets it to null when its path is
     * empty or the file no longer exists.
     */
    private AudioInfo mCurNotifi;

    private RingCheckDialog mRingCheckDialog;
    private TextView mTitleTv;

    /**
     * Re-runs loadAd on the DIY status broadcast, because loadAd skips the banner for users whose
     * isDiyRingUser2 check is true, so a status change can add or remove it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (KuRingManagerService.diyStatusChangedAction.equals(action)) {
                loadAd();
            }
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.discovery_fragment_layout, null, false);
        contentView.findViewById(R.id.mp_back).setVisibility(View.GONE);
        contentView.findViewById(R.id.right_nav_area).setVisibility(View.GONE);
        mTitleTv = contentView.findViewById(R.id.mp_title);
        mTitleTv.setText(R.string.home_tab_4_text);
        View headerView = inflater.inflate(R.layout.discovery_header_layout, null, false);
        // Header height in pixels for a 100dp header, converted for the device's screen density.
        mHeaderHeight = DensityUtils.dip2px(100.0F, mActivity);
        // Must run before ShowDiscoveryItem, which uses mDiscoveryItemRV and reads its header
        // count into the adapter.
        bindChildView(contentView, headerView);
        ShowDiscoveryItem();

        mAdBlankView = contentView.findViewById(R.id.ad_blank_view);
        mAdRootView = contentView.findViewById(R.id.ad_root_view);
        // The ad area stays hidden until a banner load reports success through the listener in
        // loadAd.
        mAdBlankView.setVisibility(View.GONE);
        mAdRootView.setVisibility(View.GONE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(KuRingManagerService.diyStatusChangedAction);
        // Registered on the host activity; onDestroy unregisters the same receiver object from the
        // same activity.
        mActivity.registerReceiver(mBroadcastReceiver, filter);

        // Location fields passed to every StatHelper.reportClick call in this fragment.
        mLoc = "发现";
        mLocName = "发现";
        mLocType = NewStat.LOCTYPE_DISCOVERY;
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void requestOrLoadData() {
    }

    @Override
    protected void onViewVisibleChanged(boolean visible) {
        // Visible: item states and the banner are refreshed before page statistics start; hidden:
        // only page statistics end.
        if (visible) {
            refreshItemStatus();
            loadAd();

            // stat
            onPageStart();

        } else {
            // stat
            onPageEnd();
        }
    }

    /**
     * True once a banner load has succeeded; while it stays true, loadAd leaves the existing
     * banner in place and sends no new request.
     */
    boolean mAdShow = false;

    /**
     * Shows a banner only when all of these hold: the fragment has a view, mActivity is non-null,
     * config "005" is "2" and the user fails isDiyRingUser2. If mAdShow is already true, the
     * existing banner is kept. Otherwise a request starts. For example, config "2", a non-DIY user
     * and mAdShow false start a load; config "1" leaves adStarted false, so onCloseAd hides the
     * area.
     */
    final void loadAd() {

        if (null == getView()) {
            return;
        }
        boolean adStarted = false;
        final AdConfigManager adConfig = AdConfigManager.getInstance();
        Activity activity = mActivity;
        boolean adShown = mAdShow;
        ViewGroup contentHolderView = mAdRootView;

        // Runs when the load finishes: success shows both ad views and sets mAdShow; failure goes
        // through onCloseAd, which hides them and clears the flag.
        AdsLoadListener mListener = new AdsLoadListener() {
            @Override
            public void onAdsLoaded(boolean success, Object feedObj, int id) {
                if (success) {
                    mAdBlankView.setVisibility(View.VISIBLE);
                    mAdRootView.setVisibility(View.VISIBLE);
                    mAdShow = true;
                } else {
                    onCloseAd();
                }
            }
        };
        // adType is reset to 0 on every call and becomes 2 only on the AdMob path below.
        adConfig.adType = 0;

        // 没有 activity 找不到 资源的
        if (null != activity) {
            // ad switch of the discovery tab, "2" selects AdMob
            final String adConfigResult = AdConfigManager.getConfig("005");
            // Only the exact string "2" passes; "0", "1" or a null result all reach onCloseAd at
            // the end.
            if (!"0".equals(adConfigResult) && "2".equals(adConfigResult)) {
                adConfig.adType = 2;
                AdManager adManager = AdManager.getInstance();
                AdLoadCallback callback = new AdLoadCallback(adConfig, mListener);
                // For users whose isDiyRingUser2 check is true, adStarted stays false and the
                // banner is hidden.
                if (null != activity && !AppSession.getInstance().getUserInfo().isDiyRingUser2()) {
                    if (adShown) {
                        adStarted = true;
                    } else {
                        // The callback lives on the AdManager singleton, so the listener from the
                        // most recent loadAd call is the one stored there.
                        adManager.loadCallback = callback;
                        // One AdView is created lazily and kept on the singleton, so later calls
                        // and later fragment instances reuse it rather than building a new banner.
                        if (adManager.discoveryAdView == null) {
                            adManager.discoveryAdView = new AdView(activity);
                            adManager.discoveryAdView.setAdSize(AdSize.BANNER);
                            adManager.discoveryAdView.setAdUnitId(activity.getString(R.string.admob_ad_discovery_unit_id));
                        } else {
                            // detach the reused ad view from its previous container
                            ViewGroup parent = (ViewGroup) adManager.discoveryAdView.getParent();
                            if (parent != null) {
                                parent.removeView(adManager.discoveryAdView);
                            }
                        }
                        AdRequest request = new AdRequest.Builder().build();
                        adManager.discoveryAdView.setAdListener(adManager.adListener);
                        adManager.discoveryAdView.loadAd(request);
                        if (contentHolderView != null) {
                            // Clears the container so it holds the banner alone.
                            contentHolderView.removeAllViews();
                            contentHolderView.addView(adManager.discoveryAdView);
                        }
                        LogUtils.debug("AdmobAdManager",
                                "discovery  startLoaded:" + activity.getString(R.string.admob_ad_discovery_unit_id));
                        adStarted = true;
                    }
                }
            }
        }

        // Every path that neither kept an existing banner nor started a request hides the ad area
        // here.
        if (!adStarted) {
            onCloseAd();
        }
    }

    /**
     * Hides both ad views, reports state 5 to AdConfigManager and clears mAdShow, so the next
     * loadAd call sends a fresh request.
     */
    final void onCloseAd() {

        mAdBlankView.setVisibility(View.GONE);
        mAdRootView.setVisibility(View.GONE);
        AdConfigManager.getInstance().updateAdState(5);
        mAdShow = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host, so this fragment expects to live inside HomeTabFragmentActivity; any
        // other host throws ClassCastException.
        int currentTab = ((HomeTabFragmentActivity) mActivity).currentTab;
        HomeTabFragmentActivity.getDiscoveryIndex();
        // Tab index 3 is treated as this fragment's tab; the visibility work runs only when that
        // tab is current, the view exists and the fragment is user-visible.
        if (currentTab == 3 && getView() != null && getUserVisibleHint()) {
            onViewVisibleChanged(true);
        }

        // Runs on every resume, whether or not this tab is current; loadAd's own checks decide
        // whether anything shows.
        loadAd();
    }

    /**
     * Syncs rows with current settings: no-disturb status text, the two hint switches and the
     * call-report switch. It then notifies one adapter position and refreshes the
     * notification-sound row. Lookups that return null are skipped.
     */
    private void refreshItemStatus() {
        if (null != mDiscoveryAdapter) {
            //免疫打扰
            DiscoveryItem noDisturbItem = mDiscoveryAdapter.findItemByType(4, 5);
            if (noDisturbItem != null) {
                // Text depends on whether the app-wide no-disturb settings report mWorking.
                noDisturbItem.statusText = MyApplication.getInstance().getNoDisturbSettings().mWorking
                        ? mDiscoveryAdapter.context.getString(R.string.no_disturb_working)
                        : mDiscoveryAdapter.context.getString(R.string.no_disturb_shutdown);
            }

            DiscoveryItem tempRemindItem = mDiscoveryAdapter.findItemByType(1, 2);
            if (tempRemindItem != null) {
                tempRemindItem.checked = PreferenceUtils.isSmartTempraHintOn(mDiscoveryAdapter.context);
            }

            DiscoveryItem umbrellaHintItem = mDiscoveryAdapter.findItemByType(2, 3);
            if (umbrellaHintItem != null) {
                umbrellaHintItem.checked = PreferenceUtils.isSmartUmbrellaHintOn(mDiscoveryAdapter.context);
            }

            DiscoveryItem callReportItem = mDiscoveryAdapter.findItemByType(3, 4);
            if (callReportItem != null) {
                // Mode 0 is Context.MODE_PRIVATE; the call-report flag defaults to false when the
                // key is missing.
                callReportItem.checked = mDiscoveryAdapter.context.getSharedPreferences("sp_file_name", 0)
                        .getBoolean("is_smart_call_report_on", false);
            }
            // Adapter positions in XRecyclerView include header rows. For example, a type-5 item
            // at index 2 with one header is refreshed at position 3.
            mDiscoveryAdapter.notifyItemChanged(
                    mDiscoveryAdapter.indexOfType(5) + mDiscoveryItemRV.getHeadersCount());

            // Also re-reads the system notification sound so its row reflects changes made outside
            // the app.
            getCurNotification();
        }
    }

    private int mHeaderHeight = 0;

    /**
     * Finds the four shortcut views inside the header and sets this fragment as their click
     * listener. It then attaches the header to the list.
     */
    private void bindChildView(View contentView, View headerView) {
        mContentRingTab = headerView.findViewById(R.id.discovery_content_ringtone);
        mSeekRingTab = headerView.findViewById(R.id.discovery_seek_ring_square);
        mSharkPhoneTab = headerView.findViewById(R.id.discovery_shark_phone);
        mCallShowTab = headerView.findViewById(R.id.discovery_call_show);

        mContentRingTab.setOnClickListener(this);
        mSeekRingTab.setOnClickListener(this);
        mSharkPhoneTab.setOnClickListener(this);
        mCallShowTab.setOnClickListener(this);

        mDiscoveryItemRV = contentView.findViewById(R.id.discovery_rv);
        // The header is added here, before ShowDiscoveryItem creates the adapter, so
        // getHeadersCount already counts it when copied into headerCount.
        mDiscoveryItemRV.addHeaderView(headerView);
    }

    private void ShowDiscoveryItem() {
        mLayoutMgr = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mDiscoveryItemRV.setLayoutManager(mLayoutMgr);
        mDiscoveryItemRV.setHasFixedSize(true);

        mDiscoveryAdapter = new DiscoveryAdapter(mActivity, this);
        // Copied once at creation; onCountdownChanged adds it to item indexes to get adapter
        // positions.
        mDiscoveryAdapter.headerCount = mDiscoveryItemRV.getHeadersCount();
        mDiscoveryItemRV.setAdapter(mDiscoveryAdapter);

        // Fills in the notification-sound row as soon as the adapter exists.
        getCurNotification();
    }

    @Override
    public void onClick(View v) {
        // Routes taps on the four header shortcuts by view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.discovery_call_show:
                onClickCallShow();
                break;
            case R.id.discovery_shark_phone:
                onClickSharePhone();
                break;
            case R.id.discovery_seek_ring_square:
                onClickSeekRingSquare();
                break;
            case R.id.discovery_content_ringtone:
                onClickContent();
                break;
            default:
                break;
        }
    }

    private void onClickCallShow() {
        // Skips navigation when the host is gone or finishing; the other shortcuts have no such
        // check.
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        HomeActivity.startActivity(mActivity);
        StatHelper.getInstance().reportClick(mLoc, "", mLocName, mLocType, "来电秀",
                "", "1", 0, null);
    }

    private void onClickSharePhone() {
        gotoShakeActivity();
    }

    private void onClickSeekRingSquare() {
        gotoSeekRingActivity();
    }

    private void onClickContent() {
        gotoContactsActivity();
    }

    @Override
    public void notifySetColorRingAdapter() {

    }

    @Override
    public void onDiscoveryItemClick(int position, DiscoveryItem item) {
        // Row taps by type: 1 opens the weather alarm list, 5 no-disturb settings, 6 the ring
        // check dialog, 7 the VIP exchange screen; any other type does nothing.
        switch (item.type) {
            case 1:
                gotoWeatherAlarmActivity();
                break;
            case 5:
                goToAvoidDisturbActivity();
                break;
            case 6: {
                showRingCheckDialog();
            }
            break;
            case 7: {
                gotoExchangeVip();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Checks the stored sound before display. With an empty path, or a path whose file is missing,
     * mCurNotifi becomes null and the row gets "未知" with flag false. Otherwise it gets the sound's
     * name with flag true.
     */
    private void onLoadNotificationComplete() {
        if (mCurNotifi != null) {
            if (StringUtils.isNotEmpty(mCurNotifi.mPath)) {
                File file = new File(mCurNotifi.mPath);
                if (!file.exists()) {
                    mCurNotifi = null;
                }
            } else {
                mCurNotifi = null;
            }
        }
        String txt = mCurNotifi == null ? "未知" : mCurNotifi.mName;
        mDiscoveryAdapter.updateNotifyItem(txt, mCurNotifi != null);
    }

    private void getCurNotification() {
        NotifyUtils utils = new NotifyUtils();
        // Wraps the ringtone path from NotifyUtils; validity is checked in
        // onLoadNotificationComplete.
        mCurNotifi = new AudioInfo(utils.getRingtonePath(mActivity));
        onLoadNotificationComplete();
    }

    @Override
    public void onDiscoveryItemCheckStatusChanged(int position, DiscoveryItem item) {
        // Switch changes: types 2 and 3 save the new checked state to preferences with apply
        // (asynchronous write); type 9 opens the notification-sound picker. Other types, including
        // the call-report row, are not handled here.
        switch (item.type) {
            case 2:
                PreferenceUtils.getEditor(mActivity).putBoolean("is_smart_tempra_hint_on", item.checked).apply();
                break;
            case 3:
                PreferenceUtils.getEditor(mActivity).putBoolean("is_smart_umbrella_hint_on", item.checked).apply();
                break;
            case 9: {
                onClickChangeNotification();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Stops any preview and updates the row's playing state before leaving, so no sound keeps
     * playing behind the picker. Type 4 is passed to SelectRingActivity as its "type" extra.
     */
    private void onClickChangeNotification() {
        stopPlayer();
        onPlayerStopped();

        Intent intent = new Intent(mActivity, SelectRingActivity.class);
        intent.putExtra("type", 4);

        startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        StatHelper.getInstance().reportClick(mLoc, "", mLocName, mLocType, "微信通知音",
                "", "1", 0, null);
    }

    @Override
    protected void onPlayerStarted() {
        // The adapter marks mCurPlayItem as playing on the notification-sound row (type 9);
        // onPlayerStopped makes the same call once playback ends.
        mDiscoveryAdapter.setPlayingItem(mCurPlayItem, mDiscoveryAdapter.indexOfType(9));
    }

    @Override
    protected void onPlayerStopped() {
        mDiscoveryAdapter.setPlayingItem(mCurPlayItem, mDiscoveryAdapter.indexOfType(9));
    }

    @Override
    protected String formatAudioCacheFileName(Object bean) {
        String fileName;
        if (mCurPlayCategory == -1) {
            if (bean instanceof ContactPlayableItem) {
                String url = ((ContactPlayableItem) bean).url;
                StoragePathHelper.getInstance();
                fileName = StoragePathHelper.formatCacheFileName(url, "");
            } else {
                fileName = bean instanceof LocalPlayableItem ? ((LocalPlayableItem) bean).getFilePath() : null;
            }
        } else {
            fileName = formatPlayCacheFileBySuitRing((SuitItem.SuitRing) bean);
        }
        return fileName;
    }

    @Override
    protected PlayableItem createPlayableItem(Object bean, String saveName) {
        // Category -1 beans are already PlayableItems and pass through unchanged; other categories
        // are built from a SuitRing with the given save name.
        return mCurPlayCategory == -1 ? (PlayableItem) bean
                : createPlayableItemBySuitRing((SuitItem.SuitRing) bean, saveName);
    }

    @Override
    protected boolean isTheSamePlayableItem(PlayableItem a, PlayableItem b, int category, int position) {
        // Items match only when they are the same object and the index and category match the
        // current playback too, so an equal but separate item counts as different.
        return a == b && mCurPlayIndex == position && mCurPlayCategory == category;
    }

    @Override
    public void onClickDiscoveryPlay(int position, DiscoveryItem item) {
        // Only the notification-sound row (type 9) has a play action; other types are ignored.
        switch (item.type) {
            case 9:
                onClickPlayNotifi(position, item);
                break;
            default:
                break;
        }
    }


    private void onClickPlayNotifi(int position, DiscoveryItem item) {
        // The category is set to -1 before playOrStop so formatAudioCacheFileName and
        // createPlayableItem take the local-file branch. A new LocalPlayableItem is built on every
        // tap, and the click is reported even when no sound is set.
        mCurPlayCategory = -1;
        if (mCurNotifi != null && mCurNotifi.mPath != null) {
            String fileNameAndPath = mCurNotifi.mPath;
            LocalPlayableItem playItem = new LocalPlayableItem(fileNameAndPath);
            playOrStop(playItem, -position);
            mDiscoveryAdapter.setPlayingItem(playItem, mDiscoveryAdapter.indexOfType(9));
        }
        StatHelper.getInstance().reportClick(mLoc, "", mLocName, mLocType, "微信通知音",
                "", "2", 0, null);
    }


    private void showRingCheckDialog() {
        // A new dialog is built only when none is showing, so repeated taps cannot stack dialogs.
        if (null == mRingCheckDialog || !mRingCheckDialog.isShowing()) {
            mRingCheckDialog = new RingCheckDialog(mActivity, mAuthorizeManager);
            mRingCheckDialog.setLocName(mLocName);
            mRingCheckDialog.show();
            StatHelper.getInstance().reportClick(mLoc, "", mLocName, mLocType, "铃声颜值",
                    "", "1", 0, null);
        }

    }

    private void gotoExchangeVip() {
        startActivity(new Intent(mActivity, ExchangeVipActivity.class), R.anim.push_left_in, R.anim.push_right_out);
        StatHelper.getInstance().reportClick(mLoc, "", mLocName, mLocType, "免费兑换VIP",
                "", "1", 0, null);
    }

    private void goToAvoidDisturbActivity() {
        startActivity(new Intent(mActivity, NoDisturbSettingsActivity.class), R.anim.push_left_in, R.anim.push_right_out);
        // This screen reports an event rather than a click record with the location fields.
        StatHelper.getInstance().reportEvent("1", null, null, null, null);
    }

    private boolean mHasVisitAlarmListAct = false;

    private void gotoWeatherAlarmActivity() {
        Intent intent = new Intent(mActivity, AlarmListActivity.class);
        startActivity(intent);

        mHasVisitAlarmListAct = true;
        StatHelper.getInstance().reportClick(mLoc, "", mLocName, mLocType, "天气闹钟",
                "", "1", 0, null);
    }

    public void gotoSeekRingActivity() {
        Intent intent = new Intent(mActivity, SeekRingActivityNew.class);
        // Hosts that are AnimationActivity get the slide transition; any other activity starts the
        // screen with the default animation.
        if (mActivity instanceof AnimationActivity) {
            ((AnimationActivity) mActivity).startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        } else {
            mActivity.startActivity(intent);
        }
        StatHelper.getInstance().reportClick(mLoc, "", mLocName, mLocType, "求铃广场",
                "", "1", 0, null);
    }

    private void gotoContactsActivity() {
        Intent intent = new Intent(mActivity, SetRingForContactsActivity.class);
        if (mActivity instanceof AnimationActivity) {
            ((AnimationActivity) mActivity).startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
        } else {
            mActivity.startActivity(intent);
        }
        StatHelper.getInstance().reportClick(mLoc, "", mLocName, mLocType, "联系人铃声",
                "", "1", 0, null);
    }

    private void gotoShakeActivity() {
        Intent intent = new Intent(mActivity, RecommendColorRingActivity.class);
        // The shake screen uses the fall animations rather than the slide pair the other shortcuts
        // use.
        if (mActivity instanceof AnimationActivity) {
            ((AnimationActivity) mActivity).startActivity(intent, R.anim.fall_down, R.anim.fall_out);
        } else {
            mActivity.startActivity(intent);
        }
        StatHelper.getInstance().reportClick(mLoc, "", mLocName, mLocType, "摇一摇",
                "", "1", 0, null);
    }

    /**
     * Updates the countdown text and paused flag on the weather alarm row (type 1). If the first
     * item has type 1, it is used at index 0. Otherwise the first type-1 item is found by
     * scanning: at index 2 with one header, position 3 is refreshed. items.get(0) runs first, so
     * the list must hold at least one item, and if no type-1 item exists the first item keeps
     * being the target.
     */
    public void onCountdownChanged(boolean running, CharSequence text) {

        if (null != mDiscoveryAdapter) {
            DiscoveryItem targetItem = mDiscoveryAdapter.items.get(0);
            int targetIndex = 0;
            // look up the weather clock item when it is not the first one
            if (null == targetItem || (targetItem.type != 1)) {
                for (DiscoveryItem i : mDiscoveryAdapter.items) {
                    if (i.type == 1) {
                        targetItem = i;
                        int ii = mDiscoveryAdapter.items.indexOf(i);
                        targetIndex = ii;
                        break;
                    }
                }
            }

            if (null != targetItem) {
                targetItem.countdownText = text;
                targetItem.countdownPaused = !running;
                mDiscoveryAdapter.notifyItemChanged(mDiscoveryAdapter.headerCount + targetIndex);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in createView, before the base fragment's own
        // teardown runs.
        mActivity.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
