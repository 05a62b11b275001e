/*
 * Runs three blocking steps in order on whatever thread runs it: storage paths first, then the
 * application's configs, then its praise config.
 */
package com.iflytek.ui;

import com.iflytek.ui.helper.StoragePathHelper;

/**
 * Prepares the app's folders and the server configs off the main thread at start.
 */
class StartupWorker implements Runnable {

    private final MyApplication application;

    StartupWorker(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        StoragePathHelper.init();
        application.getConfigs();
        application.loadPraiseConfig();
    }
}
