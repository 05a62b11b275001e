/*
 * Resolves each working folder as a named child of one changeable root. Each request creates the
 * folder when it is missing, so callers always get a path whose folder has been made.
 */
package com.iflytek.phoneshow.constant;

import android.os.Environment;

import java.io.File;

/**
 * Where the module keeps its files, all below one root folder that PhoneShowAPI.init sets.
 */
public final class FileConstant {

	/** 旧版本资源目录 (before the root folder could be chosen) */
	public static final String VERSION_6_RES_BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/phoneshow";

	/**
	 * Starts at the old fixed folder on external storage, so paths requested before
	 * setRootFilePath land there.
	 */
	private static String rootFilePath = VERSION_6_RES_BASE_PATH;

	private FileConstant() {
	}

	/**
	 * Only later calls see the new root; folders already made under the old one stay where they
	 * are.
	 */
	public static void setRootFilePath(String path) {
		rootFilePath = path;
	}

	public static String getRootFilePath() {
		return rootFilePath;
	}

	/**
	 * Example: root /sdcard/x and name db give /sdcard/x/db, created together with any missing
	 * parents.
	 */
	private static String dir(String name) {
		File dir = new File(rootFilePath, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/** 下载并解压的主题 */
	public static String getThemeListPath() {
		return dir("themeList");
	}

	/** 下载中的主题包 */
	public static String getThemeTmpPath() {
		return dir("themeTmp");
	}

	/** 主题制作的工作目录 */
	public static String getThemeBuilderWorkFilePath() {
		return dir("themeBuilder");
	}

	/** 拍照、裁剪的临时图片，以"/"结尾 */
	public static String getPhotoTempPath() {
		// The trailing slash lets callers append a file name directly.
		return dir("Image/photoTemp") + "/";
	}

	/** 相册选图的临时目录 */
	public static String getSelectImageTempSavePath() {
		return dir("Image/selectTemp");
	}

	/** 裁剪后上传的图片 */
	public static String getImageUploadSavePath() {
		return dir("Image/upload");
	}

	/** 本地图片主题 */
	public static String getLocalImageThemePath() {
		return dir("Image/localTheme");
	}

	/** 图片缓存 */
	public static String getBitmapCachePath() {
		return dir("bitmap");
	}

	/** 主题数据库 */
	public static String getDbPath() {
		return dir("db");
	}
}
