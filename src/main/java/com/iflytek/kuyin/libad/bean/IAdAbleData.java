/*
 * List data that can be shown as a native ad, optionally with its own view.
 */
package com.iflytek.kuyin.libad.bean;

import android.view.View;

/**
 * 列表里可以展示成广告的数据
 */
public interface IAdAbleData {
    INativeAd getNativeAd();

    /**
     * 广告自带的视图（视频广告），没有时为null
     */
    View getAdView();
}
