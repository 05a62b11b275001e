/*
 * Runnable that copies the cached ring suit list into the application's moreSuit, leaving the
 * field unchanged when nothing is cached.
 */
package com.iflytek.ui;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.getmoresuit.GetMoreSuitResult;

/**
 * Loads the cached list of ring suits.
 */
class CacheCheckTask implements Runnable {

    private final MyApplication application;

    CacheCheckTask(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        GetMoreSuitResult suits = CacheForEverHelper.getMoreSuit();
        if (suits != null) {
            application.moreSuit = suits;
        }
    }
}
