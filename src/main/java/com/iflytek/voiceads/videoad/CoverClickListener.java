/*
 * Forwards cover-icon taps to the controller's ad listener, which is read at tap time, so a
 * listener set or cleared later is used; with none set, the tap is ignored.
 */
package com.iflytek.voiceads.videoad;

import android.view.View;

/** A tap on the cover icon is passed to the ad listener. */
class CoverClickListener implements View.OnClickListener {
    final VideoAdViewController controller;

    CoverClickListener(VideoAdViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.adListener != null) {
            controller.adListener.onCoverClick();
        }
    }
}
