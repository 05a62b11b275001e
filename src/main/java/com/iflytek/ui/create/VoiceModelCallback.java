package com.iflytek.ui.create;

import com.iflytek.ui.create.runnable.VoiceModelRunnable;

/**
 * A voice template's version made for setting or sharing is encoded next.
 */
public class VoiceModelCallback implements VoiceModelRunnable.Callback {
    final RecordRingFragment fragment;

    public VoiceModelCallback(RecordRingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A finished template file goes straight to encodePcm, and the wait dialog is not closed here.
     */
    @Override
    public void onModelComplete(final String targetFile) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.encodePcm(targetFile);
            }
        });
    }

    /**
     * A failure closes the wait dialog and asks the user to try again.
     */
    @Override
    public void onModelError(int errorCode) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dismissWaitDialog();
                fragment.toast("声音转换失败，请重试");
            }
        });
    }
}
