/*
 * Loads the column list in two steps. The cache is read on whatever thread runs this task, then
 * the result is applied on the main thread, where onCacheLoaded continues the page's loading.
 */
package com.iflytek.ui;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.queryhomeresv6.FirstPageResResult;

/**
 * Reads the column's list saved last time (off the main thread), then shows it and refreshes.
 */
class CacheRunnable implements Runnable {

    private final CatOrColumnListActivity activity;

    CacheRunnable(CatOrColumnListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The key ends with the column id, so id 12 reads "key_colres_result_child12"; with no
        // column, nothing is read.
        final Object cached = activity.colres != null
                ? CacheForEverHelper.get("key_colres_result_child" + activity.colres.id) : null;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                // The cached page is used only while the page has no results, so data already
                // loaded is not replaced; onCacheLoaded runs either way.
                if (cached instanceof FirstPageResResult
                        && (activity.firstPageResult == null || activity.firstPageResult.isEmpty())) {
                    activity.firstPageResult = (FirstPageResResult) cached;
                }
                CatOrColumnListActivity.onCacheLoaded(activity);
            }
        });
    }
}
