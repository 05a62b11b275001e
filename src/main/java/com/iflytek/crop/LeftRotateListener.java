package com.iflytek.crop;

import android.view.View;

/**
 * Turns the picture a quarter to the left.
 */
public class LeftRotateListener implements View.OnClickListener {
    final CropImageActivity activity;

    public LeftRotateListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cropView.rotateBy(-90);
    }
}
