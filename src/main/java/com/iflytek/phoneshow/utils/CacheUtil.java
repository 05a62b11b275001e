/*
 * Derives theme paths from a uuid. The zip goes into the temp folder as uuid.zip, and the unpacked
 * theme lives in a folder named by the uuid under the theme list folder. checkResourceIsExist
 * counts a theme as present only when FileUtils.searchFile finds the config file in that folder.
 */
package com.iflytek.phoneshow.utils;

import com.iflytek.phoneshow.constant.FileConstant;
import com.iflytek.phoneshow.constant.ThemeConstant;

import java.io.File;

/**
 * Where a theme is downloaded to and unpacked: each theme has its own folder named by its uuid.
 */
public final class CacheUtil {

	private CacheUtil() {
	}

	/** 所有已解压主题所在的目录 */
	public static String getCacheDownloadPath() {
		return FileConstant.getThemeListPath();
	}

	/** 主题解压后的目录 */
	public static String getThemePath(String uuid) {
		// For uuid "abc" this is the theme list folder followed by a separator and "abc".
		return getCacheDownloadPath() + File.separator + uuid;
	}

	/** 主题包下载的临时文件 */
	public static String getFileDownloadCacheName(String uuid) {
		return FileConstant.getThemeTmpPath() + File.separator + uuid + ".zip";
	}

	/** 已下载完成、尚未解压的主题包 */
	public static String getResourceZipPath(String uuid) {
		// The finished package stays where the download wrote it, so this is the same path as the
		// download temp file.
		return getFileDownloadCacheName(uuid);
	}

	/**
	 * @return the theme's folder when it holds a theme.json, else null
	 */
	public static String checkResourceIsExist(String uuid) {
		if (uuid == null) {
			return null;
		}
		File dir = new File(getThemePath(uuid));
		if (!dir.isDirectory()) {
			return null;
		}
		File[] files = FileUtils.searchFile(dir, true, true, ThemeConstant.THEME_CONFIG_FILE_NAME, true);
		// A null or empty result counts as absent, so a folder without the config file, such as
		// one left from an interrupted unpacking, is reported as missing.
		if (LengthUtils.isEmpty(files)) {
			return null;
		}
		return dir.getAbsolutePath();
	}
}
