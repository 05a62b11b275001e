/*
 * Holds a user's crop of one photo together with the matrices and rotation that produced it. save
 * scales the cut bitmap, writes it as a JPEG and then frees it.
 */
package com.iflytek.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A crop the user made of a photo that is left for another one: the cut bitmap is scaled to the
 * output size and written in the background.
 */
public class CropMission {
    final CropImageFragment fragment;
    final int width;
    final int height;
    final String orgPath;
    final String destPath;
    Bitmap bitmap;
    final Matrix suppMatrix;
    final int rotation;
    final Matrix baseMatrix;
    final PhotoProcessConfig config;

    public CropMission(CropImageFragment fragment, int width, int height, String orgPath, String destPath,
                       Bitmap bitmap, Matrix suppMatrix, int rotation, Matrix baseMatrix) {
        this.fragment = fragment;
        this.width = width;
        this.height = height;
        this.orgPath = orgPath;
        this.destPath = destPath;
        this.bitmap = bitmap;
        this.suppMatrix = suppMatrix;
        this.rotation = rotation;
        this.baseMatrix = baseMatrix;
        // The config is taken from the fragment when the mission is made, so later changes there
        // do not affect this mission.
        this.config = fragment.config;
    }

    /**
     * Returns whether the file was written.
     */
    final boolean save() {
        // A mission saves at most once: afterwards bitmap is null and save returns false.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        Bitmap out = bitmap;
        if (width > 0 && height > 0) {
            // transform may recycle bitmap and return a new one, or return bitmap itself; either
            // way the result is in out.
            out = BitmapUtil.transform(new Matrix(), bitmap, width, height);
        }
        int quality = config != null ? config.getQuality() : PhotoProcessConfig.DEF_QUALITY;
        boolean saved = CropTask.save(out, destPath, quality);
        // Recycling out also frees the original pixels, either directly or because transform
        // already recycled them, so the mission keeps no pixels after saving.
        out.recycle();
        bitmap = null;
        return saved;
    }
}
