/*
 * Only page selection matters; scroll progress and scroll-state callbacks are deliberately empty.
 */
package com.iflytek.ui.ringshow.fragment;

import android.support.v4.view.ViewPager;

/**
 * 大图翻页时同步选中配图列表中的照片。
 */
final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

    private final RingShowPhotosFragment fragment;

    PhotoPageChangeListener(RingShowPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Fires once per settled page, whether from a swipe or from setCurrentItem in
        // PhotoListCallback.
        RingShowPhotosFragment.onPhotoSelected(fragment, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
