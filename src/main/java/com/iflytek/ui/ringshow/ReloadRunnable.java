/*
 * Runs off the UI thread to load the cached flower ranking into the fragment, then always posts
 * message 100001 to the fragment's handler.
 */
package com.iflytek.ui.ringshow;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;

/**
 * 在缓存线程里读出鲜花榜的缓存，再让界面先显示缓存、随后刷新（消息 100001）。
 */
final class ReloadRunnable implements Runnable {

    private final RingShowFlowerRankFragment fragment;

    ReloadRunnable(RingShowFlowerRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Object value = CacheForEverHelper.get("key_flower_rank");
        // A cache miss or an entry of another type sets cachedResult to null, overwriting any
        // earlier value.
        fragment.cachedResult = value instanceof Q_RingShow_Ranking_Result ? (Q_RingShow_Ranking_Result) value : null;
        fragment.mHandler.obtainMessage(100001).sendToTarget();
    }
}
