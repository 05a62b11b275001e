/*
 * Wraps the category page so a delayed post can start its refreshLayout's automatic refresh, as if
 * the user had pulled down.
 */
package com.iflytek.ui.category.fragment;

/**
 * 延时触发分类列表的下拉刷新
 */
class RefreshRunnable implements Runnable {
    final CategoryFragmentNew fragment;

    RefreshRunnable(CategoryFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.autoRefresh();
    }
}
