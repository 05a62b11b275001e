/*
 * Tells whether a file exists at a path; null gives false without touching storage.
 */
package com.iflytek.utility;

import java.io.File;

/**
 * 文件是否存在
 */
public final class FileHelper {

    private FileHelper() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
