/*
 * Saves application.phoneNoDisturb as it stands when the task runs, not when it was created. A
 * null setting is skipped and the earlier cache stays.
 */
package com.iflytek.ui;

import com.iflytek.cache.CacheForEverHelper;

/**
 * Writes the no-disturb setting to the cache.
 */
class PhoneNoDisturbSaver implements Runnable {

    private final MyApplication application;

    PhoneNoDisturbSaver(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        if (application.phoneNoDisturb != null) {
            CacheForEverHelper.savePhoneNoDisturb(application.phoneNoDisturb);
        }
    }
}
