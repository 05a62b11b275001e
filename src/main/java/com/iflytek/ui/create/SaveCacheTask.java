package com.iflytek.ui.create;

import com.iflytek.cache.CacheForEverHelper;

/**
 * Off the main thread: the work's detail is cached for the next visit.
 */
public class SaveCacheTask implements Runnable {
    final CreateRingDetailEntity entity;

    public SaveCacheTask(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        if (entity.mRingWithLinkResult != null) {
            CacheForEverHelper.saveRingLinkDetail(entity.mRingWithLinkResult, entity.mRingWorkID);
        }
    }
}
