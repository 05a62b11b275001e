/*
 * Defines two callbacks: one when the shown child changes, one when it is tapped. The argument
 * order differs: index first for changes, view first for taps.
 */
package com.iflytek.ringdiyclient.common.view.flipper;

import android.view.View;

/** Told when an {@link EnViewAnimator} shows another child, and when the shown child is tapped. */
public interface FlipperCallback {

    void onDisplayChanged(int whichChild, View view);

    /** true when the tap was handled. */
    boolean onDisplayTapped(View view, int whichChild);
}
