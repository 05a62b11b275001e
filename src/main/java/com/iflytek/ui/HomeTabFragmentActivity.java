/*
 * Hosts the app's five-tab home screen: a ViewPager of five fragments whose selection is kept in
 * step with five tab labels, a red badge on the last tab, and a "ring show" tip bubble. Startup
 * work that is not needed for the first frame runs in run(), posted 5 s after onCreate. That work
 * registers broadcasts, starts the push and speech SDKs, and queues keyword, tip, unread-count and
 * ask-ring requests. Direct and background-pool request results both funnel into
 * onHttpRequestCompleted and onHttpRequestError, which branch on the resource id. A double back
 * press calls exitApp, which ends in finish(); onDestroy then clears caches, temp files, alarms
 * and ad objects.
 */
package com.iflytek.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.cmsc.cmmusic.init.InitCmmInterface;
import com.iflytek.config.AppConfig;
import com.iflytek.deviceinfo.ProtocolParams;
import com.iflytek.cache.AudioInfoCache;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.cache.CacheForEverHelper.EvtDataListHelper;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.config.ConfigStore;
import com.iflytek.config.ShortcutConfig;
import com.iflytek.config.TipConfigHelper;
import com.iflytek.crop.CropCacheHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.adduserchannel.AddUserChannelRequest;
import com.iflytek.http.protocol.askringaboutme.AskRingAboutMeRequest;
import com.iflytek.http.protocol.askringaboutme.MyAsk;
import com.iflytek.http.protocol.askringaboutme.SeekRingAboutMeResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsRequest;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;
import com.iflytek.http.protocol.querysearchtips.QuerySearchTipsRequest;
import com.iflytek.http.protocol.querysearchtips.SearchTipResult;
import com.iflytek.http.protocol.queryusermsg.QueryUserMsgRequest;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result;
import com.iflytek.http.protocol.ttstemplate.TTSTemplateResult;
import com.iflytek.http.protocol.ttstemplate.TemplateRequestListener;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.http.releaseringshow.ReleaseRingShowHelper;
import com.iflytek.player.PlayerService;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.playnotification.RingPlayNotificationReceiver;
import com.iflytek.push.BaiduUserInfo;
import com.iflytek.push.PushSettings;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ringitemdownload.RingItemDownloadManager;
import com.iflytek.ringitemdownload.RingItemExitTask;
import com.iflytek.stat.ClientEndStat;
import com.iflytek.stat.StatInfo2;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.adapter.HomeTabAdapter;
import com.iflytek.ui.editorrecommend.fragment.EditorRecommendFragment;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.BaseFragment.OnFragmentSwitchListener;
import com.iflytek.ui.fragment.DiscoveryFragment;
import com.iflytek.ui.fragment.RecommendTabFragment;
import com.iflytek.ui.fragment.minetab.MineTabFragmentV3;
import com.iflytek.ui.helper.AnalyseEventManager.BaseEvtData;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.CpuFeatureHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.ads.AdConfigManager;
import com.iflytek.ui.ads.AdManager;
import com.iflytek.ui.ads.BannerAdHolder;
import com.iflytek.ui.ringshow.CreateSquareFragment;
import com.iflytek.ui.sharehelper.ShareHelper;
import com.iflytek.ui.viewentity.MyFriendsEntity;
import com.iflytek.ui.viewentity.SettingsViewEntity;
import com.iflytek.upgrade.UpgradeDialog;
import com.iflytek.utility.BackgroundPoolListener;
import com.iflytek.utility.BackgroundPoolThread;
import com.iflytek.utility.DensityUtils;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NumberUtils;
import com.iflytek.utility.ServiceUtils;
import com.iflytek.utility.StreamUtils;
import com.iflytek.utility.StringUtils;
import com.iflytek.weatherAlarm.WeatherAlarmManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements Runnable so the handler can post the activity itself as the delayed startup task, and
 * implements the request and pool listener interfaces so every network result comes back to the
 * same two callbacks.
 */
@SuppressLint("NewApi")
public class HomeTabFragmentActivity extends AnimationActivity implements
		OnPageChangeListener, OnClickListener, HttpRequestListener2,
		TemplateRequestListener, OnFragmentSwitchListener,
		BackgroundPoolListener, Runnable {
	/**
	 * Message codes for the handler. MSG_SHOW_NEW_MSG carries the unread count in arg1,
	 * MSG_CLEAR_UPDTIPS is queued 60 s after push work starts, MSG_CHECK_ALARM 10 s into run(),
	 * and MSG_PLAY_STAT 1 s after each resume.
	 */
	final static int MSG_SHOW_NEW_MSG = 0;
	final static int MSG_CLEAR_UPDTIPS = 1;
	final static int MSG_CHECK_ALARM = 3;
	final static int MSG_PLAY_STAT = 8;
	
	public static boolean sActive = false;
	/**
	 * Set to true in onCreate, once the shortcut redirect has been ruled out, and again on each
	 * onResume.
	 */
	public static boolean sVisible = false;
	
	/**
	 * Appending the app id gives each app build its own update action; run() registers it together
	 * with the login and logout actions.
	 */
	public final static String broadcastUpdateAction = "broadcast_update_" + AppConfig.getInstance().appId;
	
	private ViewPager viewPager;
	/**
	 * Index i here must match fragment i in the fragments list and page i in the pager, because
	 * clicks, icons and the index getters all use the same 0 to 4 numbering.
	 */
	private TextView[] tabTextViews = new TextView[5]; // 总共有5个Tab按钮
	/**
	 * Stays -1 until initFragments resolves a page id, so callers check 0 <= currentTab <
	 * fragments.size() before indexing.
	 */
	public int currentTab = -1;
	public int lastTab = -1;
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	/**
	 * Starting at -1 makes now - lastBackPressTime exceed 3000 for any real clock value, so the
	 * first back press only shows the exit toast.
	 */
	private long lastBackPressTime = -1;
	private View phoneShowTips;// 新功能提示:"彩铃秀"入口提示
	private View newMsgIndicator; // 消息指示
	/**
	 * Handles the MSG_* codes and also runs this activity as the delayed startup Runnable;
	 * onDestroy clears both.
	 */
	MainHandler2 handler = new MainHandler2(this);
	// 欢迎和问铃提示相关代码
	private String userId = null;
	/**
	 * The first ask in the logged-in user's cached ask-ring result, or null when there is no
	 * cache.
	 */
	MyAsk askRing = null;
	private FragmentManager fragmentManager;
	private ShareHelper shareHelper;
	/**
	 * Pixel size of the 26 dp tab icons. onCreate sets it before initFragments draws any icon, so
	 * the bounds are never zero there.
	 */
	private int iconSize = 0;
	/**
	 * 0 means not yet parsed; updateTabIcons fills it on first use.
	 */
	private int selectedTabColor;
	private ColorStateList normalTabColor = null;
	/**
	 * Once set by a click on tab 4 it stays true for this activity, which stops the showNewMsgTip
	 * flag alone from lighting the badge.
	 */
	private boolean mineTabClicked;
	
	/**
	 * The receiver is registered only inside run(). If onDestroy removes the pending run() first,
	 * the receiver was never registered, and this flag keeps unregisterReceiver from being called
	 * for it.
	 */
	private boolean receiverRegistered = false;	
	/**
	 * Set when onCreate forwards a shortcut launch to the splash screen; onDestroy then skips all
	 * app-wide cleanup because this instance never started anything.
	 */
	private boolean redirectedToSplash = false;
	private BroadcastReceiver loginReceiver = new FragmentCallback(this);
	
	// 比较缓存中的问铃与最新的问铃，记录是否有新的问铃或回答
	static void checkAskRingChanged(MyAsk cachedAsk, MyAsk latestAsk) {
		// Sets the global hasNewAsk flag. Example: no cache and a new ask gives true. Both present
		// with ask id "a1", no cached answer and a latest answer "b2" gives sameAsk true and
		// sameAnswer false, so true. Same ask id and both answers null gives false. A null latest
		// ask always gives false.
		if (cachedAsk == null && latestAsk != null) {
			AppStateManager.getInstance().hasNewAsk = true;
		} else if (cachedAsk != null && latestAsk != null) {
			// Two asks match only when the cached one has a non-null id equal to the latest id; a
			// missing item or id on either side counts as a change.
			boolean sameAsk = cachedAsk.mAskRingItem != null && latestAsk.mAskRingItem != null
					&& cachedAsk.mAskRingItem.mId != null
					&& cachedAsk.mAskRingItem.mId.equals(latestAsk.mAskRingItem.mId);
			// Two answers match when their ids are equal, or when neither ask has an answer yet.
			boolean sameAnswer = (cachedAsk.mAnswerInfo != null && latestAsk.mAnswerInfo != null
					&& cachedAsk.mAnswerInfo.mId != null
					&& cachedAsk.mAnswerInfo.mId.equals(latestAsk.mAnswerInfo.mId))
					|| (cachedAsk.mAnswerInfo == null && latestAsk.mAnswerInfo == null);
			AppStateManager.getInstance().hasNewAsk = !(sameAsk && sameAnswer);
		} else {
			AppStateManager.getInstance().hasNewAsk = false;
		}
	}
	
	// 没有百度推送账号时重新启动推送，否则上报推送账号
	static void registerBaiduPush(HomeTabFragmentActivity activity) {
		// Either starts push registration or reports the stored account, never both: a null, or
		// half-empty, stored account takes the first branch, so the second branch never
		// dereferences a null account.
		boolean workStarted = false;
		BaiduUserInfo baiduUserInfo = CacheForEverHelper.getBaiduAccount();
		if (baiduUserInfo == null || StringUtils.isEmpty(baiduUserInfo.mBaiduUserID)
				|| StringUtils.isEmpty(baiduUserInfo.mBaiduChannelID)) {
			PushManager.startWork(activity.getApplicationContext(), 0,
					PushSettings.getMetaValue(activity, "api_key"));
			PushManager.enableLbs(activity.getApplicationContext());
			// Removing first leaves exactly one pending MSG_CLEAR_UPDTIPS, even if this runs more
			// than once within the minute.
			activity.handler.removeMessages(MSG_CLEAR_UPDTIPS);
			activity.handler.sendEmptyMessageDelayed(MSG_CLEAR_UPDTIPS, 60000);
			workStarted = true;
		}
		if (!workStarted) {
			FlowerCollector.onEvent(MyApplication.getInstance(), "add_userchannel");
			AddUserChannelRequest addUserChannelRequest = new AddUserChannelRequest(
					baiduUserInfo.mBaiduUserID, baiduUserInfo.mBaiduChannelID);
			// Id 111 routes the response to the 111 branch of onHttpRequestCompleted, which stores
			// the user and channel ids; failures go to onHttpRequestError, which retries.
			addUserChannelRequest.requestId = 111;
			RequestSender.send(addUserChannelRequest, activity, addUserChannelRequest.getCacheKey());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// "我的铃声"快捷方式入口被点击
		boolean isShortcutEntry = this.getIntent().getBooleanExtra("key_short_cut_mine", false);
		// A launch from the "my rings" shortcut is sent through the splash screen with CLEAR_TOP,
		// and this instance finishes at once, before any layout or handler work is done.
		if (isShortcutEntry) {
			FlowerCollector.onEvent(this, "click_myring_shrotcut");
			AlbumAdapter.getInstance().init(this);
			Intent splash = new Intent(this, SplashActivity.class);
			splash.putExtra("key_short_cut_mine", true);
			splash.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(splash);
			redirectedToSplash = true;
			finish();
			return;
		}
		
		// Applied after super.onCreate but before setContentView, so the inflated layout gets the
		// no-title theme.
		setTheme(android.R.style.Theme_NoTitleBar);
		sVisible = true;
		
		this.setContentView(R.layout.home_tab_activity_layout);
		this.iconSize = DensityUtils.dipToPx(26, this); 
		
		// 首次启动时添加"我的铃声"桌面快捷方式
		SharedPreferences pref = getSharedPreferences("kuringshortcut", Context.MODE_PRIVATE);
		// The preference flag is committed before the install broadcast is sent, so the shortcut
		// request goes out only once per app data, even if the launcher ignores it.
		if (!pref.getBoolean("hasmineshortcut", false) && ShortcutConfig.isShortcutAllowed()) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("hasmineshortcut", true);
			editor.commit();
			
			Intent target = new Intent(Intent.ACTION_MAIN);
			target.addCategory(Intent.CATEGORY_LAUNCHER);
			target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			target.setClassName(this, getClass().getName());
			// The shortcut's target carries key_short_cut_mine, so tapping it reaches the redirect
			// branch at the top of this method.
			target.putExtra("key_short_cut_mine", true);
			Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "我的铃声");  
			// Asks the launcher not to add a second icon when one with the same intent already
			// exists.
			intent.putExtra("duplicate", false);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,  
					Intent.ShortcutIconResource.fromContext(this, R.drawable.mine_ring_shortcut));  
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);  
			sendBroadcast(intent); 
		}
		// Must run before initFragments, which uses viewPager and tabTextViews.
		initViews();

		fragmentManager = this.getSupportFragmentManager();

		initFragments();

		// Defers the heavy startup in run() by 5 s; onDestroy removes it if the activity closes
		// sooner.
		handler.postDelayed(this, 5000);
	}

	@Override
	protected boolean enableSwipeBack() {
		return false;
	}
	
	private void initFragments() {
		String pageId = "";
		Intent intent = this.getIntent();
		if (intent != null) {
			// A push notification may name the page to open; unknown or empty ids are reset to ""
			// so the config default can apply.
			pageId = intent.getStringExtra("key_push_pageid");
			
			// 过滤不合法的page id
			if (!StringUtils.isNotEmpty(pageId) || !QueryConfigsResult.isPageIdValid(pageId)) {
				pageId = "";
			}
			
			// The shortcut flag wins over any push page id; "40" starts with "4" and so opens tab
			// 4.
			if (intent.getBooleanExtra("key_short_cut_mine", false)) {
				pageId = "40";
			}
		}
		
		// Draws tab 0 as selected before the real start tab is known, so the bar never shows with
		// no icons.
		updateTabIcons(0);

		// This order fixes the tab indexes used everywhere else: 2 is the square, 3 discovery and
		// 4 mine, as the index getters return.
		fragments.add(0, new RecommendTabFragment());
		fragments.add(1, new EditorRecommendFragment());
		fragments.add(2, new CreateSquareFragment());
		fragments.add(3, new DiscoveryFragment());
		fragments.add(4, new MineTabFragmentV3());

		fragmentManager = this.getSupportFragmentManager();

		HomeTabAdapter adpter = new HomeTabAdapter(fragmentManager, fragments);
		
		viewPager.setAdapter(adpter);
		// With a limit of 4 all five pages stay created, so fragments.get(i) refers to a live
		// fragment for badge and result forwarding.
		viewPager.setOffscreenPageLimit(4);
		// 没有指定页面时使用配置中的首页
		QueryConfigsResult configs = MyApplication.getInstance().getConfigs();
		// An empty id from the intent falls back to the configured first page; with no config it
		// stays empty.
		pageId = StringUtils.isEmpty(pageId) ? 
				(configs != null ? configs.mFirstPageId : "") : pageId;
		
		pageId = StringUtils.isEmpty(pageId) ? "" : pageId;
		// Only the first character picks the tab, for example "3xx" gives tab 3. An id starting
		// with any other character leaves currentTab at -1, and updateTabIcons then returns
		// without change.
		if (pageId.startsWith("3"))
			currentTab = 3;
		if (pageId.startsWith("4"))
			currentTab = 4;
		if (pageId.startsWith("1"))
			currentTab =1;
		if (pageId.startsWith("0"))
			currentTab =0;
		if(pageId.startsWith("2"))
			currentTab =2;
		updateTabIcons(currentTab);
		viewPager.setCurrentItem(currentTab);

		lastTab = currentTab;

		handler.sendEmptyMessageDelayed(4, 500);
		
		// One ShareHelper is shared by all fragments; onActivityResult forwards results to the
		// same instance.
		shareHelper = new ShareHelper();
		for (BaseFragment fragment : fragments) {
			fragment.setFragmentSwitchListener(this);
			fragment.setAuthorizeManager(shareHelper);
		}
	}

	private void initViews() {
		viewPager = (ViewPager) this.findViewById(R.id.home_tab_viewpager);
		// The activity gets onPageSelected for swipes as well as for selectTab calls.
		viewPager.addOnPageChangeListener(this);

		tabTextViews[0] = (TextView) this.findViewById(R.id.tab_1_tx);
		tabTextViews[1] = (TextView) this.findViewById(R.id.tab_2_tx);
		tabTextViews[2] = (TextView) this.findViewById(R.id.tab_3_tx);
		tabTextViews[3] = (TextView) this.findViewById(R.id.tab_4_tx);
		tabTextViews[4] = (TextView) this.findViewById(R.id.tab_5_tx);
		
		// 彩铃秀上新提示
		phoneShowTips = this.findViewById(R.id.maintab_phoneshow_tips);
		// The tip bounces until dismissed; after that it is hidden at every start.
		if (TipConfigHelper.isTipDismissed()) {
			// 已经点击，下次不再显示
			phoneShowTips.setVisibility(View.GONE);
		}else{
			// 未点击，继续显示
			phoneShowTips.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.translate_down_up);
			phoneShowTips.startAnimation(anim);
		}
		// Tapping the tip is handled the same as tapping tab 2 in onClick.
		phoneShowTips.setOnClickListener(this);
		
		// 消息指示
		newMsgIndicator = this.findViewById(R.id.tab_5_newmsg);
		
		for (int i = 0; i < tabTextViews.length; i++) {
			tabTextViews[i].setOnClickListener(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			boolean isShortcutEntry = intent.getBooleanExtra("key_short_cut_mine", false);
			// When the notification manager holds a download state, likeTarget is set on it; what
			// that triggers is handled in that manager.
			if (RingPlayAtNotificationManager.getInstance().downloadState != null) {
				RingPlayAtNotificationManager.getInstance().likeTarget = true;
			}
			
			// Unlike onCreate, a shortcut tap while the activity is running switches straight to
			// tab 4 without the splash screen.
			if (isShortcutEntry) {
				FlowerCollector.onEvent(this, "click_myring_shrotcut");
				selectTab(4);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		sVisible = true;
		// Badge flags may have changed while another screen was in front.
		refreshTabBadge();
		
		// Removing before sending leaves one pending MSG_PLAY_STAT even after quick pause and
		// resume cycles.
		handler.removeMessages(MSG_PLAY_STAT);
		handler.sendEmptyMessageDelayed(MSG_PLAY_STAT, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Only the visible fragment is told to pause; the range check covers currentTab still
		// being -1.
		if (currentTab >= 0 && currentTab < fragments.size()) {
			if (fragments.get(currentTab) != null) {
				fragments.get(currentTab).onPause();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Runs first so neither a pending run() nor a delayed message fires on a dying activity.
		handler.removeCallbacksAndMessages(null);
		// A shortcut-redirect instance started none of the app-wide work, so it skips the global
		// teardown that follows.
		if (redirectedToSplash) {
			super.onDestroy();
			return;
		}
		AlbumAdapter.getInstance().release();
		Intent intent = new Intent(HomeTabFragmentActivity.this, KuRingManagerService.class);
		stopService(intent);
		
		// Guarded because registration happens only if run() actually executed.
		if (receiverRegistered) {
			unregisterReceiver(loginReceiver);
		}
		
		// Only requests sent directly keep a handle here; tasks queued on the background pool are
		// not cancelled by this activity.
		if (keywordsRequest != null) {
			keywordsRequest.cancel();
			keywordsRequest = null;
		}
		
		if (searchTipsRequest != null) {
			searchTipsRequest.cancel();
			searchTipsRequest = null;
		}
		
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
		
		// 程序关闭时清空裁剪缓存图片
		CropCacheHelper.clearCache(MyApplication.getInstance().getApplicationContext());
		
		// 有待发布的铃声秀时，暂不清空temp目录
		if (!ReleaseRingShowHelper.getInstance().hasPendingRelease()) {
			// 清空temp内容
			StoragePathHelper.init();
			// Removing temp files is skipped while a ring show is still waiting to publish, since
			// it may need them.
			StreamUtils.deleteFiles(StoragePathHelper.getTempPath());
			// 通知媒体库重新扫描temp目录
			Context context = MyApplication.getInstance().getApplicationContext();
			StoragePathHelper.init();
			String tempPath = StoragePathHelper.getTempPath();
			try {
				// On API 19 and above a single-file scan broadcast is used; older releases get a
				// media-mounted broadcast for the same path. A failure in either is ignored so the
				// rest of the teardown still runs.
				if (Build.VERSION.SDK_INT>=19) {
					Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
				    scanIntent.setData(Uri.fromFile(new File(tempPath)));  
					context.sendBroadcast(scanIntent);
				} else {
				    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED);  
				    scanIntent.setData(Uri.fromFile(new File(tempPath)));  
					context.sendBroadcast(scanIntent);
				}
			} catch (Exception e) {
			}
		}
		// 清空缓存内容
		StoragePathHelper.init();
		// The cache directory is emptied on every full destroy, whatever the pending-publish
		// state.
		StreamUtils.deleteFiles(StoragePathHelper.getCachePath());

		PlayerService.startLocalPushAlarm(this);

		// 清空缓存
		ImageLoader.clearCache();

		//在程序退出，清空下载任务以及线程池
		RingItemDownloadManager.init();
		// Exit work runs on the download executor, so it is queued after tasks already submitted
		// there.
		if (null != RingItemDownloadManager.executor) {
			RingItemExitTask task = new RingItemExitTask();
			RingItemDownloadManager.executor.execute(task);
		}
		//在程序退出，清空闹铃数据
		if (null != WeatherAlarmManager.getInstance()) {
			WeatherAlarmManager mgr = WeatherAlarmManager.getInstance();
			if (null != mgr.alarms) {
				mgr.alarms.clear();
			}
			// The static receiver is unregistered only when its own flag says it is registered,
			// then both flag and reference are cleared so a later instance starts fresh.
			if (null != WeatherAlarmManager.receiver && null != this) {
				if (WeatherAlarmManager.receiverRegistered) {
					this.unregisterReceiver(WeatherAlarmManager.receiver);
					WeatherAlarmManager.receiverRegistered = false;
				}
				WeatherAlarmManager.receiver = null;
			}
		}
		// 清理广告资源
		AdConfigManager.init();
		// Each ad object is destroyed where it supports it and then nulled, so the singletons do
		// not keep views tied to this activity.
		BannerAdHolder holder = BannerAdHolder.getInstance();
		if (null != holder.bannerAd) {
			holder.bannerAd.destroy();
			holder.bannerAd = null;
		}
		if (null != holder.adView) {
			holder.adView.destroy();
			holder.adView = null;
		}
		if (null != holder.adListener) {
			holder.adListener = null;
		}
		if (null != holder.adCallback) {
			holder.adCallback = null;
		}
		if (null != holder.adLoader) {
			holder.adLoader = null;
		}
		AdManager adm = AdManager.getInstance();
		if (null != adm.adReceiver) {
			adm.adReceiver = null;
		}
		if (null != adm.interstitialAd) {
			adm.interstitialAd.destroy();
			adm.interstitialAd = null;
		}
		if (null != adm.splashAd) {
			adm.splashAd.destroy();
			adm.splashAd = null;
		}
		if (null != adm.feedAd) {
			adm.feedAd = null;
		}
		if (null != adm.nativeAd) {
			adm.nativeAd.destroy();
			adm.nativeAd = null;
		}
		// Called last so all cleanup above runs while the activity is still valid.
		super.onDestroy();
	}

	public static int getSquareIndex() {
		// Must match the position of CreateSquareFragment in initFragments.
		return 2;
	}

	public static int getDiscoveryIndex() {
		return 3;
	}

	public static int getMineIndex() {
		return 4;
	}
	
	@Override
	public void onClick(View v) {
		// Each tab reports its statistics only when selectTab returns true, so tapping the tab
		// already shown reports nothing.
		if (v == tabTextViews[0]) {
			if (selectTab(0)) {
				analyseRecommendEnter();
			}
		} else if (v == tabTextViews[1]) {
			reportHotTabClick(selectTab(1));
		} else if (v == phoneShowTips || v == tabTextViews[2]) { // 彩铃秀新功能提示
			// Both the tip and tab 2 dismiss the tip before switching.
			dismissPhoneShowTips();
			if (selectTab(2))
				reportSquareTab();
		} else if (v == tabTextViews[3]) { // 发现
			reportDiscoveryClick(selectTab(3));
		} else if (v == tabTextViews[4]) {
			boolean selected = selectTab(4);
			
			// Set even when tab 4 was already shown; refreshTabBadge reads it.
			mineTabClicked = true;
			reportMineClick(selected);
		}
	}

	/**
	 * 切换到指定tab，当进入的tab与当前tab不同时，返回true
	 * 
	 * @param toTab
	 * @return boolean
	 */
	private boolean selectTab(int toTab) {
		// Returns true only when the tab differs and the pager exists. setCurrentItem without
		// animation makes the pager dispatch onPageSelected, which redraws icons and refreshes the
		// badge; the code here also updates icons directly. currentTab is changed even if the
		// pager is null.
		boolean result = false;
		if (currentTab != toTab) {
			currentTab = toTab;

			if (viewPager != null) {
				viewPager.setCurrentItem(currentTab, false);
				
				if (toTab == getMineIndex()) {
					showNewMsgIndicator(false);
				}
				
				updateTabIcons(toTab);

				result = true;
			}
		}

		return result;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Swipes reach this path only; it keeps currentTab, lastTab, icons and badge in step with
		// the page shown.
		currentTab = position;
		updateTabIcons(currentTab);
		lastTab = currentTab;
		
		refreshTabBadge();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onHttpRequestCompleted(BaseResult result, int resourceId,
			StatInfo2 statInfo) {
		// A null result is handled as error type -1 for the same resource id.
		if (null == result) {
			onHttpRequestError(-1, resourceId, null, null);
			return;
		}
		if (resourceId == 228) {
			if (result.requestSuccess()) {
				// This branch handles the search-tip result and caches it permanently for voice
				// search.
				SearchTipResult voiceKeyword = (SearchTipResult)result;
				CacheForEverHelper.saveVoiceKeywords(voiceKeyword);
			}
		}else if(resourceId == 159) {
			if (result.requestSuccess()) {
				// This branch handles the keyword result and caches it permanently.
				QueryKeywordsResult keywords = (QueryKeywordsResult)result;
				CacheForEverHelper.saveKeywords(keywords);
			}
			
		}else if (resourceId == 292) { // 未读消息数
			if (isLogin()) { // 使用期间可能注销
				String userid = getUserID();
				// The userId field holds the user the request was sent for. A result for a
				// different or logged-out user is dropped, so another account's count is never
				// shown or saved.
				if (userId != null && userId.equals(userid) && result.requestSuccess()) {
					Q_unread_msgtype_count_Result unreadresult = (Q_unread_msgtype_count_Result)result;
					if (unreadresult.getAllTypeUnReadCount() > 0) {
						// Passes the total unread count as arg1 of the message.
						handler.obtainMessage(MSG_SHOW_NEW_MSG, unreadresult.getAllTypeUnReadCount(), 0).sendToTarget();
					}
					AudioInfoCache.saveUnread(unreadresult, userId);
				}
			}
		} else if(resourceId == 179) {
			// Result handling for this id is done by CropHandler on the UI thread, since pool
			// callbacks may arrive off it.
			CropHandler handler = new CropHandler(this, result);
			this.runOnUiThread(handler);
		} else if (resourceId == 172) {
			// On success the logged-in user id and device channel are stored, and run() later
			// compares them to skip re-reporting the same pair.
			if (result.requestSuccess()) {
				ConfigInfo cInfo = AppSession.getInstance().getConfigInfo();
				if (cInfo != null && cInfo.isLogin()) {
					String userKey = cInfo.getUserId();
					PushSettings.saveUserId(this, userKey);
					String channelId = AppSession.getInstance().deviceChannel;
					PushSettings.saveChannelId(this, channelId);
				}
			}
		} else if (resourceId == 111) {
			if (result.requestSuccess()) {
				ConfigInfo cInfo = AppSession.getInstance().getConfigInfo();
				if (cInfo != null && cInfo.isLogin()) {
					String userKey = cInfo.getUserId();
					PushSettings.saveUserId(this, userKey);
					String channelId = AppSession.getInstance().deviceChannel;
					PushSettings.saveChannelId(this, channelId);
				}
			}
		}
	}

	@Override
	public void onHttpRequestError(int errorType, int resourceId,
			String errorMsg, StatInfo2 statInfo) {
		// A failed push-account report is retried through the manager service for both request
		// ids.
		if (resourceId == 172 || resourceId == 111) {
			// 重试
			KuRingManagerService.updateBaiduPushAccount(this);
		}
	}

	private void updateTabIcons(int toTab) {
		// Ignores -1 and any index past the five tabs, which happens when no page id matched.
		if (toTab < 0 || toTab > 4) {
			return;
		}
		
		if (selectedTabColor == 0) {
			selectedTabColor = Color.parseColor("#fc3259");
		}
		
		// Normal and selected icons are paired by index with tabTextViews.
		int[] normalIcons = { R.drawable.tab_1, R.drawable.tab_2, R.drawable.tab_3, R.drawable.tab_4, R.drawable.tab_5 };
		int[] selectedIcons = { R.drawable.tab_1_select, R.drawable.tab_2_select, R.drawable.tab_3_select, R.drawable.tab_4_select, R.drawable.tab_5_select};

		if (normalTabColor == null) {
			normalTabColor = getResources().getColorStateList(R.color.tab_text_color);
		}
		
		Drawable icon;
		TextView[] views = tabTextViews;
		// Every tab gets a top icon sized iconSize by iconSize; only the selected one takes the
		// pink colour, the rest get the state-list colour.
		for (int i=0; i<5; i++) {
			if (toTab == i) {
				icon = getResources().getDrawable(selectedIcons[i]);
				if (icon != null) {
					icon.setBounds(0, 0, iconSize, iconSize);
					views[i].setCompoundDrawables(null, icon, null, null);
				}
				views[i].setTextColor(selectedTabColor);
			} else {
				icon = getResources().getDrawable(normalIcons[i]);
				if (icon != null) {
					icon.setBounds(0, 0, iconSize, iconSize);
					views[i].setCompoundDrawables(null, icon, null, null);
				}
				views[i].setTextColor(normalTabColor);
			}
		}
		
		// Reaching tab 2 by any route, such as a swipe, also hides the tip.
		if (2 == toTab) {
			// 秀吧Tab选中后提示消失
			dismissPhoneShowTips();
		}
	}
	
	/**
	 * 删除"主页"中[彩铃秀]按钮的新功能提示
	 */
	private void dismissPhoneShowTips() {
		// The guard keeps repeated calls, one per tab-2 icon refresh, from rewriting the config.
		// The dismissal is stored as a flag in the ring_config section.
		if (!TipConfigHelper.isTipDismissed()) {
			// 未点击过，消除并设置点击标记
			phoneShowTips.clearAnimation();
			phoneShowTips.setVisibility(View.GONE);
			ConfigStore cs = new ConfigStore();
			cs.setSection("ring_config");
			cs.put("click_maintab_mvsetphoneshow_tip", true);
			cs.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The visible fragment gets the key first; if it consumes it, the activity does nothing
		// more.
		boolean consumed = false;
		if (currentTab >= 0 && currentTab < fragments.size()) {
			consumed = fragments.get(currentTab).onKeyDown(keyCode, event);
		}

		if (consumed) {
			return true;
		}
		
		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			result = true;

			long now = System.currentTimeMillis();
			// Two back presses within 3 s exit. Example: a press at 10000 ms toasts; one at 12000
			// ms differs by 2000 and exits; a press at 14000 ms instead would differ by 4000,
			// toast again and restart the window.
			if (now - lastBackPressTime > 3000) {
				lastBackPressTime = now;
				toast(R.string.press_back_exit);
			} else {
				exitApp();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	final void exitApp() {
		// Stops downloads and playback before finish(), so onDestroy finds nothing still running
		// on those paths.
		KuRingManagerService.stopDownloadTask(this);
		
		PlayerService ps = MyApplication.getPlayer();
		if (ps != null)
			ps.stopPlayback();
		
		StatHelper.getInstance();
		
		// 记录客户端退出事件
		ClientEndStat cs = new ClientEndStat();
		
		// The client-end event is appended to the persisted event list, created empty if none is
		// stored, so it is saved with earlier unsent events.
		ArrayList<BaseEvtData> data = CacheForEverHelper.getEvtDataList();
		if (data == null) {
			data = new ArrayList<BaseEvtData>();
		}
		data.add(cs);
		
		EvtDataListHelper list = new EvtDataListHelper(data); 
		CacheForEverHelper.saveToDisk("key_event_data", list, -1);
		
		RingPlayAtNotificationManager.release();
		
		// The SDK exit call is made only when the CPU check passes, the same check that guards
		// initSDK in run().
		if (CpuFeatureHelper.isSupported()) {
			InitCmmInterface.exitApp();
		}
		
		// 清空WebView产生的cookie数据
		CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
		
		// finish() triggers onDestroy, where the file, ad and alarm cleanup happens.
		finish();
	}

	@Override
	public void run() {
		// 推荐
		if (MyApplication.getInstance().getCancelRecTimes() < 3) {
			KuRingManagerService.queryRecommendRingres(this);
		}

		// 全局广播
		IntentFilter intent = new IntentFilter();
		intent.addAction(SettingsViewEntity.BROADCAST_LOGIN);
		intent.addAction(SettingsViewEntity.BROADCAST_LOGOUT);
		intent.addAction(MyFriendsEntity.ACITON_HAS_NEW_FRIENDS_DYNAMIC);
		intent.addAction(RingPlayNotificationReceiver.destroyActivityAction);
		intent.addAction(broadcastUpdateAction);
		// Registering here, and not in onCreate, delays the receivers by 5 s; the flag tells
		// onDestroy to unregister.
		this.registerReceiver(loginReceiver, intent);
		receiverRegistered = true;

		// The notification manager is created with this activity as its context and stored in a
		// static field.
		RingPlayAtNotificationManager.instance = new RingPlayAtNotificationManager(this);
		// 启动讯飞语音
		StringBuilder param = new StringBuilder();
		// Builds a comma-separated key=value string, for example
		// "engine_mode=msc,appid=<id>,server_url=<url>,prot_ver=50", for SpeechUtility.
		param.append("engine_mode=msc");
		param.append(",appid=").append(getString(R.string.iflytek_voicesearch_appid));
		param.append(",server_url=").append(getString(R.string.voice_search_serverurl));
		param.append(",prot_ver=50");
		SpeechUtility.createUtility(this, param.toString());
		
		if (CpuFeatureHelper.isSupported()) {
			InitCmmInterface.initSDK(this);
			KuRingManagerService.initMiguSdk(this);
		}
		// 异步定位
		KuRingManagerService.queryLocation(this);
		
		// 加载未读消息
		loadUnreadMessages();

		// 关键词，后台队列不可用时直接请求
		QueryKeywordsRequest request = new QueryKeywordsRequest();
		// Queued on the background pool when it exists; otherwise sent directly and its handle
		// kept so onDestroy can cancel it.
		request.setChannelId( "1000");
		BackgroundPoolThread pool = MyApplication.getInstance().getBackgroundPool();
		if (pool != null) {
			pool.addTask(request, null, null, this);
		} else {
			request.setChannelId("1000");
			keywordsRequest = RequestSender.send(request, this, request.getCacheKey());
		}
		
		// 搜索提示
		QuerySearchTipsRequest tipsRequest = new QuerySearchTipsRequest();
		// Same pool-or-direct pattern as the keyword request, with its own handle.
		tipsRequest.setChannelId("1000");
		BackgroundPoolThread tipsPool = MyApplication.getInstance().getBackgroundPool();
		if (tipsPool != null) {
			tipsPool.addTask(tipsRequest, null, null, this);
		} else {
			tipsRequest.setChannelId("1000");
			searchTipsRequest = RequestSender.send(tipsRequest, this, tipsRequest.getCacheKey());
		}
		
		// 检测是否登录
		ConfigInfo cInfo = AppSession.getInstance().getConfigInfo();
		boolean isLogin = (cInfo != null && cInfo.isLogin());
		// Session-dependent queries are made only for a logged-in user.
		if (isLogin) {
			KuRingManagerService.initUserSession();
			
			KuRingManagerService.queryBliStatus(this);
			KuRingManagerService.queryUserDownloadStatus(this);
		}
		
		// 加载问铃信息
		loadAskRing();
		
		// Read again because the calls above may have changed the session.
		cInfo = AppSession.getInstance().getConfigInfo();
		// 百度推送
		if (!PushSettings.isPushEnabled(getApplicationContext())
				|| !ServiceUtils.isServiceRunning(this,	"com.baidu.android.pushservice.PushService")) {
			// Push work starts when push is disabled in settings or its service is not running,
			// with MSG_CLEAR_UPDTIPS queued for 60 s later.
			LogUtils.info("YYY", "before start work at "+Calendar.getInstance().getTimeInMillis());
			PushManager.startWork(getApplicationContext(),
					0, PushSettings.getMetaValue(this, "api_key"));
			LogUtils.info("YYY", "after start work at "+Calendar.getInstance().getTimeInMillis());
			PushManager.enableLbs(getApplicationContext());
			LogUtils.info("YYY", "after enableLbs at "+Calendar.getInstance().getTimeInMillis());
			handler.sendEmptyMessageDelayed(MSG_CLEAR_UPDTIPS, 60000);
		} else {
			// With push already running, the account is re-reported only for a logged-in user
			// whose stored channel (case-insensitive) or user key differs from the current one.
			if (cInfo != null && cInfo.isLogin()) {
				// 判断是否为同一个用户
				String cinfoKey = AppSession.getInstance().getUserKey();
				String storeKey = PushSettings.getStoredUserId(this);
				String channelId = AppSession.getInstance().deviceChannel;
				String sChannelId = PushSettings.getStoredChannelId(this);
				
				if (StringUtils.isNotEmpty(sChannelId) && sChannelId.equalsIgnoreCase(channelId) && cinfoKey.equals(storeKey)) {
					// 跳过不处理
				} else {
					// 添加百度推送账号
					BaiduUserInfo baiduUserInfo = CacheForEverHelper.getBaiduAccount();
					// The report needs a stored account with both ids non-empty; otherwise nothing
					// is sent.
					if (baiduUserInfo != null && StringUtils.isNotEmpty(baiduUserInfo.mBaiduChannelID)
							&& StringUtils.isNotEmpty(baiduUserInfo.mBaiduUserID)) {
						FlowerCollector.onEvent(MyApplication.getInstance(), "add_userchannel");
						AddUserChannelRequest addUserChannelRequest = new AddUserChannelRequest(
								baiduUserInfo.mBaiduUserID, baiduUserInfo.mBaiduChannelID);
						RequestSender.send(addUserChannelRequest, this, addUserChannelRequest.getCacheKey());
					}
				}
			}
		}
		// 检测闹铃
		handler.sendEmptyMessageDelayed(MSG_CHECK_ALARM, 10 * 1000);
		// 录制范例信息
		KuRingManagerService.recordExamples(this);
		KuRingManagerService.getCallerByImsi(this);
	}

	/**
	 * A logged-out user gets DecodeTask on the UI thread. For a logged-in user, the cached first
	 * ask is loaded before a fresh request is queued, so checkAskRingChanged has something to
	 * compare.
	 */
	final void loadAskRing() {
		if (!isLogin()) {
			DecodeTask dt = new DecodeTask(this);
			this.runOnUiThread(dt);
		} else {
			// 加载存在的缓存，避免再次提问
			userId = getUserID();
			askRing = null;
			SeekRingAboutMeResult cache = CacheForEverHelper.getAskRingAboutMe(userId);
			if (cache != null) {
				List<MyAsk> asks = cache.myAsks;
				if (asks != null && asks.size() > 0) {
					askRing = asks.get(0);
				}
			}

			String uid = userId;
			AskRingAboutMeRequest reqt = new AskRingAboutMeRequest();
			ProtocolParams params = new ProtocolParams();
			params.addStringParam("userid", uid);
			reqt.protocolParams = params;
			// 放在后台队列获取提问信息
			BackgroundPoolThread pool = MyApplication.getInstance().getBackgroundPool();
			// The ask request is sent only through the background pool; without a pool nothing is
			// requested.
			if (pool != null) {
				pool.addTask(reqt, null, null, this);
			}
		}
	}
	
	private RequestHandler keywordsRequest;
	private RequestHandler searchTipsRequest;

	final void loadUnreadMessages() {
		// The userId field set here is the one onHttpRequestCompleted compares against for the
		// unread result. A logged-out user has the global unread count reset to 0.
		if (isLogin()) {
			userId = getUserID();

			QueryUserMsgRequest requst = new QueryUserMsgRequest(
					userId, (new Q_unread_msgtype_count_Result()).getAllTypeList());
			
			MyApplication.getInstance().getBackgroundPool().addTask(requst, null, null, this);
		} else {
			AppStateManager.getInstance().unreadCount = 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Share results go to the shared helper first, then only to the visible fragment, and only
		// when it is tab 0 or 2.
		if (shareHelper != null) {
			shareHelper.handleActivityResult(requestCode, resultCode, data);
		}
		if (currentTab == 0 && fragments.get(0) != null) {
			fragments.get(0).onActivityResult(requestCode, resultCode, data);
		}
		if (currentTab == 2 && fragments.get(2) != null) {
			fragments.get(2).onActivityResult(requestCode, resultCode, data);
		}
	}

	public final void showNewMsgIndicator(boolean visible) {
		// Showing the badge also makes the mine tab reload its message count, so the two stay in
		// step.
		MineTabFragmentV3 mineTab = (MineTabFragmentV3) fragments.get(4);
		if (visible) {
			mineTab.refreshMsgCount();
			newMsgIndicator.setVisibility(View.VISIBLE);
		} else {
			newMsgIndicator.setVisibility(View.GONE);
		}
	}
	
	public final void refreshTabBadge() {
		// The badge is hidden while tab 4 is shown. Otherwise it is shown for a logged-in user's
		// pending ring actions, any unread messages, or a pending action. Example: logged out, 0
		// unread, no pending action and showNewMsgTip true shows it until tab 4 is tapped once.
		if (currentTab == getMineIndex()) {
			// 待用户切走再看
			showNewMsgIndicator(false);
		} else {
			AppStateManager asm = AppStateManager.getInstance();
			
			ConfigInfo cInfo = AppSession.getInstance().getConfigInfo();
			boolean hasActions = false;
			if (cInfo != null && cInfo.isLogin()) {
				hasActions = asm.hasColorRing || asm.hasDiyRing || asm.hasCallerRing || asm.hasRingShow;
			}
			
			if (hasActions || asm.unreadCount > 0 || asm.hasPendingAction) {
				// 这里统一在“我的”红点
				showNewMsgIndicator(true);
			} else if (asm.showNewMsgTip && !mineTabClicked) {
				showNewMsgIndicator(true);
			} else {
				// 所有用户行为处理完成
				showNewMsgIndicator(false);
			}
		}
	}

	@Override
	public void onBackgroundPoolRequestCompleted(BaseResult result,
			int resourceId, String userId, Object extra) {
		// Pool results reuse the direct-request handling with no stat info.
		this.onHttpRequestCompleted(result, resourceId, null);
	}

	@Override
	public void onBackgroundPoolRequestError(int errorType, int resourceId,
			String errorMsg, Object extra) {
		this.onHttpRequestError(errorType, resourceId, errorMsg, null);
	}
	
	private RequestHandler pendingRequest;
	
	@Override
	public void onSwitchEnd(BaseFragment fragment) {
		// Waits 200 ms after a fragment switch before running the crop task.
		handler.postDelayed(new CropImageTask(this), 200);
	}

	@Override
	public void onSwitchStart(BaseFragment fragment) {
	}
	
	// 点击"推荐"tab时的统计上报
    final void analyseRecommendEnter(){
    	// Lets the recommend fragment report its own entry event.
    	if(fragments.get(0) != null){
    		((RecommendTabFragment)fragments.get(0)).ananlyseRecommendTabEnter(false);
    	}
    }
    
    // 点击"每日热门"tab时的统计上报
    static void reportHotTabClick(boolean selected) {
    	if (selected) {
	    	// Arguments 1 and 1 pair the "1" flag with the tab position of the hot tab.
	    	StatHelper sh = StatHelper.getInstance();
	    	sh.report("每日热门", "", "每日热门", "", "", "", "1", 1,  null);
    	}
    }
    
    // 点击"发现"tab时的统计上报
    static void reportDiscoveryClick(boolean selected) {
    	if (selected) {
	    	StatHelper sh = StatHelper.getInstance();
	    	sh.report("发现", "", "发现", "", "", "", "1", 3,  null);
    	}
    }
    
    // 点击"秀吧"tab时的统计上报，上报上级栏目
	final void reportSquareTab() {
		if (fragments.get(2) != null) {
			CreateSquareFragment fragment = (CreateSquareFragment)fragments.get(2);
			// What is reported depends on the square fragment's inner tab: 1 is DIY, 0 is ring MV,
			// and any other value reports nothing.
			if (fragment.currentTab == 1) {
				FlowerCollector.onEvent(fragment.mActivity, "enter_diy_tab");					
				StatHelper sh = StatHelper.getInstance();
				sh.report("秀吧|DIY", "", "DIY", "", "", "", "1", 1,  null);
			} else if (fragment.currentTab == 0) {
				FlowerCollector.onEvent(fragment.mActivity, "enter_ringshow_tab");
				StatHelper sh = StatHelper.getInstance();
				sh.report("秀吧|铃声MV", "", "铃声MV", "", "", "", "1", 0,  null);
			}
		}
	}
	
	// 点击"我的"tab时的统计上报
	static void reportMineClick(boolean selected) {
		if (selected) {
	    	StatHelper sh = StatHelper.getInstance();
	    	sh.report("我的", "", "我的", "", "", "", "1", 4,  null);
		}
	}

	@Override
	public void onTemplateRequestStart(int type, boolean isItemList) {
		// Template callbacks may come from a worker thread, so each result is handed to the UI
		// thread.
		this.runOnUiThread(new CropMission(this, isItemList, type));
	}

	@Override
	public void onTemplateRequestComplte(TTSTemplateResult result) {
		this.runOnUiThread(new MissionRunner(this, result));
	}

	@Override
	public void onTemplateRequestError(String errorType,
			String failreMessage) {
		this.runOnUiThread(new TipDialogHelper(this));
	}

	@Override
	public void onTemplateNoMore() {
		
	}

	@Override
	public void onTemplateRequestMoreComplete(TTSTemplateResult result) {
		
	}
	
	// 有新版本且尚未提示过时弹出升级对话框，2为强制升级
	static void showUpdateDialog(HomeTabFragmentActivity activity) {
		CheckVersionResult result = MyApplication.getInstance().versionResult;
		if (result != null && !result.hasShow()) {
			// An unparsable value counts as 0. Only 1 or 2 open the dialog, and 2 makes it forced.
			int needUpdate = NumberUtils.parseInt(result.getNeedUpdate(), 0);
			if (needUpdate == 1 || needUpdate == 2) {
				new UpgradeDialog(activity, activity.getString(R.string.apk_name), result.getUpdateVersion(),
						NumberUtils.parseInt(result.getNeedUpdate(), 0)).show(result, needUpdate == 2);
			}
			// The result is marked as shown even when no dialog opened, for example needUpdate 0,
			// so each version result is checked once.
			result.setHasShow(true);
		}
	}

	/** A ring was downloaded: the mine tab shows its mark until it is opened. */
	public final void showNewDownloadTip(boolean show) {
		// Example: show is true while tab 4 is open, which passes false, so the badge stays hidden
		// there.
		showNewMsgIndicator(show && currentTab != getMineIndex());
	}

	/** The colour ring changed: the mine tab reads the user's rings again. */
	public final void refreshColorringState() {
		// Only broadcasts the refresh action; the receivers do the reload.
		sendBroadcast(new Intent(KuRingManagerService.ACTION_REFRESH));
	}
}
