/*
 * Forwards taps on the photo lists' done button to SelectPhotoActivity.finishSelection.
 */
package com.iflytek.crop;

import android.view.View;

/**
 * The "完成" button of the photo lists: ends the selection.
 */
public class CompleteClickListener implements View.OnClickListener {
    final SelectPhotoActivity activity;

    public CompleteClickListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishSelection();
    }
}
