/*
 * Shows a splash ad picked by the launching intent's "from_type" extra, then either opens the home
 * screen or closes itself. onCreate posts message 0 to the handler after 1000 ms, then branches on
 * the type. Type 0 shows the app's own ad from "ad_url" through a SplashAdController. Type 1 asks
 * AdConfigManager for a third-party ad and sets waitingForAd when a load starts. goNext reads
 * waitingForAd and fromType to choose the next step, and every path clears the handler's queue
 * first.
 */
package com.iflytek.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.HomeTabFragmentActivity;
import com.iflytek.ui.ads.AdConfigManager;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtil2;

public class SplashAdActivity extends Activity {

    /**
     * The one message queue shared by the timer, goNext, showAd and onDestroy; each of them clears
     * all its pending messages before doing anything else.
     */
    Handler handler = new SplashHandler(this);
    View adView;
    boolean fromPush;
    /**
     * Stays -1 when the extra is missing; only 0 and 1 lead to any action in onCreate or goNext.
     */
    int fromType = -1;
    /**
     * True only while a third-party load started by onCreate is in progress; goNext uses it up
     * once to grant one extra 500 ms.
     */
    boolean waitingForAd;
    boolean adShown = false;
    private String adUrl;
    private SplashAdController adController;

    // 等待三方广告时再延迟500ms，否则按来源进入首页或直接关闭
    static void goNext(SplashAdActivity activity) {
        String pageId = null;
        // Clears any earlier timer so at most one delayed message is pending after this call.
        activity.handler.removeCallbacksAndMessages(null);
        // The first call while waiting re-posts message 0 after 500 ms and clears the flag, so the
        // next call goes on to the fromType switch.
        if (activity.waitingForAd) {
            activity.handler.sendMessageDelayed(activity.handler.obtainMessage(0), 500L);
            activity.waitingForAd = false;
        } else {
            switch (activity.fromType) {
                case 0:
                {
                    LogUtils.log("启动", "开始进入首页时间" + System.currentTimeMillis());
                    Intent intent = activity.getIntent();
                    String localPageId = intent != null ? intent.getStringExtra("local_push_pageid") : pageId;
                    // A push launch always sends page id "40"; otherwise the intent's
                    // "local_push_pageid" is used, or null when there is no intent.
                    String pushPageId = activity.fromPush ? "40" : localPageId;
                    Intent homeIntent = new Intent(activity, HomeTabFragmentActivity.class);
                    homeIntent.putExtra("key_push_pageid", pushPageId);
                    activity.startActivity(homeIntent);
                    activity.finish();
                    break;
                }
                case 1:
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Drops the wait for the third-party ad so the next goNext skips the 500 ms delay; it always
     * returns false.
     */
    static boolean cancelWaiting(SplashAdActivity activity) {
        activity.waitingForAd = false;
        return false;
    }

    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Posted before the layout is set up, so the timer runs even when showAd returns early.
        handler.sendEmptyMessageDelayed(0, 1000L);
        setContentView(R.layout.splash_ad_layout);
        adView = findViewById(R.id.splash_ad);
        final Intent intent = getIntent();
        fromType = intent.getIntExtra("from_type", -1);
        adUrl = intent.getStringExtra("ad_url");
        switch (fromType)
        {
            case 0:
                showAd(adUrl, adView);//显示广告
                break;

            case 1:
                // 加载三方广告
                if( AdConfigManager.getInstance().loadSplashAd(this, new SplashAdListener(this)))
                {
                    waitingForAd = true;
                }
                else
                {
                    waitingForAd = false;
                }
                break;

            default:
                break;
        }
    }

    final void showAd(String adUrl, View v) {
        // With an empty URL or no view, the 1000 ms timer set in onCreate is left running.
        if (!StringUtil2.isNotEmpty(adUrl) || v == null) {
            return;
        }
        // Cancels the startup timer, so the controller and its click listener now decide when the
        // screen moves on.
        handler.removeCallbacksAndMessages(null);

        adShown = false;
        adController = new SplashAdController(this, v, adUrl, new AdClickListener(this,v));
      
    }
    
    

        @Override
        protected void onDestroy() {
            super.onDestroy();
            this.handler.removeCallbacksAndMessages(null);
            // The release call is static and runs only when this activity created a controller in
            // showAd.
            if(this.adController != null)
            	SplashAdController.release();
    }
}
