package com.iflytek.ui.helper;

import java.io.File;

/**
 * The app's folders under the names the ring and phone-show screens use (see StoragePathHelper).
 */
public class AppStorageDir extends StoragePathHelper {

    private static AppStorageDir instance;

    public static synchronized AppStorageDir getInstance() {
        if (instance == null) {
            instance = new AppStorageDir();
            instance.rootDir = StoragePathHelper.getInstance().rootDir;
        }
        return instance;
    }

    public static String getDir() {
        return getRingDir();
    }

    public static String getRingDirPath() {
        return getRingDir();
    }

    public static String getRingFilePath(String url, String ext) {
        return getRingDir() + formatCacheFileName(url, ext);
    }

    /** The cache file a streamed file is kept under once it is complete. */
    public static String getCacheKey(String filePath) {
        return getCacheFilePath(filePath, "");
    }

    public static String getAudioDir() {
        return getRingDir();
    }

    public static String getResDir() {
        return getPicDir();
    }

    public static File getAudioFile(String url) {
        return new File(getAudioDir() + formatCacheFileName(url, ""));
    }
}
