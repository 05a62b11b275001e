/*
 * Runnable that puts the cached "praise_work" entry into the application's praiseWork, but only
 * when it is a PraiseWork; otherwise the field keeps its value.
 */
package com.iflytek.ui;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.ringdiyclient.commonlibrary.cache.PraiseWork;

/**
 * Loads the saved list of works the user praised.
 */
class CacheCallbackC implements Runnable {

    private final MyApplication application;

    CacheCallbackC(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        Object praiseWork = CacheForEverHelper.get("praise_work");
        if (praiseWork instanceof PraiseWork) {
            application.praiseWork = (PraiseWork) praiseWork;
        }
    }
}
