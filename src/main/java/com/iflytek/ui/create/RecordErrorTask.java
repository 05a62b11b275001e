package com.iflytek.ui.create;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * On the UI thread: the microphone failed while recording; what was recorded stays.
 */
public class RecordErrorTask implements Runnable {
    final RecordRingFragment fragment;

    public RecordErrorTask(RecordRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.stopRecord();
        // With no frame gains nothing was recorded, so the page starts over at INIT; otherwise
        // IDLE keeps the take.
        fragment.mCurRecordStatus = fragment.mFrameGains.isEmpty()
                ? RecordRingFragment$RecordStatus.INIT : RecordRingFragment$RecordStatus.IDLE;
        // The redraw comes after the status is set, so the views follow the new status.
        fragment.updateCurStatusUI();
        fragment.toast(R.string.start_rec_err_try_later);
    }
}
