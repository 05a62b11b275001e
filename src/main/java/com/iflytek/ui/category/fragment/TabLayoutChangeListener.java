/*
 * Defers building a category detail page's tab titles until the watched view is laid out with a
 * width above zero, then builds them through the static layoutTabs.
 */
package com.iflytek.ui.category.fragment;

import android.view.View;

/**
 * 等ViewPager有了宽度后创建标签标题，只创建一次
 */
class TabLayoutChangeListener implements View.OnLayoutChangeListener {
    final CategoryDetailFragment fragment;

    TabLayoutChangeListener(CategoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
            int oldRight, int oldBottom) {
        if (right - left > 0) {
            // Removed before layoutTabs runs, so a layout caused by building the titles cannot
            // call back in; every later layout is ignored.
            v.removeOnLayoutChangeListener(this);
            CategoryDetailFragment.layoutTabs(fragment);
        }
    }
}
