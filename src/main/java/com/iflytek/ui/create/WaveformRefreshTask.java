/*
 * Posted to the UI thread while recording; each run hands the fragment's current mFrameGains array
 * to its waveform view, so the drawing catches up with the frames recorded so far.
 */
package com.iflytek.ui.create;

/**
 * On the UI thread: the wave grows with the recorded frames.
 */
public class WaveformRefreshTask implements Runnable {
    final RecordRingFragment fragment;

    public WaveformRefreshTask(RecordRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // When the view is null the run does nothing.
        if (fragment.mWaveformView != null) {
            fragment.mWaveformView.setWaveform(fragment.mFrameGains, false);
        }
    }
}
