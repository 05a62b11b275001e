/*
 * Shows a web page through Cordova under a native title bar with back and share buttons and a
 * progress bar. onCreate builds the layout and appends the app code and version to the web view's
 * user agent. It then attaches the Cordova web view below the progress bar, and initData takes the
 * page address from intent extras or a deep-link URI and loads it. Cordova page messages set
 * mLoadFinish and mLoadError. Only after a clean finish are lifecycle, back, login and player
 * events passed to the page as javascript:KuYin.ine calls. Two receivers are registered in
 * onCreate and removed in onDestroy: a local one for player broadcasts and a context-wide one for
 * login.
 */
package com.iflytek.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.config.AppConfig;
import com.iflytek.control.dialog.ShareDialog2;
import com.iflytek.control.dialog.SharePaneDialog.ShareSuccessListener;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.cordova.plugin.UserInfoHelper;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.sharehelper.ShareHelper;
import com.iflytek.ui.viewentity.SettingsViewEntity;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;

import java.util.Locale;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONException;
import org.json.JSONObject;

public class KuRingCordovaActivity extends CordovaActivity implements View.OnClickListener, ShareSuccessListener {

    /**
     * Title shown in the bar and passed to sharing and statistics; falls back to the app_name
     * string when the intent gives none.
     */
    private String mTitle;

    /**
     * Value of the actid extra; it is sent as both the location id and the object id in analyse()
     * and in the share dialog's StatInfo.
     */
    private String mActId;

    /**
     * Stat location built in initData as the tag_loc extra, a '|' and the title. For example,
     * tag_loc "home" and title "Spring" give "home|Spring", and a missing tag_loc gives
     * "null|Spring".
     */
    private String mLoc;

    /**
     * Intent extra keys read by initData; a screen that starts this activity passes its arguments
     * under these names.
     */
    public static final String TITLE = "title";
    public static final String LINK_URL = "link_url";
    public static final String SHARE_IMG = "share_img_url";
    public static final String ACTID = "actid";
    public static final String HIDE_TITLE = "hide_title";
    public static final String HIDE_TITLE_SHARE = "hide_title_share";
    public static final String SUB_TITLE = "sub_title";

    private String mLinkUrl;

    private String mImgUrl;

    private RelativeLayout mRootLayout;
    private View mTitleLayout;

    private ImageView mBackIV;

    private TextView mTitleTV;

    private TextView mRightTv;

    /**
     * Created in onCreate; every onActivityResult is forwarded to it so the share flows started
     * from here receive their results.
     */
    private ShareHelper mAuthorizeManager;

    private SyncInfoReceiver mSyncInfoReceiver;

    private ProgressBar mProgress;
    private String mSubTitle;

    /**
     * Together these two flags drive loadSuccess(). This class only ever sets them to true, so
     * once an error is recorded for the main page, no JS callback runs for the rest of this
     * screen's life.
     */
    private boolean mLoadFinish = false;
    private boolean mLoadError = false;
    /**
     * Last value passed to onWebProgressChanged; in this class only onPageFinished sets it, to
     * 100.
     */
    private int mNewProgress;

    /**
     * Stays null until registerReceiver creates it; the null check there and in unRegisterReceiver
     * keeps registration to one instance.
     */
    private PlayerEventReceiver mPlayerEventListener = null;

    public KuRingCordovaActivity() {

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate loads the Cordova preferences, so the user-agent entry must be set after
        // it and before init() creates the web view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodong_title_layout);

        mRootLayout = (RelativeLayout)findViewById(R.id.root_layout);
        mTitleLayout = findViewById(R.id.mp_title_layout);
        mBackIV = (ImageView)findViewById(R.id.mp_back);
        mTitleTV = (TextView)findViewById(R.id.mp_title);
        mRightTv = (TextView)findViewById(R.id.diy);
        mProgress = (ProgressBar)findViewById(R.id.progress);

        // For example, this appends " appcode:<code> kyversion:<version>" after the h5_useragent
        // string.
        preferences.set("AppendUserAgent", getString(R.string.h5_useragent) + " appcode:" + AppConfig.getInstance().appCode + " kyversion:"
                + AppConfig.getInstance().getVersion());
        // init() runs only when the superclass has not yet created appView; the addView call below
        // needs a non-null appView.
        if (appView == null) {
            init();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Laying the web view out below the progress bar keeps the bar above the page instead of
        // over it.
        params.addRule(RelativeLayout.BELOW, R.id.progress);
        mRootLayout.addView(appView.getView(), params);

        mBackIV.setOnClickListener(this);
        mRightTv.setOnClickListener(this);

        mAuthorizeManager = new ShareHelper();
        // If initData finishes the screen for lack of an address, the receivers are still
        // registered below; onDestroy removes them.
        initData();

        registerReceiver();
    }

    /**
     * Looks for the page address in this order: the url_ad extra (which also hides the share
     * button), then link_url, then a deep-link URI. If none yields an address, the screen finishes
     * before anything loads.
     */
    private void initData() {
        Intent intent = getIntent();
        String linkUrl = intent.getStringExtra("url_ad");
        if (!TextUtils.isEmpty(linkUrl)) {
            mRightTv.setVisibility(View.INVISIBLE);
        } else {
            linkUrl = intent.getStringExtra(LINK_URL);
        }
        if (StringUtils.isEmpty(linkUrl)) {
            Uri data = intent.getData();
            if (data == null) {
                finish();
                return;
            } else {
                String uriString = data.toString().toLowerCase(Locale.getDefault());
                // The lower-cased copy is used only for the prefix test; pageurl is read from the
                // original URI, so its case is kept.
                if (uriString.startsWith("kyactwebpage")) {
                    linkUrl = data.getQueryParameter("pageurl");
                }
                if (StringUtils.isEmpty(linkUrl)) {
                    String scheme = data.getScheme() + "://";
                    // parse the rest of the uri as a query so that pageurl can be read
                    Uri uri = Uri.parse(scheme + "query?"
                            + data.toString().substring(scheme.length()));
                    linkUrl = uri.getQueryParameter("pageurl");
                }
                if (StringUtils.isEmpty(linkUrl)) {
                    finish();
                    return;
                }
            }
        }

        if (!linkUrl.startsWith("http://") && !linkUrl.startsWith("https://")) {
            mLinkUrl = "http://" + linkUrl;
        } else {
            mLinkUrl = linkUrl;
        }

        mTitle = intent.getStringExtra(TITLE);
        mActId = intent.getStringExtra(ACTID);
        mImgUrl = intent.getStringExtra(SHARE_IMG);

        if (StringUtils.isNotEmpty(mImgUrl) && !mImgUrl.startsWith("http://") && !mImgUrl.startsWith("https://")) {
            mImgUrl = "http://" + mImgUrl;
        }

        if (StringUtils.isEmpty(mTitle)) {
            mTitle = getResources().getString(R.string.app_name);
        }

        // Hiding the whole title bar also hides its back and share buttons, which leaves hardware
        // back as the only way out.
        if (intent.getBooleanExtra(HIDE_TITLE, false)) {
            mTitleLayout.setVisibility(View.GONE);
        }

        if (intent.getBooleanExtra(HIDE_TITLE_SHARE, false)) {
            mRightTv.setVisibility(View.INVISIBLE);
        }

        mSubTitle = intent.getStringExtra(SUB_TITLE);

        if (StringUtils.isEmpty(mTitle)) {
            mTitle = getString(R.string.app_name);
        }
        mTitleTV.setText(mTitle);

        // The page starts loading before mLoc is set; mLoc must exist before analyse() sends the
        // first stat point just below.
        loadUrl(mLinkUrl);

        mLoc = intent.getStringExtra("tag_loc") + "|" + mTitle;
        analyse("1");

        parserUrl();
    }

    /**
     * Applies setKeyBackFinish(false) when the address contains webtype=cdv. The cast requires
     * appView to be a CordovaWebViewImpl.
     */
    private void parserUrl() {
        // 如果链接里包含webtype=cdv 就动态注入一个返回
        if (StringUtils.isNotEmpty(mLinkUrl) && mLinkUrl.contains("webtype=cdv")) {
            CordovaWebViewImpl impl = (CordovaWebViewImpl)appView;
            impl.setKeyBackFinish(false);
        }
    }

    /**
     * Player broadcasts arrive through LocalBroadcastManager, while the login broadcast uses the
     * context-wide registerReceiver. Each receiver must be unregistered through the same channel
     * it was registered on.
     */
    private void registerReceiver() {
        if (mPlayerEventListener == null) {
            mPlayerEventListener = new PlayerEventReceiver();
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

            LocalBroadcastManager.getInstance(this).registerReceiver(mPlayerEventListener, filter);
        }
        if (mSyncInfoReceiver == null) {
            mSyncInfoReceiver = new SyncInfoReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(SettingsViewEntity.BROADCAST_LOGIN);
            registerReceiver(mSyncInfoReceiver, filter);
        }
    }

    /**
     * Clearing the fields after unregistering makes a second call do nothing instead of
     * unregistering an unknown receiver.
     */
    private void unRegisterReceiver() {
        if (mPlayerEventListener != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mPlayerEventListener);
            mPlayerEventListener = null;
        }
        if (mSyncInfoReceiver != null) {
            unregisterReceiver(mSyncInfoReceiver);
            mSyncInfoReceiver = null;
        }
    }

    /**
     * Ignores the event when there is no player service, action or current item. Only a state
     * change to PLAYING and a playback prepare act here: both send onPause to the page, so the
     * page pauses whenever the native player starts or prepares.
     */
    protected void onReceivePlayerEvent(Context context, Intent intent) {

        String action = intent.getAction();
        PlayerService player = getPlayer();
        if (player == null || action == null || player.currentItem == null) {
            return;
        }
        if ("com.iflytek.ringdiy.requesturl.start".equals(action)) {
        } else if ("com.iflytek.ringdiy.requesturl.end".equals(action)) {
        } else if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
            PlayState playState = player.playbackEngine.getPlayState();
            // A null state means there is nothing to compare, so the event is dropped.
            if (playState == null) {
                return;
            }
            switch (playState) {
                case PLAYING:
                    onJsPause();
                    break;
                default:
                    break;
            }
        } else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {

        } else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
            onJsPause();
        } else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
            LogUtils.log("jdoe", "播放出错");
        } else if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {

        }
    }

    @Override
    protected void onResume() {
        // Page statistics start first, then the page's onResume runs, which happens only once the
        // page has loaded cleanly.
        super.onResume();
        flowerCollectorPageStart();
        onJsResume();
        notifyJSLogin();
    }

    private void onJsResume() {
        // Every javascript: call in this class is guarded by loadSuccess(), so nothing reaches a
        // page that is still loading or whose main load failed.
        if (appView != null && loadSuccess()) {
            appView.loadUrl("javascript:KuYin.ine.onResume()");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        flowerCollectorPageEnd();
        // The page is told to pause on every activity pause, after the page statistics end.
        onJsPause();
    }

    private void onJsPause() {
        if (appView != null && loadSuccess()) {
            appView.loadUrl("javascript:KuYin.ine.onPause()");
        }
    }

    /**
     * True only after onPageFinished has arrived and no error was recorded for mLinkUrl.
     */
    public boolean loadSuccess() {
        return !mLoadError && mLoadFinish;
    }

    @Override
    public void onDestroy() {
        // The stat point "15" is sent before the page's destroy callback and before the receivers
        // are removed.
        super.onDestroy();
        analyse("15");
        onJsDestroy();
        unRegisterReceiver();
    }

    private void onJsDestroy() {
        if (appView != null && loadSuccess()) {
            // Exceptions from the destroy call are swallowed, so unRegisterReceiver still runs
            // afterwards.
            try {
                appView.loadUrl("javascript:KuYin.ine.onDestory()");
            } catch (Exception e) {

            }
        }
    }

    /** Back goes to the page's own back handler while the page is loaded, else closes the screen. */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            goWebBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hardware back always comes here. The title bar's back icon skips the page and finishes
     * directly in onClick.
     */
    protected void goWebBack() {
        if (appView != null && loadSuccess()) {
            appView.loadUrl("javascript:KuYin.ine.onBack()");
        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Unlike hardware back, the back icon never asks the page and always closes the screen.
        if (v == mBackIV) {
            this.finish();
        } else if (v == mRightTv) {
            // share
            ShareDialog2 dialog = new ShareDialog2(this, null, mLinkUrl, mTitle, mSubTitle, mImgUrl);
            // The StatInfo uses the act id as both location id and object id, matching analyse().
            dialog.setStatInfo(new StatInfo(mLoc, mActId, mTitle, NewStat.LOCTYPE_ACT, mActId, NewStat.OBJTYPE_ACT, 0));
            dialog.show();
        }
    }

    /**
     * Sends one stat point for this screen with mLoc, mActId and mTitle as context, using the act
     * id as the object.
     */
    public void analyse(String point) {
        StatHelper.getInstance().sendStat(mLoc, mActId, mTitle, NewStat.LOCTYPE_ACT, mActId, NewStat.OBJTYPE_ACT, point,
                0, null);
    }

    /**
     * Same context as analyse(), but the object is the given ring id with the ring object type.
     */
    public void analyseRing(String point, String ringId) {
        StatHelper.getInstance().sendStat(mLoc, mActId, mTitle, NewStat.LOCTYPE_ACT, ringId, NewStat.OBJTYPE_RING, point,
                0, null);
    }

    public String getActId() {
        return mActId;
    }

    public String getActTitle() {
        return mTitle;
    }

    @Override
    public void onShareSuccess(int shareID) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The null check matters only if the activity receives a result before onCreate has
        // created the helper.
        if (mAuthorizeManager != null) {
            mAuthorizeManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public ShareHelper getAuthorizeManager() {
        return mAuthorizeManager;
    }

    /**
     * Cordova reports page events here; every branch falls through to super so the default
     * handling still runs.
     */
    @Override
    public Object onMessage(String id, Object data) {

        if ("onPageStarted".equals(id)) {
            mProgress.setVisibility(View.VISIBLE);
        } else if ("onPageFinished".equals(id)) {
            // The stat point "37" is sent only when the finished URL equals mLinkUrl itself and no
            // error was recorded for it first.
            onWebProgressChanged(100);
            mProgress.setVisibility(View.GONE);
            mLoadFinish = true;
            if (!mLoadError && mNewProgress == 100 && data != null) {
                if (data.equals(mLinkUrl)) {
                    analyse("37");

                }
            }
        } else if ("onReceivedError".equals(id)) {
            // With a known address, only an error whose JSON "url" equals mLinkUrl marks the load
            // as failed; errors for other resources just hide the progress bar. Without an
            // address, any error counts.
            if (StringUtils.isNotEmpty(mLinkUrl)) {
                try {
                    if (data != null && mLinkUrl.equals(((JSONObject)data).getString("url"))) {
                        mLoadError = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mLoadError = true;
            }

            mProgress.setVisibility(View.GONE);
        }
        return super.onMessage(id, data);
    }

    /** The page loaded newProgress percent (the web view reports only the finish: 100). */
    protected void onWebProgressChanged(int newProgress) {
        mNewProgress = newProgress;
        mProgress.setProgress(newProgress);
    }

    /**
     * Tracking is keyed by the runtime class name, so subclasses are recorded under their own
     * names.
     */
    public void flowerCollectorPageStart() {
        FlowerCollector.onResume(this);
        FlowerCollector.onPageStart(getClass().getName());
    }

    /**
     * Ends tracking in the reverse order of flowerCollectorPageStart.
     */
    public void flowerCollectorPageEnd() {
        FlowerCollector.onPageEnd(getClass().getName());
        FlowerCollector.onPause(this);
    }

    private void notifyJSLogin() {
    }

    /**
     * The player service comes from the application object; onReceivePlayerEvent treats a null
     * result as having no player.
     */
    private final PlayerService getPlayer() {
        return MyApplication.getInstance().getPlayerService();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape turns the window full screen and any other orientation restores it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen();
        } else {
            exitFullScreen();
        }
    }

    /**
     * 全屏切换
     */
    private void fullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // FLAG_FULLSCREEN is set through the window attributes to hide the status bar, and
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void exitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Mirrors fullScreen: clears the same two flags in the same places.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public String getLoc() {
        return mLoc;
    }

    @Override
    protected void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        // After Cordova's default handling, any non-empty download URL is handed to an ACTION_VIEW
        // intent so another app opens it.
        super.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * An inner class so it can reach the activity; its final onReceive only delegates to
     * onReceivePlayerEvent, which subclasses can override.
     */
    public class PlayerEventReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            onReceivePlayerEvent(context, intent);
        }
    }

    /**
     * On a login broadcast without the uncheck flag, passes the current token into the loaded page
     * through KuYin.ine.onLogin. A null token or a page that has not loaded cleanly sends nothing.
     */
    class SyncInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SettingsViewEntity.BROADCAST_LOGIN.equals(action)) {
                boolean uncheck = intent.getBooleanExtra("uncheck", false);
                if (!uncheck && appView != null && loadSuccess()) {
                    String token = UserInfoHelper.getToken(KuRingCordovaActivity.this);
                    if (token != null) {
                        appView.loadUrl("javascript:KuYin.ine.onLogin('" + token + "')");
                    }
                }

            }
        }
    }
}
