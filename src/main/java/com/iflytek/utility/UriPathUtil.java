/*
 * Tracks files under dir in insertion order with their sizes; after each add the oldest entries
 * are deleted until both maxCount and maxSize hold. The methods are synchronized because they
 * share the files map.
 */
package com.iflytek.utility;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 一个目录里的缓存文件（相对路径）：超过 maxCount 个或总大小超过 maxSize 时删掉最早加入的
 */
public class UriPathUtil {

    private final File dir;
    public long maxSize = Long.MAX_VALUE;
    public int maxCount = Integer.MAX_VALUE;
    private final LinkedHashMap<String, Long> files = new LinkedHashMap<String, Long>();

    public UriPathUtil(File dir) {
        this.dir = dir;
    }

    public synchronized void add(String relativePath) {
        // Removing first moves a re-added path to the newest position, since LinkedHashMap keeps
        // the old position on put.
        files.remove(relativePath);
        files.put(relativePath, new File(dir, relativePath).length());
        trim();
    }

    private void trim() {
        long total = 0;
        for (Long size : files.values()) {
            total += size;
        }
        List<String> order = new ArrayList<String>(files.keySet());
        int i = 0;
        // The newest entry is never evicted, so one file bigger than maxSize stays; with maxCount
        // 2 and three entries, only the first goes.
        while (files.size() > 1 && (files.size() > maxCount || total > maxSize) && i < order.size() - 1) {
            String oldest = order.get(i++);
            total -= files.remove(oldest);
            new File(dir, oldest).delete();
        }
    }

    public synchronized void remove(String relativePath) {
        if (files.remove(relativePath) != null) {
            new File(dir, relativePath).delete();
        }
    }

    public synchronized void clear() {
        for (String path : files.keySet()) {
            new File(dir, path).delete();
        }
        files.clear();
    }
}
