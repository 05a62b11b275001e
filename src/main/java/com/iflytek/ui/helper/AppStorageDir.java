/*
 * Adds ring-screen names and cache lookups on top of StoragePathHelper's static folder paths.
 * Several methods are aliases that return the ring folder or the picture folder. The lookup
 * methods turn an address into a cache file name, build the file in the right folder and return it
 * only when it exists and has content.
 */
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
            // Copied once, when the instance is first made, so a later change to the parent's root
            // is not picked up.
            instance.rootDir = StoragePathHelper.getInstance().rootDir;
        }
        return instance;
    }

    public static String getDir() {
        // getDir, getRingDirPath and getAudioDir all return the ring folder.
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

    /** A file found in the cache. */
    public static class CacheResult {
        public final File file;

        public CacheResult(File file) {
            this.file = file;
        }
    }

    private static CacheResult found(File file) {
        // Only an existing regular file with at least one byte counts. A folder, a missing path or
        // an empty file gives null.
        return file != null && file.isFile() && file.length() > 0 ? new CacheResult(file) : null;
    }

    /**
     * The cached copy of a downloaded file in dir, or null: nameOrUrl is the file's cache name or
     * the address it was downloaded from (then its cache name is made from the address).
     */
    public CacheResult getCachedFile(String nameOrUrl, String dir) {
        if (nameOrUrl == null || dir == null) {
            return null;
        }
        // An argument containing "://" is treated as an address and converted to a cache name;
        // anything else is used as the file name as given.
        String name = nameOrUrl.contains("://") ? formatCacheFileName(nameOrUrl, "") : nameOrUrl;
        return found(new File(dir, name));
    }

    /** The downloaded ring of a phone show (kept under its address in the audio folder), or null. */
    public CacheResult getCachedRing(String url, String title, String singer, String album) {
        // Only url is used; title, singer and album do not affect the lookup.
        return url == null ? null : found(getAudioFile(url));
    }

    /** The downloaded picture or video of a phone show, or null. */
    public CacheResult getCachedShow(String url) {
        // A null folder from ShowCacheDir makes getCachedFile return null.
        return getCachedFile(url, com.iflytek.smartcall.helper.ShowCacheDir.get());
    }
}
