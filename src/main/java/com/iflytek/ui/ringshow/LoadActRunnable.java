/*
 * Runs off the UI thread to fill the detail entity with a cached activity result. It then always
 * posts message 1503 so the UI handler can show whatever is there.
 */
package com.iflytek.ui.ringshow;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Act_Result;
import com.iflytek.utility.StringUtils;

/**
 * 在缓存线程里读出活动详情的缓存（按活动 id 存的），再通知界面显示（消息 1503）。
 */
final class LoadActRunnable implements Runnable {

    private final RingShowActDetailViewEntity1 entity;

    LoadActRunnable(RingShowActDetailViewEntity1 entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        // Uses the id of the loaded act when it has a non-empty one, and falls back to actId
        // otherwise.
        String id = entity.act != null && StringUtils.isNotEmpty(entity.act.id) ? entity.act.id : entity.actId;
        Object value = CacheForEverHelper.get(String.format("key_ringshow_actdetail_%s", id));
        // Only fills hotActResult while it is still null, so a result that was already set is not
        // replaced by the cache.
        if (value instanceof Q_RingShow_Act_Result && entity.hotActResult == null) {
            entity.hotActResult = (Q_RingShow_Act_Result) value;
        }
        // Sent on a cache miss too, so the UI is always signalled.
        entity.mUIHandler.obtainMessage(1503).sendToTarget();
    }
}
