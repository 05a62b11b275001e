/*
 * Handles the reply to the main ring search, request ID -1: the wait dialog is dismissed and the
 * result is passed to onSearchRingResult.
 */
package com.iflytek.ui.search;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.stat.StatInfo2;

class SearchRingResponseListener implements VolleyResponseListener {
	final SearchResultFragment fragment;
	SearchRingResponseListener(SearchResultFragment fragment){this.fragment=fragment;}

		@Override
		public void onVolleyResponse(BaseResult result, int requestID,
				boolean isCache, StatInfo2 stat) {
			switch (requestID) {
			case -1:
				fragment.dismissWaitDialog();
				// A fresh result is passed with false; a cached or null reply passes null with
				// true, so the fragment can tell the failure case apart.
				if (!isCache && result != null) {
					fragment.onSearchRingResult((SearchRingResult) result, false);
				} else {
					fragment.onSearchRingResult(null, true);
				}
				break;

			// Other request IDs are ignored, and the dialog stays open for them.
			default:
				break;
			}
		}

	}
