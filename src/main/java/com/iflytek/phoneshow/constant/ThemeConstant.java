/*
 * Holds the fixed folder and file names used to find theme.json and a theme's media files inside
 * an unpacked theme package.
 */
package com.iflytek.phoneshow.constant;

/**
 * Names inside a theme package: theme.json sits in the root folder, the pictures and videos in
 * its raw folder.
 */
public final class ThemeConstant {
	public static final String THEME_ROOT_DIR_NAME = "res";
	public static final String THEME_RAW_DIR_NAME = "raw";
	public static final String THEME_CONFIG_FILE_NAME = "theme.json";
	public static final String THEME_SINGLE_IMAGE_FILE_NAME_PREFIX = "image";
	public static final String THEME_MULTI_IMAGE_FILE_NAME_PREFIX = "image";
	public static final String THEME_VIDEO_FILE_NAME_PREFIX = "video";

	private ThemeConstant() {
	}
}
