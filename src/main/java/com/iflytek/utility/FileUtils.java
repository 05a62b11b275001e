/*
 * Checks that a list of files exist and copies one file to another path.
 */
package com.iflytek.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 文件复制与检查
 */
public class FileUtils {

    protected FileUtils() {
    }

    /** 列表里的文件都存在（空列表为 true） */
    public static boolean allExist(List<String> paths) {
        // A null or empty list gives true, and a null entry gives false.
        if (paths != null) {
            for (String path : paths) {
                if (path == null || !new File(path).exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** 复制文件，目标目录不存在时先建好 */
    public static void copyFile(String from, String to) throws IOException {
        File dest = new File(to);
        File parent = dest.getParentFile();
        // Missing parent folders are created first so the output stream can open.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The input is opened before the try, so a failure here leaves nothing to close. Once
        // open, it is closed in finally even when the output file fails to open.
        InputStream in = new FileInputStream(from);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop, and each write covers only the
            // n bytes just read.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.close(out);
        }
    }
}
