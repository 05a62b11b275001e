/*
 * Loads the saved square list under "key_askring_square" and signals the fragment's handler with
 * message 100001.
 */
package com.iflytek.ui.seekring;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult;

/**
 * 读取缓存的求铃广场列表，读完后通知页面（消息100001）显示
 */
class AskRingCacheTask implements Runnable {
    final SeekringSquareFragment fragment;

    AskRingCacheTask(SeekringSquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Object cache = CacheForEverHelper.get("key_askring_square");
        // A result the fragment already holds is kept, and a cached object of any other type is
        // ignored.
        if (fragment.askRingResult == null && cache instanceof QueryAskRingListResult) {
            fragment.askRingResult = (QueryAskRingListResult) cache;
        }
        // The message is sent even when nothing was cached, so the handler always gets a turn.
        fragment.mHandler.sendEmptyMessage(100001);
    }
}
