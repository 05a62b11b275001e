/*
 * Toggles the logo between the controller's two icon resources on each tap and reports the new
 * state to the ad listener.
 */
package com.iflytek.voiceads.videoad;

import android.graphics.BitmapFactory;
import android.view.View;

/** A tap on the logo switches it between its two icons and tells the ad listener. */
class LogoClickListener implements View.OnClickListener {
    final VideoAdViewController controller;
    /**
     * Starts false, so the first tap shows the secondary icon and reports true, and the second
     * goes back.
     */
    private boolean secondary;

    LogoClickListener(VideoAdViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        secondary = !secondary;
        if (controller.logoView != null && controller.context != null) {
            int res = secondary ? controller.iconSecondaryResId : controller.iconResId;
            // A resource id of 0 means no icon, so the current image stays.
            if (res != 0) {
                controller.logoView.setImageBitmap(BitmapFactory.decodeResource(controller.context.getResources(), res));
            }
        }
        if (controller.adListener != null) {
            controller.adListener.onLogoClick(secondary);
        }
    }
}
