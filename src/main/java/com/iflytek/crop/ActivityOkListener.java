/*
 * Handles the crop screen's confirm tap. It takes the framed bitmap from the crop view, scales it
 * when an output size was asked for, and hands it to a new thread that saves it.
 */
package com.iflytek.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

/**
 * The crop screen's "完成": cuts the framed part, scales it to the asked output size and saves
 * it off the main thread, once.
 */
public class ActivityOkListener implements View.OnClickListener {
    final CropImageActivity activity;

    public ActivityOkListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Once a save has started, the saved flag makes further taps do nothing.
        if (activity.saved || activity.cropView == null) {
            return;
        }
        Bitmap cropped = activity.cropView.getCroppedBitmap();
        if (cropped == null) {
            return;
        }
        // Marked before scaling and before the thread starts, so taps during the save are ignored.
        CropImageActivity.markSaved(activity);
        // Scaled only when both output sizes are positive; otherwise the crop is saved at its cut
        // size.
        if (activity.outputX > 0 && activity.outputY > 0) {
            cropped = BitmapUtil.transform(new Matrix(), cropped, activity.outputX, activity.outputY);
        }
        final Bitmap result = cropped;
        new Thread(new Runnable() {
            @Override
            public void run() {
                CropImageActivity.saveCroppedBitmap(activity, result);
            }
        }).start();
    }
}
