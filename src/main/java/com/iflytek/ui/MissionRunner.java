/*
 * Dismisses the wait dialog whether or not templates came back, so a null result does not leave
 * the dialog up. A null result is not cached, and the earlier cache is left untouched.
 */
package com.iflytek.ui;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.ttstemplate.TTSTemplateResult;

/**
 * The TTS templates arrived: they are kept for the making pages.
 */
class MissionRunner implements Runnable {

    private final HomeTabFragmentActivity activity;
    private final TTSTemplateResult result;

    MissionRunner(HomeTabFragmentActivity activity, TTSTemplateResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.dismissWaitDialog();
        if (result != null) {
            CacheForEverHelper.saveTtsTemplates(result);
        }
    }
}
