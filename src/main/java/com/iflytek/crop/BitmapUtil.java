/*
 * Helper that scales a bitmap to an exact pixel size.
 */
package com.iflytek.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Scales a picture to an output size.
 */
public class BitmapUtil {

    /**
     * Scales source by scaler followed by the factors that make it targetWidth x targetHeight. The
     * source is recycled when a new bitmap is made.
     */
    public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight) {
        // When the size already matches and there is no extra transform, the same bitmap comes
        // back and nothing is recycled.
        if (source.getWidth() == targetWidth && source.getHeight() == targetHeight && scaler.isIdentity()) {
            return source;
        }
        Matrix matrix = new Matrix(scaler);
        // E.g. a 400x300 source scaled to 200x200 uses factors 0.5 and about 0.667, applied after
        // scaler.
        matrix.postScale((float) targetWidth / source.getWidth(), (float) targetHeight / source.getHeight());
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // createBitmap may return the source itself. The source is recycled only when a copy was
        // made, so callers should use only the returned bitmap.
        if (result != source) {
            source.recycle();
        }
        return result;
    }
}
