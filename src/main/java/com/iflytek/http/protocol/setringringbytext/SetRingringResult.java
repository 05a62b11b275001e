/*
 * Result that adds one audio URL to the base result; the URL stays null until setAudioUrl is
 * called.
 */
package com.iflytek.http.protocol.setringringbytext;

import com.iflytek.http.protocol.BaseResult;

public class SetRingringResult extends BaseResult {

	private String mAudioUrl = null;

	public void setAudioUrl(String audioUrl) {
		this.mAudioUrl = audioUrl;
	}

	public String getAudioUrl() {
		return this.mAudioUrl;
	}
}
