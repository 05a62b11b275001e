/*
 * Receives the address found for a ring and starts the entity's download only when the address is
 * non-empty and a ring to download is set; otherwise it does nothing.
 */
package com.iflytek.ui.create;

/**
 * On the UI thread: the address of the ring to set (or only download) is known; the detail
 * downloads it (the set dialog follows when it is done, see DownloadCompletedTask).
 */
public class DownloadRingTask implements Runnable {
    final CreateRingDetailEntity entity;
    final String url;

    public DownloadRingTask(CreateRingDetailEntity entity, String url) {
        this.entity = entity;
        this.url = url;
    }

    @Override
    public void run() {
        if (url != null && url.length() > 0 && entity.mCurDownloadRingItem != null) {
            // url is only checked here, not passed on; startDownload works from the entity's own
            // state.
            entity.startDownload();
        }
    }
}
