/*
 * Resets the application's refreshing state and marks it ready, then sets up process info through
 * ProcessHelper before starting the core service with the same application.
 */
package com.iflytek.ui;

import com.iflytek.process.ProcessHelper;

/**
 * Marks the application ready once startup has finished and starts the core service, which starts
 * the other background services.
 */
class StartupTask implements Runnable {

    private final MyApplication application;

    StartupTask(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        MyApplication.resetRefreshing(application);
        MyApplication.markAppReady(application);
        ProcessHelper.initProcessInfo(application);
        ProcessHelper.startCoreService(application);
    }
}
