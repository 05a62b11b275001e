/*
 * Stream and file helpers: recursive delete, buffered copy and quiet close.
 */
package com.iflytek.sunflower.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流和文件的小工具
 */
public final class IOUtils {

	private IOUtils() {
	}

	/** 删除文件或整个目录 */
	public static boolean deleteFileOrDir(File file) {
		// A null or missing file counts as already deleted.
		if (file == null || !file.exists()) {
			return true;
		}
		File[] children = file.isDirectory() ? file.listFiles() : null;
		// Children go first because a directory must be empty before delete succeeds; their
		// results are ignored and only the final delete decides the return value.
		if (children != null) {
			for (File child : children) {
				deleteFileOrDir(child);
			}
		}
		return file.delete();
	}

	/** @return 复制的字节数 */
	public static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		long total = 0;
		int n;
		// Stops at end of stream; total counts only the bytes written.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
			total += n;
		}
		out.flush();
		return total;
	}

	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// 忽略
			}
		}
	}
}
