/*
 * Runnable that clears temp files under the storage root. It is guarded by the application's
 * cleaningTempFiles flag, so a run that finds the flag set returns at once. The flag is set first
 * and handed to resetTempCleanFlag afterwards.
 */
package com.iflytek.ui;

import com.iflytek.ui.helper.StoragePathHelper;

import java.io.File;

/**
 * Deletes the temporary files a former run left under the app's folder (streams that were not
 * completed), once at a time.
 */
class CacheCallbackB implements Runnable {

    private final MyApplication application;

    CacheCallbackB(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        if (application.cleaningTempFiles) {
            return;
        }
        application.cleaningTempFiles = true;
        MyApplication.clearTempFiles(application, new File(StoragePathHelper.getRootPath()));
        MyApplication.resetTempCleanFlag(application);
    }
}
