package com.iflytek.crop;

/**
 * Receives what the user picked through PhotoPicker: a cropped camera shot or album photos.
 */
public interface PhotoPickerListener {
    void onPhotoCropped(String path);

    void onPhotosSelected(String[] paths);
}
