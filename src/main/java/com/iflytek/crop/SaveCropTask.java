package com.iflytek.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

/**
 * Writes the crop that the user confirmed and puts it into the selection, then leaves the crop
 * screen.
 */
public class SaveCropTask extends AsyncTask<Bitmap, Void, Boolean> {
    final CropImageFragment fragment;
    final Matrix suppMatrix;
    final int rotation;
    final Matrix baseMatrix;
    final String orgPath;
    final String destPath;
    final PhotoProcessConfig config;

    public SaveCropTask(CropImageFragment fragment, Matrix suppMatrix, int rotation, Matrix baseMatrix) {
        this.fragment = fragment;
        this.suppMatrix = suppMatrix;
        this.rotation = rotation;
        this.baseMatrix = baseMatrix;
        this.orgPath = fragment.orgPath;
        this.destPath = fragment.destPath;
        this.config = fragment.config;
    }

    @Override
    protected Boolean doInBackground(Bitmap... bitmaps) {
        if (bitmaps == null || bitmaps.length == 0 || bitmaps[0] == null || destPath == null) {
            return false;
        }
        int quality = config != null ? config.getQuality() : PhotoProcessConfig.DEF_QUALITY;
        return CropTask.save(bitmaps[0], destPath, quality);
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        SelectPhotoActivity activity = (SelectPhotoActivity) fragment.mActivity;
        CropImageFragment.clearSaving(fragment);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (saved) {
            SavePhotosTask.rememberReplaced(activity, orgPath, destPath);
            activity.replaceCropResult(orgPath, destPath, suppMatrix, rotation, baseMatrix, config);
        } else {
            ToastUtil.show("裁剪失败，请重试");
        }
        fragment.exitCrop();
    }
}
