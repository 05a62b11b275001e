/*
 * Loads the cached category list into the fragment, then signals its handler.
 */
package com.iflytek.ui.category.fragment;

import com.iflytek.cache.CacheForEverHelper;

/**
 * 读取本地缓存的分类列表，读完后通知页面（消息100001）绑定列表并刷新
 */
class LoadDataRunnable implements Runnable {
    final CategoryFragmentNew fragment;

    LoadDataRunnable(CategoryFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A result already held is kept, and the message is sent either way, even if the cache
        // gives nothing.
        if (fragment.queryResult == null) {
            fragment.queryResult = CacheForEverHelper.getCategoryResult();
        }
        fragment.mHandler.obtainMessage(100001).sendToTarget();
    }
}
