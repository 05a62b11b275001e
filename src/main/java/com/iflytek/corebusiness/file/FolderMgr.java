/*
 * Builds the storage paths the app reads and writes, creating most directories on demand, and
 * offers helpers to locate, size and delete the files in them. The single FolderMgr from
 * getInstance and the static helpers share one static base directory, mBaseDir, which the instance
 * getters join with a fixed subfolder name and usually pass through ensureDirExist. File names are
 * derived by hashing a URL or content string with MD5Helper plus a suffix, so the same input maps
 * to the same file on every call. The get*FileIfExists lookups check a download location first and
 * a cache location second, and wrap a hit in a FilePos tagged INDEX_DOWNLOAD or INDEX_CACHE.
 */
package com.iflytek.corebusiness.file;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.iflytek.lib.utility.DefaultRingNameBuilder;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.MD5Helper;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.utility.TimeUtil;
import com.iflytek.lib.utility.UrlHelper;
import com.iflytek.lib.utility.system.SDCardHelper;

import java.io.File;
import java.util.List;

/**
 * 文件夹管理类
 */
public class FolderMgr {
    /**
     * Computed once when the class loads and ends with a separator, so getters can append a
     * subfolder name directly.
     */
    private static final String DEFAULT_BASE_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "diyring_download" + File.separator;

    private static FolderMgr mInstance;
    /**
     * Static and shared by every caller. Getters read it at call time, so init only affects paths
     * requested after it runs.
     */
    private static String mBaseDir = DEFAULT_BASE_DIR;
    public static final int INDEX_DOWNLOAD = 0x01;
    public static final int INDEX_CACHE = 0x02;
    /**
     * Appended to a save path to name its in-progress copy; deleteTempFile removes any file in a
     * folder whose path ends with it.
     */
    public static final String TEMP_SUF = ".temp";

    /**
     * Lazily creates the instance on first call; after unInit the next call builds a fresh one.
     */
    public static FolderMgr getInstance() {
        if (mInstance == null) {
            mInstance = new FolderMgr();
        }
        return mInstance;
    }

    /**
     * 构造方法
     */
    private FolderMgr() {
    }

    /**
     * baseDir needs a trailing separator, since getters concatenate without one: "/sdcard/x" plus
     * "ring/" would give "/sdcard/xring/".
     */
    public void init(String baseDir) {
        mBaseDir = baseDir;
    }

    /**
     * Only drops the instance; mBaseDir keeps whatever init last set.
     */
    public void unInit() {
        mInstance = null;
    }

    public String getBaseDir() {
        return mBaseDir;
    }
    public File getLogFile(String name){
        return new File(mBaseDir, name);
    }
    public String getMvphoneshowRootDir() {
        String path = mBaseDir + "mvphoneshow" + File.separator;
        ensureDirExist(path);
        return path;
    }
    /**
     * A null or empty name returns the mvphoneshow root itself, the same path as
     * getMvphoneshowRootDir.
     */
    public String getMvphoneshowDir(String name) {
        String path = mBaseDir + "mvphoneshow" + File.separator;
        if (StringUtil.isNotEmpty(name)) {
            path += (name + File.separator);
        }
        ensureDirExist(path);
        return path;
    }
    /**
     * 获取 config 根目录
     *
     * @return 目录路径，创建失败返回null
     */
    public String getConfigDir() {
        // Unlike most getters here, it returns null when the directory cannot be created rather
        // than returning the path anyway.
        String path = mBaseDir + "config" + File.separator;
        if (ensureDirExist(path)) {
            return path;
        } else {
            return null;
        }
    }

    /**
     * 获取RingringBaseDir 如果不存在将创建该目录
     *
     * @return String 目录路径
     */
    public String getRingringBaseDir() {
        String path = mBaseDir + "ring/";
        ensureDirExist(path);
        return path;
    }

    /**
     * 获取PluginBaseDir 如果不存在将创建该目录
     *
     * @return String 目录路径
     */
    public String getPluginBaseDir() {
        String path = mBaseDir + "plugin/";
        ensureDirExist(path);
        return path;
    }

    public boolean ensureRingringDirExist() {
        return ensureDirExist(getRingringBaseDir());
    }

    /**
     * 获取Image目录路径
     * <p/>
     * <p>
     * 如果不存在将创建该目录
     * </p>
     *
     * @return 目录路径
     */
    public String getImageDir() {
        String path = mBaseDir + "pic/";
        ensureDirExist(path);
        return path;
    }

    /**
     * 获取Image临时目录路径
     *
     * @return 目录路径
     */
    public String getImageTempDir() {
        // Creates pic/ through getImageDir but not tmp/ itself; callers must create it before
        // writing.
        String path = getImageDir() + "tmp/";

        return path;
    }

    /**
     * Splash图片保存的目录
     */
    public String getSplashDir() {
        // Builds the path without touching the disk; use getSplashDirAndEnsureExist when the
        // folder must exist.
        String path = mBaseDir + "splash/";
        return path;
    }

    public String getSplashDirAndEnsureExist() {
        String path = getSplashDir();
        ensureDirExist(path);
        return path;
    }

    /**
     * 主题的前景保存的目录
     */
    public String getThemeFregroundDir() {
        String path = mBaseDir + "theme/freground/";
        return path;
    }

    /**
     * 主题的背景保存的目录
     */
    public String getThemeBackgroundDir() {
        String path = mBaseDir + "theme/background/";
        return path;
    }

    public String getThemeFregroundDirAndEnsureExist() {
        String path = getThemeFregroundDir();
        ensureDirExist(path);
        return path;
    }

    public String getThemeBackgroundDirAndEnsureExist() {
        String path = getThemeBackgroundDir();
        ensureDirExist(path);
        return path;
    }

    /**
     * 根据图片url，获得保存的文件名
     *
     * @return 存在返回文件名，不存在则返回null
     */
    public String getImageNameByMD5(String strUrl, String user, String pwd) {
        // user and pwd do not affect the name; only the URL hash plus ".png" does, and a null hash
        // gives null.
        String md5Name = MD5Helper.md5Encode(strUrl);
        return md5Name != null ? md5Name + ".png" : null;
    }

    /**
     * 确保目录存在
     *
     * @param path 目录路径
     * @return 目录是否存在
     */
    public static boolean ensureDirExist(String path) {
        // Returns true for an existing directory. If a plain file sits at the path, it is deleted
        // so mkdirs can put the directory there. The result is mkdirs's, so false means creation
        // failed.
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                // 已经存在该目录
                return true;
            }
            file.delete();
        }
        return file.mkdirs();
    }

    /**
     * Requires the MEDIA_MOUNTED state and a positive free size; a -1 from a failed size query
     * counts as unavailable.
     */
    public boolean isExternalStorageAvailabl() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if (getSdCardAvailableSize() > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public long getSdCardAvailableSize() {
        long blockSize;
        long availableBlocks;

        try {
            // API 18 added the long-returning StatFs getters; older releases only have the int
            // versions.
            if (Build.VERSION.SDK_INT >= 18) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            } else {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }

            // Free bytes are blocks times block size, e.g. 1000 free blocks of 4096 bytes give
            // 4,096,000. Any exception yields -1.
            return availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public String getUserImgDir() {
        String path = mBaseDir + "userimg/";
        ensureDirExist(path);
        return path;
    }

    public String getUserImgPath(String userid, String path) {
        // A blank path gives "<userid>.jpg"; otherwise the path's hash is used, e.g.
        // "42_<md5>.png", falling back to "<userid>.jpg" when hashing returns null.
        if (path == null || "".equals(path.trim())) {
            return getUserImgDir() + userid + ".jpg";
        } else {
            String md5path = getImageNameByMD5(path, "", "");
            if (md5path == null) {
                return getUserImgDir() + userid + ".jpg";
            } else {
                return getUserImgDir() + userid + "_" + md5path;
            }
        }
    }

    /**
     * 天气tts缓存路径
     */
    public String getLocalWeratherTTSCacheDir(String tts, String suffix) {
        String path = mBaseDir + "weather/tts/";

        ensureDirExist(path);

        // Returns a file path inside weather/tts/, not the directory; a null tts makes the name
        // part "null".
        return path + getFileNameByMD5(tts, suffix);
    }


    public String getCommentImgPath(String userid) {
        if (StringUtil.isEmptyOrWhiteBlack(userid)) {
            return getUserImgDir() + "comment_img.jpg";
        } else {
            return getUserImgDir() + userid + ".jpg";
        }
    }

    public String getSendSongImgPath() {
        return getUserImgDir() + "free_send.jpg";
    }

    /**
     * Gives null for null content or a null hash. ext may come with or without a dot: "mp3" and
     * ".mp3" both produce "<md5>.mp3", and an empty ext leaves the bare hash.
     */
    public String getFileNameByMD5(String content, String ext) {
        if (content == null) {
            return null;
        } else {
            String md5Name = MD5Helper.md5Encode(content);
            if (md5Name == null) {
                return null;
            } else {
                if (StringUtil.isNotEmpty(ext)) {
                    if (ext.startsWith(".")) {
                        md5Name += ext;
                    } else {
                        md5Name += "." + ext;
                    }
                }
                return md5Name;
            }
        }
    }

    public String getAudioCacheDir() {
        // Does not create the folder, unlike getAudioCacheFilePath, which shares this path and
        // calls ensureDirExist.
        String path = mBaseDir + "audio_cache/";

        return path;
    }

    public String getLrcCacheDir() {
        return mBaseDir + "lrc/";
    }

    public File getAudioDownloadFile(String originlUrl, String name,
                                     String author, String playUrl) {
        // Creates ring/ as a side effect; the name comes from getRingTitle, with playUrl used as
        // its middle "type" part.
        String dir = getRingringBaseDir();
        String fileName = getRingTitle(name, author, playUrl, originlUrl);

        File file = new File(dir, fileName);
        return file;
    }

    public String getAudioCacheFilePath(String content, String ext) {
        String path = mBaseDir + "audio_cache/";
        ensureDirExist(path);
        return path + getFileNameByMD5(content, ext);
    }

    public String getTempFileName(String savePath) {
        // For example "a.mp3" becomes "a.mp3.temp"; null stays null.
        return savePath != null ? savePath + TEMP_SUF : null;
    }

    public String getAudioCacheFilePath(String content) {
        return getAudioCacheFilePath(content, "");
    }

    public File getAudioCacheFile(String content) {
        // Names the file by the bare hash with no extension, so it matches
        // getAudioCacheFilePath(content) only when that is called with an empty ext.
        String file = getInstance().getAudioCacheDir();
        String md5Name = MD5Helper.md5Encode(content);
        File localfile = new File(file, md5Name);
        return localfile;
    }

    public File getLrcFile(String url) {
        String lrcFilePath = getInstance().getLrcCacheDir();
        // Neither this nor getLrcCacheDir creates lrc/, so the directory must be made before
        // writing.
        String fileName = MD5Helper.md5Encode(url) + ".lrc";
        File lrcfile = new File(lrcFilePath, fileName);
        return lrcfile;
    }


    //----------------------------------------------剪辑部分----------------------------------------------------------------
    //-------------------------------------------存放录音文件部分-------------------------------------------------------------------
    public String getVoiceClipDir() {
        // Any plain file named my_works is removed first so the directory can be created at that
        // path.
        String voiceClipPath = mBaseDir + "my_works";
        File dir = new File(voiceClipPath);
        if (dir.exists() && dir.isFile()) {
            dir.delete();
        }
        String path = mBaseDir + "my_works/";
        ensureDirExist(path);
        return path;
    }

    public String getVoiceClipAACFilePath(String userName) {
        return getVoiceClipDir() + userName + ".aac";
    }

    public String getVoiceClipPcmFilePath(String userName) {
        return getVoiceClipDir() + userName + ".pcm";
    }

    public String getRecordPcmFilePath(String userName) {
        // The millisecond timestamp is appended with no separator, e.g. user "bob" at 123456 gives
        // "bob123456.pcm", so each call yields a new name.
        return getVoiceClipDir() + userName + System.currentTimeMillis() + ".pcm";
    }

    public String getCutFilePath(String userName, String suffix) {
        return getVoiceClipDir() + userName + System.currentTimeMillis() + suffix;
    }
    //----------------------------------------------编辑结束---------------------------------------------------------------


    //----------------------------------------------裁剪图片部分-----------------------------------------------------------
    public String getCropImgDir() {
        String path = mBaseDir + "cropimg/";
        ensureDirExist(path);
        return path;
    }

    public String getCropTmpDir() {
        String path = mBaseDir + "tmp_crop/";
        ensureDirExist(path);
        return path;
    }

    //----------------------------------------------裁剪图片结束-------------------------------------------------------------
    /**
     * app下载保存的路径
     */
    public String getAppSaveDir() {
        String path = mBaseDir + "app/";

        ensureDirExist(path);
        return path;
    }

    /**
     * 获取背景音乐的保存路径
     */
    public String getVideoBgmDir() {
        String path = mBaseDir + "bgm" + File.separator;
        ensureDirExist(path);
        return path;
    }



    /**
     * Crash信息收集保存目录
     */
    public String getCrashCollectDir() {
        // Rooted directly at external storage, ignoring mBaseDir, so init does not move crash
        // files.
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = sdcardPath + File.separator + "kycrash" + File.separator;

        ensureDirExist(path);

        return path;
    }

    /**
     * Deletes files but never directories, leaving the folder tree in place. A file whose absolute
     * path is in list is kept; directories are always descended into.
     */
    public void recursionDeleteFile(File file, List<String> list) {

        // 列表中的路径只对文件生效，目录仍会继续遍历
        if (!(ListUtils.isNotEmpty(list) && list.contains(file.getAbsolutePath())) && file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                return;
            }
            for (File childFile : childFiles) {
                recursionDeleteFile(childFile, list);
            }
        }
    }

    /**
     * 递归删除文件
     */
    public static void recursionDeleteFile(File file) {
        // Removes every file below the given path but keeps all directories; a missing path does
        // nothing.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                return;
            }
            for (File childFile : childFiles) {
                recursionDeleteFile(childFile);
            }
        }
    }

    /**
     * list is checked only against direct children's absolute paths. Deeper levels go through the
     * unfiltered overload, so listed paths nested further down are still counted. Exceptions stop
     * the walk and return the partial sum.
     */
    public long calcFileSize(File file, List<String> list) {

        long size = 0;
        try {
            if (file.isFile()) {
                size = file.length();
                return size;
            }
            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                if (childFiles == null || childFiles.length == 0) {
                    return 0;
                }
                for (File childFile : childFiles) {
                    if (ListUtils.isEmpty(list) || !list.contains(childFile.getAbsolutePath())) {
                        size += calcFileSize(childFile);
                    }

                }
            }
        } catch (Exception e) {

        }

        return size;
    }

    /**
     * @param file 文件或文件夹
     * @return 文件大小
     */
    public long calcFileSize(File file) {

        // A file's size is its length; a directory's is the sum over its tree. Empty or unreadable
        // directories and missing paths count as 0.
        long size = 0;
        if (file.isFile()) {
            size = file.length();
            return size;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                return 0;
            }
            for (File childFile : childFiles) {
                size += calcFileSize(childFile);
            }
        }

        return size;
    }

    public String getPhoneShowDownloadDir() {
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Like the crash folder, this sits outside mBaseDir under external storage.
        String path = sdcardPath + File.separator + "smartcall" + File.separator + "download/";
        ensureDirExist(path);
        return path;
    }

    public String getOldPhoneShowDownloadDir() {
        String path = mBaseDir + "download/";
        ensureDirExist(path);
        return path;
    }

    public String getCurrentThemeDir() {
        String path = mBaseDir + "currenttheme/";
        ensureDirExist(path);
        return path;
    }

    /**
     * 根据url的MD5值在指定目录下生成文件
     *
     * @param dir           目录
     * @param url           地址
     * @param defaultSuf    默认后缀
     * @param useDefaultSuf 是否强制使用默认后缀
     * @return 文件
     */
    private File getFileByMD5(String dir, String url, String defaultSuf, boolean useDefaultSuf) {
        // useDefaultSuf forces defaultSuf. Otherwise the URL's own extension is kept, e.g. "mp4"
        // gives "<md5>.mp4", with defaultSuf used only when the extension is blank.
        String ext = FileUtils.getExtension(url);
        String suf = StringUtil.isEmptyOrWhiteBlack(ext) || useDefaultSuf ? defaultSuf : "." + ext;
        String fileName = MD5Helper.md5Encode(url) + suf;
        File file = new File(dir, fileName);
        return file;
    }

    public String getMvFileSavePath(String name) {
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // name becomes a directory that is created, and the path comes back without a trailing
        // separator.
        String path = sdcardPath + File.separator + "smartcall" + File.separator + "download" + File.separator + name;
        ensureDirExist(path);
        return path;
    }

    public String getTmpDir() {
        String path = mBaseDir + "tmp/";
        ensureDirExist(path);
        return path;
    }

    public String getMvDiyTmpVideoPath() {
        // The three tmp video paths differ only by suffix after the same millisecond stamp, so
        // names made in the same millisecond match.
        String path = mBaseDir + "tmp/";
        ensureDirExist(path);
        return path + System.currentTimeMillis() + ".mp4";
    }

    public String getMvDiyComposedVideoPath() {
        String path = mBaseDir + "tmp/";
        ensureDirExist(path);
        return path + System.currentTimeMillis() + "_compose.mp4";
    }

    public String getMvDiyMuxedVideoPath() {
        String path = mBaseDir + "tmp/";
        ensureDirExist(path);
        return path + System.currentTimeMillis() + "_recordfinal.mp4";
    }

    public String getMvDiyThumbPath() {
        String path = mBaseDir + "tmp/";
        ensureDirExist(path);
        // A fixed name, so each call points at the same file and a later write replaces the
        // earlier one.
        return path + "thumb.jpg";
    }

    public String getMvDiyVideoPath(String name) {
        String path = mBaseDir + "video/";
        ensureDirExist(path);
        return path + name + "_" + TimeUtil.getYMDHms(System.currentTimeMillis()) + ".mp4";
    }

    /**
     * 获取电影的下载文件名称
     */
    public File getVideoCacheFile(String url) {
        // Always ends in ".dat" whatever the URL extension, and it creates the download directory
        // as a side effect.
        return getFileByMD5(getPhoneShowDownloadDir(), url, ".dat", true);
    }


    /**
     * 获取当前主题目录下的视频文件
     */
    public File getVideoFile(String url) {
        return getFileByMD5(getCurrentThemeDir(), url, ".dat", true);
    }

    /**
     * 获取图片的下载文件夹
     */
    public File getImageDirFile() {
        File file = new File(getPhoneShowDownloadDir());
        return file;
    }

    /**
     * 获取图片的下载文件名称
     */
    public File getImageDownloadFile(String url) {
        File dir = getImageDirFile();
        String ext = FileUtils.getExtension(url);
        // Unlike getFileByMD5, the URL's extension is always kept when present; ".jpg" is used
        // only when it is blank.
        String suf = StringUtil.isEmptyOrWhiteBlack(ext) ? ".jpg" : "." + ext;
        String fileName = MD5Helper.md5Encode(url) + suf;
        File file = new File(dir, fileName);
        return file;
    }

    /**
     * Looks in the current theme folder first and the download folder second. Both getters create
     * their directories, so even a miss can leave empty folders behind.
     */
    public FilePos getVideoFileIfExists(String url) {
        if (StringUtil.isEmptyOrWhiteBlack(url)) {
            return null;
        }

        File file = getFileByMD5(getCurrentThemeDir(), url, ".dat", true);
        if (file != null && file.exists()) {
            return new FilePos(INDEX_DOWNLOAD, file);
        }
        // 检测缓存
        file = getVideoCacheFile(url);
        if (file != null && file.exists()) {
            return new FilePos(INDEX_CACHE, file);
        }

        return null;
    }

    /**
     * A hit in the app's download folder wins. The optional compat lookup runs only after that
     * misses, and a null compat skips it.
     */
    public FilePos getImageFileIfExists(String url, CompatThirdImageLoaderCache compat) {
        if (StringUtil.isEmptyOrWhiteBlack(url)) {
            return null;
        }

        File file = getImageDownloadFile(url);
        if (file != null && file.exists()) {
            return new FilePos(INDEX_DOWNLOAD, file);
        }
        // 检测第三方缓存
        if (compat != null) {
            file = compat.getThirdImageCacheFile(url);
            if (file != null && file.exists()) {
                return new FilePos(INDEX_CACHE, file);
            }
        }
        return null;
    }

    /**
     * A blank originlUrl returns null even if name and author are set. When getRingTitle returns
     * "" because name and author are both blank, the download File resolves to the ring directory
     * itself, which is not a file, so only the cache is checked.
     */
    public FilePos getAudioFileIfExists(String originlUrl, String name,
                                        String author, String playUrl) {
        if (StringUtil.isEmptyOrWhiteBlack(originlUrl)) {
            return null;
        }

        // isFile rather than exists, so a directory at that path is not reported as a downloaded
        // file.
        File file = getAudioDownloadFile(originlUrl, name, author, playUrl);
        if (file != null && file.isFile()) {
            return new FilePos(INDEX_DOWNLOAD, file);
        }

        // 缓存目录
        file = getAudioCacheFile(originlUrl);
        if (file != null && file.exists()) {
            return new FilePos(INDEX_CACHE, file);
        }

        return null;
    }

    /**
     * 获取铃音显示名称
     *
     * @param ringName   铃音名称
     * @param authorName 作者名称
     * @param type       名称中间部分
     * @param originUrl  地址
     * @return 铃音文件名
     */
    public static final String getRingTitle(String ringName, String authorName, String type,
                                            String originUrl) {
        // Only one of ringName and authorName needs a value; the other is joined as-is, so a null
        // part appears as "null".
        if (StringUtil.isEmptyOrWhiteBlack(ringName)
                && StringUtil.isEmptyOrWhiteBlack(authorName)) {
            return "";
        }
        String ringNamenew = ringName;
        String author = authorName;
        if (StringUtil.isNotEmpty(ringName)) {
            ringNamenew = ringNamenew.replaceAll("[*]", "x");
        }

        if (StringUtil.isNotEmpty(authorName)) {
            author = author.replaceAll("[*]", "x");
        }

        String filePath = ringNamenew + "_" + type + "_" + author;
        // 过滤名称
        filePath = DefaultRingNameBuilder.ringNameFilter(filePath);
        // The URL-derived file name is appended after filtering, e.g. "a*b", "t", "c" become
        // "axb_t_c" before filtering, then the name from originUrl.
        String url = UrlHelper.getFileNameFromUrl(originUrl);
        filePath = filePath + url;

        return filePath;
    }

    /**
     * 根据传入的uniqueName获取硬盘缓存的路径地址。
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // External cache is used when storage is mounted or cannot be removed, and the internal
        // cache when getExternalCacheDir returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !SDCardHelper.isExternalStorageRemovable()) {
            File externalCacheDir = SDCardHelper.getExternalCacheDir(context);
            if (externalCacheDir == null) {
                cachePath = context.getCacheDir().getPath();
            } else {
                cachePath = externalCacheDir.getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 清理目录下的临时文件
     */
    public static void deleteTempFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File path = new File(filePath);
        // Only direct children are scanned; .temp files in subfolders stay.
        if (!path.isDirectory()) {
            return;
        }
        File[] files = path.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getAbsolutePath();
            if (fileName == null) {
                continue;
            }
            if (fileName.endsWith(TEMP_SUF)) {
                files[i].delete();
            }
        }
    }

    /**
     * Result of the lookup methods: file is where the data was found and index says which location
     * held it. tag is free for callers and is not set here.
     */
    public static final class FilePos {
        public int index;
        public File file;
        public Object tag;

        /**
         * Private, so only FolderMgr's lookups create instances.
         */
        private FilePos(int index, File file) {
            this.index = index;
            this.file = file;
        }

        public boolean isCache() {
            return this.index == INDEX_CACHE;
        }

        /**
         * Copies from the located file to fileTo through FileUtils.copyfile with fixed flags.
         */
        public void copyTo(File fileTo) {
            FileUtils.copyfile(file, fileTo, true, false);
        }

        public void copyTo(String fileTo) {
            File file = new File(fileTo);
            copyTo(file);
        }
    }

    /**
     * Lets callers plug in another image cache, which getImageFileIfExists checks after the app's
     * own download folder.
     */
    public interface CompatThirdImageLoaderCache {
        File getThirdImageCacheFile(String url);
    }

}
