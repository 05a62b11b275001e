/*
 * Helpers for closing streams, writing a byte array, reading a whole file into memory and deleting
 * files or directory trees. readBytes and readFile forward to readFileBytes. Both deletes go
 * through the private recursive delete, for a single path or for each child of a directory.
 * Failures come back as false or null instead of being thrown.
 */
package com.iflytek.utility;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流与文件的读写
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Closes c when it is non-null and prints any IOException instead of rethrowing it;
     * closeQuietly differs only by staying silent.
     */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // 关闭失败不影响已读写的数据
            }
        }
    }

    /** 写入全部字节；失败返回 false */
    public static boolean write(OutputStream out, byte[] data) {
        if (out == null || data == null) {
            return false;
        }
        try {
            out.write(data);
            // Flushes so that a buffered stream pushes the bytes out before true is reported.
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 读出整个文件，文件不存在或读失败时为 null */
    public static byte[] readFileBytes(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The file length only sizes the starting buffer; reading goes on until read returns
            // -1, so the result holds what was actually read.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static byte[] readBytes(String path) {
        return readFileBytes(path);
    }

    public static byte[] readFile(String path) {
        return readFileBytes(path);
    }

    /** 删除文件或整个目录 */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    /** 删除目录里的所有文件（目录本身保留） */
    public static void deleteFiles(String dirPath) {
        if (dirPath == null) {
            return;
        }
        File[] children = new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory; for a plain
     * file listFiles returns null and only the file is deleted. The result reflects only this
     * top-level delete.
     */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
