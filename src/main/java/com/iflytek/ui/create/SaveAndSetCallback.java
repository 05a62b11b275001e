package com.iflytek.ui.create;

import com.iflytek.control.dialog.DialogPlayListener;

/**
 * The save-and-set dialog starts playing the cut: the page's own playback stops.
 */
public class SaveAndSetCallback implements DialogPlayListener {
    final LocalMusicEditFragment fragment;

    public SaveAndSetCallback(LocalMusicEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogPlayStart() {
        if (fragment.isPlaying()) {
            fragment.handlePause(false);
        }
    }
}
