/*
 * Deletes leftover crop files from two folders, choosing files by name pattern.
 */
package com.iflytek.crop;

import android.content.Context;

import com.iflytek.ui.helper.StoragePathHelper;

import java.io.File;

/**
 * Deletes the crop files that the photo screens left behind.
 */
public class CropCacheHelper {

    /**
     * Removes the crops named like PhotoProcessConfig.getDestPath's "hash_millis.jpg" from the base
     * folder and the camera shots of CropState from the image folder.
     */
    public static void clearCache(Context context) {
        // initialize runs first so that the base path and the image folder are set before they are
        // read.
        StoragePathHelper.initialize();
        // Matches names like 42_1000.jpg or -42_1000.jpg; the optional minus allows a negative
        // hash.
        deleteMatching(StoragePathHelper.getBasePath(), "-?\\d+_\\d+\\.jpg");
        deleteMatching(StoragePathHelper.getImageDir(), CropState.FILE_PREFIX + "\\d+\\.jpg");
    }

    private static void deleteMatching(String dirPath, String regex) {
        if (dirPath == null) {
            return;
        }
        // listFiles gives null for a missing or unreadable folder, which is then skipped.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only plain files whose whole name matches are deleted; a failed delete is ignored.
            if (file.isFile() && file.getName().matches(regex)) {
                file.delete();
            }
        }
    }
}
