/*
 * Both picker results end in onPhotosAdded; a single cropped path is wrapped in a one-element
 * array, so the fragment has one entry point for new photos.
 */
package com.iflytek.ui.ringshow.fragment;

import com.iflytek.crop.PhotoPickerListener;

/**
 * 拍照裁剪或相册选择的结果加入配图。
 */
final class PhotoPickerCallback implements PhotoPickerListener {

    private final RingShowPhotosFragment fragment;

    PhotoPickerCallback(RingShowPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoCropped(String path) {
        RingShowPhotosFragment.onPhotosAdded(fragment, new String[]{path});
    }

    @Override
    public void onPhotosSelected(String[] paths) {
        RingShowPhotosFragment.onPhotosAdded(fragment, paths);
    }
}
