/*
 * Handles replies for loading more search results, which carry request ID -2; it clears the
 * fragment's mIsRequestingMore flag and passes the result on.
 */
package com.iflytek.ui.search;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.stat.StatInfo2;

class SearchMoreResponseListener implements VolleyResponseListener {
    final SearchResultFragment fragment;
    SearchMoreResponseListener(SearchResultFragment fragment){this.fragment=fragment;}
		@Override
		public void onVolleyResponse(BaseResult result, int requestID,
				boolean isCache, StatInfo2 stat) {
			switch (requestID) {
			case -2:

				// Cached or null replies are passed on as null, so onSearchMoreResult gets only
				// fresh network results; the flag is cleared on both paths, so it never stays set
				// after a reply.
				if (!isCache && result != null) {
					fragment.mIsRequestingMore = false;
					fragment.onSearchMoreResult((SearchRingResult) result);
				} else {
					fragment.mIsRequestingMore = false;
					fragment.onSearchMoreResult(null);
				}
				break;
			default:
				break;
			}

		}

	}
