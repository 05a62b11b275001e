/*
 * Adds a successful automatic crop to the activity's selection, and reports every result to the
 * activity.
 */
package com.iflytek.crop;

import android.graphics.Matrix;

/**
 * Puts a finished background crop into the activity's selection and reports it to the activity.
 */
public class CropListenerImpl implements CropListener {
    final SelectPhotoActivity activity;

    public CropListenerImpl(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCropFinished(boolean success, PhotoProcessInfo info) {
        // Ignored once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        if (success) {
            SavePhotosTask.rememberReplaced(activity, info.originalPath, info.cropPath);
            // Fresh identity matrices and rotation 0 mark this as an automatic crop with no user
            // zoom or turn.
            activity.replaceCropResult(info.originalPath, info.cropPath, new Matrix(), 0, new Matrix(), info.config);
        }
        // Reported whether or not the crop worked.
        SelectPhotoActivity.sendCropResult(activity, success, info);
    }
}
