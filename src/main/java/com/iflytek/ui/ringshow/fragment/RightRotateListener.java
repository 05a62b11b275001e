/*
 * Waits for the center layout to get a real size, then hands width and height to resizePreview.
 */
package com.iflytek.ui.ringshow.fragment;

import android.view.ViewTreeObserver;

/**
 * 第一次布局完成后，按中间区域的大小缩放轮播和预览图（只做一次）。
 */
final class RightRotateListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final RingshowPhoneshowFragment fragment;

    RightRotateListener(RingshowPhoneshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        int width = fragment.centerLayout.getWidth();
        int height = fragment.centerLayout.getHeight();
        // Early passes with zero size keep the listener registered, so it tries again on the next
        // layout.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Removed before resizing, so the layout pass that resizePreview causes does not run this
        // again.
        fragment.centerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.resizePreview(width, height);
    }
}
