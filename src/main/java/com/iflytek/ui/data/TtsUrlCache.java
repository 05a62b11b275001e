/*
 * A lazily made, process-wide map from file name to URL, with synchronized reads and writes so
 * that threads can share it.
 */
package com.iflytek.ui.data;

import java.util.HashMap;

/**
 * The address of the voice made from a text, by the file its voice is kept in, while the app
 * runs: the same text is not sent to be made again.
 */
public class TtsUrlCache {

    private static TtsUrlCache instance;

    private final HashMap<String, String> urls = new HashMap<String, String>();

    public static synchronized TtsUrlCache getInstance() {
        if (instance == null) {
            instance = new TtsUrlCache();
        }
        return instance;
    }

    public synchronized void put(String fileName, String url) {
        // Null names or URLs are ignored, so no null is stored; a later put for the same name
        // replaces its URL.
        if (fileName != null && url != null) {
            urls.put(fileName, url);
        }
    }

    public void putUrl(String fileName, String url) {
        put(fileName, url);
    }

    public synchronized String getUrl(String fileName) {
        // null for a null or unknown name.
        return fileName == null ? null : urls.get(fileName);
    }
}
