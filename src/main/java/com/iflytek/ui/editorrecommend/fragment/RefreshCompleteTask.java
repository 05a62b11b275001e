/*
 * Runnable that ends the refresh state of the fragment's ptrFrame. It is the counterpart of
 * AlbumAdapter, which starts that state.
 */
package com.iflytek.ui.editorrecommend.fragment;

/**
 * 结束编辑推荐的下拉刷新动画
 */
class RefreshCompleteTask implements Runnable {
    final EditorRecommendFragment fragment;

    RefreshCompleteTask(EditorRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ptrFrame.refreshComplete();
    }
}
