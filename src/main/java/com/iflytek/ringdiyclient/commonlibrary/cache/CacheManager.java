/*
 * Keeps Serializable values as one file per key in a common_cache folder under the JVM temp
 * directory, using Java serialization. The static get and put reach the folder through a lazily
 * created singleton; remove is an instance method. Failures never throw: get falls back to the
 * caller's default and put returns false.
 */
package com.iflytek.ringdiyclient.commonlibrary.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 可序列化对象的文件缓存（应用缓存目录下），每个键一个文件
 */
public class CacheManager {

	private static CacheManager instance;
	private final File dir;

	protected CacheManager() {
		// Android 把 java.io.tmpdir 设为应用的缓存目录
		dir = new File(System.getProperty("java.io.tmpdir"), "common_cache");
		// The mkdirs result is ignored; if the folder cannot be made, a later put fails when
		// opening its stream and returns false.
		dir.mkdirs();
	}

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	private File file(String key) {
		// The key's hashCode in hex prefixes the key, with every character outside letters, digits
		// and underscore turned into an underscore. So "a.b" and "a-b" both become "a_b" yet stay
		// apart unless their hashes collide.
		return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_]", "_"));
	}

	/** 读缓存，没有或读不出时返回 def */
	public static Object get(String key, Object def) {
		File f = getInstance().file(key);
		if (!f.exists()) {
			return def;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(f));
			// Any failure while reading, including a corrupt file or an unknown class, returns def
			// through the catch below.
			return in.readObject();
		} catch (Exception e) {
			return def;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// 忽略
				}
			}
		}
	}

	public static boolean put(String key, Serializable value) {
		ObjectOutputStream out = null;
		try {
			// Opening the file this way truncates any earlier value stored under the same key
			// before the new one is written.
			out = new ObjectOutputStream(new FileOutputStream(getInstance().file(key)));
			out.writeObject(value);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// 忽略
				}
			}
		}
	}

	public void remove(String key) {
		file(key).delete();
	}
}
