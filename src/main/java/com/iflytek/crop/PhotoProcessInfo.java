package com.iflytek.crop;

import java.io.Serializable;

/**
 * The result of one crop: the picked file, the cropped file and the settings used.
 */
public class PhotoProcessInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    final String originalPath;
    final String cropPath;
    final PhotoProcessConfig config;

    public PhotoProcessInfo(String originalPath, String cropPath, PhotoProcessConfig config) {
        this.originalPath = originalPath;
        this.cropPath = cropPath;
        this.config = config;
    }
}
