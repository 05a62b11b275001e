/*
 * Holds the output settings for a cropped photo: JPEG quality, a maximum width and a width:height
 * ratio, which default to 70, 1080 and 1:1. Factory methods build the 1:1 and 9:16 presets.
 * getDestPath builds a unique JPEG path under the storage base directory. Equality is decided by
 * comparing hashes of the object's JSON form.
 */
package com.iflytek.crop;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.ui.helper.StoragePathHelper;

import java.io.Serializable;

public class PhotoProcessConfig implements Serializable{

	private static final long serialVersionUID = -7235381241484609695L;
	
	private static final int DEF_SCALEW = 1;
	private static final int DEF_SCALEH = 1;
	
	public static final int DEF_MWIDTH = 1080;
	
	/**
	 * These codes equal what getScale returns for the presets: 9/16 truncates to 0 and 1/1 gives
	 * 1.
	 */
	public static final int SCALE_9_16 = 0;
	public static final int SCALE_1_1 = 1;
	

	
	public static final int DEF_QUALITY = 70;


	private int quality;
	private int maxWidth;
	private int scaleW;
	private int scaleH;
	
	static {
		// Static initialisers run in textual order, so this runs before destFormat below asks for
		// the base path.
		StoragePathHelper.initialize();
	}
	
	private static final String destFormat = StoragePathHelper.getBasePath() + "%d_%d.jpg";
	
	public PhotoProcessConfig() {
		quality = DEF_QUALITY;
		maxWidth = DEF_MWIDTH;
		scaleW = DEF_SCALEW;
		scaleH = DEF_SCALEH;
	}
	
	public PhotoProcessConfig(int scaleW, int scaleH) {
		quality = DEF_QUALITY;
		maxWidth = DEF_MWIDTH;
		this.scaleW = scaleW;
		this.scaleH = scaleH;
	}
	
	public PhotoProcessConfig(int quality, int maxWidth, int scaleW, int scaleH) {
		super();
		this.quality = quality;
		this.maxWidth = maxWidth;
		this.scaleW = scaleW;
		this.scaleH = scaleH;
	}
	/**
	 * @return 1:1
	 */
	public static PhotoProcessConfig getDefaultConfig() {
		return new PhotoProcessConfig(1, 1);
	}
	
	public static final PhotoProcessConfig getConfig_1_1() {
		return new PhotoProcessConfig(DEF_QUALITY, DEF_MWIDTH, 1, 1);
	}
	
	public static final PhotoProcessConfig getConfig_9_16() {
		return new PhotoProcessConfig(DEF_QUALITY, DEF_MWIDTH, 9, 16);
	}
	

	public int getQuality() {
		return quality;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}
	public int getMaxWidth() {
		return maxWidth;
	}
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}
	public int getScaleW() {
		return scaleW;
	}
	public void setScaleW(int scaleW) {
		this.scaleW = scaleW;
	}
	public int getScaleH() {
		return scaleH;
	}
	public void setScaleH(int scaleH) {
		this.scaleH = scaleH;
	}
	
	/**
	 * Uses integer division, so a 9:16 config yields 0, a 1:1 config yields 1, and a scaleH of 0
	 * throws ArithmeticException.
	 */
	public int getScale() {
		return scaleW / scaleH;
	}
	
	public static String getDestPath(String key) {
		// The key's hash and the current time in milliseconds fill the two %d slots, so one key
		// gives a different name in each millisecond; a null key throws NullPointerException.
		return String.format(destFormat, key.hashCode(), System.currentTimeMillis());
	}
	
	/**
	 * Hashes the fastjson form of the bean's getter-exposed properties, so two configs with the
	 * same field values get the same hash.
	 */
	@Override
	public int hashCode() {
		return JSONObject.toJSON(this).hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (o instanceof PhotoProcessConfig) {
			if (o == this) {
				ret = true;
			} else {
				// Any other instance counts as equal when the JSON-derived hash codes match.
				if (((PhotoProcessConfig)o).hashCode() == hashCode() ) {
					ret = true;
				}
			}
		}
		return ret;
	}

}
