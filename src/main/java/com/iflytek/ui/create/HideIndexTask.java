/*
 * Posted to run later; it hides the overlay letter only if mScrollState is 0 when it runs, so a
 * scroll state set in between keeps the letter visible.
 */
package com.iflytek.ui.create;

import android.view.View;

/**
 * Hides the letter shown over the list after scrolling stopped.
 */
public class HideIndexTask implements Runnable {
    final LocalMusicFragment fragment;

    public HideIndexTask(LocalMusicFragment fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mTxtOverlay != null && fragment.mScrollState == 0) {
            fragment.mTxtOverlay.setVisibility(View.GONE);
        }
    }
}
