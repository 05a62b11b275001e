/*
 * Reads the cached column table on a worker thread and hands it to bindColumns through the UI
 * handler. When the cache holds nothing or another type, null is handed over instead.
 */
package com.iflytek.ui.ringshow;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.ringshow.response.Q_rw_ranklist_Result;

/**
 * 在缓存线程里读出铃声MV栏目表的缓存，再回到界面线程显示栏目。
 */
final class RingShowLoadTask implements Runnable {

    private final RingShowTabViewEntity entity;

    RingShowLoadTask(RingShowTabViewEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        Object value = CacheForEverHelper.get("key_ringshow_cloumn");
        // null makes bindColumns fall back to the default columns.
        final Q_rw_ranklist_Result cached = value instanceof Q_rw_ranklist_Result ? (Q_rw_ranklist_Result) value : null;
        entity.mUIHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                entity.bindColumns(cached);
            }
        });
    }
}
