/*
 * Collects the inputs for a video theme: the video path, looping, an optional sound and an
 * enableAudio flag. getType always answers VIDEO.
 */
package com.iflytek.phoneshow.domain;

import com.iflytek.phoneshow.type.ThemeType;

/**
 * What a video theme is built from.
 */
public class ParamsVideo implements BaseDomain {
	private String file;
	private boolean loop;
	private String audioFile;
	/**
	 * False until setEnableAudio(true) is called, and the same holds for loop.
	 */
	private boolean enableAudio;

	public ParamsVideo(String file) {
		this.file = file;
	}

	public String getFile() {
		return file;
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

	public boolean isEnableAudio() {
		return enableAudio;
	}

	public void setEnableAudio(boolean enableAudio) {
		this.enableAudio = enableAudio;
	}

	public ThemeType getType() {
		return ThemeType.VIDEO;
	}
}
