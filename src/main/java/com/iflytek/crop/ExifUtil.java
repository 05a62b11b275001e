package com.iflytek.crop;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads the orientation tag of a JPEG.
 */
public class ExifUtil {

    /**
     * Returns null when the file has no readable EXIF data.
     */
    public static ExifInfo readExifInfo(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    return new ExifInfo(0, true);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return new ExifInfo(180, false);
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    return new ExifInfo(180, true);
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    return new ExifInfo(90, true);
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return new ExifInfo(90, false);
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    return new ExifInfo(270, true);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return new ExifInfo(270, false);
                default:
                    return new ExifInfo(0, false);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
