/*
 * Plain holder for one image load: the source url, the local path, and the result as a bitmap or
 * as raw bytes.
 */
package com.iflytek.http;

import android.graphics.Bitmap;

/**
 * ImageLoader 要加载的一张图片：地址、本地路径和加载结果（位图或数据）。
 */
public class ImageTask {

    public String url;

    public String path;

    public Bitmap bitmap;

    public byte[] data;
}
