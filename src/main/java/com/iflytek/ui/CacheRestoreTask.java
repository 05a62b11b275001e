/*
 * Runnable that restores the cached server configs into the application's configs field; with
 * nothing cached, the field is left as it is.
 */
package com.iflytek.ui;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;

/**
 * Loads the cached server configs.
 */
class CacheRestoreTask implements Runnable {

    private final MyApplication application;

    CacheRestoreTask(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        QueryConfigsResult configs = CacheForEverHelper.getServerConfigs();
        if (configs != null) {
            application.configs = configs;
        }
    }
}
