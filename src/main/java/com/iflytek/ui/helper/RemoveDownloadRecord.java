package com.iflytek.ui.helper;

/**
 * Drops a deleted ring from the download record, off the UI thread (the download list's form of
 * CacheRecordRemoveTask).
 */
public class RemoveDownloadRecord implements Runnable {

    private final String path;

    public RemoveDownloadRecord(DownloadChecker checker, String path) {
        this.path = path;
    }

    @Override
    public void run() {
        new CacheRecordHelper().removeRecord(path);
    }
}
