/*
 * Serves both as the enter button's click listener and as the pager's page listener. Each settled
 * page is forwarded to factory.selectPage. The click marks the guide as shown and then leaves the
 * splash for home.
 */
package com.iflytek.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.ui.guide.GuidePageFactory;

/**
 * The guide pages shown after an install or update: the enter button of the last page enters
 * the home page and marks the guide seen.
 */
class GuidePageListener implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private final SplashActivity activity;
    private final GuidePageFactory factory;

    GuidePageListener(SplashActivity activity, GuidePageFactory factory) {
        this.activity = activity;
        this.factory = factory;
    }

    @Override
    public void onClick(View v) {
        activity.markGuideShown();
        activity.enterHomeFromSplash();
    }

    /**
     * Scroll progress and scroll state are not used; only the selected page matters here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        factory.selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
