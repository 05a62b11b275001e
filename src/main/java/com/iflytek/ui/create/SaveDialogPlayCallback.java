package com.iflytek.ui.create;

import com.iflytek.control.dialog.DialogPlayListener;

/**
 * The save dialog starts playing the work: the page's own playback stops.
 */
public class SaveDialogPlayCallback implements DialogPlayListener {
    final RecordRingFragment fragment;

    public SaveDialogPlayCallback(RecordRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogPlayStart() {
        fragment.stopPlay();
        fragment.onPlayerStopped();
    }
}
