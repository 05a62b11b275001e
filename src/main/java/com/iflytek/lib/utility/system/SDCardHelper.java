/*
 * Thin static wrappers over Environment and Context for external storage: whether it is removable,
 * and the app's cache directory on it.
 */
package com.iflytek.lib.utility.system;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 外部存储
 */
public final class SDCardHelper {

    private SDCardHelper() {
    }

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    /** 应用在外部存储上的缓存目录，不可用时为 null */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
