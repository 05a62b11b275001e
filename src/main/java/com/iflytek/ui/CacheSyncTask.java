/*
 * Runnable that copies the cached DIY activities into the application's diyAct field, leaving it
 * unchanged when the cache returns null.
 */
package com.iflytek.ui;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.diysquare.DiyActResult;

/**
 * Loads the cached DIY activities.
 */
class CacheSyncTask implements Runnable {

    private final MyApplication application;

    CacheSyncTask(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        DiyActResult acts = CacheForEverHelper.getDiyActs();
        if (acts != null) {
            application.diyAct = acts;
        }
    }
}
