package com.iflytek.crop;

import android.graphics.Matrix;

/**
 * A picked photo: the album item, the file of its crop (blank until a crop is done) and the crop
 * settings, so the crop screen can reopen it as it was left.
 */
public class SelectedPhoto {
    final PhotoItem album;
    String path = "";
    PhotoProcessConfig config;
    final Matrix displayMatrix = new Matrix();
    final Matrix baseMatrix = new Matrix();
    int rotation;

    public SelectedPhoto(PhotoItem album, PhotoProcessConfig config) {
        this.album = album;
        this.config = config;
    }
}
