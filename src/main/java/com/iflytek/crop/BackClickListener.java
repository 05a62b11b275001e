/*
 * Cancels the crop screen: it sets RESULT_CANCELED and then finishes the activity, so the caller
 * gets no data.
 */
package com.iflytek.crop;

import android.app.Activity;
import android.view.View;

/**
 * Leaves the crop screen without a result.
 */
public class BackClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    public BackClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
