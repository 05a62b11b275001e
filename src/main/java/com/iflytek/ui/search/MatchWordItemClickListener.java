/*
 * Turns a click on an entry in the suggestion dropdown into a search: the clicked position is
 * looked up in the fragment's last suggestion result, and if a key is found the keyboard is
 * hidden, the search runs and mFromType is set to 2.
 */
package com.iflytek.ui.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.iflytek.http.protocol.querysearchmatchword.SearchKey;

class MatchWordItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultFragment fragment;
    MatchWordItemClickListener(SearchResultFragment fragment){this.fragment=fragment;}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				ListAdapter adapter = (ListAdapter) parent.getAdapter();
				SearchKey searchKey = null;
				if (adapter != null) {
					Object object = adapter.getItem(position);
					// The adapter item must be a String, but the SearchKey is read from
					// mTipWordsList at the same position, so that list has to line up with the
					// adapter's items.
					if (object != null && object instanceof String) {
						if (fragment.mSearchMatchWordResult != null
								&& fragment.mSearchMatchWordResult.mTipWordsList != null
								&& !fragment.mSearchMatchWordResult.mTipWordsList
										.isEmpty())
							searchKey = fragment.mSearchMatchWordResult.mTipWordsList
									.get(position);

						// If the stored result or its list is null or empty, searchKey stays null
						// and the click does nothing.
						if (searchKey != null) {
							fragment.hideInputMethod();
							fragment.searchKeyWord(searchKey);
							fragment.mFromType = 2;
						}
					}
				}
		}

	}
