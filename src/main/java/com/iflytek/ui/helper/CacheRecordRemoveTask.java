/*
 * Runnable that removes one path from the download record using the application context, meant to
 * be posted to a worker thread.
 */
package com.iflytek.ui.helper;

/**
 * Drops a deleted ring from the download record, off the UI thread.
 */
public class CacheRecordRemoveTask implements Runnable {

    private final CacheRecordHelper helper;
    private final String path;

    public CacheRecordRemoveTask(CacheRecordHelper helper, String path) {
        // A null helper is replaced with a new one, so run() never meets null.
        this.helper = helper != null ? helper : new CacheRecordHelper();
        this.path = path;
    }

    @Override
    public void run() {
        helper.removeRecord(path);
    }
}
