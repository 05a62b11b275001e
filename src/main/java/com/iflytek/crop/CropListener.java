/*
 * Receives each finished background crop, successful or not, with its details.
 */
package com.iflytek.crop;

/**
 * Told when a background crop of a picked photo ends.
 */
public interface CropListener {
    void onCropFinished(boolean success, PhotoProcessInfo info);
}
