/*
 * Connects the category list's refresh and load-more events to CategoryFragmentNew's static
 * request helpers.
 */
package com.iflytek.ui.category.fragment;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 分类列表滑到底部时加载下一页，没有更多数据时通知列表
 */
class CategoryLoadingListener implements XRecyclerView.LoadingListener {
    final CategoryFragmentNew fragment;

    CategoryLoadingListener(CategoryFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        CategoryFragmentNew.requestCategoryList(fragment);
    }

    @Override
    public void onLoadMore() {
        // When requestMore returns false, no further page was requested, so the list stops
        // offering load-more.
        if (!CategoryFragmentNew.requestMore(fragment)) {
            fragment.recyclerView.noMoreLoading();
        }
    }
}
