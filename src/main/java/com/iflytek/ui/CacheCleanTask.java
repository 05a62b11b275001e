/*
 * Runnable that clears the files under the temp path through MyApplication.clearTempFiles; unlike
 * the storage-root cleanup, it uses no guard flag.
 */
package com.iflytek.ui;

import com.iflytek.ui.helper.StoragePathHelper;

import java.io.File;

/**
 * Deletes the temporary files a former run left in the temp folder.
 */
class CacheCleanTask implements Runnable {

    private final MyApplication application;

    CacheCleanTask(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        MyApplication.clearTempFiles(application, new File(StoragePathHelper.getTempPath()));
    }
}
