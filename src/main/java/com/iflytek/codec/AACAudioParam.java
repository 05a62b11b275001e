/*
 * Mutable holder of AAC stream properties, filled by native decoder calls.
 */
package com.iflytek.codec;

public class AACAudioParam {		
	public int mChannelCount;
	public int mBitrate;
	public int mBitsPerSample;//分辨率
	public int mSampleRate;
}
