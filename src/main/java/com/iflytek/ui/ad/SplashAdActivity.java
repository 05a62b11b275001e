/*
 * Shows an ad screen and then moves on when the ad is clicked, skipped, closed or fails, or when a
 * five-second timeout fires. onCreate picks a path from the from_type extra. Type 0 displays an ad
 * built from the passed URL. Type 1 asks the ad loader to fetch an ad and waits for
 * onAdLoadResult. Every exit runs through skipToNext, which the handler also calls when the
 * timeout fires. showAd cancels that timeout once an ad is on screen, so the display view's
 * callbacks decide when to leave.
 */
package com.iflytek.ui.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.iflytek.ads.AdFactory;
import com.iflytek.ads.AdInfo;
import com.iflytek.ads.AdListener;
import com.iflytek.ads.view.AdDisplayView;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.utility.LogUtil;
import com.iflytek.views.InterceptTouchFramLayout;

import java.lang.ref.WeakReference;

public class SplashAdActivity extends Activity implements AdListener, InterceptTouchFramLayout.OnAdmobClickListener
{

    private String adUrl;
    /**
     * True while a type-1 load started in onCreate has not reported back; skipToNext uses it to
     * wait 500 ms once instead of leaving mid-load.
     */
    private boolean adLoading;
    private boolean useDefaultPage;

    private View adView;

    private AdDisplayView adDisplay;

    private Handler handler = new SplashHandler(this);

    /**
     * Set from the from_type extra: 0 opens the home screen on exit, 1 only finishes, and any
     * other value makes both onCreate and skipToNext do nothing.
     */
    private int fromType = -1;

    private String adLabel = "广告";

    @Override
    public final void onAdmobClick()
    {
        if (adDisplay != null)
        {
            adDisplay.close();
        }
        skipToNext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 超时后自动跳转
        handler.sendEmptyMessageDelayed(0, 5 * 1000);
        setContentView(R.layout.splash_ad_layout);
        adView = findViewById(R.id.splash_ad);
        Intent intent = getIntent();
        // Defaults to 1 when the extra is absent, so a plain launch takes the splash-ad path.
        fromType = intent.getIntExtra("from_type", 1);
        adUrl = intent.getStringExtra("ad_url");
        switch (fromType)
        {
            case 0:// 非闪屏广告加载
            {
                AdInfo info = new AdInfo();
                info.url = adUrl;
                info.title = adLabel;
                showAd(info, adView);
            }
            break;
            case 1:// 闪屏广告
            {
                if (AdFactory.getAdLoader(this, "001") != null)
                {
                    // loadAd's return value records whether a load is in flight; this activity is
                    // the listener, so the result arrives in onAdLoadResult.
                    adLoading = AdFactory.getAdLoader(this, "001").loadAd(this, this);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public final void onAdLoadResult(boolean isSuccess, Object obj, int adType)
    {
        // Cleared on every result, success or not, so the next skipToNext navigates instead of
        // waiting another 500 ms.
        adLoading = false;
        // Only successful results of ad type 1 or 6 that carry an AdInfo are shown; otherwise the
        // pending timeout still ends the screen.
        if (isSuccess && (adType == 1 || adType == 6) && obj != null
                && obj instanceof AdInfo)
        {
            showAd((AdInfo)obj, adView);
        }
    }

    private void showAd(AdInfo info, final View adView)
    {
        if (info == null || adView == null)
        {
            return;
        }
        // Cancels the pending timeout; from here the screen leaves through one of the display
        // callbacks below or through onAdmobClick.
        handler.removeCallbacksAndMessages(null);
        adDisplay = new AdDisplayView(this, adView, info,
                new AdDisplayView.AdDisplayListener()
                {

                    @Override
                    public final void onClick()
                    {
                        // Navigation runs first, then the click is reported to the loader for slot
                        // "001" if one exists.
                        skipToNext();
                        if (AdFactory.getAdLoader(SplashAdActivity.this, "001") != null)
                        {
                            AdFactory.getAdLoader(SplashAdActivity.this, "001")
                                    .onAdClicked(adView, "001");
                        }
                    }

                    @Override
                    public final void onSkip()
                    {
                        skipToNext();
                    }

                    @Override
                    public final void onClose()
                    {
                        skipToNext();
                    }

                    @Override
                    public final void onError()
                    {
                        skipToNext();
                    }
                });
    }

    private void skipToNext()
    {
        // Example: the timeout fires at 5 s while a type-1 load is still pending; the flag is
        // cleared and message 0 is queued for 500 ms later, and that second call takes the else
        // branch and leaves.
        if (adLoading)
        {
            handler.removeCallbacksAndMessages(null);
            handler.sendMessageDelayed(handler.obtainMessage(0), 500);
            adLoading = false;
        }
        else
        {
            switch (fromType)
            {
                case 0:
                {
                    // 进入首页
                    LogUtil.info("启动", "开始进入首页时间"+System.currentTimeMillis());
                    String pageId = null; //跳转页面
                    Intent mIntent = getIntent();
                    if( mIntent != null){
                        // Passes a page id from a local push on to the home screen; it stays null
                        // when the launch intent has no such extra.
                        pageId = mIntent.getStringExtra("local_push_pageid");
                    }
                    
                    //进入首页时候判断是否进入默认界面
                    if(useDefaultPage){
                        pageId = "40";
                    }
                    
                    Intent intent = new Intent(this, HomeTabFragmentActivity.class);
                    intent.putExtra("key_push_pageid", pageId);
                    startActivity(intent);
                    finish();
                    break;
                }
                case 1:
                    //闪屏界面跳转后就退出
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops any queued timeout or retry so skipToNext is not called after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private static final class SplashHandler extends Handler
    {
        /**
         * A weak reference lets a delayed message outlive the activity without keeping it in
         * memory.
         */
        private final WeakReference<SplashAdActivity> activityRef;

        public SplashHandler(SplashAdActivity activity)
        {
            super();
            activityRef = new WeakReference<SplashAdActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            SplashAdActivity splashActivity = activityRef.get();
            if (splashActivity == null)
            {
                // The activity has been collected, so any messages still queued are discarded.
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what)
            {
                case 0:
                    splashActivity.skipToNext();
                    break;
                default:
                    break;
            }
        }
    }
}
