/*
 * Background runnable that chooses the entity's default keyword list and then signals the UI
 * handler.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;

/**
 * Loads the default keywords off the UI thread, then signals message 400.
 */
class SearchResultViewEntity$DefaultKeywordsLoadRunnable implements Runnable {
	final SearchResultViewEntity entity;

	SearchResultViewEntity$DefaultKeywordsLoadRunnable(SearchResultViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void run() {
		// For example, 6 cached keywords give the first 4, and 3 cached keywords fall back to
		// initDataList(). subList keeps a view onto the cached list, not a copy.
		QueryKeywordsResult keywordsResult = CacheForEverHelper.getKeywords();
		// The first 4 cached keywords are used only when at least 4 exist; otherwise the built-in
		// list is used.
		if ((keywordsResult != null) && (keywordsResult.size() >= 4))
			this.entity.mDefaultList = keywordsResult.getList().subList(0, 4);
		else
			this.entity.mDefaultList = this.entity.initDataList();
		// mDefaultList is assigned before the message is sent, so the handler reads the new list.
		this.entity.mUIHandler.sendEmptyMessage(400);
	}
}
