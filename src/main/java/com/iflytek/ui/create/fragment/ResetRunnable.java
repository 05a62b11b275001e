/*
 * Clears the fragment's made-ring fields and play state. It can be called from any thread, because
 * the changes happen only inside the runnable posted with runOnUiThread.
 */
package com.iflytek.ui.create.fragment;

/**
 * Drops the made ring's state after the page was reset, on the UI thread.
 */
public class ResetRunnable implements Runnable {
    final TTSFragment fragment;

    public ResetRunnable(TTSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.localAudioPath = null;
                fragment.mShareUrl = null;
                fragment.mShareWorkNo = null;
                // The play state is reset after the three fields are nulled, in the same UI-thread
                // step.
                fragment.resetPlayState();
            }
        });
    }
}
