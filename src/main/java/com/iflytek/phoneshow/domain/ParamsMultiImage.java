/*
 * Collects the inputs for a slideshow theme: the picture paths, looping, an optional sound, and
 * two timings whose -1 default marks them as unset. getType always answers MULTI_IMAGE.
 */
package com.iflytek.phoneshow.domain;

import com.iflytek.phoneshow.type.ThemeType;

import java.util.List;

/**
 * What a slideshow theme is built from: its pictures, the transition time and the time each
 * picture stays (milliseconds; -1 keeps the player's default).
 */
public class ParamsMultiImage implements BaseDomain {
	/**
	 * Kept as given, not copied.
	 */
	private List<String> fileList;
	private boolean loop;
	private String audioFile;
	/**
	 * Both timings keep -1 until a setter is called.
	 */
	private int animDuration = -1;
	private int interval = -1;

	public ParamsMultiImage(List<String> fileList) {
		this.fileList = fileList;
	}

	public List<String> getFileList() {
		return fileList;
	}

	public boolean isLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public String getAudioFile() {
		return audioFile;
	}

	public void setAudioFile(String audioFile) {
		this.audioFile = audioFile;
	}

	public int getAnimDuration() {
		return animDuration;
	}

	public void setAnimDuration(int animDuration) {
		this.animDuration = animDuration;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public ThemeType getType() {
		return ThemeType.MULTI_IMAGE;
	}
}
