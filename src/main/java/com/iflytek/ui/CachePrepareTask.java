/*
 * Runnable that reads the cached editor recommendation result and stores it as the application's
 * firstPageRes; a null read changes nothing.
 */
package com.iflytek.ui;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.queryhomeresv6.FirstPageResResult;

/**
 * Loads the cached first page of the home tab.
 */
class CachePrepareTask implements Runnable {

    private final MyApplication application;

    CachePrepareTask(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        FirstPageResResult result = CacheForEverHelper.getEditorRecResult();
        if (result != null) {
            application.firstPageRes = result;
        }
    }
}
