/*
 * Static bindings to the native lame library, loaded when the class initialises. No handle is
 * passed to any call, so encoder state is held on the native side.
 */
package com.iflytek.codec;

public class Mp3Encoder {
	
	static {
		System.loadLibrary("lame");
	}
	
	public static final int DEFAULT_BITRATE = 128;
	
	private native static int init(int inSampleRate, int inChannel, int outBitRate,
			int outSampleRate, int quality);
	
	/**
	 * The only route to the private init, always asking for an output bitrate of 128.
	 */
	public static int initWithDefaultBitrate(int inSampleRate, int inChannel, int outSampleRate, int quality) {
		return init(inSampleRate, inChannel, DEFAULT_BITRATE, outSampleRate, quality);
	}
	
	public native static int getPCMBufferSize();
	
	public native static int getMP3BufferSize();
	
	/**
	 * 编码pcm数据
	 * @param buffer_l 左声道pcm数据
	 * @param buffer_r 右声道pcm数据
	 * @param samples 每个声道的采样数
	 * @param mp3buf 输出mp3的buf
	 * @return 输出mp3的大小
	 */
	public native static int encodeBuffer(short[] buffer_l, short[] buffer_r,
			int samples, byte[] mp3buf);
	
	public native static int encodeBufferInterleaved(short[] pcm, int samples,
			byte[] mp3buf);
	
	public native static int encodeFlush(byte[] mp3buf);
	
	public native static int unInit();
	
	public native static void testLameInC();
}
