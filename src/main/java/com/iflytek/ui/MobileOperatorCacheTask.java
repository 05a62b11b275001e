/*
 * Only calls CpuFeatureHelper.getInstance, so the singleton is created on the thread running this
 * task rather than at its first use elsewhere.
 */
package com.iflytek.ui;

import com.iflytek.ui.helper.CpuFeatureHelper;

/**
 * On a China Mobile card: checks once whether the operator's music SDK can run here.
 */
class MobileOperatorCacheTask implements Runnable {

    private final MyApplication application;

    MobileOperatorCacheTask(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        CpuFeatureHelper.getInstance();
    }
}
