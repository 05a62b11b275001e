package org.afinal.simplecache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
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
 * Stand-in for the ASimpleCache library's ACache (no registry serves it): a disk cache of
 * serializable objects, one file a key in a folder of the app's cache directory. An object saved
 * with a life in seconds is gone once it has passed; a life of -1 (or 0) never runs out.
 */
public class ACache {

    /**
     * No size or count limit is kept here; the real ACache deletes its least recently used files
     * once its folder passes its limits.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static synchronized ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        String key = dir.getAbsolutePath();
        ACache cache = INSTANCES.get(key);
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(key, cache);
        }
        return cache;
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public synchronized void put(String key, Serializable value, int saveTime) {
        File file = fileOf(key);
        long expires = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : -1;
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
            try {
                out.writeLong(expires);
                ObjectOutputStream objects = new ObjectOutputStream(out);
                objects.writeObject(value);
                objects.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file.delete();
        }
    }

    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                long expires = in.readLong();
                if (expires > 0 && System.currentTimeMillis() > expires) {
                    in.close();
                    file.delete();
                    return null;
                }
                return new ObjectInputStream(in).readObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * File names are the key's MD5 in hex here, while the real ACache uses key.hashCode(), so
     * files written by one are not found by the other.
     */
    private File fileOf(String key) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, name.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
