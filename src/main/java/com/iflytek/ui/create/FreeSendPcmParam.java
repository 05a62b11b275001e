/*
 * Serializable PCM format settings whose only constructor overwrites the field defaults of 16000,
 * 1 and 16.
 */
package com.iflytek.ui.create;

import java.io.Serializable;

public class FreeSendPcmParam implements Serializable {

	private static final long serialVersionUID = 5990285724347656590L;
	public int mSampleRate = 16000;
	public int mChannelCount = 1;
	public int mBitPerSample = 16;

	public FreeSendPcmParam(int mSampleRate, int mChannelCount, int mBitPerSample) {
		this.mSampleRate = mSampleRate;
		this.mChannelCount = mChannelCount;
		this.mBitPerSample = mBitPerSample;
	}

}
