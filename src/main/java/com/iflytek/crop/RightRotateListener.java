package com.iflytek.crop;

import android.view.View;

/**
 * Turns the picture a quarter to the right.
 */
public class RightRotateListener implements View.OnClickListener {
    final CropImageActivity activity;

    public RightRotateListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cropView.rotateBy(90);
    }
}
