/*
 * Background task that fills an in-memory keyword history from the persisted copy.
 */
package com.iflytek.utility;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.cache.CacheForEverHelper$ListHistoryHelper;

/**
 * 后台把保存的搜索历史读进 KeyWordHistory；只在内存里的历史还是空的时候读，
 * 免得和读之前已加入的关键词重复
 */
final class KeyListGenerator implements Runnable {

    private final KeyWordHistory history;

    KeyListGenerator(KeyWordHistory history) {
        this.history = history;
    }

    @Override
    public void run() {
        // If the entry is missing or of another type, the instanceof check fails and history is
        // left untouched.
        Object o = CacheForEverHelper.get("keywords_history_searchkey");
        if (o instanceof CacheForEverHelper$ListHistoryHelper) {
            CacheForEverHelper$ListHistoryHelper saved = (CacheForEverHelper$ListHistoryHelper) o;
            // Holding history's monitor makes the emptiness check and the add a single step for
            // any code that locks the same object.
            synchronized (history) {
                if (history.mKeyWordList.isEmpty() && saved.mDataList != null) {
                    // Saved keywords are appended in their stored order.
                    history.mKeyWordList.addAll(saved.mDataList);
                }
            }
        }
    }
}
