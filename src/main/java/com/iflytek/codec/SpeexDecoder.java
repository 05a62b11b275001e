/*
 * Static native Speex decoding calls backed by the speex library, which loads when the class
 * initialises; decodeBuffer and unInit both take an int handle.
 */
package com.iflytek.codec;

/**
 * Speex解码器，提供C++实现的Speex解码功能。
 * 
 * 使用步骤:
 * 1.调用init函数初始化解码引擎。
 * 2.调用decodeBuffer函数对数据进行解码。
 * 3.不使用解码器时需要调用unInit函数对解码器资源进行释放。
 * 
 */
public class SpeexDecoder {
	
    static {
        System.loadLibrary("speex");
    }

	public static native int init(int channel, int bits);
	
	public static native int decodeBuffer(int handle, byte[] input, int inputSize, byte[] output);
	
	public static native int unInit(int handle);
}
