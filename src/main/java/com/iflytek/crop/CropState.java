/*
 * Static fields shared across screens, holding the camera source, crop output and output path of
 * one picture at a time.
 */
package com.iflytek.crop;

import android.net.Uri;

/**
 * The picture being taken and cropped by PhotoPicker: the camera's file and the crop's output.
 */
public class CropState {
    static final String FILE_PREFIX = "crop_";

    public static Uri sourceUri;
    public static Uri outputUri;
    public static String outputPath;

    public static String newFileName() {
        // Gives names like crop_1000.jpg, which match the pattern CropCacheHelper deletes.
        return FILE_PREFIX + System.currentTimeMillis() + ".jpg";
    }
}
