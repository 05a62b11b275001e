/*
 * One native ad: the texts and images to draw, plus hooks to register its container, report a
 * show, and report a click with its touch points.
 */
package com.iflytek.kuyin.libad.bean;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

/**
 * 一条原生广告的内容与上报
 */
public interface INativeAd {
    String getContentImg();

    String getLogo();

    String getAdTitle();

    String getDesc();

    String getAdSource();

    void registerViewForInteraction(ViewGroup adContainer);

    void onAdShowed(View adView);

    void onAdClick(Activity activity, View adView, Point downPoint, Point upPoint);
}
