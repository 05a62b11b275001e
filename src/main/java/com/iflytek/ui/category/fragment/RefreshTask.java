/*
 * The same delayed start of pull-to-refresh as for the category page, but aimed at a ring list
 * page's refreshLayout.
 */
package com.iflytek.ui.category.fragment;

/**
 * 延时触发列表的下拉刷新
 */
class RefreshTask implements Runnable {
    final RingListFragment fragment;

    RefreshTask(RingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh();
    }
}
