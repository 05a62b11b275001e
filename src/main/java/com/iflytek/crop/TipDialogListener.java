package com.iflytek.crop;

/**
 * After the crop tip dialog closes, the hint is shown on the screen.
 */
public class TipDialogListener {
    final SelectPhotoActivity activity;

    public TipDialogListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    public void onTipClosed() {
        SelectPhotoActivity.markTipShown(activity);
        if (!activity.isFinishing()) {
            activity.showCropTipOnce();
        }
    }
}
