/*
 * Reacts only to a page becoming selected, by highlighting that tab's title and telling the page's
 * child fragments; scroll progress and scroll state changes are ignored.
 */
package com.iflytek.ui.category.fragment;

import android.support.v4.view.ViewPager;

/**
 * 切换页面时标签标题跟着变色，并让离开二级页面的播放通知标记同步到子页面
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final CategoryDetailFragment fragment;

    TabPageChangeListener(CategoryDetailFragment fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The titles may not exist yet, because they are built only after the first layout with a
        // width (TabLayoutChangeListener); the child fragments are notified either way.
        if (fragment.tabTitleViews != null) {
            fragment.selectTab(position);
        }
        fragment.notifyChildFragments();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
