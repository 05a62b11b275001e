/*
 * Reads the cache by the entity's work id and passes what it gets, as the message object, to the
 * entity's UI handler.
 */
package com.iflytek.ui.create;

import com.iflytek.cache.CacheForEverHelper;

/**
 * Off the main thread: the work's cached detail is read and handed to the page (message 200),
 * which then asks the server.
 */
public class LoadCacheTask implements Runnable {
    final CreateRingDetailEntity entity;

    public LoadCacheTask(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        // Sent even when nothing is cached for mRingWorkID; the object is then whatever
        // getRingLinkDetail returns for a miss, and the handler has to accept that.
        entity.mUIHandler.obtainMessage(200, CacheForEverHelper.getRingLinkDetail(entity.mRingWorkID)).sendToTarget();
    }
}
