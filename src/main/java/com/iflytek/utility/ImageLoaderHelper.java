/*
 * Starts the Fresco image pipeline once for the process, and later frees its in-memory image
 * caches.
 */
package com.iflytek.utility;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 图片管线（Fresco）随应用启动、退出
 */
public final class ImageLoaderHelper {

    private ImageLoaderHelper() {
    }

    public static void init(Context context) {
        // The guard makes repeated init calls from several entry points harmless.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }

    public static void release() {
        if (Fresco.hasBeenInitialized()) {
            // Only memory caches are cleared. The pipeline stays initialized, so a later init call
            // does nothing.
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
