/*
 * Runnable that has the shared ContactDataManager load the contacts with the application as
 * context; whoever posts it picks the thread.
 */
package com.iflytek.ui;

import com.iflytek.ui.data.ContactDataManager;

/**
 * Reads the phone's contacts off the main thread at start.
 */
class BackgroundInitWorker implements Runnable {

    private final MyApplication application;

    BackgroundInitWorker(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        ContactDataManager.getInstance().load(application);
    }
}
