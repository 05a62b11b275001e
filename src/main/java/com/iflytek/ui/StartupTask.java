package com.iflytek.ui;

/**
 * Marks the application ready once startup has finished.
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
    }
}
