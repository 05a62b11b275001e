/*
 * Builds directory paths and File objects under a base directory, mostly on external storage,
 * creating folders on demand through ensureDirExist. The base directory lives in a static field,
 * so init changes it for every caller, and the lazily created singleton carries no state of its
 * own. Lookup methods name files by the MD5 of a URL, check the candidate locations in a fixed
 * order, and wrap a hit in FilePos, which records which location matched. Static helpers delete
 * files recursively, total up file sizes, pick a disk cache folder and remove leftover .temp
 * files.
 */
package com.iflytek.lib.utility.system;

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

import java.io.File;
import java.util.List;

public class FolderMgr
{
    public static final int INDEX_DOWNLOAD = 1;
    public static final int INDEX_CACHE = 2;
    public static final String TEMP_SUF=".temp";

	/**
	 * Ends with a separator because every derived path appends a folder name directly, so any
	 * value passed to init must end with one too.
	 */
	private static final String DEFAULT_BASE_DIR = Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "diyring_download" + File.separator;

	private static FolderMgr mInstance = null;
	/**
	 * Static and shared by all callers; unInit does not reset it.
	 */
	private static String mBaseDir = DEFAULT_BASE_DIR;

	public static FolderMgr getInstance() {
		if (mInstance == null) {
			mInstance = new FolderMgr();
		}
		return mInstance;
	}

	/**
	 * 私有化构造函数
	 */
	private FolderMgr() {

	}

	/**
	 * No separator is added: init("/sdcard/x") makes getConfigDir return "/sdcard/xconfig/".
	 */
	public void init(String baseDir) {
		mBaseDir = baseDir;

	}

	/**
	 * Only the instance is dropped; the next getInstance call builds a new one that still sees the
	 * last base directory set by init.
	 */
	public void unInit() {
		mInstance = null;
	}

	public String getBaseDir() {
		return mBaseDir;
	}

	/**
	 * 获取基础目录下的一个log文件（不创建目录）。
	 * 
	 * @param filename
	 *            要获取的log文件名字（包含后面的.log等）
	 * @return
	 */
	public File getLogFile(String filename) {
		File f = new File(getBaseDir(), filename);
		return f;
	}

	/**
	 *
	 * 目录：
	 * mvphoneshow/
	 *
	 * @return
	 */
	public String getMvphoneshowRootDir() {
		String mvphoneshowDir = mBaseDir + "mvphoneshow" + File.separator;
		// The result of creating the folder is ignored, so the path is returned even if the folder
		// could not be made.
		ensureDirExist(mvphoneshowDir);
		return mvphoneshowDir;
	}

	/**
	 *
	 * 目录：
	 * mvphoneshow/子目录 例如：mvphoneshow/calllineance_daily
	 *
	 * @param childDirName
	 * @return
	 */
	public String getMvphoneshowDir(String childDirName) {
		String dir = mBaseDir + "mvphoneshow" + File.separator;

		// A null or empty child name yields the same path as getMvphoneshowRootDir.
		if (StringUtil.isNotEmpty(childDirName)) {
			dir += childDirName + File.separator;
		}
		ensureDirExist(dir);

		return dir;
	}

	/**
	 * 配置目录，创建失败时返回null
	 * @return
     */
	public String getConfigDir() {
		String dir =  mBaseDir + "config" + File.separator;
		// Unlike most getters here, a failure to create the folder is reported to the caller as
		// null.
		if (!ensureDirExist(dir)) {
			return null;
		}
		return dir;
	}

	/**
	 * 铃声下载储存的目录。
	 *
	 * @return 下载目录。 例如： /mnt/sdcard/diyring_download/ring/
	 */
	public String getRingringBaseDir() {
		String dir = mBaseDir + "ring/";
		ensureDirExist(dir);
		return dir;
	}

	public boolean ensureRingringDirExist() {
		// getRingringBaseDir has already tried to create the folder, so this second call mostly
		// reports whether it now exists.
		return ensureDirExist(getRingringBaseDir());
	}

	/**
	 * 获取图片路径.
	 *
	 * @return
	 */
	public String getImageDir() {
		String dir = mBaseDir + "pic/";
		ensureDirExist(dir);
		return dir;
	}

	/**
	 * 获取临时图片路径.
	 *
	 * @return
	 */
	public String getImageTempDir() {
		// Only the parent pic folder is created; the tmp subfolder is left for the caller.
		String dir = getImageDir() + "tmp/";
		return dir;
	}

	/**
	 * 获取闪屏资源的存放路径.
	 *
	 * @return
	 */
	public String getSplashDir() {
		// Not created here; getSplashDirAndEnsureExist is the variant that creates it.
		String dir = mBaseDir + "splash/";
		return dir;
	}

	public String getSplashDirAndEnsureExist() {
		String dir = getSplashDir();
		ensureDirExist(dir);
		return dir;
	}

	public String getThemeFregroundDir() {
		String dir = mBaseDir + "theme/freground/";
		return dir;
	}

	public String getThemeBackgroundDir() {
		String dir = mBaseDir + "theme/background/";
		return dir;
	}

	public String getThemeFregroundDirAndEnsureExist() {
		String dir = getThemeFregroundDir();
		ensureDirExist(dir);
		return dir;
	}

	public String getThemeBackgroundDirAndEnsureExist() {
		String dir = getThemeBackgroundDir();
		ensureDirExist(dir);
		return dir;
	}

	/**
	 *
	 * @param baseKey
	 *            图片的URL
	 * @return md5之后的名字(例如:23cdfa65dfe.png)
	 */
	public String getImageNameByMD5(String baseKey, String width, String height) {
		String filename = null;
		// The name depends only on baseKey, and the result is null when the MD5 helper returns
		// null.
		String key = MD5Helper.md5Encode(baseKey);
		if (key != null) {
			filename = key + ".png";
		}
		return filename;
	}

	/**
	 * 确保指定的目录存在，如果不存在，执行创建操作。
	 *
	 * @param path
	 * @return true 指定目录存在或者创建成功； false 如果指定目录不存在，并且创建失败。
	 */
	public static boolean ensureDirExist(String path) {
		File f = new File(path);
		// A plain file sitting at the path cannot serve as a folder, so it is removed before
		// mkdirs, which also creates any missing parents.
		if (f.exists()) {
			if (f.isDirectory()) {
				return true;
			} else // 如果是文件，因为无法作为目录，删除
			{
				f.delete();
			}
		}
		return f.mkdirs();
	}

	/**
	 * @return
	 * @desc 判断SD卡是否挂载可用
	 */
	public boolean isExternalStorageAvailabl() {
		long exSdSize = 0;
		// Not mounted leaves the size at 0, and a failed query yields -1, so both cases report the
		// storage as unavailable.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			exSdSize = getSdCardAvailableSize();
		}
		return exSdSize > 0;
	}

	/**
	 * @return
	 * @desc 获取SD卡的可用空间大小
	 */
	public long getSdCardAvailableSize() {
		long sdCardSize = -1;

		try {
			// API 18 added the long-returning StatFs getters; on older levels the int results are
			// stored in long variables first, so the product is computed in long arithmetic.
			if (Build.VERSION.SDK_INT >= 18) {
				File sdcardDir = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(sdcardDir.getPath());
				long blockSize = 0;
				long availCount = 0;
				blockSize = sf.getBlockSizeLong();
				availCount = sf.getAvailableBlocksLong();
				sdCardSize = availCount * blockSize;
			} else {
				File sdcardDir = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(sdcardDir.getPath());
				long blockSize = sf.getBlockSize();
				long availCount = sf.getAvailableBlocks();
				sdCardSize = availCount * blockSize;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sdCardSize;
	}

	/**
	 *
	 * 目录： /userimg/
	 *
	 * @return
	 */
	public String getUserImgDir() {
		String dir = mBaseDir + "userimg/";
		ensureDirExist(dir);
		return dir;
	}

	/**
	 *
	 * 图片名字： 通过传入参数组合的图片或URL的md5
	 *
	 * @param id，url
	 * @return
	 */
	public String getUserImgPath(String id, String url) {
		// A null or blank URL gives "<id>.jpg"; otherwise the MD5 name from getImageNameByMD5
		// already ends in .png, so id "7" gives "7_<md5>.png", or "7.jpg" if no MD5 could be made.
		if (url == null || "".equals(url.trim())) {
			return getUserImgDir() + id + ".jpg";
		} else {
			String key = getImageNameByMD5(url, "", "");
			if (key == null) {
				return getUserImgDir() + id + ".jpg";
			}
			return getUserImgDir() + id + "_" + key;
		}
	}

	/**
	 * 本地天气 播报的音频 存放路径
	 *
	 *
	 * @param content,suf
	 * @return
	 */
	public String getLocalWeratherTTSCacheDir(String content, String suf) {

		String filePath = mBaseDir + "weather/tts/";

		ensureDirExist(filePath);

		filePath += getFileNameByMD5(content, suf);

		return filePath;
	}

	/**
	 * 获取评论上传图片的sdcard路径
	 *
	 * @param callid
	 * @return
	 */
	public String getCommentImgPath(String callid) {
		if (StringUtil.isEmptyOrWhiteBlack(callid)) {
			// Every blank call id maps to the same file, so such images overwrite each other.
			return getUserImgDir() + "comment_img.jpg";
		} else {
			return getUserImgDir() + callid + ".jpg";
		}
	}

	/**
	 * 获取发送歌曲页选择图片保存的路径
	 */
	public String getSendSongImgPath() {
		return getUserImgDir() + "free_send.jpg";
	}

	public String getFileNameByMD5(String baseKey, String suf) {
		String filename = null;
		// A null key gives a null name. The suffix gets a dot only when it lacks one, so "mp3" and
		// ".mp3" both give "<md5>.mp3", and an empty suffix gives the bare MD5.
		if (baseKey != null) {
			String key = MD5Helper.md5Encode(baseKey);
			if (key != null) {
				if (StringUtil.isNotEmpty(suf)) {

					if (!suf.startsWith(".")) {
						filename = key + "." + suf;
					} else {
						filename = key + suf;
					}
				} else {
					filename = key;
				}
			}
		}
		return filename;
	}

	public String getAudioCacheDir() {
		// Not created here, unlike getAudioCacheFilePath, which points to the same folder.
		return mBaseDir + "audio_cache/";
	}

	public String getLrcCacheDir() {
		return mBaseDir + "lrc/";
	}

	public File getAudioDownloadFile(String url, String name, String artist,String toneid) {
		String base = getRingringBaseDir();
		// When both name and artist are blank the title is empty, so the File is the ring folder
		// itself.
		String filename = getRingTitle(name, artist, toneid, url);
		return new File(base, filename);
	}

	/**
	 * 根据地址获取文件保存路径
	 */
	public String getAudioCacheFilePath(String baseKey, String suf) {
		String dir = mBaseDir + "audio_cache/";
		ensureDirExist(dir);
		String filePath = dir + getFileNameByMD5(baseKey, suf);
		return filePath;
	}
	/**
	 * 获取临时文件名字
	 * @param fileName
	 * @return
     */
	public String getTempFileName(String fileName) {
		// A null name stays null rather than becoming "null.temp".
		if(fileName!=null)
		{
			return fileName+TEMP_SUF;
		}
		else
		{
			return null;
		}
	}
	/**
	 * 根据地址获取文件保存路径
	 */
	public String getAudioCacheFilePath(String baseKey) {
		// An empty suffix makes this the bare MD5 name, the same file that getAudioCacheFile
		// builds for the same URL.
		return getAudioCacheFilePath(baseKey, "");
	}

	public File getAudioCacheFile(String url) {
		String base = FolderMgr.getInstance().getAudioCacheDir();
		// No extension is added, and the folder is not created here.
		String filename = MD5Helper.md5Encode(url);
		return new File(base, filename);
	}

	// lrc文件
	public File getLrcFile(String url) {
		String base = FolderMgr.getInstance().getLrcCacheDir();
		String filename = MD5Helper.md5Encode(url) + ".lrc";
		return new File(base, filename);
	}

	/**
	 * 声音 剪切 录音 目录
	 */
	public String getVoiceClipDir() {
		String dirName= "my_works";
		String filePath = mBaseDir + dirName;

		File dirFile = new File(filePath);
		// A plain file holding the folder's name is removed before the folder is created.
		if(dirFile.exists()&&dirFile.isFile())
		{
			dirFile.delete();
		}
		filePath = mBaseDir + dirName + "/";
		ensureDirExist(filePath);
		return filePath;
	}

	/**
	 * 获取录音文件路径
	 * */
	public String getVoiceClipAACFilePath(String name) {
		String filePath = getVoiceClipDir() + name + ".aac";
		return filePath;
	}

	/**
	 * 获取声音裁剪文件路径
	 * */
	public String getVoiceClipPcmFilePath(String name) {
		String filePath = getVoiceClipDir() + name + ".pcm";
		return filePath;
	}

	/**
	 * 获取录音文件路径
	 * */
	public String getRecordPcmFilePath(String name) {
		// The millisecond time is joined to the name with no separator: "rec" becomes "rec" plus
		// the current milliseconds, then ".pcm".
		String filePath = getVoiceClipDir() + name + System.currentTimeMillis()
				+ ".pcm";
		return filePath;
	}

	/**
	 * 获取剪切文件路径
	 * */
	public String getCutFilePath(String name, String fix) {
		// The suffix argument is appended as given, so it must include its own dot.
		String filePath = getVoiceClipDir() + name
				+ System.currentTimeMillis() + fix;
		return filePath;
	}

	/**
	 * 获取裁剪自制壳的图片路径
	 */
	public String getCropImgDir() {
		String filePath = mBaseDir + "cropimg/";
		ensureDirExist(filePath);
		return filePath;
	}

	/**
	 * 获取裁剪等临时文件存放目录
	 * @return
     */
	public String getCropTmpDir() {
		String filePath = mBaseDir + "tmp_crop/";
		ensureDirExist(filePath);
		return filePath;

	}

	public String getAppSaveDir() {
		String filePath = mBaseDir + "app/";
		ensureDirExist(filePath);
		return filePath;
	}

	public String getCrashCollectDir(){
		// Fixed under the external storage root, outside the base directory, so init does not move
		// it.
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "kycrash" + File.separator;
		ensureDirExist(filePath);
		return filePath;
	}

	/**
	 * Skip entries are matched against exact absolute paths. The skip test only stops a file from
	 * being deleted; a listed folder is still walked and its children are handled one by one.
	 * Folders themselves are never removed, only files.
	 */
	public void recursionDeleteFile(File file, List<String> skipPathList) {
		String currentPath = file.getAbsolutePath();

		boolean shouldNotSkip = true;

		if (ListUtils.isNotEmpty(skipPathList) && skipPathList.contains(currentPath)) {
			shouldNotSkip = false;
		}

		if (shouldNotSkip && file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] subFiles = file.listFiles();
			if (subFiles == null || subFiles.length == 0) {
				return;
			}
			for (File sub : subFiles) {
				recursionDeleteFile(sub, skipPathList);
			}
		}
	}
	/**
	 * 递归删除文件夹中的文件（保留文件夹）。
	 * 
	 * @param file
	 */
	public static void recursionDeleteFile(File file) {
		// Removes only files, keeping every folder; a folder that cannot be listed is left
		// untouched.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] subFiles = file.listFiles();
			if (subFiles == null || subFiles.length == 0) {
				return;
			}
			for (File sub : subFiles) {
				recursionDeleteFile(sub);
			}
		}
	}

	/**
	 * The skip list is checked only against the direct children of the starting folder, because
	 * the recursion calls the one-argument overload. Any exception ends the walk and returns the
	 * size counted so far.
	 */
	public long calcFileSize(File file, List<String> skipPathList) {
		long size = 0;
		try {
			if (file.isFile()) {
				size = file.length();
			} else if (file.isDirectory()) {
				File[] subFiles = file.listFiles();
				if (subFiles == null || subFiles.length == 0) {
					// 如果是一个空目录
					return size;
				}
				for (File sub : subFiles) {
					String subPath = sub.getAbsolutePath();
					if ((ListUtils.isEmpty(skipPathList) || !skipPathList.contains(subPath))) {
						size += calcFileSize(sub);
					}
				}
			}
		} catch (Exception e) {

		}
		return size;
	}

	public long calcFileSize(File file) {
		long size = 0;
		if (file.isFile()) {
			size = file.length();
		} else if (file.isDirectory()) {
			// A folder that cannot be listed counts as zero bytes.
			File[] subFiles = file.listFiles();
			if (subFiles == null || subFiles.length == 0) {
				// 如果是一个空目录
				return size;
			}
			for (File sub : subFiles) {
				size += calcFileSize(sub);
			}
		}
		return size;
	}
	
	public String getPhoneShowDownloadDir() {
		// Built from the external storage root under "smartcall", so it does not follow the base
		// directory.
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator +"smartcall"+ File.separator;
		dir += "download/";
		ensureDirExist(dir);
		return dir;
	}

	public String getOldPhoneShowDownloadDir() {
		// The same download subfolder, but under the base directory.
		String dir =mBaseDir+"download/";
		ensureDirExist(dir);
		return dir;
	}
	public String getCurrentThemeDir() {
		String dir = mBaseDir + "currenttheme/";
		ensureDirExist(dir);
		return dir;
	}

	private File getFileByMD5(String dir,String url,String suf,boolean mustSame){
		// With mustSame false, a non-blank URL extension replaces the given suffix, prefixed with
		// a dot; with mustSame true the given suffix is kept.
		String tmpSuf = FileUtils.getExtension(url);
		if(!StringUtil.isEmptyOrWhiteBlack(tmpSuf) && !mustSame){
			suf = "." + tmpSuf;
		}
		String fileName = MD5Helper.md5Encode(url)+suf;
		File file = new File(dir, fileName);
		return file;
	}
	
	public String getMvFileSavePath(String bgUrl) {
		String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator +"smartcall"+ File.separator +"download"+ File.separator;
		// The argument is appended as is and created as a folder, so the returned path is a
		// directory, not a file.
		String filePath = dirPath+bgUrl;
		ensureDirExist(filePath);
		return filePath;
	}

	public String getTmpDir(){
		String dirPath = mBaseDir+ "tmp/";
		ensureDirExist(dirPath);
		return dirPath;
	}

	public String getMvDiyTmpVideoPath(){
		String dirPath = mBaseDir+ "tmp/";
		ensureDirExist(dirPath);
		// Each call returns a new millisecond-stamped name; two calls within the same millisecond
		// get the same path.
		return dirPath+System.currentTimeMillis()+".mp4";
	}

	public String getMvDiyComposedVideoPath(){
		String dirPath = mBaseDir+ "tmp/";
		ensureDirExist(dirPath);
		return dirPath+System.currentTimeMillis()+"_compose.mp4";
	}

	public String getMvDiyMuxedVideoPath(){
		String dirPath = mBaseDir+ "tmp/";
		ensureDirExist(dirPath);
		return dirPath+System.currentTimeMillis()+"_recordfinal.mp4";
	}

	public String getMvDiyThumbPath(){
		String dirPath = mBaseDir+ "tmp/";
		ensureDirExist(dirPath);
		// A fixed name, so each use overwrites the previous thumbnail.
		return dirPath+ "thumb.jpg";
	}

	public String getMvDiyVideoPath(String mvName){
		String dirPath = mBaseDir+ "video/";
		ensureDirExist(dirPath);
		return dirPath+mvName+ "_"+TimeUtil.getYMDHms(System.currentTimeMillis())+".mp4";
	}

	public File getVideoCacheFile(String url){
		String dir = getPhoneShowDownloadDir();
		// mustSame is true, so the name is always the MD5 plus ".dat", whatever extension the URL
		// has.
		File file = getFileByMD5(dir,url,".dat",true);
		return file;
	}

	/**
	 * 获取当前皮肤目录下的视频文件
	 */
	public File getVideoFile(String url) {
		String dir = getCurrentThemeDir();
		String suf = ".dat";
		File file = getFileByMD5(dir,url,suf,true);
		return file;
	}

	public File getImageDirFile(){
		String dir = getPhoneShowDownloadDir();
		return new File(dir);
	}
	
	/**
	 * 获取下载目录下的图片文件，无扩展名时使用.jpg
	 */
	public File getImageDownloadFile(String url) {
		File dirFile = getImageDirFile();
		String suf = FileUtils.getExtension(url);
		// A blank extension falls back to ".jpg"; any other extension gets a leading dot.
		if(StringUtil.isEmptyOrWhiteBlack(suf)){
			suf = ".jpg";
		}else{
			suf = "." + suf;
		}
		String fileName = MD5Helper.md5Encode(url)+suf;
		File file = new File(dirFile, fileName);
		return file;
	}
	//INDEX_DOWNLOAD INDEX_CACHE
	public static final class FilePos
	{
		/**
		 * Holds INDEX_DOWNLOAD or INDEX_CACHE, depending on which lookup location matched.
		 */
		public int index;
		public File file;
		
		/**
		 * Never set by FolderMgr; the lookups leave it null.
		 */
		public Object tag;
		
		/**
		 * Private, so FilePos values come only from the lookup methods below.
		 */
		private FilePos(int i,File file)
		{
			index = i;
			this.file = file;
		}
		public boolean isCache()
		{
			return index == INDEX_CACHE;
		}
		
		public void copyTo(File dest)
		{
			FileUtils.copyfile(file, dest, true, false);
		}
		public void copyTo(String dest)
		{
			copyTo(new File(dest));
		}
	}
	/**
	 * Lets callers plug in an outside image cache; getImageFileIfExists asks it only after the
	 * download folder misses.
	 */
	public interface CompatThirdImageLoaderCache
	{
		File getThirdImageCacheFile(String url);
	}
	/**
	 * 获取视频文件，优先查找是否存在当前正在使用的皮肤文件中，若不存在，
	 * 查找是否在默认下载目录存在，若不存在，则返回null
	 * @param url
	 * @return
	 */
	public FilePos getVideoFileIfExists(String url)
	{
		FilePos temp = null;
		if(StringUtil.isEmptyOrWhiteBlack(url))
		{
           return null;
		}
		// The current theme folder is checked first and tagged INDEX_DOWNLOAD; only on a miss is
		// the smartcall download folder checked and tagged INDEX_CACHE.
		File file = getVideoFile(url);
		if(file !=null &&file.exists())
		{
			temp = new FilePos(INDEX_DOWNLOAD,file);
		}
		if(temp == null)
		{
			file = getVideoCacheFile(url);
			if(file !=null &&file.exists())
			{
				temp = new FilePos(INDEX_CACHE,file);
			}
		}
		return temp;
	}
	/**
	 * 获取图片文件，优先查找是否存在下载到默认下载目录下，若不存在，
	 * 查找是否在第三方中存在，若不存在，则返回null
	 * @param url
	 * @return
	 */
	public FilePos getImageFileIfExists(String url ,CompatThirdImageLoaderCache cacheCompat )
	{
		FilePos temp = null;
		if(StringUtil.isEmptyOrWhiteBlack(url))
		{
           return null;
		}
		
		File file = getImageDownloadFile(url);
		if(file !=null &&file.exists())
		{
			temp = new FilePos(INDEX_DOWNLOAD,file);
		}
		// With a null cacheCompat only the download folder is checked.
		if(temp == null && cacheCompat != null)
		{
			file = cacheCompat.getThirdImageCacheFile(url);
			if(file !=null &&file.exists())
			{
				temp = new FilePos(INDEX_CACHE,file);
			}
		}
		return temp;
	}
	
	public FilePos getAudioFileIfExists(String url, String name, String artist,String toneid) {
		File file = null;
		FilePos rst = null;
		if (StringUtil.isEmptyOrWhiteBlack(url)) {
			return null;
		}
		
		File audioDownloadFile = getAudioDownloadFile(url, name, artist,toneid);
		// isFile rather than exists, so an empty ring title, which points at the ring folder
		// itself, does not count as a hit.
		if (audioDownloadFile != null && audioDownloadFile.isFile()) {
				rst = new FilePos(INDEX_DOWNLOAD,audioDownloadFile);
		}
		
		if (rst == null) {
			file = getAudioCacheFile(url);
			if (file != null && file.exists()) {
				rst = new FilePos(INDEX_CACHE,file);
			}
		}
		return rst;
	}
	
	public  static final String getRingTitle(String name, String artist,String toneid, String url) {
		String ringTitle = "";
		// A title is built only when name or artist is non-blank, and "*" is replaced by "x". For
		// example, name "a*b", toneid "9" and artist "c" give "axb_9_c", which is passed through
		// ringNameFilter before the URL's file name is appended.
		if (!StringUtil.isEmptyOrWhiteBlack(name)|| !StringUtil.isEmptyOrWhiteBlack(artist)) {
			ringTitle += DefaultRingNameBuilder.ringNameFilter(((StringUtil.isNotEmpty(name) ? name
					.replaceAll("[*]", "x") : name)
					+ "_"
					+ toneid
					+ "_"
					+ (StringUtil.isNotEmpty(artist) ? artist.replaceAll("[*]",
							"x") : artist)));
			ringTitle += UrlHelper.getFileNameFromUrl(url);
		}
		return ringTitle;
	}
	
	
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // External cache is preferred when storage is mounted or not removable, falling back to
        // the app's internal cache when no external cache folder is returned.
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
	 * 删除文件夹中的临时文件（.temp文件）
	 * @param path 文件夹
     */
	public static void deleteTempFile(String path){
		if (TextUtils.isEmpty(path)) return;
		File dir = new File(path);
		// Only direct children ending in TEMP_SUF are removed; nested folders are not searched.
		if (dir.isDirectory()){
			File[] files = dir.listFiles();
			if (files != null && files.length>0){
				String filePath;
				for (File file: files) {
					filePath=file.getAbsolutePath();
					if (filePath!=null&&filePath.endsWith(TEMP_SUF)){
						file.delete();
					}
				}
			}
		}
	}
}
