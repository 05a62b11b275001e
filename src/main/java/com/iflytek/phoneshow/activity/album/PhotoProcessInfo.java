/*
 * Pairs a picked picture with its config; the prepared path is null until processing sets it.
 */
package com.iflytek.phoneshow.activity.album;

/**
 * One picture to prepare: the picked file, the config and, once done, the prepared copy.
 */
public class PhotoProcessInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private final String originalPath;
	private final PhotoProcessConfig config;
	private String destinationPath;

	public PhotoProcessInfo(String originalPath) {
		// The default config cuts a square with quality 80 and width 640.
		this(originalPath, new PhotoProcessConfig(1, 1));
	}

	public PhotoProcessInfo(String originalPath, PhotoProcessConfig config) {
		this.originalPath = originalPath;
		this.config = config;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public PhotoProcessConfig getConfig() {
		return config;
	}

	public String getDestinationPath() {
		return destinationPath;
	}

	public void setDestinationPath(String destinationPath) {
		this.destinationPath = destinationPath;
	}
}
