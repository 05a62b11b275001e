/*
 * Loading listener for the editor recommendation list. A refresh requests the first page, and
 * load-more requests the next page through the fragment's static helpers.
 */
package com.iflytek.ui.editorrecommend.fragment;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 编辑推荐列表滑到底部时加载下一页，没有更多时通知列表
 */
class AlbumItemClickListener implements XRecyclerView.LoadingListener {
    final EditorRecommendFragment fragment;

    AlbumItemClickListener(EditorRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        EditorRecommendFragment.requestFirstPage(fragment);
    }

    @Override
    public void onLoadMore() {
        // A false return means no next page was requested, so the list is told to stop offering
        // load-more.
        if (!EditorRecommendFragment.requestNextPage(fragment)) {
            fragment.recyclerView.noMoreLoading();
        }
    }
}
