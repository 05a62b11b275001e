/*
 * An immutable, serializable description of how a picture is prepared. Equality and hash cover all
 * four numbers, so it can act as a map key. getDestPath turns a config and a source path into a
 * file name, so one picture gets one file per config.
 */
package com.iflytek.phoneshow.activity.album;

import com.iflytek.phoneshow.constant.FileConstant;

import java.io.File;
import java.io.Serializable;

/**
 * How a picked picture is prepared: JPEG quality, largest width and the width:height ratio it is
 * cut to.
 */
public class PhotoProcessConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int DEF_QUALITY = 80;
	public static final int DEF_MWIDTH = 640;

	private final int quality;
	private final int maxWidth;
	private final int scaleW;
	private final int scaleH;

	/**
	 * Uses quality 80 and width 640 with the given ratio.
	 */
	public PhotoProcessConfig(int scaleW, int scaleH) {
		this(DEF_QUALITY, DEF_MWIDTH, scaleW, scaleH);
	}

	public PhotoProcessConfig(int quality, int maxWidth, int scaleW, int scaleH) {
		this.quality = quality;
		this.maxWidth = maxWidth;
		this.scaleW = scaleW;
		this.scaleH = scaleH;
	}

	public int getQuality() {
		return quality;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public int getScaleW() {
		return scaleW;
	}

	public int getScaleH() {
		return scaleH;
	}

	/**
	 * Where the prepared copy of a picture goes: the select folder, named by this config and the
	 * picture's path, so each picture and config has its own file.
	 */
	public String getDestPath(String originalPath) {
		// Example: ratio 1:1 with width 640 gives a name of the form "1_1_640_<hex>.jpg". A null
		// path still gets a name, because String.valueOf turns it into "null".
		String name = scaleW + "_" + scaleH + "_" + maxWidth + "_" + Integer.toHexString(String.valueOf(originalPath).hashCode()) + ".jpg";
		return FileConstant.getSelectImageTempSavePath() + File.separator + name;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PhotoProcessConfig)) {
			return false;
		}
		PhotoProcessConfig c = (PhotoProcessConfig) o;
		return quality == c.quality && maxWidth == c.maxWidth && scaleW == c.scaleW && scaleH == c.scaleH;
	}

	@Override
	public int hashCode() {
		// Mixes the same four fields that equals compares, so equal configs always hash alike.
		return ((quality * 31 + maxWidth) * 31 + scaleW) * 31 + scaleH;
	}
}
