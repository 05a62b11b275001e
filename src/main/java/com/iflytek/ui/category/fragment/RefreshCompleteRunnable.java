/*
 * Holds the category page so that ending its pull-to-refresh can be posted as a task and run later
 * against that page's refreshLayout.
 */
package com.iflytek.ui.category.fragment;

/**
 * 结束分类列表的下拉刷新动画
 */
class RefreshCompleteRunnable implements Runnable {
    final CategoryFragmentNew fragment;

    RefreshCompleteRunnable(CategoryFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.refreshComplete();
    }
}
