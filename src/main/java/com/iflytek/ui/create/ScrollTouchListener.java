/*
 * Stops the record page's voice strip from scrolling while a recording runs.
 */
package com.iflytek.ui.create;

import android.view.MotionEvent;
import android.view.View;

/**
 * The voice strip cannot be scrolled while recording.
 */
public class ScrollTouchListener implements View.OnTouchListener {
    final RecordRingFragment fragment;

    public ScrollTouchListener(RecordRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so nothing scrolls; any other record status lets the
        // touch through.
        return fragment.mCurRecordStatus == RecordRingFragment$RecordStatus.RECORDING;
    }
}
