/*
 * Callback that receives the current search keyword list.
 */
package com.iflytek.utility;

import java.util.List;

/**
 * 搜索关键词历史的监听
 */
public interface KeywordHandleListener {

    void onKeywordHandled(List<String> keyWordList);
}
