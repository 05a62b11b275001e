/*
 * Volley listener for a fresh search. On request type -1 it closes the wait dialog and passes the
 * entity the result, a failure flag and the stat info.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.stat.StatInfo2;

/**
 * Routes search responses back to the entity; only request type -1 is handled, other types are
 * ignored.
 */
class SearchResultViewEntity$SearchResponseListener implements VolleyResponseListener {
	final SearchResultViewEntity entity;

	SearchResultViewEntity$SearchResponseListener(SearchResultViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void onVolleyResponse(BaseResult result, int requestType, boolean isError, StatInfo2 statInfo) {
		switch (requestType) {
		case -1 :
			// The dialog is closed before the result is handled, on success and failure alike.
			this.entity.dismissWaitDialog();
			// An error flag or a null result both count as failure, so the entity receives null
			// with the failure flag set.
			if (!((!isError) && (result != null))) {
				// statInfo is passed through on both paths, even when the result is null.
				this.entity.onSearchRingResult(null, true, statInfo);
			} else {
				this.entity.onSearchRingResult((SearchRingResult) result, false, statInfo);
			}
			break;
		}
	}
}
