/*
 * Fills the fragment's first page from the permanent cache when nothing is loaded yet, then sends
 * message 100001 to the fragment's handler.
 */
package com.iflytek.ui.editorrecommend.fragment;

import com.iflytek.cache.CacheForEverHelper;

/**
 * 读取缓存的编辑推荐第一页，读完后通知页面（消息100001）显示并刷新
 */
class AlbumLoadTask implements Runnable {
    final EditorRecommendFragment fragment;

    AlbumLoadTask(EditorRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A result that is already present is kept as it is, and the message is sent in both
        // cases.
        if (fragment.firstPageResult == null) {
            fragment.firstPageResult = CacheForEverHelper.getEditorRecResult();
        }
        fragment.mHandler.sendEmptyMessage(100001);
    }
}
