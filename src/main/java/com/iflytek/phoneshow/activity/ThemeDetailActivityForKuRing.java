/*
 * Shows a swipeable preview of call-show themes while the current ringtone plays, and lets the
 * user apply the visible theme. startActivity passes the song and theme counts as extras; loadData
 * fetches the theme list, getThemeRes picks a random subset, refreshUI builds one
 * ThemeShowFragment per theme and initDotViews builds the page indicator. The page listener keeps
 * currentPostion and data pointing at the visible theme, which the setting button then applies.
 * One mediaPlayer field is shared by the playback methods, the player listeners, the call receiver
 * and the lifecycle callbacks, with stopMediaPlayer as their common shutdown path.
 */
package com.iflytek.phoneshow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.phoneshow.ActivityMode;
import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.activity.album.RingInfo;
import com.iflytek.phoneshow.adapter.PageFragmentAdapter;
import com.iflytek.phoneshow.api.PhoneShowAPI.EventStatistics;
import com.iflytek.phoneshow.config.URLConfig;
import com.iflytek.phoneshow.domain.BaseResultJson;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.fragments.ThemeShowFragment;
import com.iflytek.phoneshow.http.CommonHttp;
import com.iflytek.phoneshow.http.HttpManager;
import com.iflytek.phoneshow.http.ServiceValuePair;
import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.phoneshow.services.EventBusManager;
import com.iflytek.phoneshow.services.ThemeHelper;
import com.iflytek.phoneshow.services.ThemeResDownload;
import com.iflytek.phoneshow.utils.AppPreferences;
import com.iflytek.phoneshow.utils.BitmapHelp;
import com.iflytek.phoneshow.utils.CacheUtil;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.LengthUtils;
import com.iflytek.phoneshow.utils.RingManager;
import com.iflytek.phoneshow.utils.ToastMaker;
import com.iflytek.phoneshow.views.LazyViewPager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeDetailActivityForKuRing extends ActivityMode implements View.OnClickListener {
    public static final int MODE_PREVIEW = 0;
    public static final int MODE_EDIT = 1;
    /**
     * Holds MODE_PREVIEW or MODE_EDIT; starts in preview.
     */
    private int mode = MODE_PREVIEW;

    @ViewInject(R.id.backBtn) private ImageView backBtn;
    @ViewInject(R.id.titleView) private TextView titleView;
    @ViewInject(R.id.rightBtn) private TextView rightBtn;
    @ViewInject(R.id.themeContainer) private LazyViewPager themeContainer;
    @ViewInject(R.id.dotContainer) private LinearLayout dotContainer;
    @ViewInject(R.id.settingBtn) private View settingBtn;
    @ViewInject(R.id.retryBtn) private View retryBtn;
    @ViewInject(R.id.phoneWindow) View phoneWindow;
    @ViewInject(R.id.progressBar) View progressBar;
    @ViewInject(R.id.remindView) View remindView;
    @ViewInject(R.id.progressLayout) private View progressLayout;
    @ViewInject(R.id.activityBg) private View activityBg;
    @ViewInject(R.id.playRing) ImageView playRing;
    @ViewInject(R.id.buttonWindown) private View buttonWindown;
    @ViewInject(R.id.phoneWindowBg) private View phoneWindowBg;
    private ThemeShowFragment[] themeList;
    MediaPlayer mediaPlayer;
    public ThemeDetailInfo data;
    int currentPostion;
    private boolean isNeedCheckPath;
    View[] dots;
    private ThemeResDownload resDownload;
    /**
     * Static, so it is shared by every instance; onPause puts it back to 0.
     */
    public static int isFirstViewPager = 0;
    private HttpHandler mRequestHandler;
    /**
     * Static flag that is set when playback is stopped from the play button or when the song can't
     * be played; while it is true, onPageSelected does not restart the music.
     */
    public static boolean isStopMusic = false;
    private String songPath;
    private String songName;
    private RingManager manager;
    private PhoneCallReceiver mPhoneCallReceiver;
    /**
     * Taken from the "M" extra and sent as the request's "limit"; loadData forces it and
     * themeCount to 1 when either one is not positive.
     */
    int themeLimit;
    /**
     * Taken from the "N" extra; it caps how many of the returned themes getThemeRes keeps.
     */
    int themeCount;
    private RingInfo mCurRingtone = new RingInfo();

    /**
     * Themes shown in the pager, one per page in the same order as themeList and dots; loadData
     * replaces the list when a response arrives.
     */
    List<ThemeDetailInfo> datas = new ArrayList<ThemeDetailInfo>();

    /**
     * Stops playback whenever a broadcast with the "phone_call" action arrives, so the preview
     * music does not play over a call.
     */
    public class PhoneCallReceiver extends BroadcastReceiver{
        final ThemeDetailActivityForKuRing activity;
        public PhoneCallReceiver(ThemeDetailActivityForKuRing activity) {
            this.activity=activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            activity.stopMediaPlayer();
        }
    }

    @Override
    protected int onGetLayoutId() {
        Intent intent = getIntent();
        // The extras are read here, before the layout is returned, so the ringtone and counts are
        // set before any view code runs; onInit1Views later replaces mCurRingtone with what
        // RingManager.getCurrentRingtone returns.
        songPath = intent.getStringExtra("songPath");
        songName = intent.getStringExtra("songName");
        mCurRingtone.mPath = songPath;
        mCurRingtone.mName = songName;
        // "M" holds the limit and "N" holds the count, matching the keys that startActivity
        // writes.
        themeLimit = intent.getIntExtra("M",0);
        themeCount = intent.getIntExtra("N", 0);
        return R.layout.phoneshow_activity_theme_detail_for_kuring;
    }

    @Override
    protected void onInit1Views() {
        manager = new RingManager();
        mCurRingtone = manager.getCurrentRingtone(mActivity);
        CallShowService.startService(mActivity.getApplicationContext());


        // The reminder overlay appears only the first time; the preference is then cleared, so
        // later launches skip it.
        if(AppPreferences.instance(getContext()).getBoolean("is_first_come_kuring_ring_call_setting", true)){
            remindView.setBackgroundResource(R.drawable.phoneshow_do_not_like);
            remindView.setVisibility(View.VISIBLE);
            AppPreferences.instance(getContext()).putBoolean("is_first_come_kuring_ring_call_setting", false);
        }

        // The receiver registered here is removed in onDestroy through unRegisterBroadCast.
        regitsterBroadcast();
    }

    private void regitsterBroadcast() {
        mPhoneCallReceiver = new PhoneCallReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("phone_call");
        mActivity.registerReceiver(mPhoneCallReceiver,filter);
    }

    private void unRegisterBroadCast() {
        // The null check skips unregistering when registration never happened.
        if (null != mPhoneCallReceiver) {
            mActivity.unregisterReceiver(mPhoneCallReceiver);
        }
    }

    @Override
    protected void onInit2Params() {
        backBtn.setImageResource(R.drawable.phoneshow_ic_back_write);
        titleView.setText(R.string.phoneshow_config_phone_call_show);
        titleView.setTextSize(18);
        titleView.setTextColor(0xFFFFFFFF);
        rightBtn.setTextColor(0xFFFFFFFF);
        rightBtn.setText(R.string.work_menu_detail);
        // The request starts only after the title bar is styled; its result fills the pager and
        // the dots.
        loadData();
    }

    @Override
    protected void onDestroy() {
        // The player is released and the pending download and request are cancelled before
        // super.onDestroy, so no callback or sound outlives the screen.
        stopMediaPlayer();
        if (resDownload != null) {
            resDownload.cancel();
        }
        if (mRequestHandler != null) {
            mRequestHandler.cancel();
            mRequestHandler = null;
        }
        unRegisterBroadCast();
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirstViewPager = 0;
    }

    @Override
    protected void onInit3Listeners() {
        backBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        playRing.setOnClickListener(this);
        remindView.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        themeContainer.setOnPageChangeListener(getPagerChangeListener());
        // The listener runs once, at the first layout, when phoneWindow has a real size, and it
        // removes itself so later layouts don't resize the buttons again.
        phoneWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                phoneWindow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = phoneWindow.getWidth();
                int height = phoneWindow.getHeight();
                calculateSize(width, height);
            }
        });
        themeContainer.setOffscreenPageLimit(0);
        // Starts the ringtone as soon as listeners are attached; this depends on mCurRingtone
        // having been set in onInit1Views.
        playLocMusic();
    }

    /**
     * Shrinks the width in steps of 10 until the width plus the width divided by 1.611 fits in the
     * height, then applies it to buttonWindown. For w=1000 and h=1500, 1000+620=1620 is too tall;
     * at 930, 930+577=1507 is still too tall; at 920, 920+571=1491 fits, so the width becomes 920.
     */
    final void calculateSize(int w, int h) {

        int incrementWidth = (int) (w / 1.611f);
        int targetWidth = w + incrementWidth;
        while (targetWidth > h) {
            w -= 10;
            incrementWidth = (int) (w / 1.611f);
            targetWidth = w + incrementWidth;
        }
        // The cast requires buttonWindown to sit inside a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) buttonWindown.getLayoutParams();
        params.width = w;
        buttonWindown.setLayoutParams(params);
    }

    /**
     * Note that the argument order (themeCount, themeLimit) differs from the extra keys: the limit
     * goes into "M" and the count goes into "N".
     */
    public static void startActivity(Context context, String songPath, String songName, int themeCount, int themeLimit) {
        Intent intent = new Intent();
        intent.putExtra("songPath", songPath);
        intent.putExtra("songName", songName);
        intent.putExtra("M",themeLimit);
        intent.putExtra("N",themeCount);
        BaseActivity.startActivity(context, intent, ThemeDetailActivityForKuRing.class);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            stopMediaPlayer();
            finish();
        } else if (v == settingBtn) {
            // Applying a theme needs three things: a loaded theme, a theme.json somewhere under
            // its cache folder, and a current fragment that reports the download as done. If any
            // of them is missing, the user gets the failure toast.
            if (data != null && themeList != null) {
                String path = CacheUtil.getThemePath(data.uuid);
                File themePath = new File(path);
                File[] jsonContent = FileUtils.searchFile(themePath, true, true, "theme.json", true);
                if (LengthUtils.isEmpty(jsonContent)) {
                    Toast.makeText(mActivity, "主题未下载完成,设置失败!", Toast.LENGTH_SHORT).show();
                } else {
                    ThemeShowFragment fragment = themeList[currentPostion];
                    if (fragment != null && fragment.hasDownloaded()) {
                        // Reports the choice to the server, marks the theme with fromWhere 1, and
                        // hands it to ThemeHelper to apply.
                        CommonHttp.getCallShowUser(data.uuid);
                        data.fromWhere = 1;
                        ThemeHelper.getInstance().settingTheme(data);
                        boolean isAutoStartOk = AppPreferences.instance(mActivity).getBoolean("is_permission_auto_start_ok", false);
                        boolean isFloatWindowOk = AppPreferences.instance(mActivity).getBoolean("is_permission_float_window", false);
                        boolean isContactOk = AppPreferences.instance(mActivity).getBoolean("is_permission_contact", false);
                        // The success toast appears only when all three permission flags are
                        // stored as granted, but the screen closes either way.
                        if (isAutoStartOk && isFloatWindowOk && isContactOk) {
                            ToastMaker.showLongToast("来电秀设置成功!");
                        }
                        stopMediaPlayer();
                        finish();
                    } else {
                        ToastMaker.showShortToast("主题未下载完成,设置失败!");
                    }
                }
            } else {
                ToastMaker.showShortToast("主题未下载完成,设置失败!");
            }
        } else if (v == rightBtn) {
            EventStatistics event = new EventStatistics("action_phone_show_click_more");
            EventBusManager.getEventBusInstance().post(event);
            stopMediaPlayer();
            HomeActivity.startActivity(mActivity);
        } else if (v == playRing) {
            try {
                // Toggles playback. Stopping also sets isStopMusic, so swiping between pages keeps
                // the music off until the user taps again.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopMediaPlayer();
                    isStopMusic = true;
                    playRing.setImageResource(R.drawable.phoneshow_ic_voice_off);
                } else {
                    playLocMusic();
                }
            } catch (Exception e) {

            }
        } else if (v == remindView) {
            remindView.setVisibility(View.GONE);
        } else if (v == retryBtn) {
            // Mode 1 of setRefreshView shows the loading state before the request is sent again.
            setRefreshView(1);
            loadData();
        }
    }

    private LazyViewPager.OnPageChangeListener getPagerChangeListener() {
        return new LazyViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPostion and data on the visible page, so the setting button applies
                // the theme the user is looking at.
                currentPostion = position;
                data = datas.get(currentPostion);
                // Dots exist only when there is more than one theme, so setDots is skipped for a
                // single page.
                if (datas.size() != 1 && dots != null) {
                    setDots(position);
                }
                // Music resumes on a page change only after the previous player finished or failed
                // (mediaPlayer is null) and the user hasn't stopped it.
                if (mediaPlayer == null && !isStopMusic) {
                    playLocMusic();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires only when the pager rests exactly on the last page with no offset. The
                // first time, it shows the "more themes" reminder; after that it hides the
                // reminder.
                if (position == datas.size() - 1 && positionOffset == 0 && positionOffsetPixels == 0) {
                    if (AppPreferences.instance(getContext()).getBoolean("is_first_viewpager_show_last", true)) {
                        remindView.setBackgroundResource(R.drawable.phoneshow_remind_more_theme);
                        remindView.setVisibility(View.VISIBLE);
                        AppPreferences.instance(getContext()).putBoolean("is_first_viewpager_show_last", false);
                    } else {
                        remindView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The play button is visible only in state 0 and hidden in states 1 and 2, so it
                // shows only while the pager is not moving.
                if (state == 1) {
                    playRing.setVisibility(View.GONE);
                } else if (state == 0) {
                    playRing.setVisibility(View.VISIBLE);
                } else if (state == 2) {
                    playRing.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Picks distinct random 1-based indexes into list and returns those themes in the order they
     * were drawn. When themeLength is at most themeNum, every theme is taken (shuffled) and marked
     * fromWhere 1; otherwise exactly themeNum are taken. For example, 5 themes with themeNum 3
     * return 3 of them. An empty list returns an empty result, because the loop bound is 0.
     */
    final List<ThemeDetailInfo> getThemeRes(List<ThemeDetailInfo> list, int themeLength, int themeNum) {
        int count = 0;
        int num ;
        List<Integer> ints = new ArrayList<Integer>();
        List<ThemeDetailInfo> themeInfos = new ArrayList<ThemeDetailInfo>();
        if (themeLength <= themeNum) {
            while (count < themeLength) {
                num = getRandomInt(themeLength);
                if (!ints.contains(num)) {
                    ints.add(num);
                    // The index is reduced by one because getRandomInt returns values from 1 to
                    // length.
                    ThemeDetailInfo themeDetailInfo = list.get(num - 1);
                    themeDetailInfo.fromWhere = 1;
                    themeInfos.add(list.get(num - 1));
                    count++;
                }
            }
        } else {
            while (count < themeNum) {
                num = getRandomInt(themeLength);
                if (!ints.contains(num)) {
                    ints.add(num);
                    count++;
                    themeInfos.add(list.get(num - 1));
                }
            }
        }
        return themeInfos;
    }


    /**
     * Returns a value from 1 to length inclusive. Math.random is below 1, so the product plus 1
     * truncates to at most length.
     */
    private int getRandomInt(int length) {
        int randomInt = (int) (Math.random() * (double) length + 1);
        return randomInt;
    }

    private void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        ServiceValuePair serviceValuePair = new ServiceValuePair(URLConfig.getCallShowList());
        List<String> tags = new ArrayList<String>();
        tags.add("Recommend_SetLocal");
        serviceValuePair.put("tags", tags);
        // A limit is sent only when both counts are positive; otherwise both are forced to 1, so a
        // single theme is requested and kept.
        if(themeCount > 0 && themeLimit > 0) {
            serviceValuePair.put("limit", themeLimit);
        } else {
            themeLimit = 1;
            themeCount = 1;
            serviceValuePair.put("limit", 1);
        }
        mRequestHandler = HttpManager.loadUrl(getContext(), serviceValuePair, new HttpManager.HttpRequestCallBack() {
            @Override
            public void onSuccess(BaseResultJson result) {
                // Skips the result if the activity is gone or closing, so no views of a dead
                // screen are touched.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                // Bitmap loading is paused while the pager and dots are rebuilt, then resumed
                // after initDotViews.
                BitmapHelp.getBitmapUtils(getContext()).pauseTasks();
                progressBar.setVisibility(View.GONE);
                if (result.isSuccess()) {
                    List<ThemeDetailInfo> results = result.getListBody(ThemeDetailInfo.class);
                    if (results != null && themeLimit>0 && themeCount>0) {
                        // The subset size is the smaller of the result count and themeCount,
                        // because getThemeRes keeps all results when there are fewer than
                        // themeCount.
                        datas = getThemeRes(results, results.size(), themeCount);
                    } else {
                        setRefreshView(2);
                    }
                } else {
                    if (result.isNotData()) {
                        setRefreshView(2);
                    }
                }
                // These run on every response, including failures. With datas empty, refreshUI
                // changes nothing and initDotViews only clears the indicator.
                refreshUI();
                initDotViews();
                BitmapHelp.getBitmapUtils(getContext()).resumeTasks();
                if (!result.isSuccess()) {
                    setRefreshView(2);
                }
            }

            @Override
            public void onFailure(HttpException exception, String errorMsg) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                setRefreshView(2);
            }
        });
    }

    /**
     * 刷新整体布局
     */
    public void refreshUI() {
        // An empty list leaves the pager, themeList and data as they were.
        if (datas.size() != 0) {
            themeList = new ThemeShowFragment[datas.size()];
            for (int i = 0; i < datas.size(); i++) {
                // Every fragment gets the shared activityBg view with its theme.
                themeList[i] = (ThemeShowFragment) new ThemeShowFragment().setTheme(datas.get(i), activityBg);
            }
            themeContainer.setAdapter(new PageFragmentAdapter(mActivity.getSupportFragmentManager(), themeList));
            themeContainer.setCurrentItem(0);
            // Sets data directly to the first theme, so the setting button works before any page
            // change is reported.
            data = datas.get(0);
        }
    }

    /**
     * 默认主题
     */
    public void setDefaultTheme() {
        ThemeDetailInfo defaultTheme = new ThemeDetailInfo();
        defaultTheme.name = "默认主题";
        defaultTheme.uuid = "default_theme";
        defaultTheme.description = "";
        defaultTheme.zipUrl = "";
        // The poster points at the raw image inside the default theme's cache folder; the other
        // fields are blank or zero.
        defaultTheme.poster = CacheUtil.getThemePath("default_theme") + File.separator + "res" + File.separator + "raw" + File.separator + "1.jpg";
        defaultTheme.isUse = 0;
        defaultTheme.useCount = 0;
        defaultTheme.isHistory = 0;
        defaultTheme.cornerTag = "";
        defaultTheme.isCustom = 0;
        datas.add(defaultTheme);
    }

    /**
     * Mode 1 means loading: the retry button is hidden and the progress layout shown. Any other
     * value means failure: playback stops, retry is shown and the progress layout hidden.
     */
    final void setRefreshView(int from) {
        progressBar.setVisibility(View.VISIBLE);
        if (1 == from) {
            retryBtn.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            stopMediaPlayer();
            retryBtn.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBackPressed() {
        if (themeContainer != null) {
            // The pager is emptied and each fragment's showView reference cleared before the back
            // decision is made.
            themeContainer.removeAllViews();
        }
        if (themeList != null && themeList.length != 0) {
            for (ThemeShowFragment themeShowFragment : themeList) {
                themeShowFragment.showView = null;
            }
        }
        // A visible reminder overlay absorbs the first back press; only the next one stops the
        // music and closes the screen.
        if (remindView.getVisibility() == View.VISIBLE) {
            remindView.setVisibility(View.GONE);
        } else {
            stopMediaPlayer();
            finish();
        }
    }


    final void playLocMusic() {
        // A missing ringtone, a null path or a nonexistent file gives the same toast and sets
        // isStopMusic, so page changes don't keep retrying.
        if (mCurRingtone != null && mCurRingtone.mPath != null) {
            if(FileUtils.isFileExist(mCurRingtone.mPath)) {
                isStopMusic = false;
                Uri uri = Uri.parse(mCurRingtone.mPath);
                // MediaPlayer.create returns an already prepared player, or null when the source
                // can't be opened; that is why start is called directly and a null result just
                // skips playback.
                mediaPlayer = MediaPlayer.create(mActivity, uri);
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer = null;
                    }

                    if (mediaPlayer != null) {
                        mediaPlayer.setOnPreparedListener(preparedListener);
                        mediaPlayer.setOnErrorListener(onErrorListener);
                        mediaPlayer.setOnCompletionListener(onCompletionListener);
                        // The prepared, error and completion listeners are attached before start,
                        // so a finished or failed playback releases the player and resets the
                        // icon.
                        mediaPlayer.start();
                        playRing.setImageResource(R.drawable.phoneshow_voice_on);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                isStopMusic = true;
                ToastMaker.showShortToast("歌曲无法播放,格式不支持或文件不存在");
            }
        } else {
            isStopMusic = true;
            ToastMaker.showShortToast("歌曲无法播放,格式不支持或文件不存在");
        }
    }

    final void initDotViews() {
        // The array always matches the theme count, but it is filled only when there are two or
        // more themes. Each dot is a 15x15 pixel view followed by a 10x10 spacer, and only the
        // first starts enabled.
        dots = new View[datas.size()];
        dotContainer.removeAllViews();
        if (datas != null && datas.size() != 1 && datas.size() != 0) {
            for (int i = 0; i < datas.size(); i++) {
                View dotView = new View(mActivity);
                View dotPaddingView = new View(mActivity);
                dotView.setBackgroundResource(R.drawable.phoneshow_dot_bg);
                ViewGroup.MarginLayoutParams dotParams = new ViewGroup.MarginLayoutParams(15, 15);
                ViewGroup.MarginLayoutParams paddingParams = new ViewGroup.MarginLayoutParams(10, 10);
                dotView.setLayoutParams(dotParams);
                dotPaddingView.setLayoutParams(paddingParams);
                dotView.setEnabled(false);
                dotContainer.addView(dotView);
                dotContainer.addView(dotPaddingView);
                dots[i] = dotView;
            }
            dots[0].setEnabled(true);
        }
    }


    /**
     * The player is released and the field set to null, so a second call does nothing. Every stop
     * path uses this method and leaves the icon in the "off" state.
     */
    final void stopMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                playRing.setImageResource(R.drawable.phoneshow_ic_voice_off);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Enables only the dot at position. It relies on dots having been filled by initDotViews,
     * which happens only for two or more themes.
     */
    final void setDots(int position) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setEnabled(false);
        }
        dots[position].setEnabled(true);
    }


    /**
     * Starts playback and shows the "on" icon once preparation finishes.
     */
    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
            playRing.setImageResource(R.drawable.phoneshow_voice_on);
        }
    };

    /**
     * Releasing the player and clearing the field here lets onPageSelected create a new player on
     * the next page change.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
            mediaPlayer = null;
            playRing.setImageResource(R.drawable.phoneshow_ic_voice_off);
        }
    };

    /**
     * Releases the failed player, clears the field and tells the user, so a later play or page
     * change starts a fresh player.
     */
    MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mp.release();
            ToastMaker.showShortToast("播放异常!");
            mediaPlayer = null;
            playRing.setImageResource(R.drawable.phoneshow_ic_voice_off);
            return false;
        }
    };

    /**
     * Stops preview playback when the phone starts ringing or a call goes off-hook; the idle state
     * leaves playback as it is.
     */
    private class PlayPhoneCallListener extends PhoneStateListener {
        final ThemeDetailActivityForKuRing activity;

        private PlayPhoneCallListener(ThemeDetailActivityForKuRing activity) {
            this.activity = activity;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    activity.stopMediaPlayer();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    activity.stopMediaPlayer();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }

    }
}
