/*
 * Calls the SDK's init with helper.context. Any exception it throws is caught and printed, so a
 * failed init does not end the thread running this task.
 */
package com.iflytek.ui;

import com.cmsc.cmmusic.init.InitCmmInterface;

/**
 * Starts the operator's music SDK (it takes a while, so not on the main thread).
 */
class MiguSdkInitRunnable implements Runnable {

    private final BroadcastActions helper;

    MiguSdkInitRunnable(BroadcastActions helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        try {
            InitCmmInterface.initSDK(helper.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
