/*
 * Built for one cache file of a voice template; the model work reports back here, and the fragment
 * is only touched on its UI thread.
 */
package com.iflytek.ui.create;

import com.iflytek.ui.create.runnable.VoiceModelRunnable;
import com.iflytek.voicemodel.VoiceModelCacheHelper;

/**
 * A voice template's version made for listening is played.
 */
public class ModelOperatorCallback implements VoiceModelRunnable.Callback {
    final RecordRingFragment fragment;
    final String targetFile;

    public ModelOperatorCallback(RecordRingFragment fragment, String targetFile) {
        this.fragment = fragment;
        this.targetFile = targetFile;
    }

    @Override
    public void onModelComplete(String file) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Plays targetFile from the constructor, not the file passed in, as type 2 with
                // true.
                fragment.play(2, targetFile, true);
            }
        });
    }

    @Override
    public void onModelError(int errorCode) {
        // Deleted on the calling thread before the UI work, so a failed conversion leaves no
        // cached file behind.
        VoiceModelCacheHelper.deleteCache(targetFile);
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.onPlayerError(null);
                fragment.toast("声音转换失败，请重试");
            }
        });
    }
}
