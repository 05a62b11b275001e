/*
 * Models the content of theme.json. The type is stored as an enum ordinal and mapped back with a
 * range check. toJSON writes the shared fields plus each info object that is not null.
 */
package com.iflytek.phoneshow.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.phoneshow.type.ThemeType;

import java.util.List;

/**
 * The content of a theme package's theme.json: its type, whether it loops, its sound and the
 * picture(s) or video it shows. Paths are relative to the theme folder or network URLs.
 */
public class Theme implements BaseDomain {

	/**
	 * Stored as an int so the JSON carries a number; an unset theme reads back as UNKNOW.
	 */
	private int type = ThemeType.UNKNOW.ordinal();
	private boolean isLoop;
	private String audioFile;
	private ThemeSingleImageInfo infoSingleImage;
	private ThemeMultiImageInfo infoMultiImage;
	private ThemeVideoInfo infoVideo;

	public static class ThemeSingleImageInfo implements BaseDomain {
		public String file;
	}

	public static class ThemeMultiImageInfo implements BaseDomain {
		public List<String> fileList;
		/**
		 * -1 marks a timing as unset, as in ParamsMultiImage.
		 */
		public int animDuration = -1;
		public int interval = -1;
	}

	public static class ThemeVideoInfo implements BaseDomain {
		public String file;
		public boolean isEnableAudio;
	}

	public ThemeType getType() {
		ThemeType[] types = ThemeType.values();
		// Any number outside the enum's ordinals, for example -1 or a value past the last ordinal,
		// maps to UNKNOW instead of throwing.
		return type >= 0 && type < types.length ? types[type] : ThemeType.UNKNOW;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean getIsLoop() {
		return isLoop;
	}

	public void setIsLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	public String getAudioFile() {
		return audioFile;
	}

	public void setAudioFile(String audioFile) {
		this.audioFile = audioFile;
	}

	public ThemeSingleImageInfo getInfoSingleImage() {
		return infoSingleImage;
	}

	public void setInfoSingleImage(ThemeSingleImageInfo infoSingleImage) {
		this.infoSingleImage = infoSingleImage;
	}

	public ThemeMultiImageInfo getInfoMultiImage() {
		return infoMultiImage;
	}

	public void setInfoMultiImage(ThemeMultiImageInfo infoMultiImage) {
		this.infoMultiImage = infoMultiImage;
	}

	public ThemeVideoInfo getInfoVideo() {
		return infoVideo;
	}

	public void setInfoVideo(ThemeVideoInfo infoVideo) {
		this.infoVideo = infoVideo;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		// The raw int is written, so a value that getType would map to UNKNOW is still written
		// unchanged.
		json.put("type", type);
		json.put("isLoop", isLoop);
		json.put("audioFile", audioFile);
		// A null info object is left out of the JSON entirely rather than written as null.
		if (infoSingleImage != null) {
			json.put("infoSingleImage", JSON.toJSON(infoSingleImage));
		}
		if (infoMultiImage != null) {
			json.put("infoMultiImage", JSON.toJSON(infoMultiImage));
		}
		if (infoVideo != null) {
			json.put("infoVideo", JSON.toJSON(infoVideo));
		}
		return json;
	}
}
