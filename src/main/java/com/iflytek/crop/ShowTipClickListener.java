package com.iflytek.crop;

import android.view.View;

/**
 * A tap on the crop hint hides it.
 */
public class ShowTipClickListener implements View.OnClickListener {
    final SelectPhotoActivity activity;

    public ShowTipClickListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popInfoText.clearAnimation();
        activity.popInfoText.setVisibility(View.GONE);
    }
}
