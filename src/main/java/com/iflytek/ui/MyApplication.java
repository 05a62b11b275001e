/*
 * Process-wide Android application object that starts the app's subsystems and then serves as a
 * shared store for server results, user flags and lazily loaded settings. onCreate binds the
 * player service and sets up the caches, the Volley queue, the session and the crash handler, then
 * queues background cache loads through CacheForEverHelper.runAsync. onTerminate later unregisters
 * receivers and stops queues. Many getters read a value from the persistent cache on first use and
 * keep it in a field, where -1 or null means not loaded yet. Call-show events from PhoneShowAPI
 * arrive in onEventMainThread and become statistics records, and a run of thin alias methods at
 * the end forwards to the main getters.
 */
package com.iflytek.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.Volley;
import com.iflytek.analysestatmanager.AnalyseEventManager;
import com.iflytek.analysestatmanager.helper.StatRequestHelper;
import com.iflytek.deviceinfo.ClientInfo;
import com.iflytek.cache.AudioInfoCache;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.ringdiyclient.commonlibrary.cache.PraiseWork;
import com.iflytek.callshow.utils.log.Logger;
import com.iflytek.config.AppConfig;
import com.iflytek.http.HttpManager2;
import com.iflytek.http.protocol.diysquare.DiyActResult;
import com.iflytek.http.protocol.diysquare.DiyThemeResult;
import com.iflytek.http.protocol.getcallerbyimsi.GetCallerByImsiResult;
import com.iflytek.http.protocol.getmoresuit.GetMoreSuitResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.querycategorylist.QueryCategoryListResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.queryexclusivedetail.QueryExclusiveDetailResult;
import com.iflytek.http.protocol.queryhomeres.QueryHomeResResult;
import com.iflytek.http.protocol.queryhomeresv6.FirstPageResResult;
import com.iflytek.http.protocol.queryreccolres.QueryColResResult;
import com.iflytek.http.protocol.queryringwithlink.UserLikedAuthors;
import com.iflytek.http.protocol.queryuserringstatus.QueryUserRingStatusResult;
import com.iflytek.http.protocol.rank.RankTopResult;
import com.iflytek.http.protocol.ringshow.request.RingshowPhoneshows;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.kuringalarmmanager.database.AlarmDatabase;
import com.iflytek.kuringalarmmanager.manager.AlarmController;
import com.iflytek.kuringalarmmanager.manager.AlarmManagerHelper;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.ui.create.soundfile.CheapMP3;
import com.iflytek.ui.data.ContactDataManager;
import com.iflytek.ui.helper.AppStateHelper;
import com.iflytek.ui.helper.CpuFeatureHelper;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.CrashHandler;
import com.iflytek.utility.DeviceUtils;
import com.iflytek.utility.DisplayInfoFactory;
import com.iflytek.utility.ImageLoaderHelper;
import com.iflytek.utility.NumberUtils;
import com.iflytek.ipc.kyremoteservice.nodisturb.PhoneNoDisturb;
import com.iflytek.utility.RequestQueue;
import com.iflytek.utility.ScreenInfo;
import com.iflytek.utility.SmsObserver;
import com.iflytek.utility.StringUtils;
import com.iflytek.weatherAlarm.WeatherAlarmManager;
import com.iflytek.xdownloader.XCenterController;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Pattern;

public class MyApplication extends Application {
    /**
     * Assigned at the end of the constructor, so once Android has created the application,
     * getInstance returns that same object; the lazy creation path in getInstance only runs if it
     * is called before then.
     */
    private static MyApplication instance = null;
    /**
     * The same connection object is passed to bindService and unbindService, so it must stay the
     * same instance for the life of the application.
     */
    private ServiceConnection playerConnection;
    /**
     * Built in onCreate on top of mainHandler, rebuilt by getThreadPool if null, and its executor
     * is shut down in onTerminate.
     */
    private RequestQueue threadPool;
    /**
     * Loaded lazily from the cache under the current user id by whichever of add, remove or check
     * runs first, then shared by all three.
     */
    private UserLikedAuthors likedAuthors;

    PlayerService playerService;
    public CheckVersionResult versionResult;

    public DiyActResult diyAct;
    public DiyThemeResult diyTheme;

    public GetCallerByImsiResult callerByImsi;

    public LoginResult loginResult;

    public QueryUserRingStatusResult userRingStatus;

    public Handler mainHandler;

    public ScreenInfo displayInfo;

    /**
     * Holds the return value of bindService and guards against binding twice or unbinding when
     * nothing is bound.
     */
    private boolean serviceBound;

    public String cityName;

    public String currentTheme;

    /**
     * -1 means the count has not been read from the cache yet; getDailyCounter and
     * incrementDailyCounter load it on first use.
     */
    private int dailyCounter;

    /**
     * -1 means not loaded; it also stays -1 when the cache has no entry, so getCancelRecTimes
     * repeats the cache lookup on every call in that case.
     */
    int cancelRecTimes;

    public boolean countReset;

    public AppStateHelper appStateHelper;

    public HashSet<String> selectedIds;

    public QueryConfigsResult configs;

    public QueryHomeResResult homeRes;

    public QueryColResResult colRes;

    public RankTopResult rankTop;

    public GetMoreSuitResult moreSuit;

    public QueryCategoryListResult categoryList;

    public String extraInfo;

    public boolean isForeground;

    public CheapMP3 mp3Cache;

    public boolean hasNewDiy;

    public RingshowPhoneshows ringshowPhoneshows;

    public boolean isInit;

    /**
     * Stays -1 until notifyStart records a start type.
     */
    public int lastState;

    private int pendingCount;

    /**
     * Created on the first addNotificationId; cancelNotifications cancels each id but leaves the
     * list as it is.
     */
    private ArrayList<Integer> notificationIds;

    private Bitmap cachedBitmap;

    private int cropStep;

    public ArrayList<QueryExclusiveDetailResult> exclusiveDetails;

    public boolean appReady;

    /**
     * Values are weak references, so a holder kept here does not by itself keep its objects
     * reachable.
     */
    final SparseArray<WeakReference<ActivityHolder>> activityRefs;

    private String macAddress;

    /**
     * Counts getMacAddress calls so the cached address is saved again on every tenth call.
     */
    private int macCounter;

    private HashMap<String, Object> cacheMap;

    private BroadcastReceiver receiver;

    boolean refreshing;

    boolean cleaningTempFiles;

    PraiseWork praiseWork;

    public FirstPageResResult firstPageRes;

    public boolean smsObserverRegistered;

    PhoneNoDisturb phoneNoDisturb;

    private boolean dirty;

    public static SmsObserver smsObserver;

    /**
     * 0 means not measured yet; getStatusBarHeight caches only values above 0.
     */
    private int statusBarHeight;

    Runnable startupRunnable;

    public boolean sdkReady;

    /**
     * Static accessor for helper classes; passing false keeps the root directory itself and only
     * clears temp files and subdirectories below it.
     */
    static void clearTempFiles(final MyApplication application, final File file) {
        application.deleteTempFiles(file, false);
    }

    /**
     * Clears the flag and returns the constant false so a caller can use the call as its own
     * result.
     */
    static boolean resetTempCleanFlag(final MyApplication application) {
        application.cleaningTempFiles = false;
        return false;
    }

    static void resetRefreshing(final MyApplication application) {
        application.refreshing = false;
    }

    /**
     * Sets the flag and returns the constant true for the caller to pass on.
     */
    static boolean markAppReady(final MyApplication application) {
        application.appReady = true;
        return true;
    }

    // Common user and device parameters attached to statistics requests
    static JSONObject buildStatParams() {
        final ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        final JSONObject object = new JSONObject();
        if (configInfo != null) {
            final AccountInfo accountInfo = configInfo.getAccountInfo();
            // Stays null when no account kind matches, in which case acctp is left out rather than
            // sent empty.
            String accountType = null;
            // A known caller number takes precedence over the user id for acc and always marks the
            // account as type "1".
            if (configInfo.getCaller() != null) {
                object.put("acc", configInfo.getCaller());
                accountType = "1";
            }
            else {
                object.put("acc", configInfo.getUserId());
                if (accountInfo != null) {
                    // Account kinds are checked in this order, so only the first match sets acctp:
                    // phone 1, then the next three kinds as 2, 3 and 4.
                    if (accountInfo.isPhoneNumber()) {
                        accountType = "1";
                    }
                    else if (accountInfo.isQQ()) {
                        accountType = "2";
                    }
                    else if (accountInfo.isTencent()) {
                        accountType = "3";
                    }
                    else if (accountInfo.isSina()) {
                        accountType = "4";
                    }
                }
            }
            if (accountType != null) {
                object.put("acctp", accountType);
            }
            object.put("aid", configInfo.getUserId());
        }
        object.put("imsi", ClientInfo.getInstance().getImsi());
        object.put("cuid", ClientInfo.getInstance().getCuid());
        object.put("ops", "2");
        object.put("apv", ClientInfo.getInstance().getAppVersion());
        object.put("mac", DeviceUtils.getMacAddress(getInstance()));
        object.put("imei", ClientInfo.getInstance().imei);
        object.put("ua", ClientInfo.getInstance().userAgent);
        object.put("appcode", getInstance().getResources().getString(R.string.stat_appcode));
        object.put("osid", "Android");
        final String city = ClientInfo.getInstance().city;
        if (StringUtils.isNotEmpty(city)) {
            object.put("city", city);
        }
        // equalsIgnoreCase is called on the network type itself, so getNetworkType must not return
        // null here; "WIFI" and "wifi" both give net "2", and everything else gives "3".
        if (ClientInfo.getInstance().getNetworkType().equalsIgnoreCase("wifi")) {
            object.put("net", "2");
        }
        else {
            object.put("net", "3");
        }
        return object;
    }

    /**
     * Synchronized so two threads calling before the application exists cannot each create an
     * instance.
     */
    public static synchronized MyApplication getInstance() {
        if (MyApplication.instance == null) {
            MyApplication.instance = new MyApplication();
        }
        return MyApplication.instance;
    }

    /**
     * mainHandler, playerConnection and startupRunnable all capture this object; the singleton is
     * published only after every field has its initial value.
     */
    public MyApplication() {
        this.cleaningTempFiles = false;
        this.playerConnection = new PlayerServiceConnection(this);
        this.playerService = null;
        this.mainHandler = new MainHandler(this);
        this.serviceBound = false;
        this.currentTheme = "default";
        this.dailyCounter = -1;
        this.countReset = false;
        this.cancelRecTimes = -1;
        this.isForeground = false;
        this.isInit = false;
        this.lastState = -1;
        this.pendingCount = 0;
        this.notificationIds = null;
        this.cachedBitmap = null;
        this.cropStep = 0;
        this.appReady = false;
        this.activityRefs = new SparseArray<>();
        this.macAddress = null;
        this.macCounter = 0;
        this.cacheMap = new HashMap<>();
        this.refreshing = false;
        this.praiseWork = null;
        this.smsObserverRegistered = false;
        this.dirty = false;
        this.statusBarHeight = 0;
        this.startupRunnable = new StartupTask(this);
        this.sdkReady = false;
        MyApplication.instance = this;
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @TargetApi(9)
    @Override
    public void onCreate() {
        // Order matters: the player bind starts early because binding completes asynchronously,
        // the caches and Volley queue exist before the session is initialised, and the session
        // exists before loadConfig and loadFirstPage queue their cache work.
        super.onCreate();
        XCenterController.Ext.init(this);
        XCenterController.Ext.setDebug(false);
        this.bindPlayerService();
        ImageLoaderHelper.init(this);
        AudioInfoCache.init(this);
        CacheForEverHelper.init(this);
        HttpManager2.requestQueue = Volley.newRequestQueue(this);
        final AppSession instance = AppSession.getInstance();
        final Context applicationContext = this.getApplicationContext();
        instance.init(applicationContext);
        this.loadConfig();
        // Created after mainHandler, which the constructor has already built, because the queue is
        // constructed on top of it.
        this.threadPool = new RequestQueue(this.mainHandler);
        // onCreate runs on the main thread, so message 2 is handled only after onCreate returns
        // and the main looper takes the next message.
        this.mainHandler.sendEmptyMessage(2);
        final CrashHandler instance2 = CrashHandler.getInstance();
        // The previous default handler is remembered only once, so running this again cannot wrap
        // the crash handler around itself.
        if (instance2.defaultHandler == null) {
            instance2.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(instance2);
        }
        // These two cached tab entries are dropped on every start, so they are always fetched
        // fresh.
        CacheForEverHelper.remove("key_kuring_tab_20");
        CacheForEverHelper.remove("key_kuring_tab_all");
        this.loadFirstPage();
        CacheForEverHelper.runAsync(new CacheCallbackB(this));
        // Reset here; markAppReady sets it to true later.
        this.appReady = false;
        StatHelper.getInstance();
        final MyApplication instance3 = getInstance();
        final AnalyseListener analyseListener = new AnalyseListener(this);
        // Created only if no manager exists yet; onTerminate sets this field back to null.
        if (AnalyseEventManager.instance == null) {
            AnalyseEventManager.instance = new AnalyseEventManager(instance3, analyseListener);
        }
        // The native library is loaded only where CpuFeatureHelper reports support; a link failure
        // is caught as well, so startup continues without it.
        if (CpuFeatureHelper.isSupported()) {
            try {
                System.loadLibrary("mgpbase");
            }
            catch (Exception | UnsatisfiedLinkError ex) {
                ex.printStackTrace();
            }
        }
        // Invisible 1x1 overlay window
        final View view = new View(this.getApplicationContext());
        final WindowManager windowManager = (WindowManager) this.getApplicationContext().getSystemService("window");
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = 2003;
        params.format = 1;
        params.flags = 56;
        params.width = 1;
        params.height = 1;
        windowManager.addView(view, params);
        // getExternalCacheDir can return null when external storage is unavailable;
        // PhoneShowAPI.init then receives a null path.
        File file = this.getExternalCacheDir();
        String absolutePath;
        if (file != null) {
            absolutePath = file.getAbsolutePath();
        }
        else {
            absolutePath = null;
        }
        // Any exception stops the remaining PhoneShowAPI configuration and is only logged;
        // registerEvent(this) is what routes events to onEventMainThread.
        try {
            PhoneShowAPI.init(this, absolutePath);
            PhoneShowAPI.configChannel(AppConfig.getChannel());
            PhoneShowAPI.configShareButtonVisible(false);
            PhoneShowAPI.configPhoneShowWindowDraggable(true);
            PhoneShowAPI.registerEvent(this);
            PhoneShowAPI.configPhoneShowWindowDragScreenLimit(false);
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Maps each call-show action, compared case-insensitively, to one StatHelper.log record with
     * an operation code: enter 1, exit 15, theme set 16, shutdown 32, call-and-show 33, preview
     * 49, ringing 50, off-hook 51, idle 52, idle and off-hook 53, the two column actions 501 and
     * the service pulls 411. Unknown actions log nothing, and a null event is ignored.
     */
    public void onEventMainThread(final PhoneShowAPI.EventStatistics eventStatistics) {
        if (eventStatistics != null) {
            try {
                final String callShowLocType = NewStat.LOCTYPE_CALLSHOW;
                if ("action_phone_show_home_activity_enter".equalsIgnoreCase(eventStatistics.getAction())) {
                    StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0", null, "\u6765\u7535\u79c0", callShowLocType, null, null, "1", 0, null);
                }
                else if ("action_phone_show_home_activity_exit".equalsIgnoreCase(eventStatistics.getAction())) {
                    StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0", null, "\u6765\u7535\u79c0", callShowLocType, null, null, "15", 0, null);
                }
                else if ("action_phone_show_call_and_show".equalsIgnoreCase(eventStatistics.getAction())) {
                    StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0", null, "\u6765\u7535\u79c0", callShowLocType, null, null, "33", 0, null);
                    getInstance();
                    // Besides logging, call-and-show posts message 8 to mainHandler one second
                    // later; the getInstance result above is not used.
                    this.mainHandler.sendEmptyMessageDelayed(8, 1000L);
                }
                else if ("action_phone_show_setting_theme".equalsIgnoreCase(eventStatistics.getAction())) {
                    try {
                        // The cast unboxes, so a missing extra throws and the inner catch skips
                        // the record; type 2 logs a custom theme, type 1 a named theme, and any
                        // other value logs nothing.
                        final int intValue = (Integer) eventStatistics.getData("extra_theme_type");
                        if (intValue == 2) {
                            StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0" + "|\u81ea\u5b9a\u4e49", null, "\u81ea\u5b9a\u4e49", callShowLocType, null, null, "16", 0, null);
                        }
                        else if (intValue == 1) {
                            final String s = (String)eventStatistics.getData("extra_theme_name");
                            final String s2 = (String)eventStatistics.getData("extra_theme_uuid");
                            // set_theme_loc 0 selects the first page path; any other value selects
                            // the second. Both paths report operation 16.
                            if (((Integer) eventStatistics.getData("set_theme_loc")).intValue() == 0) {
                                StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0|\u6765\u7535\u79c0\u8be6\u60c5\u8bbe\u7f6e|" + s, s2, s, callShowLocType, s, NewStat.OBJTYPE_CALLSHOW, "16", 0, null);
                            }
                            else {
                                StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0|\u9177\u97f3\u914d\u7f6e\u6765\u7535\u79c0|" + s, s2, s, callShowLocType, s, NewStat.OBJTYPE_CALLSHOW, "16", 0, null);
                            }
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else if (eventStatistics.getAction().equalsIgnoreCase("action_phone_show_shutdown_theme")) {
                    StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0", null, "\u6765\u7535\u79c0", callShowLocType, null, null, "32", 0, null);
                }
                else if ("action_phone_show_preview_theme".equalsIgnoreCase(eventStatistics.getAction())) {
                    try {
                        final int intValue2 = (Integer) eventStatistics.getData("extra_theme_type");
                        if (intValue2 == 2) {
                            StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0" + "|\u81ea\u5b9a\u4e49", null, "\u81ea\u5b9a\u4e49", callShowLocType, null, null, "49", 0, null);
                        }
                        else if (intValue2 == 1) {
                            final String s3 = (String)eventStatistics.getData("extra_theme_name");
                            final String s4 = (String)eventStatistics.getData("extra_theme_uuid");
                            final int intValue3 = (Integer) eventStatistics.getData("set_theme_loc");
                            if (intValue3 == 0) {
                                StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0|\u6765\u7535\u79c0\u8be6\u60c5\u9884\u89c8|" + s3, s4, s3, callShowLocType, s3, NewStat.OBJTYPE_CALLSHOW, "49", 0, null);
                            }
                            else {
                                StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0|\u9177\u97f3\u914d\u7f6e\u6765\u7535\u79c0\u9884\u89c8|" + s3, s4, s3, callShowLocType, s3, NewStat.OBJTYPE_CALLSHOW, "49", 0, null);
                            }
                            Log.e("maidian", "onEventMainThread: " + intValue3);
                        }
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
                else if ("action_phone_show_call_offhook".equalsIgnoreCase(eventStatistics.getAction())) {
                    // The theme name is read but not used; only the fixed off-hook record is
                    // logged.
                    eventStatistics.getData("extra_theme_name");
                    StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0", null, "\u6765\u7535\u79c0", callShowLocType, null, null, "51", 0, null);
                }
                else if ("action_phone_show_call_idle_and_offhook".equalsIgnoreCase(eventStatistics.getAction())) {
                    eventStatistics.getData("extra_theme_name");
                    StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0", null, "\u6765\u7535\u79c0", callShowLocType, null, null, "53", 0, null);
                }
                else if ("action_phone_show_call_ringing".equalsIgnoreCase(eventStatistics.getAction())) {
                    eventStatistics.getData("extra_theme_name");
                    StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0", null, "\u6765\u7535\u79c0", callShowLocType, null, null, "50", 0, null);
                }
                else if ("action_phone_show_call_idle".equalsIgnoreCase(eventStatistics.getAction())) {
                    eventStatistics.getData("extra_theme_name");
                    StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0", null, "\u6765\u7535\u79c0", callShowLocType, null, null, "52", 0, null);
                }
                else if ("action_phone_show_click_more".equalsIgnoreCase(eventStatistics.getAction())) {
                    StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0" + "\u6765\u7535\u8bbe\u7f6e\u5f15\u5bfc|\u66f4\u591a", null, "\u6765\u7535\u79c0", callShowLocType, "\u66f4\u591a\u6309\u94ae", "27", "501", 0, null);
                }
                else if ("select_theme_columns".equalsIgnoreCase(eventStatistics.getAction())) {
                    StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0|" + eventStatistics.getData("home_tittle_columns_names"), null, "\u6765\u7535\u79c0", callShowLocType, "\u9009\u62e9\u680f\u76ee", "27", "501", 0, null);
                }
                else if ("broad_cast_pull_callshowservice".equalsIgnoreCase(eventStatistics.getAction())) {
                    // The broadcast action name is passed as the stat object, so each wake-up
                    // source is recorded separately under code 411.
                    final String s5 = (String)eventStatistics.getData("broad_cast_action_name");
                    StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0" + "|DaemonService", null, "\u6765\u7535\u79c0", callShowLocType, s5, NewStat.OBJTYPE_SERVICE, "411", 0, null);
                }
                else if ("daemservice_pull_callshowservice".equalsIgnoreCase(eventStatistics.getAction())) {
                    StatHelper.getInstance().log("\u6211\u7684|\u6765\u7535\u79c0" + "|DaemonService", null, "\u6765\u7535\u79c0", callShowLocType, null, NewStat.OBJTYPE_SERVICE, "411", 0, null);
                }
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
            }
        }
    }

    /**
     * Returns at once; CacheCallbackA runs later on CacheForEverHelper's async path.
     */
    public final void loadConfig() {
        CacheForEverHelper.runAsync(new CacheCallbackA(this));
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        AlarmDatabase.close();
        if (AlarmManagerHelper.pendingRingItem != null) {
            final AlarmManagerHelper pendingRingItem = AlarmManagerHelper.pendingRingItem;
            if (pendingRingItem.receiver != null) {
                AlarmManagerHelper.context.unregisterReceiver(pendingRingItem.receiver);
            }
            pendingRingItem.registered = false;
        }
        final WeatherAlarmManager instance = WeatherAlarmManager.getInstance();
        if (instance.localReceiver != null) {
            LocalBroadcastManager.getInstance(instance.context).unregisterReceiver(instance.localReceiver);
        }
        if (instance.receiver != null) {
            instance.context.unregisterReceiver(instance.receiver);
        }
        final AlarmController alarmStore = AlarmController.store;
        if (alarmStore.receiver != null) {
            AlarmController.context.unregisterReceiver(alarmStore.receiver);
        }
        if (this.receiver != null) {
            this.unregisterReceiver(this.receiver);
        }
        // No null check here: this relies on onCreate having built the queue; shutdownNow
        // interrupts running tasks and drops queued ones.
        final RequestQueue threadPool = this.threadPool;
        if (threadPool.executor != null) {
            threadPool.executor.shutdownNow();
        }
        ImageLoaderHelper.release();
        if (HttpManager2.HttpLogHelper != null) {
            HttpManager2.HttpLogHelper.stop();
            HttpManager2.HttpLogHelper = null;
        }
        // The stat request queue is stopped and the event sequence reset before the manager is
        // dropped, so a later onCreate builds a fresh manager.
        if (AnalyseEventManager.instance != null) {
            final AnalyseEventManager analyseEventManager = AnalyseEventManager.instance;
            if (StatRequestHelper.requestQueue != null) {
                StatRequestHelper.requestQueue.stop();
                StatRequestHelper.requestQueue = null;
            }
            analyseEventManager.eventSeq = 0;
            AnalyseEventManager.instance = null;
        }
        this.unbindPlayerService();
        AudioInfoCache.release();
        final ContactDataManager instance2 = ContactDataManager.getInstance();
        // Unregistering can fail if the observer was never registered; the failure is only logged,
        // and the manager instance is cleared either way.
        try {
            getInstance().getApplicationContext().getContentResolver().unregisterContentObserver(instance2.observer);
        }
        catch (Exception ex) {
            Logger.log().e("\u53cd\u6ce8\u518c\u8054\u7cfb\u4eba\u5931\u8d25\uff1a" + ex.toString());
        }
        ContactDataManager.instance = null;
        super.onTerminate();
    }

    /**
     * startService comes before bindService so the service stays running after an unbind until
     * stopService; flag 1 is Context.BIND_AUTO_CREATE. If bindService returns false, serviceBound
     * stays false and the next call tries again.
     */
    private void bindPlayerService() {
        if (!this.serviceBound) {
            final Intent intent = new Intent(this, PlayerService.class);
            this.startService(intent);
            this.serviceBound = this.bindService(intent, this.playerConnection, 1);
        }
    }

    /**
     * The service was started as well as bound, so it is stopped explicitly after unbinding.
     */
    private void unbindPlayerService() {
        if (this.serviceBound) {
            this.unbindService(this.playerConnection);
            this.serviceBound = false;
            this.stopService(new Intent(this, PlayerService.class));
        }
    }

    /**
     * When no service is held, it unbinds and binds again; binding completes asynchronously, so
     * this call can still return null, and a later call returns the service once the connection
     * has set it.
     */
    public final PlayerService getPlayerService() {
        if (this.playerService == null) {
            this.unbindPlayerService();
            this.bindPlayerService();
        }
        return this.playerService;
    }

    /**
     * Reads the field directly without rebinding, so it returns null while the service is not
     * connected.
     */
    public static PlayerService getPlayer() {
        return getInstance().playerService;
    }

    /**
     * The first activity passed decides the stored screen info; later calls ignore their activity
     * argument.
     */
    public final ScreenInfo getDisplayInfo(final Activity activity) {
        if (this.displayInfo == null) {
            this.displayInfo = DisplayInfoFactory.create(activity);
        }
        return this.displayInfo;
    }

    public final RequestQueue getThreadPool() {
        if (this.threadPool == null) {
            this.threadPool = new RequestQueue(this.mainHandler);
        }
        return this.threadPool;
    }

    /**
     * Requires the session config to be non-null because the user id is read from it. Example:
     * cached count 3 gives 3 here, and the next incrementDailyCounter saves 4.
     */
    public final int getDailyCounter() {
        if (this.dailyCounter == -1) {
            this.dailyCounter = CacheForEverHelper.getDownloadTimes(AppSession.getInstance().getConfigInfo().getUserId());
        }
        return this.dailyCounter;
    }

    /**
     * Updates the field and the per-user cache entry together, so both agree.
     */
    public final void setDailyCounter(final int dailyCounter) {
        this.dailyCounter = dailyCounter;
        CacheForEverHelper.saveDownloadTimes(AppSession.getInstance().getConfigInfo().getUserId(), dailyCounter);
    }

    /**
     * Pre-increment means the saved value is the new count: a loaded value of 4 is saved as 5 and
     * kept in the field.
     */
    public final void incrementDailyCounter() {
        final String userId = AppSession.getInstance().getConfigInfo().getUserId();
        if (this.dailyCounter == -1) {
            this.dailyCounter = CacheForEverHelper.getDownloadTimes(userId);
        }
        CacheForEverHelper.saveDownloadTimes(userId, ++this.dailyCounter);
    }

    /**
     * Empty ids are ignored; a missing cache entry or id list is created, and an id already
     * present is neither added again nor saved.
     */
    public final void addLikedAuthor(final String s) {
        if (!StringUtils.isEmpty(s)) {
            final String userId = AppSession.getInstance().getConfigInfo().getUserId();
            if (this.likedAuthors == null) {
                this.likedAuthors = CacheForEverHelper.getLikedUser(userId);
            }
            if (this.likedAuthors == null) {
                this.likedAuthors = new UserLikedAuthors();
            }
            if (this.likedAuthors.ids == null) {
                this.likedAuthors.ids = new ArrayList<String>();
            }
            if (!this.likedAuthors.ids.contains(s)) {
                this.likedAuthors.ids.add(s);
                CacheForEverHelper.saveLikedUser(userId, this.likedAuthors);
            }
        }
    }

    /**
     * Saves only when the id was actually present, so removing an unknown id writes nothing.
     */
    public final void removeLikedAuthor(final String s) {
        if (!StringUtils.isEmpty(s)) {
            final String userId = AppSession.getInstance().getConfigInfo().getUserId();
            if (this.likedAuthors == null) {
                this.likedAuthors = CacheForEverHelper.getLikedUser(userId);
            }
            if (this.likedAuthors != null && this.likedAuthors.ids != null && this.likedAuthors.ids.contains(s)) {
                this.likedAuthors.ids.remove(s);
                CacheForEverHelper.saveLikedUser(userId, this.likedAuthors);
            }
        }
    }

    /**
     * Returns false when the id is empty, the config is missing or the user is not logged in; add
     * and remove do not check login.
     */
    public final boolean isAuthorLiked(final String s) {
        boolean b = false;
        if (!StringUtils.isEmpty(s)) {
            final ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
            if (configInfo != null && !configInfo.isNotLogin()) {
                final String userId = configInfo.getUserId();
                if (this.likedAuthors == null) {
                    this.likedAuthors = CacheForEverHelper.getLikedUser(userId);
                }
                if (this.likedAuthors != null && this.likedAuthors.ids != null) {
                    b = this.likedAuthors.ids.contains(s);
                }
            }
        }
        return b;
    }

    /**
     * Sets countReset so other code can see the counter was cleared, then stores 0 for the current
     * user.
     */
    public final void resetDailyCounter() {
        this.countReset = true;
        this.dailyCounter = 0;
        CacheForEverHelper.saveDownloadTimes(AppSession.getInstance().getConfigInfo().getUserId(), 0);
    }

    /**
     * A stored value that does not parse becomes 0; a missing entry leaves -1, so the lookup
     * repeats on the next call.
     */
    public final int getCancelRecTimes() {
        if (this.cancelRecTimes == -1) {
            final Object value = CacheForEverHelper.get("key_cancel_rec_times" + AppSession.getInstance().getConfigInfo().getUserId());
            int parseInt;
            if (value != null) {
                parseInt = NumberUtils.parseInt(value.toString(), 0);
            }
            else {
                parseInt = -1;
            }
            this.cancelRecTimes = parseInt;
        }
        return this.cancelRecTimes;
    }

    /**
     * The set is created on the first add; removeSelectedId does nothing while it is still null.
     */
    public final void addSelectedId(final String s) {
        if (this.selectedIds == null) {
            this.selectedIds = new HashSet<String>();
        }
        this.selectedIds.add(s);
    }

    public final void removeSelectedId(final String s) {
        if (this.selectedIds != null) {
            this.selectedIds.remove(s);
        }
    }

    /**
     * The balance is stored as a string and a non-numeric value counts as 0. Example: "120" plus
     * 30 is saved as "150". The update message is posted even when the user is not logged in;
     * accountInfo must be non-null for a logged-in user.
     */
    public final void addMoney(final int n) {
        final ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
        if (configInfo != null && configInfo.isLogin()) {
            final AccountInfo accountInfo = configInfo.getAccountInfo();
            accountInfo.mMoney = String.valueOf(NumberUtils.parseInt(accountInfo.mMoney, 0) + n);
            ConfigInfo.saveSilent(this, configInfo);
        }
        // Message 0 carries the amount in arg1 and is delivered 50 ms later on the main handler.
        final Message obtainMessage = this.mainHandler.obtainMessage(0, n, 0);
        this.mainHandler.sendMessageDelayed(obtainMessage, 50L);
    }

    /**
     * Posts only the same delayed message as addMoney, without changing the stored balance.
     */
    public final void postMoneyUpdate(final int n) {
        this.mainHandler.sendMessageDelayed(this.mainHandler.obtainMessage(0, n, 0), 50L);
    }

    /**
     * Takes the address from the field, then the cache, then the device. A cached value is saved
     * again on every tenth call: calls 1 to 9 only count, and call 10 saves and resets the
     * counter.
     */
    public final String getMacAddress() {
        if (this.macAddress == null) {
            final Object value = CacheForEverHelper.get("key_mac_addr");
            if (value != null && value instanceof String) {
                this.macAddress = (String) value;
            }
            else {
                this.macAddress = null;
            }
        }
        ++this.macCounter;
        if (this.macAddress == null) {
            this.macAddress = DeviceUtils.getMacAddress(this);
            CacheForEverHelper.saveMacAddr(this.macAddress);
        }
        else if (this.macCounter == 10) {
            this.macCounter = 0;
            CacheForEverHelper.saveMacAddr(this.macAddress);
        }
        // An address whose first character is not alphanumeric is treated as invalid
        if (StringUtils.isNotEmpty(this.macAddress) && !Pattern.compile("[a-zA-z0-9]").matcher(this.macAddress.substring(0, 1)).find()) {
            return null;
        }
        return this.macAddress;
    }

    public final void addNotificationId(final int n) {
        if (this.notificationIds == null) {
            this.notificationIds = new ArrayList<Integer>();
        }
        this.notificationIds.add(n);
    }

    /**
     * Every stored id is cancelled and any exception is only printed, so one failure stops the
     * rest of the loop.
     */
    public final void cancelNotifications() {
        try {
            if (this.notificationIds != null && !this.notificationIds.isEmpty()) {
                final NotificationManager notificationManager = (NotificationManager)this.getSystemService("notification");
                for (final Integer id : this.notificationIds) {
                    notificationManager.cancel(id.intValue());
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the praise list held by praiseWork itself, so a caller's changes reach it; null
     * until praiseWork is set.
     */
    public final ArrayList<String> getPraiseWorkIds() {
        ArrayList<String> mPraiseWorkIds;
        if (this.praiseWork != null) {
            mPraiseWorkIds = this.praiseWork.mPraiseWorkIds;
        }
        else {
            mPraiseWorkIds = null;
        }
        return mPraiseWorkIds;
    }

    /**
     * Like loadConfig and loadFirstPage, this only queues work and returns at once.
     */
    public final void loadPraiseConfig() {
        CacheForEverHelper.runAsync(new CacheCallbackC(this));
    }

    public final void loadFirstPage() {
        CacheForEverHelper.runAsync(new CacheCallbackD(this));
    }

    /**
     * Builds a default on first use; that default is not saved until setPhoneNoDisturb is called.
     */
    public final PhoneNoDisturb getPhoneNoDisturb() {
        if (this.phoneNoDisturb == null) {
            this.phoneNoDisturb = new PhoneNoDisturb(null, 23, 0, 7, 0);
        }
        return this.phoneNoDisturb;
    }

    /**
     * The field changes at once, and the save runs later through PhoneNoDisturbSaver.
     */
    public final void setPhoneNoDisturb(final PhoneNoDisturb phoneNoDisturb) {
        this.phoneNoDisturb = phoneNoDisturb;
        CacheForEverHelper.runAsync(new PhoneNoDisturbSaver(this));
    }

    /**
     * Registers at most once. The observer is static, so one instance is shared, and true also
     * notifies for descendant URIs under the SMS root. new Handler() binds to the calling thread's
     * looper, so callers must be on a looper thread.
     */
    public final void registerSmsObserver() {
        if (!this.smsObserverRegistered) {
            if (MyApplication.smsObserver == null) {
                MyApplication.smsObserver = new SmsObserver(new Handler(), getInstance());
            }
            this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, MyApplication.smsObserver);
            this.smsObserverRegistered = true;
        }
    }

    // Reads the status bar height from the internal dimen resource via reflection
    public final int getStatusBarHeight() {
        // A failed lookup stores and returns 0, which is not treated as cached, so the next call
        // tries again.
        if (this.statusBarHeight > 0) {
            return this.statusBarHeight;
        }
        int dimensionPixelSize = 0;
        try {
            final Class<?> forName = Class.forName("com.android.internal.R$dimen");
            dimensionPixelSize = this.getResources().getDimensionPixelSize(Integer.parseInt(forName.getField("status_bar_height").get(forName.newInstance()).toString()));
            return this.statusBarHeight = dimensionPixelSize;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return this.statusBarHeight = dimensionPixelSize;
    }

    /**
     * Clears the flag in memory and records the current time under last_diy_new.
     */
    public final void resetDiyNew() {
        this.hasNewDiy = false;
        CacheForEverHelper.saveToDisk("last_diy_new", Long.valueOf(System.currentTimeMillis()), -1);
    }

    /**
     * Clears the decoder's data before dropping the reference, so a later user must build a new
     * one.
     */
    public final void clearMp3Cache() {
        if (this.mp3Cache != null) {
            this.mp3Cache.clear();
            this.mp3Cache = null;
        }
    }

    /**
     * Fills defaults into the held object on every call without saving it. Example: an empty
     * mVoiceType becomes "0", and an empty caller IMSI list is replaced with the two built-in
     * prefixes.
     */
    public final QueryConfigsResult getConfigs() {
        if (this.configs == null) {
            this.configs = CacheForEverHelper.getServerConfigs();
        }
        if (this.configs == null) {
            this.configs = new QueryConfigsResult();
        }
        if (StringUtils.isEmpty(this.configs.mVoiceType)) {
            this.configs.mVoiceType = "0";
        }
        if (StringUtils.isEmpty(this.configs.mInvalidRingTip)) {
            this.configs.mInvalidRingTip = this.getString(R.string.invalid_ring_tip);
        }
        if (this.configs.mGetCallerImsiList == null || this.configs.mGetCallerImsiList.isEmpty()) {
            this.configs.mGetCallerImsiList = new ArrayList<String>();
            this.configs.mGetCallerImsiList.add("46003");
            this.configs.mGetCallerImsiList.add("46005");
        }
        return this.configs;
    }

    public final boolean hasCaller() {
        return this.callerByImsi != null && StringUtils.isNotEmpty(this.callerByImsi.phoneno);
    }

    public final boolean isLoggedIn() {
        // Counts as logged in only when the login result carries both the account and the business
        // info.
        return this.loginResult != null && this.loginResult.mAccountInfo != null && this.loginResult.mUserBussnessInfo != null;
    }

    public final boolean hasRingStatus() {
        return this.userRingStatus != null;
    }

    /**
     * Deletes only files ending in .tmp or .temp. Subdirectories are always visited with true, but
     * deleting a non-empty directory fails. Example: root/a.tmp and root/sub/b.txt lose only
     * a.tmp; sub and root remain.
     */
    final void deleteTempFiles(final File file, final boolean b) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                final File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (int length = listFiles.length, i = 0; i < length; ++i) {
                        this.deleteTempFiles(listFiles[i], true);
                    }
                }
                if (b) {
                    file.delete();
                }
            }
            else {
                final String absolutePath = file.getAbsolutePath();
                if (absolutePath.endsWith(".tmp") || absolutePath.endsWith(".temp")) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns true only when the current channel is in the download-only list and the screen is
     * wider than 480 px. The first matching channel ends the search either way.
     */
    public static boolean isDownloadOnlyApp(final Activity activity) {
        boolean b = false;
        final String[] stringArray = getInstance().getResources().getStringArray(R.array.show_only_download_appid);
        for (int length = stringArray.length, i = 0; i < length; ++i) {
            if (StringUtils.isSame(stringArray[i], AppConfig.getChannel())) {
                if (DisplayInfoFactory.create(activity).width > 480) {
                    b = true;
                }
                return b;
            }
        }
        return b;
    }

    // ---- members the screens read under their own names

    /** The app has come back from the background; set while no activity of it is started. */
    public boolean resumedFromBackground;
    public boolean inBackground;
    /** The start sound waits for the player service. */
    public boolean isRefreshing;
    /** The phone's clock differs from the one saved last run by more than a day. */
    public boolean clockSkewed;
    public Object cachedResult;
    public Object cachedList;
    public Object cachedInfo;
    /** Loads the cached first page and configs again (run from the splash screen). */
    public Runnable cacheLoader = new CacheCallbackD(this);
    public Object pendingLogin;
    public boolean recommendShown;
    public boolean canShake;
    public int downloadTimes;
    public ArrayList<String> enjoyedUserIds;
    public String serverIp;
    public String loginFrom;
    public String orderSource;
    public String categoryTag;
    public com.iflytek.ui.helper.SearchContext searchContext;

    /**
     * Returns the application singleton as a plain Context.
     */
    public static Context getContext() {
        return getInstance();
    }

    public static PlayerService getRingPlayer() {
        return getPlayer();
    }

    public static ScreenInfo getDisplayConfig(final Activity activity) {
        return getInstance().getDisplayInfo(activity);
    }

    /**
     * This getter and the five after it all forward to getConfigs, so every caller gets the same
     * object with its defaults filled in.
     */
    public final QueryConfigsResult getQueryConfigsResult() {
        return getConfigs();
    }

    public final QueryConfigsResult getQueryConfigs() {
        return getConfigs();
    }

    public final QueryConfigsResult getConfig() {
        return getConfigs();
    }

    public final QueryConfigsResult getAppConfig() {
        return getConfigs();
    }

    public final QueryConfigsResult getClientConfig() {
        return getConfigs();
    }

    public final QueryConfigsResult getResConfig() {
        return getConfigs();
    }

    /**
     * These five getters return the same threadPool; the differing return types compile only
     * because RequestQueue is assignable to each of them.
     */
    public final RequestQueue getRequestQueue() {
        return getThreadPool();
    }

    public final RequestQueue getRequestPool() {
        return getThreadPool();
    }

    public final com.iflytek.utility.BackgroundPoolThread getBackgroundPool() {
        return getThreadPool();
    }

    public final com.iflytek.utility.AsyncRequestPool getAsyncRequestPool() {
        return getThreadPool();
    }

    public final com.iflytek.utility.ActionRequestManager getActionRequestManager() {
        return getThreadPool();
    }

    /** Only valid once an activity has measured the screen. */
    public final ScreenInfo getDisplayMetrics() {
        return this.displayInfo;
    }

    /**
     * Like getScreenInfo and getAdapterParam, this goes through getDisplayInfo, so only the first
     * activity passed sets the result.
     */
    public final ScreenInfo getScreenSize(final Activity activity) {
        return getDisplayInfo(activity);
    }

    public final ScreenInfo getScreenInfo(final Activity activity) {
        return getDisplayInfo(activity);
    }

    public final ScreenInfo getAdapterParam(final Activity activity) {
        return getDisplayInfo(activity);
    }

    public final PhoneNoDisturb getNoDisturbSettings() {
        return getPhoneNoDisturb();
    }

    public final void setCategoryTag(final String tag) {
        this.categoryTag = tag;
    }

    /** The ring on the current page is liked (or no more liked) now. */
    public final void setRingLiked(final boolean liked) {
        // Passes the flag to AppStateManager.setLike.
        com.iflytek.ui.helper.AppStateManager.getInstance().setLike(liked);
    }

    /**
     * Despite the name, the flag is passed through unchanged, to setPreviousLike rather than
     * setLike.
     */
    public final void setRingUnliked(final boolean liked) {
        com.iflytek.ui.helper.AppStateManager.getInstance().setPreviousLike(liked);
    }

    /** A ring was downloaded: one more in today's count. */
    public final void refreshUserInfo() {
        // Only increments and saves the per-user daily count; no user data is fetched.
        incrementDailyCounter();
    }

    /** Recording needs the audio: playback stops. */
    public final void prepareForRecording() {
        // Uses getPlayer, so no rebind is attempted and nothing happens while the service is not
        // connected.
        final PlayerService player = getPlayer();
        if (player != null) {
            player.stopPlayback();
        }
    }

    /** A process other than the main one starts: it needs the user's session. */
    public final void initForProcess(final int processType) {
        // processType is not used; every process gets the same session initialisation.
        AppSession.getInstance().init(this);
    }

    /** Records how the app was started (3: woken by the core service). */
    public final void notifyStart(final int startType) {
        // The value is only stored in lastState, which stays -1 until this is called.
        this.lastState = startType;
    }

    /**
     * Liked, followed and enjoyed users all share the single liked-author list, so an id added
     * through any of these is visible through all of them.
     */
    public final void addLikedUser(final String id) {
        addLikedAuthor(id);
    }

    public final void removeLikedUser(final String id) {
        removeLikedAuthor(id);
    }

    public final boolean isUserLiked(final String id) {
        return isAuthorLiked(id);
    }

    public final void addFollowedUser(final String id) {
        addLikedAuthor(id);
    }

    public final void removeFollowedUser(final String id) {
        removeLikedAuthor(id);
    }

    public final boolean isFollowedUser(final String id) {
        return isAuthorLiked(id);
    }

    public final void addEnjoyedUser(final String id) {
        addLikedAuthor(id);
    }

    public final void removeEnjoyedUser(final String id) {
        removeLikedAuthor(id);
    }

    /**
     * Same as removeEnjoyedUser, kept under the shorter name.
     */
    public final void removeEnjoyUser(final String id) {
        removeLikedAuthor(id);
    }

    public final boolean isEnjoyedUser(final String id) {
        return isAuthorLiked(id);
    }
}
