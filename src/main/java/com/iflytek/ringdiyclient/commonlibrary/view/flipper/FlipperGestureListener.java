/*
 * Turns raw gestures on an EnViewFlipper into taps and manual page moves. Flings that are more
 * vertical than horizontal are left unhandled for other views.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.flipper;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A tap goes to the flip listener; a horizontal fling shows the next / previous page. */
class FlipperGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final EnViewFlipper flipper;

    FlipperGestureListener(EnViewFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down keeps the detector receiving the rest of the gesture, so the tap
        // and fling callbacks can fire.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return EnViewFlipper.performItemClick(flipper);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // For example, velocityX -300 with velocityY 500 is mostly vertical and is ignored.
        if (e1 == null || e2 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
            return false;
        }
        // The manual move is placed between refreshFlippingStopped and refreshFlipping.
        EnViewFlipper.refreshFlippingStopped(flipper);
        // A leftward fling, for example velocityX -800, shows the next page; a rightward one shows
        // the previous page.
        if (velocityX < 0) {
            flipper.showNext();
        } else {
            flipper.showPrevious();
        }
        EnViewFlipper.refreshFlipping(flipper);
        return true;
    }
}
