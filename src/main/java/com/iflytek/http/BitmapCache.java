/*
 * Its single method, get, takes no arguments and returns the bitmap to use.
 */
package com.iflytek.http;

import android.graphics.Bitmap;

/**
 * ImageLoader 的位图缓存：有缓存的位图时用它代替新解码的。
 */
public interface BitmapCache {

    Bitmap get();
}
