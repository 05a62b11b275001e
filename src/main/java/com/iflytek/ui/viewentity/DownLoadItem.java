/*
 * Leaves the reaction to subclasses: run does nothing but pass the stored id to
 * onDownloadFinished, so one instance reports one id.
 */
package com.iflytek.ui.viewentity;

/**
 * A ring whose download address has arrived; run on the UI thread, it reports the ring as ready
 * to its owner.
 */
abstract class DownLoadItem implements Runnable {
    final String id;

    DownLoadItem(String id) {
        this.id = id;
    }

    public abstract void onDownloadFinished(String id);

    @Override
    public void run() {
        onDownloadFinished(id);
    }
}
