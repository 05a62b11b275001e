/*
 * Each key's entry is a file named from the key's hash code and length; the file holds the
 * deadline in milliseconds (-1 for none), then the key, then the value, written and read in that
 * order by Java serialization. get hands out one instance per folder path, and that instance's
 * synchronized methods keep reads, writes and deletes of the folder from overlapping within the
 * process. A read that finds the deadline passed deletes the file.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A disk cache of serializable objects, one file a key in its own folder of the app's cache; an
 * object saved with a time (seconds) is gone once the time has passed.
 */
public class ACache {

	/**
	 * Keyed by absolute path, so two calls with the same cacheName share one instance and
	 * therefore one lock.
	 */
	private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

	private final File mDir;

	private ACache(File dir) {
		mDir = dir;
		if (!mDir.exists()) {
			mDir.mkdirs();
		}
	}

	public static synchronized ACache get(Context context, String cacheName) {
		File dir = new File(context.getCacheDir(), cacheName);
		ACache cache = INSTANCES.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			INSTANCES.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	private File file(String key) {
		// Different keys can share a file name when hash and length are equal; getAsObject tells
		// them apart by the stored key.
		return new File(mDir, String.valueOf(key.hashCode()) + "_" + key.length());
	}

	public void put(String key, Serializable value) {
		put(key, value, -1);
	}

	/**
	 * @param saveTime seconds the object stays; not positive keeps it until removed
	 */
	public synchronized void put(String key, Serializable value, int saveTime) {
		// Example: saveTime 60 gives now + 60000 ms; the 1000L keeps the product in long
		// arithmetic.
		long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : -1L;
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file(key)));
			out.writeLong(deadline);
			out.writeObject(key);
			out.writeObject(value);
		} catch (IOException e) {
			// A failed write leaves no partial file for a later read to trip over.
			file(key).delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public synchronized Object getAsObject(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		boolean expired = false;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			long deadline = in.readLong();
			Object storedKey = in.readObject();
			// A file written for another key with the same file name reads as absent and is left
			// in place.
			if (!key.equals(storedKey)) {
				return null;
			}
			if (deadline > 0 && System.currentTimeMillis() > deadline) {
				expired = true;
				return null;
			}
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			// The expired file is deleted only after its stream has been closed just above.
			if (expired) {
				file.delete();
			}
		}
	}

	public synchronized boolean remove(String key) {
		return file(key).delete();
	}

	public synchronized void clear() {
		File[] files = mDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
