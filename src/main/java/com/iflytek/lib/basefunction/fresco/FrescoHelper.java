/*
 * Static pass-throughs to ImageLoader.display for the kuyin modules; the private constructor
 * leaves no instances.
 */
package com.iflytek.lib.basefunction.fresco;

import android.widget.ImageView;

import com.iflytek.utility.ImageLoader;

/**
 * The image loading of com.iflytek.utility.ImageLoader, under the name the kuyin modules use.
 */
public final class FrescoHelper {

    private FrescoHelper() {
    }

    public static void loadImage(ImageView view, String url) {
        ImageLoader.display(view, url);
    }

    /** 按给定尺寸解码，省内存 */
    public static void loadResizeImage(ImageView view, String url, int width, int height) {
        // Width and height are handed on as the decode size.
        ImageLoader.display(view, url, width, height);
    }
}
