/*
 * Wraps the fragment's notifySetColorRingAdapter call in a Runnable so that it can be posted and
 * run later instead of called directly.
 */
package com.iflytek.ui.fragment;

/**
 * Ordering a ring of the star zone as colour ring failed: its row leaves the waiting state.
 */
class SetColorRingRunnable implements Runnable {

    private final StarZoneFragment fragment;

    SetColorRingRunnable(StarZoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.notifySetColorRingAdapter();
    }
}
