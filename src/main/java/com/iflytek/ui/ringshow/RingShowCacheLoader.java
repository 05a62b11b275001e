/*
 * Runs off the main thread to fill the fragment's rankingResult from the permanent cache, keyed by
 * the column id. It always posts message 100003 to the fragment's handler afterwards, whether or
 * not anything was found.
 */
package com.iflytek.ui.ringshow;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;

/**
 * 在缓存线程里读出栏目的铃声秀缓存，再让界面先显示缓存、随后从服务端刷新（消息 100003）。
 */
final class RingShowCacheLoader implements Runnable {

    private final RingShowFragment fragment;

    RingShowCacheLoader(RingShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.column != null) {
            Object value = CacheForEverHelper.get("key_ringshowcolumn_result_" + fragment.column.id);
            // rankingResult is filled only while it is still null, so a result the fragment
            // already holds is never replaced by the cached copy.
            if (value instanceof Q_RingShow_Ranking_Result && fragment.rankingResult == null) {
                fragment.rankingResult = (Q_RingShow_Ranking_Result) value;
            }
        }
        fragment.mHandler.obtainMessage(100003).sendToTarget();
    }
}
