package com.iflytek.utility;

import android.graphics.Bitmap;

/**
 * ImageLoader.loadImage(Context, id, listener, path) 的结果
 */
public interface ImageLoadListener {

    void onLoadImageComplete(int id, Bitmap bitmap);

    /** status 为失败原因，-1 为图片取不到或解不开 */
    void onLoadImageFailed(int id, String path, int status);
}
