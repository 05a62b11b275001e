/*
 * Gives the show cache folder under AppStorageDir's resource directory, with a trailing separator,
 * creating it when missing.
 */
package com.iflytek.smartcall.helper;

import com.iflytek.ui.helper.AppStorageDir;

import java.io.File;

/**
 * 来电秀卡片的资源（海报、配图、铃声）缓存目录。
 */
public final class ShowCacheDir {

    private ShowCacheDir() {
    }

    public static String get() {
        String dir = AppStorageDir.getResDir() + "show" + File.separator;
        new File(dir).mkdirs();
        return dir;
    }
}
