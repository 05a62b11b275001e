/*
 * Hosts the call-show home screen: a title strip and a ViewPager of theme pages built from a
 * server tag list, plus entry points for building a custom theme from a camera shot, an album
 * photo, a video or several images. Startup runs through the ActivityMode hooks: the layout id
 * with a permission check, view setup, parameters, then listeners; the first layout pass triggers
 * loadTitles, whose reply feeds setTitles. Photo and video results come back through
 * onActivityResult or an EventSelectFinish event and end in ThemeDetailActivity. The class also
 * keeps a shared PlayerService binding, do-not-disturb data, SMS observation and per-user counters
 * cached through CacheForEverHelper.
 */
package com.iflytek.phoneshow.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.phoneshow.ActivityMode;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.BaseFragment;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.album.SelectPhotoActivity.EventSelectFinish;
import com.iflytek.phoneshow.adapter.PageFragmentAdapter;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.api.PhoneShowAPI.EventHomeActivityCreated;
import com.iflytek.phoneshow.api.PhoneShowAPI.EventStatistics;
import com.iflytek.phoneshow.config.URLConfig;
import com.iflytek.phoneshow.constant.FileConstant;
import com.iflytek.phoneshow.domain.BaseResultJson;
import com.iflytek.phoneshow.domain.ParamsMultiImage;
import com.iflytek.phoneshow.domain.ParamsVideo;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.domain.TitleTagInfo;
import com.iflytek.phoneshow.fragments.ThemePageFragment;
import com.iflytek.phoneshow.http.HttpManager;
import com.iflytek.phoneshow.http.HttpManager.HttpRequestCallBack;
import com.iflytek.phoneshow.http.ServiceValuePair;
import com.iflytek.phoneshow.player.ApnHelper;
import com.iflytek.phoneshow.player.CacheForEverHelper;
import com.iflytek.phoneshow.player.PlayerService;
import com.iflytek.phoneshow.player.PlayerService.LocalPlayerServiceBinder;
import com.iflytek.phoneshow.player.SmsContenObserver;
import com.iflytek.phoneshow.player.http.App;
import com.iflytek.phoneshow.player.http.HttpBackgoundRequestPool;
import com.iflytek.phoneshow.player.http.RequestController;
import com.iflytek.phoneshow.player.queryconfigs.QueryConfigsResult;
import com.iflytek.phoneshow.player.utilty.BizScene;
import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.phoneshow.services.EventBusManager;
import com.iflytek.phoneshow.services.ThemeHelper;
import com.iflytek.phoneshow.utils.AppPreferences;
import com.iflytek.phoneshow.utils.AppTools;
import com.iflytek.phoneshow.utils.BitmapHelp;
import com.iflytek.phoneshow.utils.FilePathUtils;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.LengthUtils;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.SelectedCropPhotoMgr;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.phoneshow.views.MyProgressDialog;
import com.iflytek.phoneshow.views.ObservableHorizontalScrollView;
import com.iflytek.phoneshow.views.PhoneShowDialog;
import com.iflytek.phoneshow.views.SelectPhotoDialog;
import com.iflytek.phoneshow.views.ViewPagerIndicator;
import com.iflytek.utility.DeviceUtils;
import com.iflytek.utility.NetworkUtils3;
import com.iflytek.utility.PhoneNoDisturb;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Screen logic for the theme home page; it registers itself on the event bus in onInit3Listeners
 * and unregisters in onDestroy, so onEventMainThread only receives events between those calls.
 */
public class HomeActivity extends ActivityMode implements View.OnClickListener {

    /**
     * Intent extra read in onInit2Params; when it is missing the back button is shown, because the
     * default there is true.
     */
    public static final String EXTRA_KEY_IS_SHOWBACKBTN = "extra_key_is_showbackbtn";

    /**
     * Request code that onActivityResult matches for a camera capture; the capture is then sent to
     * cropping.
     */
    public static final int REQID_CAMARA = 9527;

    /**
     * Request code for the album picker. It is reused when an oversized video is rejected, so the
     * picker opens again.
     */
    public static final int REQID_ALBUM = 9528;

    /**
     * Request code for the crop step; its result becomes a single-image theme.
     */
    public static final int REQID_CROPPHOTO = 9530;

    public static final int REQID_MULTI_IMAGE = 9531;

    /**
     * Static instance returned by getInstance when it is non-null.
     */
    private static HomeActivity context;

    @ViewInject(R.id.backBtn)
    private ImageView backBtn;

    @ViewInject(R.id.rightBtn)
    private ImageView rightBtn;

    @ViewInject(R.id.progressBarBg)
    View progressBarBg;

    @ViewInject(R.id.loadingView)
    View loadingView;
    @ViewInject(R.id.retryBtn)
    Button retryBtn;
    @ViewInject(R.id.titleBg)
    private View titleBg;

    @ViewInject(R.id.titleView)
    private TextView titleView;
    @ViewInject(R.id.myTheme)
    private View myTheme;

    @ViewInject(R.id.definedTheme)
    private View definedTheme;

    @ViewInject(R.id.themeTitles)
    private LinearLayout themeTitles;

    @ViewInject(R.id.mIndicator)
    private ViewPagerIndicator mIndicator;

    @ViewInject(R.id.myViewPager)
    ViewPager myViewPager;

    @ViewInject(R.id.hsv)
    private ObservableHorizontalScrollView hsv;

    /**
     * Title views, one per tag, indexed the same way as pages and titleList so that a pager
     * position maps to all three.
     */
    private TextView[] titles;

    private BaseFragment[] pages;

    List<TitleTagInfo> titleList;

    /**
     * Width in pixels of each title cell, computed in setTitles from the pager width.
     */
    private int titleWith = 0;

    /**
     * Player service shared by all instances; it stays null until onServiceConnected runs and is
     * cleared again on disconnect.
     */
    public static PlayerService mPlayer = null;

    /**
     * Holds the value bindService returned; it keeps bind and unbind paired and stops double
     * binding.
     */
    private boolean mIsBindService = false;

    /**
     * When true, the next successful connection plays the start tip once and then clears the flag.
     */
    boolean mPlayNotify = false;

    private QueryConfigsResult mConfigsResult;

    /**
     * Receives the asynchronous result of bindService started in bindPlayerService.
     */
    private ServiceConnection mPlayerConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LoggerEx.e("HomeActivity", "onServiceDisconnected");
            mPlayer = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the local binder type is accepted, since getPlayerService exists only on it;
            // any other binder leaves mPlayer unchanged.
            if (service instanceof PlayerService.LocalPlayerServiceBinder) {
                PlayerService.LocalPlayerServiceBinder binder = (LocalPlayerServiceBinder) service;
                LoggerEx.e("HomeActivity", "onServiceConnected");
                mPlayer = binder.getPlayerService();
                // The no-disturb settings are loaded on every connect, so they reach a freshly
                // created service through handler message 3.
                loadPhoneNoDisturb();
                if (mPlayNotify) {
                    LoggerEx.e("HomeActivity", "onServiceConnected_notify");
                    mPlayNotify = false;
                    mPlayer.playNotify("audio/start_client_tip.mp3");
                }
            }
        }

    };

    /**
     * Cached application context, filled on the first getmApplication call.
     */
    private static Context mApplication;

    /**
     * Static so that one observer is shared by all instances; observeSms creates it only once.
     */
    private static SmsContenObserver mSmsContenObserver;

    PhoneNoDisturb mPhoneNoDisturb;
    /**
     * Built on the application's main looper, so handleMessage runs on the UI thread even when a
     * message is posted from the CacheForEverHelper task in loadPhoneNoDisturb.
     */
    Handler mHandler = new Handler(
            PhoneShowAPI.getApplicationContext().getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Message 3 is sent by loadPhoneNoDisturb after mPhoneNoDisturb has been set, so
                // it is non-null here. getPlayer may still return null while a bind is pending;
                // the settings are then skipped for now and pushed again once the connection
                // arrives.
                case 3:
                    PlayerService pService = getPlayer(getmApplication());
                    if (pService != null) {
                        pService.setNotDisturbData(mPhoneNoDisturb);
                    }
                    // SMS watching starts only while no-disturb mode is working.
                    if (mPhoneNoDisturb.mWorking) {
                        observeSms();
                    }
                    break;
            }
        }

    };

    private boolean mHasShowNoWifiPlayTip = false;

    private boolean mBindSms = false;

    private String mMacAddr = null;

    private int mAccessIndex = 0;

    /**
     * -1 means the count has not been read from the cache yet; the getters and addDownloadTimes
     * load it lazily on first use.
     */
    private int mDownloadTimes = -1;

    /**
     * Current business scene, starting from the BizScene default and replaced through setCurScene.
     */
    private String mScene = BizScene.getDefault();

    private boolean mHasShowRecRing = false;

    private boolean mHasSetColorRingRecent = false;

    /**
     * Same -1 "not loaded" rule as mDownloadTimes, read lazily in getCancelRecTimes.
     */
    private int mCancelRecTimes = -1;

    private boolean mHasSyncUserDownloadRingStatus = false;

    private HttpBackgoundRequestPool mRequestPool;

    @Override
    protected int onGetLayoutId() {
        // All three permission flags must be true. For example, auto-start true, float window true
        // and contact false gives false, which opens PermissionActivity in mode 0 before the
        // layout is inflated.
        boolean isAutoStart = AppPreferences.instance(getmApplication()).getBoolean("is_permission_auto_start_ok", false);
        boolean isFloatWindow = AppPreferences.instance(getmApplication()).getBoolean("is_permission_float_window", false);
        boolean isContact = AppPreferences.instance(getmApplication()).getBoolean("is_permission_contact", false);
        isAutoStart = (isAutoStart && isFloatWindow && isContact);
        // CacheForEverHelper is set up here, the earliest hook, so later cache calls such as
        // loadPhoneNoDisturb and getMacAddr find it ready.
        CacheForEverHelper.init(PhoneShowAPI.getApplicationContext());
        if (isAutoStart == false) {
            PermissionActivity.startActivity(getmApplication(), 0);
        }
        return R.layout.phoneshow_activity_home;
    }

    /**
     * Returns the static instance when it is set; otherwise it returns a new object that has not
     * been through any lifecycle, so its view fields are unset.
     */
    public static HomeActivity getInstance() {
        if (context != null) {
            return context;
        } else {
            return new HomeActivity();
        }
    }

    /**
     * 返回缓存的ApplicationContext，首次调用时从PhoneShowAPI获取
     */
    public Context getmApplication() {
        if (mApplication != null) {
            return mApplication;
        } else {
            mApplication = PhoneShowAPI.getApplicationContext();
            return mApplication;
        }

    }

    /**
     * Posts the enter statistic and a created event carrying this activity; both are sent before
     * listeners are attached.
     */
    @Override
    protected void onInit1Views() {
        EventStatistics eventStatistics = new EventStatistics(
                "action_phone_show_home_activity_enter");
        EventBusManager.getEventBusInstance().post(eventStatistics);
        EventBusManager.getEventBusInstance().post(new EventHomeActivityCreated(mActivity));
    }

    @Override
    protected void onInit2Params() {
        // RequestController is initialized with the application context before any request is made
        // from this screen.
        RequestController.initial(PhoneShowAPI.getApplicationContext());
        // The indicator uses the same pink as selectTitle applies to the chosen title, so both
        // stay in step.
        mIndicator.setPaintColor(Color.parseColor("#fc3259"));
        titleBg.setBackgroundColor(mActivity.getResources().getColor(R.color.phoneshow_black));
        titleView.setText("来电秀");

        Intent mIntent = getIntent();
        if (mIntent != null) {
            // A missing extra counts as true, so callers that pass no flag get a visible back
            // button.
            boolean state = mIntent.getBooleanExtra(EXTRA_KEY_IS_SHOWBACKBTN, true);
            if (state) {
                backBtn.setVisibility(View.VISIBLE);
            } else {
                backBtn.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 启动页面
     *
     * @param context
     */
    public static void startActivity(Context context) {
        // Shorthand for the boolean overload with the back button shown.
        startActivity(context, true);
    }

    /**
     * Passes a caller-built intent through unchanged; if it lacks EXTRA_KEY_IS_SHOWBACKBTN, the
     * back button is shown.
     */
    public static void startActivity(Context context, Intent mIntent) {
        BaseActivity.startActivity(context, mIntent, HomeActivity.class);
    }

    /**
     * @param context
     * @param isShowbackBtn true表示显示返回按钮， false隐藏
     */
    public static void startActivity(Context context, boolean isShowbackBtn) {
        Intent mIntent = new Intent();
        mIntent.putExtra(EXTRA_KEY_IS_SHOWBACKBTN, isShowbackBtn);
        BaseActivity.startActivity(context, mIntent, HomeActivity.class);
    }

    private OnPageChangeListener getOnPageChangeListener() {
        return new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // titleList came from the same list that built the pages, so position indexes
                // both; the column name goes into the statistics map.
                selectTitle(position);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("home_tittle_columns_names", titleList.get(position).name);
                EventStatistics eventStatistics = new EventStatistics("select_theme_columns",
                        map);
                EventBusManager.getEventBusInstance().post(eventStatistics);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only on API 19 and 20, image loading is paused while the pager is dragged and
                // resumed when it settles idle. The settling state leaves the loaders as they are.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            BitmapHelp.getBitmapUtils(getmApplication()).pauseTasks();
                            break;
                        case ViewPager.SCROLL_STATE_IDLE:
                            BitmapHelp.getBitmapUtils(getmApplication()).resumeTasks();
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            break;
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // This check is not part of the else-if chain below, but backBtn matches none of the other
        // views, so only finish runs.
        if (v == backBtn) {
            finish();
        }
        if (v == myTheme) {
            MyPhoneShowActivity.startActivity(mActivity);
        } else if (v == definedTheme) {
            // The dialog positions map as follows: 0 is the camera, 1 is a single album pick and 2
            // is a multi-image pick. The multi-image result comes back through EventSelectFinish,
            // not onActivityResult.
            new SelectPhotoDialog(mActivity, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 清除裁剪原文件
                    FileUtils.delAllFile(FileConstant.getPhotoTempPath());
                    if (position == 0) {
                        SelectedCropPhotoMgr.onSelectCamera(mActivity, REQID_CAMARA);
                    } else if (position == 1) {
                        SelectedCropPhotoMgr.onSelectAlbum(mActivity, REQID_ALBUM);
                    } else if (position == 2) {
                        SelectedCropPhotoMgr.onSelectMultiImage(mActivity, true);
                    }
                }
            }).show();
        } else if (v == rightBtn) {
            // Opens PermissionActivity in mode 2; onGetLayoutId uses mode 0 for the startup check.
            PermissionActivity.startActivity(getmApplication(), 2);
        } else if (v == retryBtn) {
            // Retry repeats the whole tag request and shows the progress bar again.
            loadTitles();
        }
    }

    /**
     * Paints the selected index pink and every other title grey. titles must already be built by
     * setTitles; the themeTitles check does not cover titles itself.
     */
    final void selectTitle(int selectedPosition) {
        if (themeTitles != null) {
            for (int i = 0; i < titles.length; i++) {
                if (i == selectedPosition) {
                    titles[i].setTextColor(Color.parseColor("#fc3259"));
                } else {
                    titles[i].setTextColor(Color.parseColor("#999999"));
                }
            }
        }
    }

    @Override
    protected void onInit3Listeners() {
        backBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        myTheme.setOnClickListener(this);
        definedTheme.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        // The page listener is attached before any adapter exists; it fires only after setTitles
        // installs one.
        myViewPager.addOnPageChangeListener(getOnPageChangeListener());
        // Titles are loaded after the first layout pass, so myViewPager.getWidth() in setTitles
        // returns the measured width instead of 0. The listener removes itself, so only that first
        // pass starts a load; later loads come from the retry button.
        myViewPager.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        myViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        loadTitles();
                    }
                });
        // Registers for onEventMainThread; onDestroy undoes this.
        EventBusManager.getEventBusInstance().register(this);
    }

    final void loadTitles() {
        // Shows the progress bar and hides retry while the request is in flight; the failure paths
        // reverse both.
        progressBarBg.setVisibility(View.VISIBLE);
        retryBtn.setVisibility(View.GONE);
        ServiceValuePair sPair = new ServiceValuePair(URLConfig.getTagList());
        HttpManager.loadUrl(mActivity, sPair, new HttpRequestCallBack() {
            @Override
            public void onSuccess(BaseResultJson json) {
                // On a successful reply the loading view is hidden. An empty tag list only shows a
                // toast and builds no pages.
                if (json.isSuccess()) {
                    loadingView.setVisibility(View.GONE);
                    List<TitleTagInfo> list = json.getListBody(TitleTagInfo.class);
                    if (LengthUtils.isNotEmpty(list)) {
                        // Stored before setTitles so that onPageSelected can read names by
                        // position.
                        titleList = list;
                        setTitles(list);
                    } else {
                        Toast.makeText(mActivity, "当前服务器未配置数据!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, "当前服务器未配置数据!", Toast.LENGTH_SHORT).show();
                    progressBarBg.setVisibility(View.GONE);
                    retryBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                progressBarBg.setVisibility(View.GONE);
                retryBtn.setVisibility(View.VISIBLE);
                Toast.makeText(mActivity, "数据请求失败,请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sizes the title cells from the pager width. With more than 4 tags, 4.5 cells fit on screen
     * so the strip scrolls; for example, a width of 1080 gives 240 px each. With 2 to 4 tags the
     * width is split evenly: 3 tags on 1080 gives 360. With a single tag the cell takes the full
     * width and the indicator is hidden.
     */
    final void setTitles(List<TitleTagInfo> list) {
        int length = list.size();
        int withView = myViewPager.getWidth();
        if (length > 4) {
            titleWith = (int) (withView / 4.5f);
        } else if (length > 1) {
            titleWith = withView / length;
        } else {
            titleWith = myViewPager.getWidth();
            mIndicator.setVisibility(View.GONE);
        }
        mIndicator.setChildViewWidth(titleWith);
        mIndicator.setHorizontalScrollView(hsv);

        titles = new TextView[length];
        pages = new ThemePageFragment[length];
        List<View> indicatorViews = new ArrayList<View>();
        for (int i = 0; i < length; i++) {
            // Each page fragment is told the tag name that becomes its theme type; the title text
            // uses the same name.
            pages[i] = new ThemePageFragment().setThemeType(list.get(i).name);
            titles[i] = (TextView) mActivity.getLayoutInflater().inflate(
                    R.layout.phoneshow_theme_title_item, null);
            titles[i].setText(list.get(i).name);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleWith, LinearLayout.LayoutParams.MATCH_PARENT);
            themeTitles.addView(titles[i], params);
            // Blank placeholder views; the indicator only needs their count, one per tab.
            indicatorViews.add(new View(mActivity));
        }
        // The indicator is attached only when there are two or more tabs, matching the single-tab
        // case that hides it.
        if (length > 1) {
            mIndicator.setTabItemTitles(indicatorViews);
            mIndicator.setViewPager(myViewPager, 0);
        }
        PageFragmentAdapter adapter = new PageFragmentAdapter(mActivity.getSupportFragmentManager(),
                pages);
        myViewPager.setAdapter(adapter);
        // Starts on the first page and colors its title, because no page-selected callback fires
        // for the first page.
        myViewPager.setCurrentItem(0);
        selectTitle(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is ignored for all request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQID_CAMARA) {
                // The camera wrote to mPhotoSaveUri, which is cropped to 600 by 600 and reported
                // back under REQID_CROPPHOTO.
                SelectedCropPhotoMgr.startCropPhoto(mActivity, SelectedCropPhotoMgr.mPhotoSaveUri,
                        600, 600, REQID_CROPPHOTO);

            } else if (requestCode == REQID_ALBUM) {
                try {
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    final String path = FilePathUtils.getPath(mActivity, data.getData());
                    // GIFs and MP4s skip cropping and become a theme directly. Any other image
                    // falls through to the crop at the end of this branch.
                    if (AppTools.isGifPicture(path) || FileUtils.isMP4(path)) {
                        // Videos over 5242880 bytes (5 × 1024 × 1024) are rejected. The limit text
                        // is formatted from the same number, and the album is reopened for another
                        // pick.
                        if (FileUtils.isMP4(path) && new File(path).length() > 5242880L) {
                            String fileSize = FileUtils.getFileSize(5242880L);
                            Toast.makeText(mActivity, "视频文件大小不能超过" + fileSize, Toast.LENGTH_LONG).show();
                            SelectedCropPhotoMgr.onSelectAlbum(mActivity, REQID_ALBUM);
                            return;
                        }
                        // The dialog is created lazily and reused. It is not cancelable, so the
                        // user waits for the task; onPostExecute clears the field so the next use
                        // makes a fresh one.
                        if (progressDialog == null) {
                            progressDialog = new MyProgressDialog(mActivity);
                        }
                        progressDialog.setMessage("加载中...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        mAlbmAsynctask = new AsyncTask<Void, Void, Boolean>() {
                            // The task returns null, so onPostExecute judges success by this
                            // field, not by its result argument.
                            ThemeDetailInfo info = null;

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                if (FileUtils.isMP4(path)) {
                                    // The video's thumbnail is written as a temporary JPEG and
                                    // used as the theme poster. The file is deleted after
                                    // createVideoToTheme returns, and the bitmap is recycled
                                    // either way. If there is no thumbnail or the write fails,
                                    // info stays null and the failure toast is shown.
                                    Bitmap videoThumb = AppTools.getVideoThumbnail(path);
                                    if (videoThumb != null) {
                                        String videoPosterPath = FileConstant.getThemeBuilderWorkFilePath()
                                                + "/customVideoPoster.jpg";
                                        File posterFile = new File(videoPosterPath);
                                        if (FileUtils.bitmpToFile(videoThumb, posterFile, 100)) {
                                            info = PhoneShowAPI.createVideoToTheme("自定义主题", null,
                                                    videoPosterPath, new ParamsVideo(path));
                                            posterFile.delete();
                                        }
                                        videoThumb.recycle();
                                    }
                                } else {
                                    // A GIF is passed as both source paths of a single-image
                                    // theme, without cropping.
                                    info = PhoneShowAPI.createSingleImageToTheme("自定义主题", null,
                                            path, path);
                                }
                                System.gc();
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                progressDialog = null;
                                if (info == null) {
                                    Toast.makeText(mActivity, "自定义主题失败!", Toast.LENGTH_SHORT).show();
                                } else {
                                    ThemeDetailActivity.startActivity(mActivity, info);
                                }
                            }
                        }.execute();
                        // Returning here stops the crop request below from also starting for the
                        // same pick.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SelectedCropPhotoMgr.getAlbumPhoto(mActivity, data, 600, 600,
                        REQID_CROPPHOTO);
            } else if (requestCode == REQID_CROPPHOTO) {
                if (progressDialog == null) {
                    progressDialog = new MyProgressDialog(mActivity);
                }
                progressDialog.setMessage("加载中...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                mCropPhotoAsynctask = new AsyncTask<Void, Void, Boolean>() {
                    ThemeDetailInfo info = null;

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // Reads the crop output and builds a single-image theme from it.
                        String path = SelectedCropPhotoMgr.getCropPhoto(mActivity);
                        info = PhoneShowAPI.createSingleImageToTheme("自定义主题", null, path,
                                path);
                        System.gc();
                        // The fixed 2000 ms sleep keeps the loading dialog up for at least two
                        // seconds after the theme is built.
                        SystemClock.sleep(2000);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                        if (info == null) {
                            Toast.makeText(mActivity, "自定义主题失败!", Toast.LENGTH_SHORT).show();
                        } else {
                            ThemeDetailActivity.startActivity(mActivity, info);
                        }
                    }
                }.execute();
            }
        }
    }

    /**
     * Handles a finished multi-select. A null event or an empty list does nothing. One image of
     * any kind gives a single-image theme. Several images that include a GIF are refused with a
     * dialog. Otherwise a multi-image theme is built with a 1000 ms animation and a 3000 ms
     * interval, using the first image as the poster.
     */
    public void onEventMainThread(EventSelectFinish event) {
        if (event == null) {
            return ;
        }
        List<String> imageFilePathList = event.imageFilePathList;
        if (LengthUtils.isEmpty(imageFilePathList)) {
            return;
        }
        boolean hasGif = false;
        for (String imagePath : imageFilePathList) {
            if (AppTools.isGifPicture(imagePath)) {
                hasGif = true;
                break;
            }
        }
        // The single-image case is checked before hasGif, so one GIF on its own is allowed. That
        // matches the dialog text, which permits a lone GIF.
        if (imageFilePathList.size() == 1) {
            ThemeDetailInfo info =
                    PhoneShowAPI.createSingleImageToTheme("DIY来电秀", null, imageFilePathList.get(0),
                            imageFilePathList.get(0));
            if (info != null) {
                // Runs on the main thread and starts the detail screen from the application
                // context, unlike onActivityResult, which uses the activity.
                ThemeDetailActivity.startActivity(getmApplication(), true, info, 1);
            }
        } else if (hasGif) {
            // The dialog is built on the context carried by the event, not on this activity.
            final PhoneShowDialog dialog = new PhoneShowDialog(event.context, R.style.DialogPopwindowStyle);
            dialog.setSingleButton(true);
            dialog.setContent("选取的图片中含有gif图，仅支持单张gif制作来电秀哦。请重新选择");
            dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            ParamsMultiImage multiImage = new ParamsMultiImage(imageFilePathList);
            multiImage.setAnimDuration(1000);
            multiImage.setInterval(3000);
            ThemeDetailInfo info = PhoneShowAPI.createMultiImageToTheme("DIY来电秀", null,
                    imageFilePathList.get(0), multiImage);
            if (info != null) {
                ThemeDetailActivity.startActivity(getmApplication(), true, info, 1);
            }
        }
    }

    /**
     * Kept so that onDestroy can cancel the tasks; cancel(true) interrupts doInBackground but does
     * not stop a call that ignores interruption.
     */
    private AsyncTask mCropPhotoAsynctask, mAlbmAsynctask;

    MyProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
        // Cancelling first means onPostExecute is not called for a destroyed screen, so it cannot
        // touch the dialog or start ThemeDetailActivity.
        if (mCropPhotoAsynctask != null) {
            mCropPhotoAsynctask.cancel(true);
            mCropPhotoAsynctask = null;
        }
        if (mAlbmAsynctask != null) {
            mAlbmAsynctask.cancel(true);
            mAlbmAsynctask = null;
        }
        EventBusManager.getEventBusInstance().unregister(this);
        // When a theme is in use, CallShowService is started as this screen closes.
        if (ThemeHelper.getInstance().findUse() != null) {
            CallShowService.startService(mActivity);
        }
        // Releases the image loader that onPageScrollStateChanged pauses and resumes.
        BitmapHelp.releaseBitmapUtils();
        EventStatistics eventStatistics = new EventStatistics("action_phone_show_home_activity_exit");
        EventBusManager.getEventBusInstance().post(eventStatistics);
        super.onDestroy();
    }

    /**
     * When no service is connected, this drops any old binding and binds again. Binding reports
     * back asynchronously, so this call still returns null; mPlayer is filled only when
     * onServiceConnected runs, and callers must handle null.
     */
    public PlayerService getPlayer(Context context) {
        if (mPlayer == null) {
            unBindPlayerService(context);
            bindPlayerService(context);
        }
        return mPlayer;
    }

    /**
     * Static read of the shared player with no binding attempt; it may be null.
     */
    public static PlayerService getCurPlayer() {
        return mPlayer;
    }

    /**
     * 解绑并停止播放服务
     *
     * @param context
     */
    private void unBindPlayerService(Context context) {
        // Does nothing unless a bind succeeded. It unbinds and also stops the service, because
        // bindPlayerService started it explicitly, and unbinding alone would leave a started
        // service running.
        if (mIsBindService) {
            LoggerEx.e("aa", "Service1");
            context.unbindService(mPlayerConnection);
            mIsBindService = false;
            context.stopService(new Intent(context.getApplicationContext(),
                    PlayerService.class));
        }
    }

    /**
     * Queues a task with CacheForEverHelper that reads the saved no-disturb settings. If none are
     * saved, a default is built from 23, 0, 7, 0. The task then sends message 3 so the main-thread
     * handler applies the settings.
     */
    public void loadPhoneNoDisturb() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mPhoneNoDisturb = CacheForEverHelper.getPhoneNoDisturb();
                if (mPhoneNoDisturb == null) {
                    mPhoneNoDisturb = new PhoneNoDisturb(null, 23, 0, 7, 0);
                }
                mHandler.sendEmptyMessage(3);
            }
        };
        CacheForEverHelper.addTask(runnable);

    }

    private void bindPlayerService(Context context) {
        LoggerEx.e("aa", "Service2");
        // Starts the service and then binds. Starting it lets the service outlive the binding
        // until unBindPlayerService stops it. mIsBindService takes bindService's return value, so
        // a failed bind can be tried again later.
        if (!mIsBindService && context != null) {
            LoggerEx.e("aa", "Service3");
            Intent intentTmp = new Intent(context.getApplicationContext(),
                    PlayerService.class);
            context.startService(intentTmp);
            mIsBindService = context.bindService(intentTmp,
                    mPlayerConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 处于非wifi网络时发送非wifi播放提示消息
     */
    public void showNoWifiPlayTip() {
        // Sends message 6 only when the APN is neither "wifi" nor blank and a network is
        // reachable.
        if (mHasShowNoWifiPlayTip) {
            return;
        }
        String apn = ApnHelper.getApn(getmApplication());
        if (!"wifi".equalsIgnoreCase(apn) && !StringUtil.isEmptyOrWhiteBlack(apn)) {
            if (NetworkUtils3.getInstance(getmApplication()).isNetworkAvailable()) {
                mHandler.sendEmptyMessage(6);
            }
        }
    }

    public void observeSms() {
        if (!mBindSms) {
            if (mSmsContenObserver == null) {
                mSmsContenObserver = new SmsContenObserver(new Handler(), getmApplication()
                        .getApplicationContext());
            }
            getmApplication().getContentResolver().registerContentObserver(Uri.parse
                    ("content://sms/"), true, mSmsContenObserver);
            mBindSms = true;
        }
    }

    /**
     * Resolves the MAC address lazily: from the field, then the cache, then the device, saving it
     * to the cache when it comes from the device. Every tenth call that finds a value already held
     * writes it to the cache again and resets the counter. A non-empty value whose first character
     * fails the pattern returns null, but the field keeps that value.
     */
    public String getMacAddr() {
        if (mMacAddr == null) {
            mMacAddr = CacheForEverHelper.getMacAddr();
        }
        mAccessIndex++;
        if (mMacAddr == null) {
            mMacAddr = DeviceUtils.getMacAddress(getmApplication().getApplicationContext());
            CacheForEverHelper.saveMacAddr(mMacAddr);
        } else if (mAccessIndex == 10) {
            mAccessIndex = 0;
            CacheForEverHelper.saveMacAddr(mMacAddr);
        }
        if (StringUtil.isNotEmpty(mMacAddr)) {
            String prex = mMacAddr.substring(0, 1);
            Pattern pattern = Pattern.compile("[a-zA-z0-9]");
            if (!pattern.matcher(prex).find()) {
                return null;
            }
        }
        return mMacAddr;
    }

    /**
     * Loads server configs from the cache once, or creates an empty result. It then fills blank
     * fields with defaults on the cached object itself: voice type "0", the invalid-ring tip
     * string resource, and a two-entry IMSI list.
     */
    public QueryConfigsResult getInitConfig() {
        if (mConfigsResult == null) {
            mConfigsResult = CacheForEverHelper.getServerConfigsFromCache();
        }
        if (mConfigsResult == null) {
            mConfigsResult = new QueryConfigsResult();
        }
        if (StringUtil.isEmptyOrWhiteBlack(mConfigsResult.mVoiceType)) {
            mConfigsResult.mVoiceType = "0";
        }
        if (StringUtil.isEmptyOrWhiteBlack(mConfigsResult.mInvalidRingTip)) {
            mConfigsResult.mInvalidRingTip = getmApplication().getString(R.string.invalid_ring_tip);
        }
        if (mConfigsResult.mGetCallerImsiList == null || mConfigsResult.mGetCallerImsiList.isEmpty()) {
            mConfigsResult.mGetCallerImsiList = new ArrayList<String>();
            mConfigsResult.mGetCallerImsiList.add("46003");
            mConfigsResult.mGetCallerImsiList.add("46005");
        }
        return mConfigsResult;
    }

    /**
     * Created lazily on first use and shares mHandler, so all callers get the same pool.
     */
    public HttpBackgoundRequestPool getHttpBackgroundRequestPool() {
        if (mRequestPool == null) {
            mRequestPool = new HttpBackgoundRequestPool(mHandler);
        }
        return mRequestPool;
    }

    /**
     * Always returns false, whatever the activity.
     */
    public boolean showOnlyDownload(Activity activity) {
        return false;
    }


    /**
     * Loads the per-user count on first use, then increments it and saves it. For example, a
     * stored 2 becomes 3 in memory and in the cache.
     */
    public void addDownloadTimes() {
        String userId = App.getInstance().getConfig().getUserId();
        if (mDownloadTimes == -1) {
            mDownloadTimes = CacheForEverHelper.getDownloadTimes(userId);
        }
        mDownloadTimes++;
        CacheForEverHelper.saveDownloadTimes(userId, mDownloadTimes);
    }

    public void setCurScene(String scene) {
        mScene = scene;
    }

    public boolean getHasShowRecRing() {
        return mHasShowRecRing;
    }

    public boolean getIsSetColorRingRecent() {
        return mHasSetColorRingRecent;
    }

    /**
     * Loaded once per instance through the -1 sentinel, keyed by the current user id.
     */
    public int getCancelRecTimes() {
        if (mCancelRecTimes == -1) {
            String userId = App.getInstance().getConfig().getUserId();
            mCancelRecTimes = CacheForEverHelper.getCancelTimes(userId);
        }
        return mCancelRecTimes;
    }

    public int getDownloadTimes() {
        if (mDownloadTimes == -1) {
            String userId = App.getInstance().getConfig().getUserId();
            mDownloadTimes = CacheForEverHelper.getDownloadTimes(userId);
        }
        return mDownloadTimes;
    }

    public boolean getIsSyncUserDownloadRingstatus() {
        return mHasSyncUserDownloadRingStatus;
    }

    /**
     * Marks the recommendation as shown and resets the user's download count to 0, both in memory
     * and in the cache.
     */
    public void setHasShowRecRing() {
        mHasShowRecRing = true;
        mDownloadTimes = 0;
        String userId = App.getInstance().getConfig().getUserId();
        CacheForEverHelper.saveDownloadTimes(userId, 0);
    }

    /**
     * Overwrites the download count in memory and in the cache for the current user.
     */
    public void setDownloadTimes(int times) {
        mDownloadTimes = times;
        String userId = App.getInstance().getConfig().getUserId();
        CacheForEverHelper.saveDownloadTimes(userId, times);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
