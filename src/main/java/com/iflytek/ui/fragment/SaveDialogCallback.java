/*
 * Bridges the dialog's DialogPlayListener to the star zone fragment: when the dialog reports that
 * playback started, it calls the fragment's onDialogPlayStart and does nothing else.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.DialogPlayListener;

/**
 * The save-and-set dialog starts playing the work: the star zone's own playback stops.
 */
class SaveDialogCallback implements DialogPlayListener {

    private final StarZoneFragment fragment;

    SaveDialogCallback(StarZoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogPlayStart() {
        fragment.onDialogPlayStart();
    }
}
