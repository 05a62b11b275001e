/*
 * Drives pull-to-refresh on the category list, allowing the pull only when the list cannot scroll
 * further up.
 */
package com.iflytek.ui.category.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 分类列表下拉刷新：列表在顶部时可以下拉，下拉后请求分类列表第一页
 */
class CategoryPtrHandler implements PtrHandler {
    final CategoryFragmentNew fragment;

    CategoryPtrHandler(CategoryFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Tests the fragment's recyclerView, not the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull reloads through the same request as the list's own refresh.
        CategoryFragmentNew.requestCategoryList(fragment);
    }
}
