/*
 * Volley listener for next-page search requests; it hands each -2 reply to the entity as a ring
 * result or null and releases the in-flight flag.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.stat.StatInfo2;

/**
 * Handles load-more responses; the timer is stopped for every type, but only type -2 is processed.
 */
class SearchResultViewEntity$SearchMoreResponseListener implements VolleyResponseListener {
	final SearchResultViewEntity entity;

	SearchResultViewEntity$SearchMoreResponseListener(SearchResultViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void onVolleyResponse(BaseResult result, int requestType, boolean isError, StatInfo2 statInfo) {
		this.entity.stopTimer(requestType);
		// The switch has one live case; any type other than -2 returns at default.
		switch (requestType) {
		default :
			return;
		case -2 :
		}

		// The requesting flag is cleared on both paths so another page can be asked for; failure
		// passes null.
		if ((isError) || (result == null)) {
			this.entity.mIsRequestingMore = false;
			this.entity.onSearchMoreResult((SearchRingResult) null);
			return;
		}

		this.entity.mIsRequestingMore = false;
		// A successful -2 reply must be a SearchRingResult for this cast to succeed.
		this.entity.onSearchMoreResult((SearchRingResult) result);
	}
}
