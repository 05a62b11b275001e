/*
 * Runnable that copies the cached ring-show phone shows into the application's ringshowPhoneshows;
 * when the cache returns null, the field keeps its current value.
 */
package com.iflytek.ui;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.ringshow.request.RingshowPhoneshows;

/**
 * Loads the cached phone shows of the ring-show tab.
 */
class CacheLoadTask implements Runnable {

    private final MyApplication application;

    CacheLoadTask(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        RingshowPhoneshows shows = CacheForEverHelper.getRingShowPhoneshow();
        if (shows != null) {
            application.ringshowPhoneshows = shows;
        }
    }
}
