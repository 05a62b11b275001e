/*
 * Decodes in two passes: the first reads only the bounds, and the second decodes with the
 * power-of-two inSampleSize that calculateInSampleSize picks.
 */
package com.iflytek.util.imagefetcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标尺寸缩小解码图片
 */
public final class ImageResizer {

    private ImageResizer() {
    }

    /** 使宽高都不小于目标尺寸的最大的 2 的幂 */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            // Example: a 2000-wide, 1000-high image with a 300x300 target gives halves of 1000 and
            // 500. At sample 1 both halves are at least 300, so sample becomes 2. At sample 2 the
            // height is 250, below 300, so the loop stops at 2 and decodes at 1000x500.
            while (halfHeight / sample >= reqHeight && halfWidth / sample >= reqWidth) {
                sample *= 2;
            }
        }
        return sample;
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In the bounds-only pass decodeFile returns null and only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
