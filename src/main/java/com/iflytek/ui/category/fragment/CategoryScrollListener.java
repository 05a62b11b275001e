/*
 * Keeps a running vertical scroll offset on the fragment and passes it to the recommend listener
 * after each scroll.
 */
package com.iflytek.ui.category.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * 记录分类列表的滚动位置，并通知首页标签栏
 */
class CategoryScrollListener extends RecyclerView.OnScrollListener {
    final CategoryFragmentNew fragment;

    CategoryScrollListener(CategoryFragmentNew fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The offset is the sum of all dy values: scrolling down 30 and then up 10 leaves 20.
        fragment.scrollPosition += dy;
        if (fragment.recommendListener != null) {
            fragment.recommendListener.onTableScroll(fragment.scrollPosition, dy);
        }
    }
}
