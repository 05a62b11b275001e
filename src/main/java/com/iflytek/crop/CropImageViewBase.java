/*
 * Adapts ViewTouchImage to the method names the crop view calls, each one forwarding to its
 * parent's counterpart. configureFit is routed through computeBaseMatrix. Subclasses can therefore
 * fit the picture to their own frame, and by default the parent's fit is kept.
 */
package com.iflytek.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

/**
 * The touch image view under the crop view, with the calls the crop view makes.
 */
public class CropImageViewBase extends ViewTouchImage {

    /**
     * Set while a picture is still being loaded; the crop view clears it when a bitmap arrives.
     */
    protected boolean progressDialog;

    public CropImageViewBase(Context context) {
        super(context);
    }

    public CropImageViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the bitmap fitted anew; with init the user's zoom and pan are dropped too.
     */
    public void setBitmapAndResetBase(Bitmap bitmap, boolean init) {
        setBitmapWithReset(bitmap, init);
    }

    public void setBitmapWithRotation(Bitmap bitmap, int rotation) {
        setImageBitmapWithRotation(bitmap, rotation);
    }

    /**
     * Moves the picture vertically by deltaY pixels.
     */
    protected void adjustImageToFill(int deltaY) {
        panVertically(deltaY);
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        zoomAt(scale, centerX, centerY);
    }

    public void center(boolean horizontal, boolean vertical) {
        // The arguments are swapped on purpose: center takes horizontal first, but centerImage
        // takes vertical first.
        centerImage(vertical, horizontal);
    }

    @Override
    protected void configureFit(RotatableBitmap image, Matrix matrix) {
        // Sends the parent's fitting step through computeBaseMatrix so that a subclass override
        // takes effect.
        computeBaseMatrix(image, matrix);
    }

    /**
     * Fits the picture in the view; subclasses fit it to their own frame.
     */
    protected void computeBaseMatrix(RotatableBitmap image, Matrix matrix) {
        // Calls the parent's configureFit directly rather than this class's override, which would
        // recurse back into this method.
        super.configureFit(image, matrix);
    }
}
