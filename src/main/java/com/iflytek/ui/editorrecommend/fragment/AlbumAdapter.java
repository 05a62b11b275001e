/*
 * Runnable that starts the pull-to-refresh of the fragment's ptrFrame, so that posting it with a
 * delay starts a refresh later.
 */
package com.iflytek.ui.editorrecommend.fragment;

/**
 * 延时触发编辑推荐的下拉刷新
 */
class AlbumAdapter implements Runnable {
    final EditorRecommendFragment fragment;

    AlbumAdapter(EditorRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ptrFrame.autoRefresh();
    }
}
