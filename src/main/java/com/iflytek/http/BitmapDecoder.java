/*
 * Its single method, decode, takes no input and returns the bitmap it produces.
 */
package com.iflytek.http;

import android.graphics.Bitmap;

/**
 * ImageLoader 的位图解码器（不设时直接解码文件）。
 */
public interface BitmapDecoder {

    Bitmap decode();
}
