/*
 * Decodes the crop screen's picture on a background thread and shows it on the UI thread. On the
 * first load a photo that already had a crop gets its saved matrices and rotation back. Any other
 * load fits the picture anew and then turns it by rotate.
 */
package com.iflytek.crop;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Decodes the picture of the crop screen in the background and shows it: the first time with the
 * crop the photo had, later (after the aspect changed) fitted anew with the given rotation.
 */
public class DecodeTask extends AsyncTask<String, Void, Bitmap> {
    final CropImageFragment fragment;
    final int rotate;
    final boolean firstLoad;

    public DecodeTask(CropImageFragment fragment, int rotate, boolean firstLoad) {
        this.fragment = fragment;
        this.rotate = rotate;
        this.firstLoad = firstLoad;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        // A missing path gives null, which onPostExecute treats as a failed load.
        if (paths == null || paths.length == 0 || paths[0] == null) {
            return null;
        }
        return CropImageFragment.decodeBitmap(fragment, paths[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Nothing is shown if the screen went away during decoding.
        if (fragment.mActivity == null || fragment.mActivity.isFinishing() || fragment.cropView == null) {
            return;
        }
        if (bitmap == null) {
            // A failed decode leaves the crop screen.
            ToastUtil.show("图片加载失败");
            fragment.exitCrop();
            return;
        }
        fragment.bitmap = bitmap;
        // The saved matrices are reused only on the first load, and only when at least one of them
        // is not the identity, meaning the photo had a crop.
        boolean restore = firstLoad && !(fragment.suppMatrix.isIdentity() && fragment.baseMatrix.isIdentity());
        if (restore) {
            fragment.cropView.setImageBitmapWithMatrix(bitmap, fragment.suppMatrix, rotate, fragment.baseMatrix);
        } else {
            fragment.cropView.setBitmapAndResetBase(bitmap, true);
            if (rotate != 0) {
                fragment.cropView.rotateBy(rotate);
            }
        }
    }
}
