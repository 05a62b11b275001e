/*
 * Picks the default search keywords for the fragment, then sends message 100003 to the fragment's
 * handler.
 */
package com.iflytek.ui.search;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;

class DefaultKeywordsRunnable implements Runnable
   {
       final SearchResultFragment fragment;
       DefaultKeywordsRunnable(SearchResultFragment fragment){this.fragment=fragment;}

           @Override
		public void run() {
			QueryKeywordsResult results = CacheForEverHelper.getKeywords();
			// A cached result is used only if it has at least four entries, and only its first
			// four; otherwise the fragment builds the list with initDataList.
			if (results != null && results.size() >= 4) {
				fragment.mDefaultList = results.getList().subList(0, 4);
			} else {
				fragment.mDefaultList = fragment.initDataList();
			}

			// The message is sent after mDefaultList is assigned, so the handler sees the chosen
			// list.
			fragment.mHandler.sendEmptyMessage(100003);
		}

	}
