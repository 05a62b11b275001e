package com.iflytek.ui.create;

import com.iflytek.ui.create.runnable.EncodeRunnable;

/**
 * On the UI thread: a voice change or the AAC encoding of the recording ended.
 */
public class RunCompleteTask implements Runnable {
    final RecordRingFragment fragment;
    final int id;
    final String targetFile;

    public RunCompleteTask(RecordRingFragment fragment, int id, String targetFile) {
        this.fragment = fragment;
        this.id = id;
        this.targetFile = targetFile;
    }

    @Override
    public void run() {
        if (id == EncodeRunnable.WHAT) {
            fragment.startOperateAfterEncode();
        } else if (fragment.mVoiceChangForPlay) {
            fragment.play(1, targetFile, true);
        } else {
            fragment.encodePcm(targetFile);
        }
    }
}
