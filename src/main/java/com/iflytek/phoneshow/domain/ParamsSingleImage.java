/*
 * Collects the inputs for a one-picture theme: the picture path, looping (false by default) and an
 * optional sound. getType always answers SIGNLE_IMAGE.
 */
package com.iflytek.phoneshow.domain;

import com.iflytek.phoneshow.type.ThemeType;

/**
 * What a one-picture theme is built from.
 */
public class ParamsSingleImage implements BaseDomain {
	/**
	 * Fixed at construction; there is no setter.
	 */
	private String file;
	private boolean loop;
	private String audioFile;

	public ParamsSingleImage(String file) {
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

	public ThemeType getType() {
		return ThemeType.SIGNLE_IMAGE;
	}
}
