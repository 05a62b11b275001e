/*
 * getInstance is synchronized, so the first calls create exactly one instance. hint and index are
 * plain public fields that any caller reads or replaces directly.
 */
package com.iflytek.ui.search.searchhint;

/**
 * 当前显示的搜索提示词和下一次轮换到的位置，全局只有一份
 */
public class SearchHintHolder {
    private static SearchHintHolder instance;

    public SearchHint hint;
    public int index = 0;

    private SearchHintHolder() {
    }

    public static synchronized SearchHintHolder getInstance() {
        if (instance == null) {
            instance = new SearchHintHolder();
        }
        return instance;
    }
}
