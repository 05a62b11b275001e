package com.iflytek.crop;

import android.graphics.Bitmap;

/**
 * Frees the saved crop once it is written.
 */
public class SaveDoneRunnable implements Runnable {
    final CropImageActivity activity;
    final Bitmap bitmap;

    public SaveDoneRunnable(CropImageActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null && bitmap != activity.bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
