/*
 * Integer result codes for the Speex codec: zero means success, each failure has its own negative
 * value, and -100 marks an unknown error.
 */
package com.iflytek.codec;

public class SpeexCodecError {
    /** 成功 */
	public static final int SPEEX_ERROR_SUCCESS = 0;
	/** 内存不足 */
    public static final int SPEEX_ERROR_OOM = -1;
    /** 系统忙 */
    public static final int SPEEX_ERROR_BUSY = -2;
    /** 未调用编解码器初始化函数 */
    public static final int SPEEX_ERROR_UNINIT = -3;
    /** 函数调用参数非法 */
    public static final int SPEEX_ERROR_INVALID_PARAM = -4;
    /** 输出缓冲区太小 */
    public static final int SPEEX_ERROR_BUFFER_TOO_SMALL = -5;
    /** 未知错误 */
    public static final int SPEEX_ERROR_UNKNOWN = -100;
}
