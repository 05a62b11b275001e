/*
 * create returns a new Runnable on each call; the folder setup runs on whatever thread executes
 * it, not when create is called.
 */
package com.iflytek.ui.helper;

/**
 * The start's background work: the app's folders (rings, cache, pictures, temporary files) are
 * made where they are missing.
 */
public class DownloadRunnableFactory {

    public static Runnable create() {
        return new Runnable() {
            @Override
            public void run() {
                StoragePathHelper.init();
            }
        };
    }
}
