/*
 * Runs the cache read for a ring list page and hands control back through the page's handler, so
 * the page reacts to message 100002 whatever the cache held.
 */
package com.iflytek.ui.category.fragment;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;

/**
 * 读取本栏目缓存的第一页铃声，读完后通知页面（消息100002）显示并刷新
 */
class LoadDataTask implements Runnable {
    final RingListFragment fragment;

    LoadDataTask(RingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.column != null) {
            QueryColumnResResult cache = CacheForEverHelper.getColumnRes(fragment.column.id);
            // A missing or empty cache leaves columnResult as it was instead of clearing it.
            if (cache != null && !cache.isEmpty()) {
                fragment.columnResult = cache;
            }
        }
        // Sent even when column is null or nothing was cached, so the page always gets its signal.
        fragment.mHandler.obtainMessage(100002).sendToTarget();
    }
}
