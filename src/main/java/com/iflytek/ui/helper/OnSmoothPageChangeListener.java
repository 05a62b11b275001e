package com.iflytek.ui.helper;

import android.support.v4.view.ViewPager;

/**
 * 设置ViewPage的OnPageChangeListener
 * 控制滑动的时候长页面加载的顺序
 */
public class OnSmoothPageChangeListener implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    // 记录上一个page
    private int lastPage = -1;
    // PageSwitchListener
    private PageSwitchListener listener;

    /**
     * constructor
     * Viewpage和监听器接口
     *
     * @param viewPager
     * @param listener
     */
    public OnSmoothPageChangeListener(ViewPager viewPager, PageSwitchListener listener) {
        this.viewPager = viewPager;
        this.listener = listener;
    }

    /**
     * page scrolled callback
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * on page selected callback
     */
    @Override
    public void onPageSelected(int position) {
    }

    /**
     * on page scroll state changed callback
     * 进入到该页
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // 静止并且页面改变的时候
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() != lastPage) {
            lastPage = viewPager.getCurrentItem();
            // The listener may be null; the last page is still tracked so later switches are
            // reported correctly.
            if (listener != null) {
                listener.onViewPageSwitchIn(lastPage);
            }
        }
    }

    /**
     * page switch listener
     * viewpager进入事件的监听器接口
     */
    public interface PageSwitchListener {
        /**
         * when enter into {position} page
         *
         * @param pageIndex
         */
        public void onViewPageSwitchIn(int pageIndex);
    }
}
