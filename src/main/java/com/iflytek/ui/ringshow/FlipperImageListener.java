/*
 * Callback through which FlipperImageAdapter reports, per page index, whether that page's image
 * loaded.
 */
package com.iflytek.ui.ringshow;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 轮播里一张图加载完（state 1 成功，0 失败）。
 */
public interface FlipperImageListener {

    void onImageLoaded(SimpleDraweeView imageView, int position, int state);
}
