/*
 * Built for one converted file path; the wave computation reports back through this listener, and
 * both outcomes are moved to the UI thread before they touch the fragment.
 */
package com.iflytek.ui.create;

import java.util.ArrayList;

/**
 * The converted voice's wave is computed: it is kept for the selected voice and the voice
 * plays.
 */
public class ComputeWaveCallback implements ComputeWaveHelper.OnComputeWaveListener {
    final RecordRingFragment fragment;
    final String path;

    public ComputeWaveCallback(RecordRingFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onComputeWaveSuccess(final ArrayList<Integer> waveData) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dismissWaitDialog();
                // The wave is stored under mSelectVoicePos as read when this runs on the UI
                // thread, not as it was when the computation started.
                fragment.mPcmFrameGains.put(fragment.mSelectVoicePos, waveData);
                // Plays the path given to the constructor, as type 1 with false.
                fragment.play(1, path, false);
            }
        });
    }

    @Override
    public void onComputeWaveError() {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.dismissWaitDialog();
                // The player's error handling runs with a null argument before the failure message
                // is shown.
                fragment.onPlayerError(null);
                fragment.toast("声音转换失败，请重试");
            }
        });
    }
}
