/*
 * Pull-to-refresh handler for the editor recommendation page. It allows the pull only while the
 * fragment's recyclerView can still be pulled down, and a refresh that begins requests the first
 * page from the fragment.
 */
package com.iflytek.ui.editorrecommend.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 编辑推荐下拉刷新：列表在顶部时可以下拉，下拉后请求第一页
 */
class AlbumInfo implements PtrHandler {
    final EditorRecommendFragment fragment;

    AlbumInfo(EditorRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The check uses the fragment's recyclerView rather than the content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        EditorRecommendFragment.requestFirstPage(fragment);
    }
}
