/*
 * Singleton that keeps the application context from init and on release clears the crop cache with
 * it; release does nothing before init and clears only once per init.
 */
package com.iflytek.ui;

import android.content.Context;

import com.iflytek.crop.CropCacheHelper;

/**
 * The pictures picked or cropped while the home page is open; they are dropped when it closes.
 */
public class AlbumAdapter {

    private static AlbumAdapter instance;

    private Context context;

    public static synchronized AlbumAdapter getInstance() {
        if (instance == null) {
            instance = new AlbumAdapter();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void release() {
        if (context != null) {
            CropCacheHelper.clearCache(context);
            context = null;
        }
    }
}
