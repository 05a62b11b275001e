package com.iflytek.crop;

/**
 * Picks or drops a tapped photo of the grid: a picked photo joins the activity's selection and is
 * queued for its first crop; the number picked stays within the activity's maximum.
 */
public class PhotoRowCallback implements RowCallback {
    final PhotosFragment fragment;

    public PhotoRowCallback(PhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPhotoClick(PhotoItem item) {
        if (!(fragment.mActivity instanceof SelectPhotoActivity) || fragment.mActivity.isFinishing()) {
            return false;
        }
        SelectPhotoActivity activity = (SelectPhotoActivity) fragment.mActivity;
        if (item.selected) {
            item.selected = false;
            activity.removePhoto(item);
            return true;
        }
        if (activity.getSelectedCount() >= activity.maxPicnum) {
            ToastUtil.show(String.format("最多只能选择%1$d张照片", activity.maxPicnum));
            return false;
        }
        item.selected = true;
        SelectedPhoto photo = new SelectedPhoto(item, PhotoProcessConfig.getDefaultConfig());
        activity.selectedPhotos.add(photo);
        activity.cropTaskManager.add(photo);
        activity.uiHandler.obtainMessage(4099).sendToTarget();
        return true;
    }
}
