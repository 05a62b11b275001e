package com.iflytek.codec;

/**
 *  c++层文件到文件的转码,。
 *  wav和pcm
 */
public class AACDecoder {
	/**
	 * Codes passed as the type argument of decodeFileProcess.
	 */
	public static final int WAV_FILE_TYPE = 0;
	public static final int PCM_FILE_TYPE = 1;
	
	static {
		// Loaded once when the class initialises, so every native method below requires this
		// library on the device.
		System.loadLibrary("aac-decoder");
	}
	
	/**
	 * 初始化AAC解码器
	 * @return 解码句柄
	 */
	public native static long decodeInit();
	
	/**
	 * 按流数据解码
	 * @param handle 解码器句柄
	 * @param in
	 * @param size
	 * @param out
	 * @return
	 */
	public native static int decodeStreamProcess(long handle, byte[] in, int size, byte[] out);

	/**
	 * Type must be WAV_FILE_TYPE or PCM_FILE_TYPE and selects the output file format.
	 */
	public native static int decodeFileProcess(long handle, String inFile, String outFile, int type);
	
	/**
	 * 获得AAC文件的相关信息
	 * @param handle
	 * @param params
	 * @return
	 */
	public native static AACAudioParam getAACAudioParams(long handle, AACAudioParam params);
	
	public native static long getDecodedBits(long handle);
	
	public native static void decodeUnInit(long handle);
}
