package com.iflytek.ui.viewentity;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;

/**
 * Loads the default keywords off the UI thread, then signals message 400.
 */
class SearchResultViewEntity$3 implements Runnable {
	final SearchResultViewEntity this$0;

	SearchResultViewEntity$3(SearchResultViewEntity entity) {
		this$0 = entity;
	}

	@Override
	public void run() {
		QueryKeywordsResult keywordsResult = CacheForEverHelper.getKeywords();
		// The first 4 cached keywords are used only when at least 4 exist; otherwise the built-in
		// list is used.
		if ((keywordsResult != null) && (keywordsResult.size() >= 4))
			this.this$0.mDefaultList = keywordsResult.getList().subList(0, 4);
		else
			this.this$0.mDefaultList = this.this$0.initDataList();
		this.this$0.mUIHandler.sendEmptyMessage(400);
	}
}
