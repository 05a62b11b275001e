package com.iflytek.ui.create;

/**
 * On the UI thread: the recording time is shown; at the longest length recording stops.
 */
public class TimerTickTask implements Runnable {
    final RecordRingFragment fragment;
    final double time;

    public TimerTickTask(RecordRingFragment fragment, double time) {
        this.fragment = fragment;
        this.time = time;
    }

    @Override
    public void run() {
        // Ticks that arrive after recording stopped are dropped, so the stored time keeps its last
        // recorded value.
        if (fragment.mCurRecordStatus != RecordRingFragment$RecordStatus.RECORDING) {
            return;
        }
        fragment.mDuration = time;
        fragment.mOptDuration = time;
        if (fragment.mTimeTv != null) {
            fragment.mTimeTv.setText(LocalMusicEditFragment.formatDecimal(time));
        }
        // At 300 or more the recording stops, and the status check above then drops any later
        // tick.
        if (time >= 300) {
            fragment.onStopRecord();
        }
    }
}
