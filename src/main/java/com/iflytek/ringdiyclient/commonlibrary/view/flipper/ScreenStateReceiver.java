/*
 * Reacts to screen broadcasts for one flipper. Screen-off calls refreshFlippingStopped. Only
 * USER_PRESENT, sent after unlock, calls refreshFlipping, so turning the screen on while still
 * locked changes nothing.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.flipper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Flipping pauses while the screen is off and resumes when the user is back. */
class ScreenStateReceiver extends BroadcastReceiver {

    private final EnViewFlipper flipper;

    ScreenStateReceiver(EnViewFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            EnViewFlipper.refreshFlippingStopped(flipper);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            EnViewFlipper.refreshFlipping(flipper);
        }
    }
}
