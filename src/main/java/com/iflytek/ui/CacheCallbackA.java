/*
 * Runnable that copies the cached server configs and the saved no-disturb setting into the
 * application object. A missing value leaves the application's field unchanged, and the stored
 * entry is used only if it really is a PhoneNoDisturb.
 */
package com.iflytek.ui;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.ipc.kyremoteservice.nodisturb.PhoneNoDisturb;

/**
 * Loads the cached server configs and the saved no-disturb setting.
 */
class CacheCallbackA implements Runnable {

    private final MyApplication application;

    CacheCallbackA(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        QueryConfigsResult configs = CacheForEverHelper.getServerConfigs();
        if (configs != null) {
            application.configs = configs;
        }
        Object noDisturb = CacheForEverHelper.get("key_phone_white_list");
        if (noDisturb instanceof PhoneNoDisturb) {
            application.phoneNoDisturb = (PhoneNoDisturb) noDisturb;
        }
    }
}
