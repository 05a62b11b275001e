/*
 * Resolves the app's storage folders under one root, which is picked on first use and can be
 * picked again by reset or setRootDir. The root is the card's "kuyin/" folder when the card is
 * mounted, otherwise a "kuyin/" folder under the app's files dir. Every folder getter builds its
 * path from the current root and creates the folder on each call, so callers get a folder that
 * exists whenever it can be made. init creates the main folders up front, and cache file names
 * come from formatCacheFileName.
 */
package com.iflytek.ui.helper;

import android.content.Context;
import android.os.Environment;

import com.iflytek.ui.MyApplication;

import java.io.File;
import java.security.MessageDigest;

/**
 * The app's folders on the storage card (or in the app's own files when there is no card): the
 * root, rings (downloads and made rings), the audio cache, pictures, user icons, splash images
 * and temporary files. Every path that names a folder ends with "/". Cached files are named by
 * the MD5 of their URL or key.
 */
public class StoragePathHelper {

    public static final String APP_DIR_NAME = "kuyin";
    /**
     * Computed once when the class loads, from the card's path, even if no card is mounted then;
     * defaultRoot uses it only while the card is mounted.
     */
    public static String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_DIR_NAME
            + "/";

    private static StoragePathHelper instance;

    /** The root folder, ending with "/". */
    public String rootDir;

    public static synchronized StoragePathHelper getInstance() {
        if (instance == null) {
            instance = new StoragePathHelper();
            // The root is chosen on first use, so a card mounted later is seen only after reset.
            instance.rootDir = defaultRoot();
        }
        return instance;
    }

    private static String defaultRoot() {
        if (isSdcardExist()) {
            return APP_DIR;
        }
        Context context = MyApplication.getInstance();
        return context.getFilesDir().getAbsolutePath() + "/" + APP_DIR_NAME + "/";
    }

    /** Picks the root again (the card was mounted or taken out) and makes its folders. */
    public static synchronized void reset() {
        getInstance().rootDir = defaultRoot();
        init();
    }

    /** Makes sure the folders exist. */
    public static void init() {
        StoragePathHelper helper = getInstance();
        mkdirs(helper.rootDir);
        mkdirs(getRingDir());
        mkdirs(getCachePath());
        mkdirs(getPicDir());
        // User icons, splash, comment pictures, my_works and ring show folders are not made here;
        // sub makes each one on its first request.
        mkdirs(getTempPath());
    }

    public static void initialize() {
        init();
    }

    public void setRootDir(File dir) {
        if (dir != null) {
            String path = dir.getAbsolutePath();
            // Example: "/data/x" becomes "/data/x/", which keeps the rule that the root ends with
            // "/" so sub can append names; init then makes the folders under it.
            rootDir = path.endsWith("/") ? path : path + "/";
            init();
        }
    }

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardExist() {
        return isSdcardExist();
    }

    public static boolean isSdcardAvailable() {
        return isSdcardExist();
    }

    public static String getExternalPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    public static boolean mkdirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // True when the folder is there or was made; false for a null path or when creation fails,
        // for example because a plain file holds that name.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void ensureDirExists(String path) {
        mkdirs(path);
    }

    private static String sub(String name) {
        // Each call checks or makes the folder again, so a folder deleted while the app runs comes
        // back on the next request.
        String path = getInstance().rootDir + name + "/";
        mkdirs(path);
        return path;
    }

    // ---- the root

    public static String getRootPath() {
        String path = getInstance().rootDir;
        mkdirs(path);
        return path;
    }

    public static String getDirPath() {
        return getRootPath();
    }

    public static String getBasePath() {
        return getRootPath();
    }

    /** The files of one ring show. */
    public static String getDirPath(String id) {
        return sub("ringshow/" + id);
    }

    /** A file in the root folder. */
    public static String getFilePath(String fileName) {
        // Unlike getFilePath(url, ext), which names a file in the cache folder, this puts the name
        // under the root as given.
        return getRootPath() + fileName;
    }

    // ---- rings: downloads and made rings

    public static String getRingDir() {
        return sub("ring");
    }

    public static String getDownloadDir() {
        return getRingDir();
    }

    public static String getRingDirectory() {
        return getRingDir();
    }

    public static String getRingDownloadDir() {
        return getRingDir();
    }

    public static String getStoragePath() {
        return getRingDir();
    }

    public static String getDownloadPath() {
        return getRingDir();
    }

    public static String getSavePath() {
        return getRingDir();
    }

    public static String getRingPath() {
        return getRingDir();
    }

    public static String getRingSavePath() {
        return getRingDir();
    }

    public static String getPath() {
        return getRingDir();
    }

    /** A file in the ring folder. */
    public String getPathFor(String fileName) {
        // The name is appended as given, so it must carry its own extension.
        return getRingDir() + fileName;
    }

    // ---- the audio cache

    public static String getCachePath() {
        return sub("cache");
    }

    /** The cached file of url (or key); ext "" takes the URL's own extension. */
    public static String getCacheFilePath(String url, String ext) {
        return getCachePath() + formatCacheFileName(url, ext);
    }

    public static String getCachePath(String url, String ext) {
        return getCacheFilePath(url, ext);
    }

    public static String getRingCachePath(String url, String ext) {
        return getCacheFilePath(url, ext);
    }

    public static String getFilePath(String url, String ext) {
        return getCacheFilePath(url, ext);
    }

    public String buildFileName(String key, String ext) {
        return getCacheFilePath(key, ext);
    }

    public String buildCacheName(String key, String ext) {
        return getCacheFilePath(key, ext);
    }

    public static String getCacheFileName(String url, String ext) {
        return formatCacheFileName(url, ext);
    }

    /**
     * The MD5 of url, then ext; an empty ext takes the extension of the URL's last path part
     * (".mp3"), "." gives no extension.
     */
    public static String formatCacheFileName(String url, String ext) {
        if (url == null) {
            // A null url hashes the same as an empty one, so all null keys share one file name.
            url = "";
        }
        String suffix = ext;
        if (suffix == null || suffix.length() == 0) {
            suffix = "";
            String path = url;
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            int slash = path.lastIndexOf('/');
            int dot = path.lastIndexOf('.');
            if (dot > slash && path.length() - dot <= 6) {
                suffix = path.substring(dot);
            }
        } else if (".".equals(suffix)) {
            suffix = "";
        } else if (!suffix.startsWith(".")) {
            // "mp3" and ".mp3" give the same name.
            suffix = "." + suffix;
        }
        return md5(url) + suffix;
    }

    public static String getFileName(String key, String ext) {
        return formatCacheFileName(key, ext);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, high nibble first; the masks keep a
                // negative byte from sign-extending, so the result is always 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is not available, the name falls back to the decimal hashCode, which
            // is shorter and may be negative.
            return String.valueOf(text.hashCode());
        }
    }

    // ---- pictures

    public static String getPicDir() {
        return sub("pic");
    }

    public static String getImageDir() {
        return getPicDir();
    }

    public static String getPhotoDir() {
        return getPicDir();
    }

    public static String getCommentPicDir() {
        return sub("pic/comment");
    }

    public static String getUserIconDir() {
        return sub("usericon");
    }

    public static String getSplashImageDir() {
        return sub("splash");
    }

    /** The folder of the works the user is making (pictures and sounds of a ring show to release). */
    public String getMyWorksDir() {
        return sub("my_works");
    }

    // ---- temporary files

    public static String getTempPath() {
        return sub("temp");
    }

    public static String getTempDir() {
        return getTempPath();
    }

    public static String getTempFilePath(String name, String ext) {
        // ext is appended as given, so the caller includes the dot; getPcmFilePath adds ".pcm"
        // itself.
        return getTempPath() + name + ext;
    }

    public static String getPcmFilePath(String name) {
        return getTempPath() + name + ".pcm";
    }

    // ---- files and folders

    /** The size in bytes of a file or of all files under a folder. */
    public float getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            // Bytes are summed as a float; a missing file, or a folder that cannot be listed,
            // counts as 0.
            return file.length();
        }
        float size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }

    /** Deletes what the folder holds; the folder itself stays. */
    public void deleteFolder(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // A folder's contents go first because File.delete does not remove a non-empty folder.
            deleteFolder(file);
        }
        file.delete();
    }
}
