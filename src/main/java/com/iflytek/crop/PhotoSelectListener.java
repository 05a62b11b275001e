package com.iflytek.crop;

/**
 * Opens a tapped photo of the picked strip in the crop screen, or drops a removed one.
 */
public class PhotoSelectListener implements SelectListener {
    final SelectPhotoActivity activity;

    public PhotoSelectListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoClick(int position) {
        SelectPhotoActivity.cropSelectedAt(activity, position);
    }

    @Override
    public void onPhotoRemove(int position) {
        SelectPhotoActivity.removeSelectedAt(activity, position);
    }
}
